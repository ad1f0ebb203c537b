// Stand-in for the Facebook SDK's share dialog: with no Facebook app or servers here, it hands the link,
// its title and its description to the device's own share activity.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
	private static final int SHARE_REQUEST = 0xface;
	private final Activity mActivity;

	public ShareDialog(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Only link content passes; the SDK's dialog also takes photos and videos.
	 */
	public static boolean canShow(Class<?> contentType) {
		return contentType == ShareLinkContent.class;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		callbackManager.registerCallback(SHARE_REQUEST, callback);
	}

	public void show(ShareLinkContent content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		String description = content.getContentDescription();
		intent.putExtra(Intent.EXTRA_SUBJECT, content.getContentTitle());
		intent.putExtra(Intent.EXTRA_TEXT, (description == null ? "" : description + " ") + content.getContentUrl());
		mActivity.startActivityForResult(intent, SHARE_REQUEST);
	}
}
