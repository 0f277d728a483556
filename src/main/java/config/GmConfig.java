/*
 * Mutable static screen, UI and message-size settings with defaults, plus debug and large-UI
 * switches.
 */
package config;

public class GmConfig {
	public static int 	SCRW  = 800,SCRH = 480,OFFX = 0,OFFY = 0;
	public static int 	REALW = 1024,REALH = 768;
	public static int 	SYSW  = 2048,SYSH  = 1440;
	public static boolean bDebug = false;
	public static boolean bBigUI = false;
	public static int BUW = 960,BUH = 540;
	public static int MAXPACKAGE = 2048;	//largest message, as engine.network._AMESSAGE holds
}
