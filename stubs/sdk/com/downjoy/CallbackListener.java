package com.downjoy;

import android.os.Bundle;

/** Stand-in for the Downjoy SDK's result listener (see Downjoy): every callback does nothing unless overridden. */
public class CallbackListener {
	public void onLoginSuccess(Bundle data) {}

	public void onLoginError(DownjoyError error) {}

	public void onError(Error error) {}
}
