package com.tencent.mid.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Stand-in for Tencent MID, an outside service: the device id is made once and kept in the app's preferences. */
public class MidService {
	public static String getMid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("mid", Context.MODE_PRIVATE);
		String mid = prefs.getString("mid", null);
		if (mid == null) {
			mid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("mid", mid).commit();
		}
		return mid;
	}
}
