/*
 * Stand-in for the Facebook SDK (FacebookSdk), a sign-in and sharing service: nothing to set up.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
	public static void sdkInitialize(Context context) {
	}
}
