/*
 * Keeps at most one receiver per action on LocalBroadcastManager: setListener swaps out any
 * earlier receiver, and sendBroadcast wraps a Bundle in an Intent whose extras reach the listener.
 * Callers share getInstance's single object, so its action-to-receiver map is app-wide.
 */
package uk.co.pelnolia.learnturkish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;

/**
 * Carries a Bundle inside the app, from its sender to the one listener of its action.
 */
public class LocalMessenger {
	/**
	 * Made on the first getInstance call; the synchronization stops two threads from creating two.
	 */
	private static LocalMessenger mInstance;
	private final HashMap<String, BroadcastReceiver> mReceivers = new HashMap<String, BroadcastReceiver>();

	public interface OnReceiveBroadcastListener {
		void onReceiveBroadcast(Bundle bundle);
	}

	public static synchronized LocalMessenger getInstance() {
		if (mInstance == null) {
			mInstance = new LocalMessenger();
		}
		return mInstance;
	}

	// Register the listener of this action, in place of any earlier one
	public void setListener(Context context, String action, final OnReceiveBroadcastListener listener) {
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
		BroadcastReceiver receiver = mReceivers.get(action);
		if (receiver != null) {
			// Without this the old receiver stays registered, and both listeners would fire for
			// the action.
			manager.unregisterReceiver(receiver);
		}
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				listener.onReceiveBroadcast(intent.getExtras());
			}
		};
		// Remembered so that a later setListener for this action can unregister it.
		mReceivers.put(action, receiver);
		manager.registerReceiver(receiver, new IntentFilter(action));
	}

	public void sendBroadcast(Context context, String action, Bundle bundle) {
		Intent intent = new Intent(action);
		intent.putExtras(bundle);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
