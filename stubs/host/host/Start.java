package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.frame.FrameMessage;

/**
 * The start command's body (see README): builds the game on the device stand-in and reads typed lines as
 * the device's input: tap X Y, down X Y, move X Y, up X Y, text WORDS, done, back, wait N, quit.
 * After each line, and whenever the top screen changes, it prints the state stack and the top screen, and
 * each new message the game shows (EasyMessage, and the message box FrameMessage) as "message: ...".
 * Run by JUnitCore from stubs/start.sh, since Robolectric's sandbox is made by its test runner. With
 * game.server=off (update.server=off) it starts no game (update) server and plays on a first start's.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		if (!"off".equals(System.getProperty("game.server"))) new GameServer().start();
		if (!"off".equals(System.getProperty("update.server"))) new UpdateServer().start();
		Device d = new Device().start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String last = "";
		while (true) {
			while (!in.ready()) {
				d.frames(1);
				last = show(d, last, false);
			}
			String line = in.readLine();
			if (line == null || line.trim().equals("quit")) break;
			String[] w = line.trim().split("\\s+", 2);
			String[] xy = w.length > 1 ? w[1].split("\\s+") : new String[0];
			switch (w[0]) {
			case "tap": d.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1])); break;
			case "down": d.touch(0, Integer.parseInt(xy[0]), Integer.parseInt(xy[1])); break;
			case "up": d.touch(1, Integer.parseInt(xy[0]), Integer.parseInt(xy[1])); break;
			case "move": d.touch(2, Integer.parseInt(xy[0]), Integer.parseInt(xy[1])); break;
			case "text": if (!d.text(w.length > 1 ? w[1] : "")) System.out.println("no input field is shown"); break;
			case "done": if (!d.done()) System.out.println("no input field is shown"); break;
			case "back": d.back(); break;
			case "wait":
				for (int i = Integer.parseInt(xy[0]); i > 0; i--) {
					d.frames(1);
					last = show(d, last, false);
				}
				break;
			case "": break;
			default: System.out.println("? tap|down|move|up X Y, text WORDS, done, back, wait N, quit");
			}
			last = show(d, last, true);
			d.keep();
		}
		System.exit(0);
	}

	static String show(Device d, String last, boolean always) {
		String now = d.state();
		if (always || !now.equals(last)) System.out.println(now);
		Object toast = ((Object[]) Device.field(EasyMessage.easymsg, "messages"))[0];
		int delay = (Integer) Device.field(toast, "iDelay"); // set anew by each message, then counting down
		if (EasyMessage.easymsg.iMessageCount > 0 && delay > toastDelay) System.out.println("message: " + Device.field(toast, "sMessage"));
		toastDelay = delay;
		if (FrameMessage.fm.bShow && !framed) System.out.println("message: " + FrameMessage.fm.sDetail);
		framed = FrameMessage.fm.bShow;
		return now;
	}

	/** The newest message's time left when last seen; whether the message box (FrameMessage) showed. */
	static int toastDelay;
	static boolean framed;
}
