/*
 * One request-list entry: a requester role id with its NearRole.
 */
package melvitra.mgm.gameing.me;

import melvitra.mgm.gameing.NearRole;

	class TeamRequestList
	{
		NearRole nr;
		int iRid;
		int iDelay;
		public TeamRequestList()
		{
			iRid = 0;
			iDelay = 0;
		}
	}
