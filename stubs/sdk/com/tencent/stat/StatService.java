package com.tencent.stat;

import android.content.Context;

/** Stand-in for Tencent MTA analytics, an outside service: starting it records nothing. */
public class StatService {
	public static void startStatService(Context context, String appKey, String version) {}
}
