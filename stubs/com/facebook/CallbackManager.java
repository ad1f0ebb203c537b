// Stand-in for the Facebook SDK's callback manager: it hands the result of the share activity to the share callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.Sharer;

public class CallbackManager {
	private int mRequestCode;
	private FacebookCallback<Sharer.Result> mCallback;

	public void registerCallback(int requestCode, FacebookCallback<Sharer.Result> callback) {
		mRequestCode = requestCode;
		mCallback = callback;
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mCallback == null || requestCode != mRequestCode) {
			return false;
		}
		if (resultCode == Activity.RESULT_OK) {
			mCallback.onSuccess(new Sharer.Result(null));
		}
		else {
			mCallback.onCancel();
		}
		return true;
	}

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}
}
