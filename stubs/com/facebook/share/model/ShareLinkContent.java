// Stand-in for the Facebook SDK's link to share, with its title and description.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {
	private String mContentTitle;
	private String mContentDescription;
	private Uri mContentUrl;

	public String getContentTitle() {
		return mContentTitle;
	}

	public String getContentDescription() {
		return mContentDescription;
	}

	public Uri getContentUrl() {
		return mContentUrl;
	}

	public static class Builder {
		private final ShareLinkContent mContent = new ShareLinkContent();

		public Builder setContentTitle(String contentTitle) {
			mContent.mContentTitle = contentTitle;
			return this;
		}

		public Builder setContentDescription(String contentDescription) {
			mContent.mContentDescription = contentDescription;
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			mContent.mContentUrl = contentUrl;
			return this;
		}

		// The shared text carries no picture
		public Builder setImageUrl(Uri imageUrl) {
			return this;
		}

		public ShareLinkContent build() {
			// Each call returns the same object, so later setters alter it; the Facebook SDK
			// builds anew.
			return mContent;
		}
	}
}
