/*
 * Wraps the payment SDK. Init creates the SDK instance, and Resume, Pause and Exit forward
 * lifecycle events only while that instance exists. _Login opens the login dialog, and its success
 * callback queues the user id and token as message 1103 through s_Login. Pay opens the payment
 * dialog for a price, tagged with the player's role id.
 */
package zero.Interface;

import android.os.Bundle;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;

import engine.PackageTools;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.me.GmMe;

import mgm.mainmenu.Logo;

public class dl_interface
{
	public static dl_interface dl = new dl_interface();
	
	final String merchantId="YOUR_MERCHANT_ID";
	final String appId="YOUR_APP_ID";
	final String severSeqNum_Test="1";
	final String severSeqNum_Real="2";
	final String appKey="YOUR_APP_KEY";
	
	Downjoy downjoy;
	PackageTools pls;
	
	public dl_interface()
	{
		pls = new PackageTools(1024);
	}
	
	public void Init()
	{
		downjoy = Downjoy.getInstance(PublicInterface.mMain,merchantId,appId,severSeqNum_Real,appKey);
		// Marks initialization as done for Logo.
		Logo.bInited = true;
	}

	public void Resume()
	{
		if ( downjoy!=null )
		    downjoy.resume(PublicInterface.mMain);
	}

	public void Pause()
	{
		if (downjoy!=null)
		downjoy.pause();
	}

	public void Exit()
	{
			if (downjoy!=null)
			{
				downjoy.destroy();
				// Cleared so that later Resume and Pause calls skip the destroyed instance.
				downjoy=null;
			}
	}

	public void _Login()
	{
	       downjoy.openLoginDialog(PublicInterface.mMain,new CallbackListener()
	       {
	    	   @Override
	    	   public void onLoginSuccess(Bundle bData)
	    	   {
	    		    String userId = bData.getString("dj_mid");
	    	    	bData.getString("dj_username");
	    	    	bData.getString("dj_nickname");
	    	    	String token = bData.getString("dj_token");

	    	    	GmPlay.sop1(userId);
	    	    	GmPlay.sop1(token);
	    	    	//验证token是否有效！
	    	    	s_Login(userId,token);
	    			XStat.x_stat.PushStat(10);
	                return;
	    	   }
	    	   @Override
	    	   public void onLoginError(DownjoyError error)
	    	   {}
	    	   
			@Override
			public void onError(Error error) {
			}
	       });
	}

	public void s_Login(String mid,String token)
	{
	     // Resetting the offset reuses the one shared buffer, so the packed length equals
	     // pls.iOffset, which is passed to InQueue.
	     pls.iOffset = 0;
	     pls.InsertString(mid);
	     pls.InsertString(token);
	     GmPlay.xntf.InQueue(1103,pls.iOffset,pls.databuf);
	}

	public void Pay(int price)
	{
	     downjoy.openPaymentDialog(PublicInterface.mMain,
	                 price,"元宝","ridis"+GmMe.me.iRid, new CallbackListener()
	                 {// 回调监听
	                 });
	}

}
