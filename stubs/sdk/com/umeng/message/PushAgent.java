package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push SDK, which no registry serves. getInstance and onAppStart let the
 * app start; no push service is contacted and no message ever arrives.
 */
public class PushAgent {

	private static final PushAgent sInstance = new PushAgent();

	public static PushAgent getInstance(Context context) {
		return sInstance;
	}

	public void onAppStart() {
	}
}
