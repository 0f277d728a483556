#!/usr/bin/env bash
# The start command (README): builds the game and runs it on the device stand-in under Robolectric,
# reading the device's input from standard input. The servers are pointed at this machine (game.host);
# the phone's storage is kept in target/phone between runs; UPDATE_SERVER=off starts no update server.
# A second player: GAME_SERVER=off UPDATE_SERVER=off ACCOUNT=<another account> PHONE=<another folder> plays
# on a first start's servers and build (it builds nothing), signed in as that account, with its own phone storage.
set -e
cd "$(dirname "$0")/.."
[ "${GAME_SERVER:-on}" = off ] || mvn -q -B process-test-classes dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test
exec java -Dgame.host="${GAME_HOST:-127.0.0.1}" -Dsdk.account="${ACCOUNT:-player}" -Ddevice.storage="${PHONE:-target/phone}" -Dgame.server="${GAME_SERVER:-on}" -Dupdate.server="${UPDATE_SERVER:-on}" -Drobolectric.usePreinstrumentedJars=false -Djava.library.path=target/native \
	-cp "target/test-classes:target/classes:target/monitor/classes.jar:$(cat target/cp.txt)" \
	org.junit.runner.JUnitCore host.Start
