/*
 * Downloads one file at a time on a background thread that polls iStat until MainMenu.bExitThread
 * is set. downloadstart fills in the URL and target path, then sets iStat to 1. The thread streams
 * the response to disk while computing an MD5, then moves to 5 on success or to 10 through error.
 * run turns those states into the _DOWNFILE flag (20 or 30) and puts iStat back to 0, so bwaiting
 * is true again for the next request.
 */
package mgm.mainmenu.download;

import config.GameData;
import config.XDefine;

import melvitra.mgm.GmPlay;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import mgm.mainmenu.MainMenu;

public class _DOWNLOAD implements Runnable
{
	/**
	 * Volatile because the caller thread writes it and the worker loop reads it.
	 */
	public volatile int iStat=0;
	public int          iEid;
	public String       sUrl;
    public String       sWriteTo;
    byte downbuf[]=new byte[1024*5];
    public _DOWNFILE    downfile;
    Thread     thread;
    MessageDigest digest;
	
    public _DOWNLOAD()
    {
    	try
		{
			digest = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
    	
    	// The worker thread starts in the constructor, so each instance polls from the moment it
    	// is created.
    	thread=new Thread(this);
    	thread.start();
    }
    
	public boolean bwaiting() { return (iStat==0); }
	
	public void downloadstart(String sever, _DOWNFILE df)
	{
		downfile   = df;
		sUrl       = sever+df.sName;
		sWriteTo   = GameData.sSDTo + df.sName;
		df.sWriteTo= sWriteTo;
		downfile.iProc = 0;
		downfile.iFlag = 10;
		// Set last, after every field the worker reads is filled in, so the volatile write
		// publishes them to the worker thread.
		iStat = 1;
	}
	
	/**
	 * 下载成功
	 */
	public void downloadfinish()
	{
		iStat = 2;
	}
	
	public void error(int errorId)
	{
		iStat=10;
		iEid =errorId;
	}
	
	public void run()
	{
		while ( !MainMenu.bExitThread )
		{
			try
			{
				switch ( iStat )
				{
				case 1:
					downloadfile(this);
					break;
				case 5://下载成功
					downfile.iFlag = 20;
					iStat=0;
					break;
				case 10://下载失败
					downfile.iFlag = 30;
					iStat=0;
					break;
				default:
					Thread.sleep(50);
					break;
				}
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Error ids passed to error: 0 bad URL, 1 no content length, 3 null stream, 4 target file
	 * cannot be opened, 5 I/O failure while connecting, 6 failure while copying, 7 MD5 mismatch.
	 */
	private void downloadfile(_DOWNLOAD pdown)
    {
		URL Url;
		try
		{
			GmPlay.sop("download from "+pdown.sUrl);
			Url=new URL(pdown.sUrl);
		}
		catch ( MalformedURLException e1 )
		{
			e1.printStackTrace();
			pdown.error(0);
			return;
		}
		try
		{
			URLConnection conn   = Url.openConnection();
			conn.connect();
			InputStream is       = conn.getInputStream();
			// getContentLength gives -1 when the length is unknown, so an unknown or zero length
			// fails with error 1.
			int         fileSize = conn.getContentLength();
			if ( fileSize <= 0 )
			{
				is.close();
				pdown.error(1);
				return;
			}
			
			if ( pdown.downfile.iFileSize>0 )
			{
				if ( pdown.downfile.iFileSize != fileSize )
				{
					int a = pdown.downfile.iFileSize;
					int b = fileSize;
					GmPlay.sop("a="+a+",b="+b);
				}
			}
			// An expected size of 0 means none was given, so the server's length is taken instead.
			if ( pdown.downfile.iFileSize==0 )
				pdown.downfile.iFileSize = fileSize;
			if ( is == null )
			{
				pdown.error(3);
				return;
			}
			FileOutputStream FOS;
			try
			{
				File   fPath   = new File(pdown.sWriteTo);
				if ( fPath.exists() )fPath.delete();
				GmPlay.sop("write to "+pdown.sWriteTo);
				FOS = new FileOutputStream(pdown.sWriteTo);
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				is.close();
				pdown.error(4);
				return;
			}
			try
			{
				// Reset so digest state left from an earlier, failed download does not mix into
				// this one.
				digest.reset();
				for ( ; ; )
				{
					int numread = is.read(downbuf);// 读入缓存
					if ( numread == -1 )// 读取完毕
					{
						break;
					}
					digest.update(downbuf, 0, numread);
					FOS.write(downbuf, 0, numread);// 写入文件
					pdown.downfile.iProc += numread;
				}
				FOS.close();
				// Skipped when no expected MD5 was given; otherwise the stored string must exactly
				// match the XDefine.toHexString output, case included.
				if ( pdown.downfile.sMD5!=null && pdown.downfile.sMD5.length() > 0 )
				{
					String ss = XDefine.toHexString(digest.digest());
					if ( pdown.downfile.sMD5.compareTo(ss)!=0 )
					{
						GmPlay.sop("MD5 error:"+pdown.downfile.sMD5.compareTo(ss)+","+pdown.downfile.sMD5.length()+","+ss.length());
						is.close();
						pdown.error(7);
						return;
					}
				}
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				pdown.error(6);
				try { FOS.close(); } catch ( IOException e2 ) {}
				try { is.close(); } catch ( IOException e2 ) {}
				return;
			}
			is.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			pdown.error(5);
			return;
		}
		
		// Reached only when every step succeeded; run then marks the file as done.
		pdown.iStat=5;
    }
}
