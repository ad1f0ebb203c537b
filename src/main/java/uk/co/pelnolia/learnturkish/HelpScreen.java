package uk.co.pelnolia.learnturkish;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Help screen - shows the help images in turn, then closes.
 */
public class HelpScreen extends Activity implements View.OnClickListener, Runnable {
	private String tag = "LanguageAssistant";

	// These characterise the related conditions used to update the display.
	static final public int SHOW_HELP_2 = 0;
	static final public int SHOW_HELP_3 = 1;
	static final public int SHOW_HELP_4 = 2;
	static final public int SHOW_HELP_5 = 3;
	static final public int FINISH = 4;

	ImageView myView;
	private int index = 0;
	private int tenthCount = 0;   // Used to record number of tenth second intervals since jump to new image.
	private int displayCount = 60; // Number of tenth second intervals each image is shown for.

	// Define the handler
	private final MyHandler mHandler = new MyHandler(this);
	private static class MyHandler extends Handler {
		private final WeakReference<HelpScreen> mActivity;

		public MyHandler(HelpScreen activity) {
			mActivity = new WeakReference<HelpScreen>(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			HelpScreen activity = mActivity.get();
			if (activity != null) {
				switch (msg.arg1) {
					// Update the display to show new image.
					case SHOW_HELP_2:
						activity.myView.setImageResource(R.drawable.help_2);
						break;
					case SHOW_HELP_3:
						activity.myView.setImageResource(R.drawable.help_3);
						break;
					case SHOW_HELP_4:
						activity.myView.setImageResource(R.drawable.help_4);
						break;
					case SHOW_HELP_5:
						activity.myView.setImageResource(R.drawable.help_5);
						break;
					case FINISH:
						activity.finish();
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * creates the screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The activity is being created. Show the first help image.
		setContentView(R.layout.help_screen);
		this.myView = (ImageView) findViewById(R.id.helpImage);
		myView.setImageResource(R.drawable.help_1);
		myView.setOnClickListener(this);
		this.tenthCount = 0;
		this.index = 0;

		Thread t = new Thread(this) ;
		t.start();
	}

	/**
	 * Changes the Help screen.
	 */
	@Override
	public void run() {
		for (int loop=0; loop < 5; loop=loop+1) {
			try {
				// Wait specified number of seconds before updating display.
				while (tenthCount < displayCount) {
					Thread.sleep(100);
					tenthCount++;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			tenthCount = 0;
			index = index + 1;
			if (index == 1) {
				Message msg = Message.obtain() ;
				msg.arg1 = SHOW_HELP_2 ;
				mHandler.sendMessage( msg );
			} else if (index == 2) {
				Message msg = Message.obtain() ;
				msg.arg1 = SHOW_HELP_3 ;
				mHandler.sendMessage( msg );
			} else if (index == 3) {
				Message msg = Message.obtain() ;
				msg.arg1 = SHOW_HELP_4 ;
				mHandler.sendMessage( msg );
			} else if (index == 4) {
				Message msg = Message.obtain() ;
				msg.arg1 = SHOW_HELP_5 ;
				mHandler.sendMessage( msg );
			} else {
				// All images shown, close the help screen.
				Message msg = Message.obtain() ;
				msg.arg1 = FINISH ;
				mHandler.sendMessage( msg );
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.helpImage:
				if (tenthCount > 10) {
					tenthCount = displayCount;
				}
				break;
		}
	}
}
