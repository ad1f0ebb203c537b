/*
 * Loads the same R.xml.prefs through PreferenceActivity's own addPreferencesFromResource, which is
 * deprecated in newer SDKs.
 */
package uk.co.pelnolia.learnturkish;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen, for Honeycomb and below.
 */
public class SettingsActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);
	}
}
