package com.downjoy;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Downjoy sign-in and billing SDK, which is a service of its own and is not rebuilt here.
 * Sign-in always succeeds, on the main thread, for the account that the system property "sdk.account" names;
 * payment always answers unpaid: it prints the payment asked for, keeps it in {@link #payments}, and adds nothing.
 */
public class Downjoy {
	private static Downjoy instance;
	/** Every payment asked for, as "price product extInfo unpaid". */
	public static final List<String> payments = Collections.synchronizedList(new ArrayList<>());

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
		String payment = price + " " + productName + " " + extInfo + " unpaid";
		payments.add(payment);
		System.out.println("downjoy: payment " + payment);
		new Handler(Looper.getMainLooper()).post(() -> listener.onError(new Error("unpaid")));
	}
}
