package uk.co.pelnolia.learnturkish;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Sends a tweet of the score, or of the app's store page, through Twitter's tweet page.
 */
public class MyTwitterActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String theText = getIntent().getStringExtra("score");
		if (theText.equals("share")) {
			theText = getString(R.string.facebook_google_play);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(theText)));
		startActivity(intent);
		finish();
	}
}
