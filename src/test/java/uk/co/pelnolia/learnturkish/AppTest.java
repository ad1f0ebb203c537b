/*
 * Shared Robolectric setup and helpers for the app's tests. Before each test the device gets a
 * Google account and a Turkish voice, and after each the static bought mask returns to the free
 * sections. The helpers start the main screen with speech ready and drive it by menu items, pager
 * moves and grid taps, settling the main looper after each step. They then read back the
 * fragment's views, tile backgrounds, spoken text and both preference files.
 */
package uk.co.pelnolia.learnturkish;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: a Google account and a Turkish voice on the device, and the main screen's parts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * The low 26 bits are set, so sections 0 to 25 count as bought without paying: bit 25 is set
	 * and bit 26 is clear.
	 */
	static final long SECTIONS_FREE = (1L << 26) - 1;
	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void prepareDevice() {
		// RulesTest expects a purchase that carries a different account to be refused with the
		// payload error.
		shadowOf(AccountManager.get(app)).addAccount(new Account("learner@example.com", "com.google"));
		// Without this voice the engine reports Turkish as unsupported, which
		// errorsAreShownAsToasts checks after clearing it with a reset.
		ShadowTextToSpeech.addLanguageAvailability(new Locale("tr", "TR"));
	}

	@After
	public void lockSectionsAgain() {
		// mBoughtMask is static, so a purchase made in one test would otherwise leave sections
		// unlocked in later tests.
		MainActivity.mBoughtMask = SECTIONS_FREE;
	}

	/**
	 * The user's settings, such as sound_checkBox and the list preferences, which tests write with
	 * commit so the app sees them at once.
	 */
	SharedPreferences settings() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	/**
	 * The app's own saved values: first_start, the per-section known masks and the best and last
	 * scores.
	 */
	SharedPreferences stored() {
		return app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
	}

	// Start the main screen, with the speech engine ready
	static MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The shadow engine becomes ready only when its init listener is called;
		// errorsAreShownAsToasts leaves this out to reach the not-ready path.
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		idle();
		return main;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Run the main looper until the app's own threads have done what is checked, or 30 s have passed
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Returns quietly on timeout, so the caller's next assertion reports the failure.
		long deadline = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
			idle();
		}
	}

	static void menu(MainActivity main, int id) {
		shadowOf(main).clickMenuItem(id);
		idle();
	}

	static void showSection(MainActivity main, int page) {
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(page, false);
		idle();
	}

	static TextView view(MainActivity main, int id) {
		// Views are looked up inside the view of the fragment that getDSF(false) returns, not in
		// the activity's whole layout.
		return (TextView) main.getDSF(false).getView().findViewById(id);
	}

	static GridView grid(MainActivity main) {
		return (GridView) main.getDSF(false).getView().findViewById(R.id.gridview);
	}

	static TextView tile(MainActivity main, int position) {
		// Builds a fresh view for the position instead of reading a laid-out child, so tiles
		// beyond the screen can be read too.
		return (TextView) grid(main).getAdapter().getView(position, null, grid(main));
	}

	// The position of the tile that shows this text
	static int position(MainActivity main, String shown) {
		for (int i = 0; i < grid(main).getCount(); i++) {
			if (tile(main, i).getText().toString().equals(shown)) return i;
		}
		// The first matching tile wins if two tiles show the same text.
		throw new AssertionError("no tile shows " + shown);
	}

	static void tap(MainActivity main, String shown) {
		grid(main).performItemClick(null, position(main, shown), 0);
		idle();
	}

	// The English of a Turkish phrase of section a
	String english(String turkish) {
		int i = Arrays.asList(app.getResources().getStringArray(R.array.translated_a)).indexOf(turkish);
		// raw_a and translated_a are parallel arrays; an unknown phrase gives index -1, and the
		// array access then throws.
		return app.getResources().getStringArray(R.array.raw_a)[i];
	}

	static int background(TextView tile) {
		return shadowOf(tile.getBackground()).getCreatedFromResId();
	}

	static String spoken() {
		// Null until the latest engine has spoken; RulesTest polls for that.
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}
}
