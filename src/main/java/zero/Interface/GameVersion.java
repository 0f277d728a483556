/*
 * Build-wide constants; PublicInterface reads QUDAO for its branch.
 */
package zero.Interface;

public class GameVersion
{
	public final static boolean bAutoUpdateAPK = true;//自动更新安装包!
	public final static boolean bDebugMode     = false;
	public final static int     QUDAO          = 3;
}
