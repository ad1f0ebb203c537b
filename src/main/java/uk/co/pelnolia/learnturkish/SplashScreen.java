/*
 * Shows a splash layout for three seconds on a background thread, then opens the help screen on
 * the first run or the main activity otherwise. The first_start preference records the first run.
 * waiting stops onPause from finishing this activity while help is open, and onActivityResult then
 * moves on to the main activity.
 */
package uk.co.pelnolia.learnturkish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class SplashScreen extends Activity {
	private int waiting = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		Thread timerThread = new Thread(){
			public void run(){
				try{
					sleep(3000);
				}catch(InterruptedException e){
					e.printStackTrace();
				}finally{
					SharedPreferences sharedPref = SplashScreen.this.getSharedPreferences(SplashScreen.this.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
					int sawHelp = sharedPref.getInt(SplashScreen.this.getString(R.string.first_start), 0);
					if (sawHelp == 0) {
						SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
						sharedPrefEditor.putInt(SplashScreen.this.getString(R.string.first_start), 1);
						sharedPrefEditor.commit();
						// Set before help starts so that the onPause that follows leaves this
						// activity alive to receive onActivityResult.
						waiting = 1;
						Intent helpIntent = new Intent(SplashScreen.this, HelpScreen.class);
						startActivityForResult(helpIntent, 0);
					}
					else {
						Intent i = new Intent("uk.co.pelnolia.learnturkish.MAINACTIVITY");
						startActivity(i);
					}
				}
			}
		};
		timerThread.start();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent i = new Intent("uk.co.pelnolia.learnturkish.MAINACTIVITY");
		waiting = 0;
		startActivity(i);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing here keeps the splash out of the back stack once the next screen covers it.
		if (waiting == 0) {
			finish();
		}
	}
}
