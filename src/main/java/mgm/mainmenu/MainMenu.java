/*
 * Runs the startup update screen as a state machine that advances one step per Draw call, keyed by
 * iStat. It can unpack bundled data to the SD folder. It checks the remote data version and the
 * client version, downloads the file list, and hashes local files on a background thread to find
 * which files differ. It can download the differing files, install a newer client package, or go
 * on to load the game. After a full check, the names and MD5s are saved to currentcheck.dat, and
 * the static CheckFile later compares files against that list. ProcTouch moves the machine out of
 * the prompt states when a button is tapped.
 */
package mgm.mainmenu;

import android.content.Intent;
import android.net.Uri;

import config.GameData;
import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButton;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.fast.SystemOperate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import mgm.mainmenu.download._DOWNFILE;
import mgm.mainmenu.download._DOWNLOAD;

import zero.Interface.PublicInterface;

/**
 * Draw and ProcTouch run on the caller's thread, while run() executes on thread_check and writes
 * newfiles, the update counters, sChecking and bCheckFinish, which Draw reads in state 21.
 */
public class MainMenu extends BaseClass implements Runnable {
	public static boolean bExitThread = false;
	public static int[][] pics;
	public static int iSeverPoint = 0;
	public static int iCheckCount;
	public static _CHECKFILE[] checkfile;

	/**
	 * Size of the downloader pool, so at most eight transfers run at once, and GetFreeDownload
	 * returns null when all eight are busy.
	 */
	int MAXTHREAD = 8;
	/**
	 * A 10 KiB read buffer that mybuf gets, shared by both MD5 routines.
	 */
	int MAXBUF = 1024 * 10;
	/**
	 * Attempts left for fetching the version file from the current server; state 200 sets it back
	 * to 10 when it moves on to the next server.
	 */
	int iRetry = 10;
	String sError = "";

	boolean bEnabled = true;
	M3DFast renderer;
	int iStat;
	_DOWNLOAD[] downlist;
	_DOWNFILE down_version;
	_DOWNFILE down_detail;
	_DOWNFILE down_apkversion;
	_DOWNFILE down_apk;

	PackageTools packageTools;
	File fPath;
	boolean bCheckFinish;
	/**
	 * Shared by the static getFileMD5 and by checkfile on the check thread, together with mybuf,
	 * so the two must not hash at the same time.
	 */
	static MessageDigest digest;

	int iDecPoint;
	static byte[] mybuf;
	int iNewVersion;
	int iOldVersion;
	int iNewFileCount;
	_DOWNFILE[] newfiles;
	int iUpdateFileCount;
	int iProcFileCount;
	int iUpdateLength;
	int iProcLength;
	long lstart;
	long lnow;
	long lcalc;
	int iApkVersion;
	_DOWNLOAD xdown;

	public MainMenu(XAnima ani) {
		pics = new int[3][2];
		pics[0][0] = -1;
		pics[0][1] = -1;
		renderer = M3DFast.xm3f;
		// Starts at 10 (version check); a missing SD folder below switches this to 0, so bundled
		// data is unpacked first.
		iStat = 10;
		downlist = new _DOWNLOAD[MAXTHREAD];
		for (int i = 0; i < MAXTHREAD; i++) {
			downlist[i] = new _DOWNLOAD();
		}
		down_version = new _DOWNFILE();
		down_version.InitData("updateversion.dat", null, 0);
		down_detail = new _DOWNFILE();
		down_detail.InitData("updatedetail.dat", null, 0);
		down_apkversion = new _DOWNFILE();
		down_apkversion.InitData("apkversion.dat", null, 0);
		down_apk = new _DOWNFILE();
		down_apk.InitData("7gol.apk", null, 0);

		// 开始计算MD5
		digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		packageTools = new PackageTools(1024 * 128);
		fPath = new File(GameData.sSDTo);
		if (!fPath.exists()) {
			fPath.mkdir();
			iStat = 0;
		}

		// A plain file sitting at the folder path is replaced by a directory.
		if (!fPath.isDirectory()) {
			fPath.delete();
			fPath.mkdir();
		}

		// With a forced resource check, deleting currentcheck.dat makes state 102 download the
		// detail list and re-verify instead of loading the saved list.
		if (GmPlay.bCheckRes) {
			fPath = new File(GameData.sSDTo + "currentcheck.dat");
			if (fPath.exists()) {
				fPath.delete();
			}
			fPath = new File(GameData.sSDTo + "updateversion.dat");
			if (fPath.exists()) {
				fPath.delete();
			}
			SystemOperate.iNearRoleCount = 25;
		}

		fPath = new File(GameData.sSDTo + "7gol.apk");
		if (fPath.exists() && fPath.isDirectory()) {
			fPath.delete();
		}
		mybuf = new byte[MAXBUF];
		bCheckFinish = false;
		thread_check = new Thread(this);

		btn_update = null;
		btn_exit = null;
	}

	/**
	 * Loads the two background images on first use and draws them side by side, 512 and 288 pixels
	 * wide, filling 800 by 480.
	 */
	public static void dpics(int i) {
		if (pics[0][0] < 0) {
			pics[0][0] = M3DFast.xm3f.imf.LoadFromFile("bk/aa.xxx", -1, false);
		}
		if (pics[0][1] < 0) {
			pics[0][1] = M3DFast.xm3f.imf.LoadFromFile("bk/ab.xxx", -1, false);
		}
		M3DFast.xm3f.DrawImageEx(0, 0, 0, pics[0][0], 0, 0, 512, 480, 101, 1, 1, 0, 0, 0);
		M3DFast.xm3f.DrawImageEx(0, 512, 0, pics[0][1], 0, 0, 288, 480, 101, 1, 1, 0, 0, 0);
	}

	/**
	 * Looks up s in the list that state 102 loaded from currentcheck.dat and returns true only
	 * when the stored MD5 matches the file's. If the name is missing or the hash differs, it
	 * deletes currentversion.dat, so the next start sees no local version and re-verifies, and it
	 * then exits the app.
	 */
	public static boolean CheckFile(String s) {
		String m = MainMenu.getFileMD5(new File(GameData.sSDTo + s));
		for (int i = 0; i < iCheckCount; i++) {
			if (s.compareTo(checkfile[i].sName) == 0) {
				if (m.compareTo(checkfile[i].sMd5) == 0)
					return true;
				break;
			}
		}
		File f = new File(GameData.sSDTo + "currentversion.dat");
		f.delete();
		PublicInterface.pi.Exit();
		return false;
	}

	/**
	 * Returns the hex MD5 of the file, "false" when the path is not a regular file, and null if
	 * reading throws.
	 */
	public static String getFileMD5(File file) {
		String s = "false";
		if (!file.isFile()) {
			return s;
		}
		FileInputStream in;
		try {
			in = new FileInputStream(file);
			int len;
			digest.reset();
			try {
				while ((len = in.read(mybuf)) != -1) {
					digest.update(mybuf, 0, len);
				}
			} finally {
				in.close();
			}
			byte[] b = digest.digest();
			s = XDefine.toHexString(b);
			return s;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Hashes one local file and marks the first newfiles entry with the same size, MD5 and
	 * relative name as present (flag 50). It removes that entry from iUpdateFileCount and
	 * iUpdateLength. A file with no match is only logged.
	 */
	public void checkfile(File f) {
		String filename = f.getPath();
		// Strips the SD root prefix, so a file at sSDTo + "data/a.bin" becomes "data/a.bin", the
		// form used in the detail list; this relies on f lying under sSDTo.
		filename = filename.substring(GameData.sSDTo.length(), filename.length());
		sChecking = filename;
		String fileMD5 = "";

		try {
			FileInputStream in = new FileInputStream(f);
			digest.reset();
			int len;
			int iFileSize = 0;

			try {
				while ((len = in.read(MainMenu.mybuf)) != -1) {
					digest.update(MainMenu.mybuf, 0, len);
					iFileSize += len;
				}
			} finally {
				in.close();
			}
			fileMD5 = XDefine.toHexString(digest.digest());

			for (int i = 0; i < iNewFileCount; i++) {
				// Entries already at 50 are skipped, so two identical local files cannot both
				// claim one entry. The size test is a cheap filter before the string compares.
				if (newfiles[i].iFlag == 50) {
					continue;
				}
				if (newfiles[i].iFileSize != iFileSize) {
					continue;
				}
				if ((newfiles[i].sMD5).equals(fileMD5)) {
					if ((newfiles[i].sName).equals(filename)) {
						newfiles[i].iFlag = 50;
						iUpdateFileCount -= 1;
						iUpdateLength -= newfiles[i].iFileSize;
						return;
					}
				}
			}

			GmPlay.sop("delete " + filename);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Recursively visits every file under dir in depth-first order and hashes each one through
	 * checkfile.
	 */
	public void indir(File dir) {
		File[] filelist = dir.listFiles();
		for (int i = 0; i < filelist.length; i++) {
			if (filelist[i].isDirectory()) {
				indir(filelist[i]);
			} else {
				checkfile(filelist[i]);
			}
		}
	}

	/**
	 * Writes currentversion.dat (just the version int) and currentcheck.dat (a count, then name
	 * and MD5 pairs for every listed entry). These are the layouts that states 12 and 102 read
	 * back. packageTools.iOffset is reset before each file because the buffer is reused.
	 */
	public void savecurrentversion() {

		packageTools.iOffset = 0;
		packageTools.InsertInt(iOldVersion);
		packageTools.SaveDataToSD(GameData.sSDTo + "currentversion.dat");

		packageTools.iOffset = 0;
		packageTools.InsertInt(iNewFileCount);
		for (int i = 0; i < iNewFileCount; i++) {
			packageTools.InsertString(newfiles[i].sName);
			packageTools.InsertString(newfiles[i].sMD5);
		}
		packageTools.SaveDataToSD(GameData.sSDTo + "currentcheck.dat");
	}

	String sChecking;
	/**
	 * Created once in the constructor and started in state 20; a Java Thread can be started only
	 * once.
	 */
	Thread thread_check;

	@Override
	public void run() {
		iUpdateLength = 0;
		iUpdateFileCount = iNewFileCount;
		iProcLength = 0;
		iProcFileCount = 0;
		for (int i = 0; i < iNewFileCount; i++) {
			if (newfiles[i].sName.compareTo("7gol.apk") == 0) {
				newfiles[i].iFlag = 50;
				iUpdateFileCount--;
			} else {
				newfiles[i].iFlag = 0;
				iUpdateLength += newfiles[i].iFileSize;
			}
		}
		indir(new File(GameData.sSDTo));
		bCheckFinish = true;
	}

	/**
	 * Returns the first downloader whose bwaiting() is true. Callers that get null keep their
	 * state and try again on the next frame.
	 */
	public _DOWNLOAD GetFreeDownload() {
		for (int i = 0; i < MAXTHREAD; i++) {
			if (downlist[i].bwaiting()) {
				return downlist[i];
			}
		}
		return null;
	}

	int iX;

	int iY;
	int iW;
	int iH;
	XButton btn_update;
	XButton btn_exit;

	@Override
	public void Draw() {
		_DOWNLOAD pdown;

		if (btn_update == null) {
			btn_update = new XButton(GmPlay.xani_back);
			btn_update.InitButton("统一中按钮4");
			btn_exit = new XButton(GmPlay.xani_back);
			btn_exit.InitButton("统一中按钮4");
		}

		dpics(0);

		// Centres a half-size panel, so an 800 by 480 screen gives a 400 by 240 box at (200, 120).
		iW = GmConfig.SCRW / 2;
		iH = GmConfig.SCRH / 2;
		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2;
		renderer.FillRect_2D(iX, iY, iX + iW, iY + iH, 0x80000000);

		int offx = iX + 30;
		int offy = iY + 30;

		int i;

		switch (iStat) {
		case 0:
			// The detail list holds two skipped ints, a folder count, a file count, the folder
			// names, and then a name, MD5 and size for each file. State 20 reads the same layout
			// from the download.
			if (packageTools.InitDataFromResFile("datapackage/updatedetail.dat")) {
				packageTools.GetNextInt();
				packageTools.GetNextInt();
				int folderamount = packageTools.GetNextInt();
				iNewFileCount = packageTools.GetNextInt();
				for (i = 0; i < folderamount; i++) {
					fPath = new File(GameData.sSDTo + packageTools.GetNextString());
					if (!fPath.exists()) {
						fPath.mkdir();
					} else {
						if (!fPath.isDirectory()) {
							fPath.delete();
							fPath.mkdir();
						}
					}
				}
				newfiles = new _DOWNFILE[iNewFileCount];
				for (i = 0; i < iNewFileCount; i++) {
					newfiles[i] = new _DOWNFILE();
					newfiles[i].sName = packageTools.GetNextString();
					newfiles[i].sMD5 = packageTools.GetNextString();
					newfiles[i].iFileSize = packageTools.GetNextInt();
				}
				iStat = 1;
				iDecPoint = 0;
				renderer.DrawTextEx(iX + iW / 2, iY + iH / 2, "正在解压文件...", 0xffffffff, 30, 101, 1, 1, 0, -2, -2);
				break;
			}
			iStat = 10;
			break;
		// An IOException on one file is only logged and iDecPoint still advances, so a failed copy
		// does not stall unpacking. Progress is iDecPoint * 100 / iNewFileCount; 25 of 200 shows
		// 12%.
		case 1:
			// copy up to 10 bundled files per frame from the assets to the SD card
			for (int j = 0; j < 10; j++) {
				if (iDecPoint >= iNewFileCount) {
					iStat = 10;
					break;
				}
				try {
					InputStream ins = packageTools.mRes.getAssets().open("datapackage/" + newfiles[iDecPoint].sName);
					FileOutputStream fos = new FileOutputStream(GameData.sSDTo + newfiles[iDecPoint].sName);
					int len;
					while ((len = ins.read(packageTools.databuf, 0, 1024 * 128)) > 0) {
						fos.write(packageTools.databuf, 0, len);
					}
					fos.close();
					ins.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				iDecPoint++;
			}
			renderer.DrawTextEx(iX + iW / 2, iY + iH / 2, "正在解压文件" + iDecPoint * 100 / iNewFileCount + "%", 0xffffffff, 30, 101, 1, 1, 0, -2, -2);
			break;
		case 10:
			pdown = GetFreeDownload();
			// Until a downloader is free, the state stays at 10 and the request is retried on the
			// next frame.
			if (pdown != null) {
				pdown.downloadstart(GameData.sUpdateSeverList[iSeverPoint], down_version);
				iStat = 11;
				xdown = pdown;
			}
			renderer.DrawTextEx(iX + iW / 2, iY + iH / 2, "正在检测客户端版本...", 0xffffffff, 30, 101, 1, 1, 0, -2, -2);
			break;
		case 100:
			// The client check runs only when the version file reported an APK version above 45;
			// otherwise control falls through to state 102.
			if (45 < iApkVersion) {
				pdown = GetFreeDownload();
				if (pdown != null) {
					pdown.downloadstart(GameData.sUpdateClientList[iSeverPoint], down_apkversion);
				}
				renderer.DrawTextEx(iX + iW / 2, iY + iH / 2, "正在检测客户端版本...", 0xffffffff, 30, 101, 1, 1, 0, -2, -2);
				iStat = 110;
				break;
			}
			// falls through when no newer client is available
		case 102:
			// Set first, so loading proceeds next frame whenever currentcheck.dat loads or no
			// downloader is free. Only a started detail download moves the state to 20.
			iStat = 101;
			renderer.DrawTextEx(iX + iW / 2, iY + iH / 2, "载入中...", 0xffffffff, 30, 101, 1, 1, 0, -2, -2);
			if (packageTools.InitDataFromSD(GameData.sSDTo + "currentcheck.dat")) {
				iCheckCount = packageTools.GetNextInt();
				checkfile = new _CHECKFILE[iCheckCount];
				for (int j = 0; j < iCheckCount; j++) {
					checkfile[j] = new _CHECKFILE();
					checkfile[j].sName = packageTools.GetNextString();
					checkfile[j].sMd5 = packageTools.GetNextString();
				}
			} else {
				pdown = GetFreeDownload();
				if (pdown != null) {
					pdown.downloadstart(GameData.sUpdateSeverList[iSeverPoint], down_detail);
					iStat = 20;
				}
			}
			break;
		case 101:
			// Enters the game and swaps this screen's state on the global stack for state 300.
			// This runs on every frame that the state is still 101.
			bExitThread = true;
			GmPlay.gp.InitAnimaAndData();
			renderer.DrawTextEx(iX + iW / 2, iY + iH / 2, "载入中...", 0xffffffff, 30, 101, 1, 1, 0, -2, -2);
			XStat.x_stat.PopStat(1);
			XStat.x_stat.PushStat(300);
			break;
		case 110:
			if (down_apkversion.bSuccress()) {
				if (packageTools.InitDataFromSD(GameData.sSDTo + "apkversion.dat")) {
					// apkversion.dat holds a short count, then entries of id, version and a
					// string. Only the entry at index 3 whose id is also 3 is used; if none exists
					// the state stays 102.
					int count = packageTools.GetNextShort();
					iStat = 102;
					for (i = 0; i < count; i++) {
						int id = packageTools.GetNextShort();
						int version = packageTools.GetNextShort();
						packageTools.GetNextString();
						if (id == i && id == 3) {
							if (45 < version) {
								iStat = 111;
								pdown = GetFreeDownload();
								if (pdown != null) {
									pdown.downloadstart(GameData.sUpdateClientList[iSeverPoint] + 3 + "/", down_apk);
								}
							} else {
								iStat = 102;
							}
							break;
						}
					}
				} else {
					iStat = 200;
					sError = "E5";
				}
			}
			if (down_apkversion.bFailed()) {
				iStat = 200;
				sError = "E6";
			}
			renderer.DrawTextEx(iX + iW / 2, iY + iH / 2, "正在检测客户端版本...", 0xffffffff, 30, 101, 1, 1, 0, -2, -2);
			if (down_apkversion.bProcing() && down_apkversion.iFileSize > 0) {
				renderer.DrawTextEx(iX + iW / 2, iY + iH / 2 + 40, (down_apkversion.iProc * 100 / down_apkversion.iFileSize) + "%", 0xffffffff, 20, 101, 1, 1, 0, -2,
						-2);
			}
			break;
		case 111:
			// Opens the downloaded package with the Android installer intent and then exits the
			// app.
			if (down_apk.bSuccress()) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(GameData.sSDTo + "7gol.apk")), "application/vnd.android.package-archive");
				PublicInterface.mMain.startActivity(intent);
				PublicInterface.pi.Exit();
			}
			if (down_apk.bFailed()) {
				iStat = 200;
				sError = "E7";
			}
			renderer.DrawTextEx(iX + iW / 2, iY + iH / 2, "正在下载最新客户端...", 0xffffffff, 30, 101, 1, 1, 0, -2, -2);
			if (down_apk.bProcing() && down_apk.iFileSize > 0) {
				renderer.DrawTextEx(iX + iW / 2, iY + iH / 2 + 40, (down_apk.iProc * 100 / down_apk.iFileSize) + "%", 0xffffffff, 20, 101, 1, 1, 0, -2, -2);
			}
			break;
		case 11:
			if (down_version.bSuccress()) {
				// The version file gives the new data version, then the APK version that state 100
				// tests.
				if (packageTools.InitDataFromSD(xdown.sWriteTo)) {
					iNewVersion = packageTools.GetNextInt();
					iApkVersion = packageTools.GetNextInt();
					iStat = 12;
				} else {
					iStat = 200;
					sError = "E1:" + xdown.sWriteTo;
				}
			}
			// A failed version fetch retries from state 10 up to iRetry times before reporting E2.
			if (down_version.bFailed()) {
				if (iRetry > 0) {
					iStat = 10;
					iRetry--;
					break;
				}
				iStat = 200;
				sError = "E2:校验失败";
			}
			renderer.DrawTextEx(iX + iW / 2, iY + iH / 2, "正在检测客户端版本...", 0xffffffff, 30, 101, 1, 1, 0, -2, -2);
			if (down_version.bProcing() && down_version.iFileSize > 0) {
				renderer.DrawTextEx(iX + iW / 2, iY + iH / 2 + 40, (down_version.iProc * 100 / down_version.iFileSize) + "%", 0xffffffff, 20, 101, 1, 1, 0, -2, -2);
			}
			break;
		case 12:
			// No local currentversion.dat means the installed data is unknown, so the detail list
			// is fetched just as for a version mismatch. Equal versions skip verification and go
			// to the client check.
			if (packageTools.InitDataFromSD(GameData.sSDTo + "currentversion.dat")) {
				GmPlay.sop1("iOldVersion=" + iOldVersion + ",,,iNewVersion=" + iNewVersion);
				iOldVersion = packageTools.GetNextInt();
				if (iNewVersion != iOldVersion) {
					pdown = GetFreeDownload();
					if (pdown != null) {
						pdown.downloadstart(GameData.sUpdateSeverList[iSeverPoint], down_detail);
						iStat = 20;
						xdown = pdown;
					}
					renderer.DrawTextEx(iX + iW / 2, iY + iH / 2, "正在进行数据校验...", 0xffffffff, 30, 101, 1, 1, 0, -2, -2);
				} else {
					iStat = 100;
					break;
				}
			} else {
				pdown = GetFreeDownload();
				if (pdown != null) {
					pdown.downloadstart(GameData.sUpdateSeverList[iSeverPoint], down_detail);
					iStat = 20;
					xdown = pdown;
				}
				renderer.DrawTextEx(iX + iW / 2, iY + iH / 2, "正在进行数据校验...", 0xffffffff, 30, 101, 1, 1, 0, -2, -2);
				break;
			}
			break;
		case 20:
			if (down_detail.bSuccress()) {
				if (packageTools.InitDataFromSD(xdown.sWriteTo)) {
					packageTools.GetNextInt();
					packageTools.GetNextInt();
					int folderamount = packageTools.GetNextInt();
					iNewFileCount = packageTools.GetNextInt();
					// A list with fewer than 500 files is rejected as E8 before any folder is
					// created.
					if (iNewFileCount < 500) {
						iStat = 200;
						sError = "E8";
						break;
					}
					for (i = 0; i < folderamount; i++) {
						fPath = new File(GameData.sSDTo + packageTools.GetNextString());
						if (!fPath.exists()) {
							fPath.mkdir();
						} else {
							if (!fPath.isDirectory()) {
								fPath.delete();
								fPath.mkdir();
							}
						}
					}
					newfiles = new _DOWNFILE[iNewFileCount];
					for (i = 0; i < iNewFileCount; i++) {
						newfiles[i] = new _DOWNFILE();
						newfiles[i].sName = packageTools.GetNextString();
						newfiles[i].sMD5 = packageTools.GetNextString();
						newfiles[i].iFileSize = packageTools.GetNextInt();
					}

					sChecking = "无";
					bCheckFinish = false;
					thread_check.start();
					iStat = 21;
				} else {
					iStat = 200;
					sError = "E3:" + xdown.sWriteTo;
				}
			}
			renderer.DrawTextEx(iX + iW / 2, iY + iH / 2, "正在进行数据校验...", 0xffffffff, 30, 101, 1, 1, 0, -2, -2);
			if (down_detail.bProcing() && down_detail.iFileSize > 0) {
				renderer.DrawTextEx(iX + iW / 2, iY + iH / 2 + 40, (down_detail.iProc * 100 / down_detail.iFileSize) + "%", 0xffffffff, 20, 101, 1, 1, 0, -2, -2);
			}
			if (down_detail.bFailed()) {
				iStat = 200;
				sError = "E4";
			}
			break;
		case 200:
			renderer.DrawTextEx(offx, offy, "连接出错，检查网络连接是否正常", 0xffffffff, 20, 101, 1, 1, 0, 0, 0);
			if (sError.length() > 0) {
				renderer.DrawTextEx(offx, offy + 50, sError, 0xffffffff, 20, 101, 1, 1, 0, 0, 0);
			}
			// Each frame in this state moves to the next server list index and restarts at state
			// 10 with fresh retries. After index 3 the state stays here and the error remains on
			// screen.
			if (iSeverPoint < 3) {
				iSeverPoint++;
				iStat = 10;
				iRetry = 10;
			}
			break;
		case 21:
			if (bCheckFinish) {
				// When the walk found every file intact, the new version is saved without
				// downloading; otherwise the update prompt is shown.
				if (iUpdateFileCount == 0) {
					iOldVersion = iNewVersion;
					savecurrentversion();
					iStat = 100;
				} else {
					iStat = 30;
				}
			}
			renderer.DrawTextEx(iX + iW / 2, iY + iH / 2, "正在进行数据校验...", 0xffffffff, 30, 101, 1, 1, 0, -2, -2);
			renderer.DrawTextEx(iX + iW / 2, iY + iH / 2 + 40, sChecking, 0xffffffff, 20, 101, 1, 1, 0, -2, -2);
			break;
		case 30:
			renderer.DrawTextEx(offx, offy, "有 " + iUpdateFileCount + " 个文件需要更新", 0xffffffff, 20, 101, 1, 1, 0, 0, 0);
			// Sizes are truncated to two decimals: 5,242,880 bytes shows 5120K, and 5,242,880 /
			// 10486 = 499 gives 4.99M.
			renderer.DrawTextEx(offx, offy + 30, "合计下载" + (iUpdateLength / 1024) + "K(" + (float) (iUpdateLength / 10486) / 100 + "M)", 0xffffffff, 20, 101, 1, 1,
					0, 0, 0);
			renderer.DrawTextEx(offx, offy + 60, "是否马上更新？", 0xffffffff, 20, 101, 1, 1, 0, 0, 0);
			btn_update.Move(iX + 20, iY + iH - 40 - 20, 130, 40);
			btn_update.sName = "马上更新";
			btn_update.Draw();
			btn_exit.Move(iX + iW - 20 - 130, iY + iH - 40 - 20, 130, 40);
			btn_exit.sName = "退出游戏";
			btn_exit.Draw();
			break;
		case 31:
			boolean bUpdateFinish;
			int iProcTotal;
			int iNearSpeed;
			int iNearLeave;

			// Starts downloads for flag-0 entries until the pool runs out. The rest are picked up
			// on later frames, because this state runs every Draw.
			for (i = 0; i < iNewFileCount; i++) {
				if (newfiles[i].iFlag == 0) {
					pdown = GetFreeDownload();
					if (pdown == null) {
						break;
					}
					pdown.downloadstart(GameData.sUpdateSeverList[iSeverPoint], newfiles[i]);
				}
			}
			bUpdateFinish = true;
			iProcTotal = 0;
			// Flag 10 adds the entry's partial progress. Flag 20 is counted once into the finished
			// totals and moved to 40. Flag 30 goes back to 0 to be fetched again. Any flag below
			// 20 means the update is not finished.
			for (i = 0; i < iNewFileCount; i++) {
				if (newfiles[i].iFlag == 10) {
					iProcTotal += newfiles[i].iProc;
				} else if (newfiles[i].iFlag == 20) {
					iProcLength += newfiles[i].iFileSize;
					iProcFileCount += 1;
					newfiles[i].iFlag = 40;
				} else if (newfiles[i].iFlag == 30) {
					newfiles[i].iFlag = 0;
				}
				if (newfiles[i].iFlag < 20) {
					bUpdateFinish = false;
				}
			}
			if (bUpdateFinish) {
				iOldVersion = iNewVersion;
				savecurrentversion();
				iStat = 100;
			}
			renderer.DrawTextEx(offx, offy + 0, "总文件数：" + iProcFileCount + "/" + iUpdateFileCount, 0xffffffff, 20, 101, 1, 1, 0, 0, 0);
			iProcTotal += iProcLength;
			iNearLeave = iUpdateLength;
			renderer.DrawTextEx(offx, offy + 30, "已完成：" + (iProcTotal / 1024) + "K(" + ((float) (iProcTotal / 10486) / 100) + "M)", 0xffffffff, 20, 101, 1, 1, 0, 0, 0);
			renderer.DrawTextEx(offx, offy + 60, "总大小：" + (iNearLeave / 1024) + "K(" + ((float) (iNearLeave / 10486) / 100) + "M)", 0xffffffff, 20, 101, 1, 1, 0, 0, 0);
			// The remaining time is scaled from elapsed time: 3,000,000 bytes left after 1,000,000
			// bytes in 20 s gives 3,000,000 * 20 / 1,000,000 = 60 s. lcalc is kept at least 1 to
			// avoid dividing by zero.
			iNearLeave = iUpdateLength - iProcTotal;
			if (iProcTotal > 0) {
				lnow = System.currentTimeMillis();
				lcalc = (lnow - lstart) / 1000;
				if (lcalc <= 0) {
					lcalc = 1;
				}
				iNearSpeed = (int) (iProcTotal / lcalc);
				renderer.DrawTextEx(offx, offy + 90, "平均速度：" + (iNearSpeed / 1024) + "K/s", 0xffffffff, 20, 101, 1, 1, 0, 0, 0);
				renderer.DrawTextEx(offx, offy + 120, "已用时间：" + XDefine.SecondToTime(lcalc), 0xffffffff, 20, 101, 1, 1, 0, 0, 0);
				renderer.DrawTextEx(offx, offy + 150, "预计还需：" + XDefine.SecondToTime((iNearLeave * lcalc / iProcTotal)), 0xffffffff, 20, 101, 1, 1, 0, 0, 0);
			}
			break;
		case 32:
			renderer.DrawTextEx(offx, offy, "下载出错，检查网络连接是否正常(" + downlist[0].iEid + ")", 0xffffffff, 20, 101, 1, 1, 0, 0, 0);
			btn_update.Move(iX + 20, iY + iH - 40 - 20, 130, 40);
			btn_update.sName = "重试";
			btn_update.Draw();
			btn_exit.Move(iX + iW - 20 - 130, iY + iH - 40 - 20, 130, 40);
			btn_exit.sName = "退出游戏";
			btn_exit.Draw();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean ProcTouch(int eventcode, int x, int y) {
		// Buttons react only in the prompt states. A tap on update records lstart, which state 31
		// uses for speed and elapsed time. Any touch a button handles returns true.
		if (iStat == 30 || iStat == 32) {
			if (btn_update.ProcTouch(eventcode, x, y)) {
				if (btn_update.bCheck()) {
					lstart = System.currentTimeMillis();
					iStat = 31;
				}
				return true;
			}
			if (btn_exit.ProcTouch(eventcode, x, y)) {
				if (btn_exit.bCheck()) {
					PublicInterface.pi.Exit();
				}
				return true;
			}
		}
		return false;
	}
}
