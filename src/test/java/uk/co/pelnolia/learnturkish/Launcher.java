/*
 * Starts the app the way Android's launcher does and follows it to the main screen, printing each
 * intent opened, then the section title and its phrases. start resolves the launcher intent
 * through the package manager and waits for the splash to open its next activity. On a first start
 * it runs help until help finishes, hands the cancelled result back to the splash and waits again.
 * waitForStart and resolve are also used by JobsTest.
 */
package uk.co.pelnolia.learnturkish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android's launcher does, follows the activities it opens to the main screen,
 * and prints what the main screen shows. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void launch() throws Exception {
		MainActivity main = start();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		System.out.println("Section: " + pager.getAdapter().getPageTitle(pager.getCurrentItem()));
		ListAdapter phrases = ((GridView) main.findViewById(R.id.gridview)).getAdapter();
		for (int i = 0; i < phrases.getCount(); i++) {
			// A null parent is enough here because only the tile's text is printed.
			System.out.println("  " + ((TextView) phrases.getView(i, null, null)).getText());
		}
	}

	// Start the launcher activity, go through the help on a first start, and return the main screen.
	static MainActivity start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityController<? extends Activity> splash = Robolectric.buildActivity(resolve(launch), launch).setup();
		Intent next = waitForStart(splash.get());
		System.out.println("Opened: " + next);
		// An intent that names no component skips the help branch and is resolved as it stands.
		if (next.getComponent() != null && next.getComponent().getClassName().equals(HelpScreen.class.getName())) {
			ActivityController<HelpScreen> help = Robolectric.buildActivity(HelpScreen.class, next).setup();
			// Each poll taps the picture, so help moves through its pictures and finishes without
			// waiting out their timers.
			AppTest.waitFor(() -> {
				help.get().findViewById(R.id.helpImage).performClick();
				return help.get().isFinishing();
			});
			// The splash is paused, as it would be while help covers it, before it gets help's
			// result.
			splash.pause();
			shadowOf(splash.get()).receiveResult(next, Activity.RESULT_CANCELED, null);
			next = waitForStart(splash.get());
			System.out.println("Opened: " + next);
		}
		return (MainActivity) Robolectric.buildActivity(resolve(next), next).setup().get();
	}

	static Intent waitForStart(Activity activity) throws InterruptedException {
		Intent[] next = {null};
		// The assignment inside the lambda both keeps the intent and tests it; on timeout the
		// intent stays null.
		AppTest.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	static Class<? extends Activity> resolve(Intent intent) throws ClassNotFoundException {
		// resolveActivity gives null when nothing matches, and reading activityInfo then throws.
		String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		return Class.forName(name).asSubclass(Activity.class);
	}
}
