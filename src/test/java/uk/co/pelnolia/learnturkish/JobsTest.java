/*
 * Drives each job a user can do, end to end under Robolectric: start-up through splash and help,
 * browsing grids, tapping and starring phrases, the timed test, search, settings, buying, the
 * banner, sharing, the web page and the error toasts. Each test acts through menu items, taps or
 * activity results, then checks views, spoken text, stored values or the next started intent.
 * Robolectric only records activities the app starts, so tests build them from the captured intent
 * and feed their result back by hand. Work done on the app's own timers or threads is awaited with
 * waitFor.
 */
package uk.co.pelnolia.learnturkish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * One test for each job of the app, as a user does it.
 */
public class JobsTest extends AppTest {
	@Test
	public void firstStartShowsHelpThenMainLaterStartsGoStraightToMain() throws Exception {
		// The first splash start opens help and stores first_start as 1; a cancelled help result
		// then leads on to the main screen.
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Intent help = Launcher.waitForStart(splash);
		assertEquals(HelpScreen.class.getName(), help.getComponent().getClassName());
		assertEquals(1, stored().getInt("first_start", 0));
		shadowOf(splash).receiveResult(help, Activity.RESULT_CANCELED, null);
		assertEquals(MainActivity.class, Launcher.resolve(Launcher.waitForStart(splash)));

		// A second splash finds first_start already stored and goes straight to the main screen.
		Activity later = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertEquals(MainActivity.class, Launcher.resolve(Launcher.waitForStart(later)));
	}

	@Test
	public void helpShowsItsPicturesInTurnATapSkipsAheadThenItCloses() throws Exception {
		MainActivity main = startMain();
		menu(main, R.id.help);
		Intent intent = shadowOf(main).getNextStartedActivity();
		HelpScreen help = Robolectric.buildActivity(HelpScreen.class, intent).setup().get();
		ImageView picture = (ImageView) help.findViewById(R.id.helpImage);
		int[] pictures = {R.drawable.help_1, R.drawable.help_2, R.drawable.help_3, R.drawable.help_4, R.drawable.help_5};
		long started = System.currentTimeMillis();
		for (int shown : pictures) {
			assertEquals(shown, shadowOf(picture.getDrawable()).getCreatedFromResId());
			// Each poll taps once and ends as soon as the picture changes or help is finishing, so
			// the loop walks all five pictures well inside the time limit.
			waitFor(() -> {
				picture.performClick();
				return help.isFinishing() || shadowOf(picture.getDrawable()).getCreatedFromResId() != shown;
			});
		}
		assertTrue(help.isFinishing());
		// Untapped, the five pictures take 30 s: the taps skipped ahead
		assertTrue(System.currentTimeMillis() - started < 20000);
	}

	@Test
	public void browsePagesThroughTheSectionsEachAGridOfItsPhrases() {
		MainActivity main = startMain();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// 35 pages, with the first letter section at 0 and the Greetings topic at 23.
		assertEquals(35, pager.getAdapter().getCount());
		assertEquals("A", pager.getAdapter().getPageTitle(0));
		assertEquals("Greetings", pager.getAdapter().getPageTitle(23));
		// The grid has room on the screen beside the banner, and lays out all its tiles
		assertEquals(6, grid(main).getChildCount());
		// Letter sections are sorted, topic sections keep their order
		assertEquals("Car", tile(main, 0).getText());
		// Section A's six phrases run from Car to Tree in English order.
		assertEquals("Tree", tile(main, 5).getText());
		showSection(main, 23);
		assertEquals("Hello", tile(main, 0).getText());
		assertEquals("How are you?", tile(main, 5).getText());
	}

	@Test
	public void tappingAPhraseShowsItsTranslationAndSpeaksTheTurkish() {
		MainActivity main = startMain();
		tap(main, "Car");
		assertEquals("Araba", view(main, R.id.text_1).getText());
		// The tile shows English and the reply is the Turkish, which is also what the engine
		// speaks.
		assertEquals("Araba", spoken());

		settings().edit().putBoolean("sound_checkBox", false).commit();
		tap(main, "Mother");
		assertEquals("Anne", view(main, R.id.text_1).getText());
		// With sound off the text still changes, but the engine's last phrase is still the earlier
		// Araba, so nothing new was spoken.
		assertEquals("Araba", spoken());
	}

	@Test
	public void knownStarsTheLastTappedPhraseAndTheMarkComesBack() {
		MainActivity main = startMain();
		tap(main, "Shoe");
		menu(main, R.id.known);
		// Known stars only the last tapped tile; the other tiles keep the plain button.
		assertEquals(R.drawable.button_star, background(tile(main, position(main, "Shoe"))));
		assertEquals(R.drawable.button, background(tile(main, position(main, "Car"))));

		// A second main screen reads the stored mask, so the star outlives the first activity;
		// tapping and choosing Known again removes it.
		MainActivity again = startMain();
		assertEquals(R.drawable.button_star, background(tile(again, position(again, "Shoe"))));
		tap(again, "Shoe");
		menu(again, R.id.known);
		assertEquals(R.drawable.button, background(tile(again, position(again, "Shoe"))));
	}

	@Test
	public void testAsksTenPhrasesScoresTheTappedAnswersAndSharesTheScore() throws Exception {
		// Text mode shows each question, and 1000 is the speed setting, which keeps the ten rounds
		// inside waitFor's 30 s.
		settings().edit().putString("speed_listpref", "1000").putString("test_listpref", "Text").commit();
		MainActivity main = startMain();
		menu(main, R.id.test);
		TextView question = view(main, R.id.text_1);
		TextView report = view(main, R.id.reportScore);
		// A one-element array, because the lambda can only capture effectively final locals yet
		// must remember the last question answered.
		String[] answered = {""};
		waitFor(() -> {
			String asked = question.getText().toString().trim();
			// Each question is answered once, when its text first appears, so a slow round is not
			// tapped twice.
			if (!asked.isEmpty() && !asked.equals(answered[0])) {
				tap(main, english(asked));
				answered[0] = asked;
			}
			return report.getVisibility() == View.VISIBLE;
		});
		assertEquals("Score: 10 / 10\nShare with your friends", report.getText().toString());
		assertEquals("10", view(main, R.id.bestScore).getText().toString());
		// Scores are kept per section, and the keys end in the section index, 0 here.
		assertEquals(10, stored().getInt("saved_best_score0", 0));
		assertEquals(10, stored().getInt("saved_last_score0", 0));

		main.getDSF(false).getView().findViewById(R.id.shareButton).performClick();
		idle();
		Intent share = shadowOf(main).getNextStartedActivity();
		// The share text carries the score and the app's web address.
		assertEquals("I scored 10 out of 10 in Learn Turkish http://www.langapp.example", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void searchFindsAPhraseAndOpensItsSectionWithThePhraseHighlighted() {
		MainActivity main = startMain();
		menu(main, R.id.search);
		Intent intent = shadowOf(main).getNextStartedActivity();
		SearchScreen search = Robolectric.buildActivity(SearchScreen.class, intent).setup().get();
		((EditText) search.findViewById(R.id.searchTerm)).setText("older");
		ListView results = (ListView) search.findViewById(R.id.searchListView);
		// Only one English phrase starts with older, ignoring case.
		assertEquals(1, results.getAdapter().getCount());
		assertEquals("Older brother", results.getAdapter().getItem(0));
		results.performItemClick(null, 0, 0);

		// Moving to section 5 first proves that the returned result brings the pager back to the
		// phrase's own section, 0.
		showSection(main, 5);
		shadowOf(main).receiveResult(intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		// Advances the main looper clock by 600 ms, so work the app posts with a delay up to that
		// long runs before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(0, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		TextView found = tile(main, position(main, "Older brother"));
		Drawable highlight = found.getBackground();
		// The found tile is drawn on a plain white ColorDrawable rather than a resource, so its
		// colour is checked instead of a resource id.
		assertTrue(highlight instanceof ColorDrawable && ((ColorDrawable) highlight).getColor() == Color.WHITE);
	}

	@Test
	public void settingsOpenAndANewDirectionRedrawsTheGrids() {
		MainActivity main = startMain();
		menu(main, R.id.settings);
		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityController<SetPreferenceActivity> settings = Robolectric.buildActivity(SetPreferenceActivity.class, intent).setup();
		SetPreferenceActivity.PrefsFragment prefs = (SetPreferenceActivity.PrefsFragment)
				settings.get().getFragmentManager().findFragmentById(android.R.id.content);
		((android.preference.ListPreference) prefs.findPreference("translation_listpref")).setValue("Turkish");
		settings.get().finish();
		shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
		// With Turkish chosen the grid shows Turkish phrases, and the reply to a tap turns to
		// English.
		assertEquals("Ağaç", tile(main, position(main, "Ağaç")).getText());
		tap(main, "Araba");
		assertEquals("Car", view(main, R.id.text_1).getText());
	}

	@Test
	public void lockedSectionsOfferBuyingWhichAnswersUnpaid() {
		MainActivity main = startMain();
		// Section 26 is the first section outside SECTIONS_FREE.
		showSection(main, 26);
		TextView buy = view(main, R.id.buyButton1);
		assertEquals(View.VISIBLE, buy.getVisibility());
		assertEquals("Buy all sections ", buy.getText().toString());
		assertEquals(R.drawable.button_not_bought, background(tile(main, 0)));
		tap(main, "The menu, please");
		// A locked phrase shows nothing when tapped, and Known leaves its tile drawn as not
		// bought.
		assertEquals("", view(main, R.id.text_1).getText().toString());
		menu(main, R.id.known);
		assertEquals(R.drawable.button_not_bought, background(tile(main, 0)));

		buy.performClick();
		idle();
		// The test expects buying to fail here with a toast carrying the result code, leaving the
		// mask at the free sections.
		assertEquals("Error while purchasing (3)", ShadowToast.getTextOfLatestToast());
		assertEquals(SECTIONS_FREE, MainActivity.mBoughtMask);
	}

	@Test
	public void anOwnedPurchaseUnlocksEverySectionAndRemovesTheBanner() {
		MainActivity main = startMain();
		showSection(main, 34);
		// Calls the purchase listener straight away with an owned all-content purchase that
		// carries the device's account.
		main.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0), new Purchase(MainActivity.SKU_ALL_CONTENT, "learner@example.com"));
		assertEquals(View.GONE, view(main, R.id.buyButton1).getVisibility());
		assertEquals(R.drawable.button, background(tile(main, 0)));
		// Buying removes the banner view from the layout rather than only hiding it.
		assertNull(main.findViewById(R.id.adView));
		tap(main, "It is hot");
		// Section 34, once locked, now speaks its phrases.
		assertEquals("Hava sıcak", spoken());
	}

	@Test
	public void theBannerIsLoadedAndFollowsTheActivity() {
		// Built without startMain, since only the banner is checked and speech need not be ready.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		View banner = controller.get().findViewById(R.id.adView);
		assertEquals(View.VISIBLE, banner.getVisibility());
		controller.pause();
		assertEquals(View.INVISIBLE, banner.getVisibility());
		controller.resume();
		assertEquals(View.VISIBLE, banner.getVisibility());
		// After destroy the banner is gone but still reachable through the kept reference.
		controller.pause().stop().destroy();
		assertEquals(View.GONE, banner.getVisibility());

		// The int literal 0xFFFFFFFF is -1, and widened to a long every bit is set, so all 35
		// sections count as bought.
		MainActivity.mBoughtMask = 0xFFFFFFFF;
		LinearLayout bought = (LinearLayout) startMain().findViewById(R.id.ad_layout);
		assertNull(bought.findViewById(R.id.adView));
	}

	@Test
	public void facebookSharesTheAppsLink() {
		MainActivity main = startMain();
		// The facebook menu item shows the share panel, which also holds the twitter button used
		// below.
		menu(main, R.id.facebook);
		View share = main.getDSF(false).getView().findViewById(R.id.shareButton);
		assertEquals(View.VISIBLE, share.getVisibility());
		share.performClick();
		idle();
		Intent sent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(app.getString(R.string.facebook_google_play), sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void twitterSendsTheTweetThroughTwittersPage() {
		MainActivity main = startMain();
		menu(main, R.id.facebook);
		main.getDSF(false).getView().findViewById(R.id.twitterButton).performClick();
		idle();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The literal share, in place of a score, makes MyTwitterActivity tweet the store-page
		// text.
		assertEquals("share", intent.getStringExtra("score"));
		MyTwitterActivity twitter = Robolectric.buildActivity(MyTwitterActivity.class, intent).setup().get();
		Intent tweet = shadowOf(twitter).getNextStartedActivity();
		// The tweet text is the store-page string, URI-encoded into the tweet page's text
		// parameter.
		assertEquals("https://twitter.com/intent/tweet?text=" + android.net.Uri.encode(app.getString(R.string.facebook_google_play)),
				tweet.getDataString());
		// MyTwitterActivity finishes right after handing off to the browser.
		assertTrue(twitter.isFinishing());
	}

	@Test
	public void webPageOpensTheAppsPageInABrowser() {
		MainActivity main = startMain();
		menu(main, R.id.webpage);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.langapp.example", intent.getDataString());
	}

	@Test
	public void errorsAreShownAsToasts() throws Exception {
		// Clears the Turkish voice added before each test and the tracked engines, so the new main
		// screen's engine is not ready.
		ShadowTextToSpeech.reset();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Any failed inventory result is enough to raise the inventory error toast.
		main.mGotInventoryListener.onQueryInventoryFinished(new IabResult(6), null);
		idle();
		assertEquals(app.getString(R.string.error_inventory), ShadowToast.getTextOfLatestToast());

		tap(main, "Car");
		// Tapping before the engine is ready raises the init_TTS toast, waited for in case the app
		// reports it from another thread.
		waitFor(() -> app.getString(R.string.init_TTS).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(app.getString(R.string.init_TTS), ShadowToast.getTextOfLatestToast());

		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		idle();
		// The engine is now ready but has no Turkish voice.
		assertEquals(app.getString(R.string.TTS_not_supported), ShadowToast.getTextOfLatestToast());

		// myHandler is private, so reflection is the only way to feed it error messages directly.
		Field field = MainActivity.class.getDeclaredField("myHandler");
		field.setAccessible(true);
		Handler handler = (Handler) field.get(main);
		// The error kind goes in arg1 and its detail in arg2; what is 0.
		handler.sendMessage(Message.obtain(handler, 0, MainActivity.ERROR_TTS, TextToSpeech.LANG_MISSING_DATA));
		idle();
		assertEquals(app.getString(R.string.TTS_missing_data), ShadowToast.getTextOfLatestToast());
		handler.sendMessage(Message.obtain(handler, 0, MainActivity.ERROR_BILLING_SETUP, 0));
		idle();
		assertEquals(app.getString(R.string.error_billing), ShadowToast.getTextOfLatestToast());
	}
}
