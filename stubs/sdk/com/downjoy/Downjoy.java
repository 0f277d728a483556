package com.downjoy;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Downjoy sign-in and billing SDK, which is a service of its own and is not rebuilt here.
 * Sign-in always succeeds, on the main thread, for the account that the system property "sdk.account" names;
 * payment always answers unpaid.
 */
public class Downjoy {
	private static Downjoy instance;

	public static Downjoy getInstance(Activity activity, String merchantId, String appId, String serverSeqNum, String appKey) {
		if (instance == null) instance = new Downjoy();
		return instance;
	}

	public void resume(Activity activity) {}

	public void pause() {}

	public void destroy() {
		instance = null;
	}

	public void openLoginDialog(Activity activity, final CallbackListener listener) {
		final String account = System.getProperty("sdk.account", "player");
		final Bundle data = new Bundle();
		data.putString("dj_mid", account);
		data.putString("dj_username", account);
		data.putString("dj_nickname", account);
		data.putString("dj_token", "token-" + account);
		new Handler(Looper.getMainLooper()).post(() -> listener.onLoginSuccess(data));
	}

	public void openPaymentDialog(Activity activity, int price, String productName, String extInfo, final CallbackListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onError(new Error("unpaid")));
	}
}
