// Stand-in for the Facebook SDK's app event logger: there are no Facebook servers to log to here.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
	public static void activateApp(Context context) {
	}
}
