/*
 * Stand-in for the Facebook SDK (ShareLinkContent), a sign-in and sharing service: a link to
 * share, with its title; the description and image it is given are not kept, as nothing shows them.
 */
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
	private final String contentTitle;
	private final Uri contentUrl;

	private ShareLinkContent(Builder builder) {
		contentTitle = builder.contentTitle;
		contentUrl = builder.contentUrl;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public Uri getContentUrl() {
		return contentUrl;
	}

	public static class Builder {
		private String contentTitle = null;
		private Uri contentUrl = null;

		public Builder setImageUrl(Uri imageUrl) {
			return this;
		}

		public Builder setContentTitle(String contentTitle) {
			this.contentTitle = contentTitle;
			return this;
		}

		public Builder setContentDescription(String contentDescription) {
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(this);
		}
	}
}
