/*
 * Stand-in for the Facebook SDK (ShareDialog), a sign-in and sharing service: shows nothing and
 * keeps the link content it is shown.
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
	private ShareLinkContent shown = null;

	public ShareDialog(Activity activity) {
	}

	public static boolean canShow(Class<?> contentType) {
		return true;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
	}

	public void show(ShareLinkContent content) {
		shown = content;
	}

	public ShareLinkContent getShown() {
		return shown;
	}
}
