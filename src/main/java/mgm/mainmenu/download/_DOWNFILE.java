/*
 * Holds one file's download request and status; _DOWNLOAD fills and updates it, and the three
 * checks below read iFlag.
 */
package mgm.mainmenu.download;

public class _DOWNFILE
{
	public String  sName;
	public String  sWriteTo;
	public String  sMD5;
	public int     iFileSize;
	/**
	 * Bytes received so far: downloadstart resets it to zero and each read chunk adds to it.
	 */
	public int     iProc;
	public byte    iFlag;//0 需要下载等待下载，10下载进行中，20下载成功，30下载失败
	
	public void InitData(String name,String md5,int filesize)
	{
		sName     = name;
		sMD5      = md5;
		iFileSize = filesize;
		iFlag     = 0;
	}
	
	public boolean bProcing()
	{
		return (iFlag==10);
	}
	
	public boolean bSuccress()
	{
		return (iFlag==20);
	}
	
	public boolean bFailed()
	{
		return (iFlag==30);
	}
}
