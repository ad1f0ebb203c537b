// Stand-in for the Facebook SDK's entry point: with no app id and no Facebook servers here there is nothing to set up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	public static void sdkInitialize(Context applicationContext) {
	}
}
