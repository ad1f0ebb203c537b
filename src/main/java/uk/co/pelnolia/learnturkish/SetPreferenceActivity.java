/*
 * Shows the preferences of R.xml.prefs in a PreferenceFragment that fills the activity's content
 * view.
 */
package uk.co.pelnolia.learnturkish;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * Settings screen, for SDKs above Honeycomb.
 */
public class SetPreferenceActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replace rather than add, so recreation swaps out the restored fragment instead of
		// stacking another.
		getFragmentManager().beginTransaction().replace(android.R.id.content, new PrefsFragment()).commit();
	}

	public static class PrefsFragment extends PreferenceFragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.prefs);
		}
	}
}
