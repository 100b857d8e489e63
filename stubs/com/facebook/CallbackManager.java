/*
 * Stand-in for the Facebook SDK (CallbackManager), a sign-in and sharing service: no activity
 * result is ever the service's own.
 */
package com.facebook;

import android.content.Intent;

public class CallbackManager {

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}
}
