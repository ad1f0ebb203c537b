/*
 * Checks the rules beneath the user jobs under Robolectric: sort order, search matching and its
 * result code, spoken replacements and recordings, per-section known masks, which phrases a test
 * round may pick, stopping a test, the reset choices and the free-section and account checks on
 * buying. Tests set preferences directly, start the main screen and read back views, spoken text
 * and stored values. The helpers picks and asked call the fragment's chooseRandomIndex and
 * displayTranslation directly, so many rounds run without the test's timer. Randomness is checked
 * by the set of phrases seen over many rounds.
 */
package uk.co.pelnolia.learnturkish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The rules and branches that the jobs rest on.
 */
public class RulesTest extends AppTest {
	@Test
	public void letterSectionsAreSortedInTheLanguageShown() {
		// Chosen before startMain, so the grid is built with Turkish tiles from the start.
		settings().edit().putString("translation_listpref", "Turkish").commit();
		MainActivity main = startMain();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < grid(main).getCount(); i++) shown.add(tile(main, i).getText().toString());
		List<String> sorted = new ArrayList<String>(shown);
		// Collections.sort uses String's natural order, which the app's order must match for this
		// section's phrases.
		java.util.Collections.sort(sorted);
		assertEquals(sorted, shown);
		// The set check proves the tiles are exactly the section's Turkish phrases, with none
		// missing or added.
		assertEquals(new HashSet<String>(Arrays.asList(app.getResources().getStringArray(R.array.translated_a))), new HashSet<String>(shown));
		tap(main, "Ağabey");
		assertEquals("Older brother", view(main, R.id.text_1).getText());
	}

	@Test
	public void searchMatchesTheStartIgnoringCaseAndTurkishLettersInTheChosenLanguage() {
		SearchScreen search = Robolectric.buildActivity(SearchScreen.class).setup().get();
		EditText term = (EditText) search.findViewById(R.id.searchTerm);
		Button language = (Button) search.findViewById(R.id.searchButton);
		term.setText("GOOD");
		assertEquals(Arrays.asList("Good", "Good evening", "Good morning", "Good night", "Goodbye"), results(search));
		// Without Turkish chosen only English is searched, and no English phrase starts with aga.
		term.setText("aga");
		assertEquals(Arrays.asList(), results(search));

		language.performClick();
		assertEquals("Turkish", language.getText().toString());
		// In Turkish, aga matches Ağabey and Ağaç, so ğ counts as g in the match.
		assertEquals(Arrays.asList("Ağabey", "Ağaç"), results(search));
		term.setText("iyi a");
		// Lower-case iyi matches the dotted capital İ.
		assertEquals(Arrays.asList("İyi akşamlar"), results(search));
		term.setText("");
		// An empty term lists nothing rather than everything.
		assertEquals(Arrays.asList(), results(search));

		// The tapped result names its section and its place in the section's arrays
		term.setText("imdat");
		((ListView) search.findViewById(R.id.searchListView)).performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		// The section goes in the high 16 bits and the index in the low 16: 32 << 16 is 2097152,
		// and OR 5 gives 2097157.
		assertEquals((32 << 16) | 5, shadowOf(search).getResultIntent().getIntExtra("SEARCH_DATA", 0));
	}

	private static List<String> results(SearchScreen search) {
		ListAdapter adapter = ((ListView) search.findViewById(R.id.searchListView)).getAdapter();
		List<String> found = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) found.add((String) adapter.getItem(i));
		return found;
	}

	@Test
	public void hardWordsAreSpokenInTheirReplacementAndTheImpossibleOneIsPlayedFromItsRecording() {
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Collects the shadow of every MediaPlayer created, so the recording played can be
		// checked.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Every source gets default media info so the shadow player can prepare and start it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		MainActivity main = startMain();
		showSection(main, 10);
		tap(main, "Paper");
		assertEquals("Kâğıt", view(main, R.id.text_1).getText());
		// The text shows Kâğıt while the engine speaks Kağıt, and no recording is played.
		assertEquals("Kağıt", spoken());
		assertEquals(0, players.size());

		showSection(main, 0);
		tap(main, "Older brother");
		assertEquals("Ağabey", view(main, R.id.text_1).getText());
		// Older brother is not spoken, so the last spoken text is still Kağıt; a_1 is played and
		// started in its place.
		assertEquals("Kağıt", spoken());
		assertEquals(R.raw.a_1, players.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
	}

	@Test
	public void knownMarksAreSavedForTheirOwnSection() {
		MainActivity main = startMain();
		tap(main, "Mother");
		menu(main, R.id.known);
		int position = position(main, "Mother");
		// Each phrase takes the bit at its grid position: at position 3, for example, the mask
		// would be 8.
		assertEquals(1L << position, stored().getLong("saved_mask0", 0));
		showSection(main, 1);
		// The same position in section 1 stays unstarred, since each section keeps its own mask
		// key.
		assertEquals(R.drawable.button, background(tile(main, position)));
		assertEquals(0L, stored().getLong("saved_mask1", 0));
	}

	@Test
	public void testRoundsPickADifferentPhraseFromTheChosenOnes() {
		MainActivity main = startMain();
		for (String phrase : new String[] {"Car", "Shoe"}) {
			tap(main, phrase);
			menu(main, R.id.known);
		}
		Set<String> starred = new HashSet<String>(Arrays.asList("Car", "Shoe"));
		Set<String> unstarred = new HashSet<String>(Arrays.asList("Evening", "Mother", "Older brother", "Tree"));
		// Starred rounds ask only for the two starred phrases, and Unstarred rounds only for the
		// other four.
		assertEquals(starred, picks(main, "Starred"));
		assertEquals(unstarred, picks(main, "Unstarred"));
		Set<String> all = new HashSet<String>(starred);
		all.addAll(unstarred);
		assertEquals(all, picks(main, "All"));

		// With fewer than two starred phrases the test picks from all of them
		tap(main, "Shoe");
		menu(main, R.id.known);
		assertEquals(all, picks(main, "Starred"));
	}

	@Test
	public void knownMarksPastTheThirtyFirstPhraseKeepTheirOwnBits() {
		MainActivity main = startMain();
		final String[] forty = new String[40];
		for (int i = 0; i < forty.length; i++) forty[i] = "Phrase " + i;
		TextAdapter phrases = (TextAdapter) grid(main).getAdapter();
		// An anonymous subclass sets the section's fields in an instance initializer, giving a
		// 40-phrase grid in both languages.
		phrases.setContents(new SectionContents() {{ mTheStrings = forty; mTranslatedStrings = forty; }});
		phrases.notifyDataSetChanged();
		idle();
		for (String phrase : new String[] {"Phrase 31", "Phrase 33"}) {
			tap(main, phrase);
			menu(main, R.id.known);
		}
		// The shifts are on longs: (1L << 31) | (1L << 33) is 2147483648 + 8589934592 =
		// 10737418240.
		assertEquals((1L << 31) | (1L << 33), stored().getLong("saved_mask0", 0));
		assertEquals(R.drawable.button_star, background(tile(main, 33)));
		// An int shift by 33 would wrap to bit 1, marking phrase 1; this check would catch that.
		assertEquals(R.drawable.button, background(tile(main, 1)));

		// Since no round repeats the one before, six rounds over two starred phrases must show
		// both.
		assertEquals(new HashSet<String>(Arrays.asList("Phrase 31", "Phrase 33")), asked(main, "Starred", 6));
	}

	// The phrases that 60 test rounds ask for, in English
	private Set<String> picks(MainActivity main, String choice) {
		Set<String> picked = new HashSet<String>();
		for (String shown : asked(main, choice, 60)) picked.add(english(shown));
		return picked;
	}

	// What the test rounds show, checking that no round asks for the last one again
	private Set<String> asked(MainActivity main, String choice, int rounds) {
		settings().edit().putString("choice_listpref", choice).commit();
		Set<String> shown = new HashSet<String>();
		String last = "";
		for (int i = 0; i < rounds; i++) {
			// Calls the round's steps directly instead of running the timed test, so many rounds
			// take no time.
			main.getDSF(false).chooseRandomIndex();
			main.getDSF(false).displayTranslation();
			idle();
			String asked = view(main, R.id.text_1).getText().toString();
			// The first round is compared with an empty string and always differs.
			assertNotEquals(last, asked);
			shown.add(last = asked);
		}
		return shown;
	}

	@Test
	public void testAgainStopsATestAndSoundModeSpeaksWithoutShowing() throws Exception {
		settings().edit().putString("test_listpref", "Sound").commit();
		MainActivity main = startMain();
		menu(main, R.id.test);
		// A round that asks for the recorded phrase speaks nothing; the next round speaks
		waitFor(() -> spoken() != null);
		String asked = spoken();
		assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.translated_a)).contains(asked));
		// Sound mode speaks the phrase but leaves the question text empty.
		assertEquals("", view(main, R.id.text_1).getText().toString());

		// Choosing test a second time stops the running test.
		menu(main, R.id.test);
		// Once the round has stopped, a tap shows and speaks its phrase again
		String other = asked.equals("Ağaç") ? "Araba" : "Ağaç";
		waitFor(() -> {
			tap(main, english(other));
			return view(main, R.id.text_1).getText().length() > 0;
		});
		assertEquals(other, view(main, R.id.text_1).getText());
		assertEquals(other, spoken());
		assertEquals(View.GONE, view(main, R.id.reportScore).getVisibility());
		// A stopped test saves no last score, so the -1 default comes back.
		assertEquals(-1, stored().getInt("saved_last_score0", -1));
	}

	@Test
	public void eachResetChoiceClearsItsOwnValues() {
		// Seeds masks and scores for sections 0, 1 and 30, so each reset choice can be seen to
		// clear only its own keys.
		stored().edit().putLong("saved_mask0", 1).putLong("saved_mask1", 1).putLong("saved_mask30", 1)
				.putInt("saved_best_score0", 5).putInt("saved_last_score0", 3).putInt("saved_best_score30", 7).commit();
		MainActivity main = startMain();
		reset(main, "Nothing");
		assertEquals(1L, stored().getLong("saved_mask0", 0));
		assertEquals(5, stored().getInt("saved_best_score0", 0));

		reset(main, "Known here");
		assertEquals(0L, stored().getLong("saved_mask0", 1));
		assertEquals(1L, stored().getLong("saved_mask1", 0));
		// After applying a reset the choice reverts to Nothing, so it runs only once.
		assertEquals("Nothing", settings().getString("reset_listpref", ""));

		reset(main, "Known everywhere");
		assertEquals(0L, stored().getLong("saved_mask1", 1));
		assertEquals(0L, stored().getLong("saved_mask30", 1));
		// Known everywhere clears every mask but leaves scores alone.
		assertEquals(5, stored().getInt("saved_best_score0", 0));

		reset(main, "Score here");
		assertEquals(0, stored().getInt("saved_best_score0", 1));
		assertEquals(0, stored().getInt("saved_last_score0", 1));
		// Score here clears section 0's best and last scores and redraws the best score shown.
		assertEquals("0", view(main, R.id.bestScore).getText().toString());
		assertEquals(7, stored().getInt("saved_best_score30", 0));

		reset(main, "Scores everywhere");
		assertEquals(0, stored().getInt("saved_best_score30", 1));
	}

	// Choose a reset in the settings and come back from them
	private void reset(MainActivity main, String choice) {
		menu(main, R.id.settings);
		// Writes the choice straight into the settings, in place of the settings screen, before
		// the result comes back.
		settings().edit().putString("reset_listpref", choice).commit();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// A cancelled result is enough, because the main screen reads the choice from the settings
		// when the settings screen returns.
		shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
		idle();
	}

	@Test
	public void onlySectionsBeforeTwentySixAreFreeAndAPurchaseMustCarryTheAccount() throws Exception {
		MainActivity main = startMain();
		showSection(main, 25);
		assertEquals(View.GONE, view(main, R.id.buyButton1).getVisibility());
		showSection(main, 26);
		assertEquals(View.VISIBLE, view(main, R.id.buyButton1).getVisibility());
		menu(main, R.id.test);
		// Gives a test started on a locked section time to show a question; the text stays empty
		// because none is asked.
		Thread.sleep(300);
		idle();
		assertEquals("", view(main, R.id.text_1).getText().toString());

		// The purchase names an account other than the device's, so the test expects the payload
		// error, no unlock and the buy button still shown.
		main.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0), new Purchase(MainActivity.SKU_ALL_CONTENT, "someone@example.com"));
		idle();
		assertEquals(app.getString(R.string.error_payload), ShadowToast.getTextOfLatestToast());
		assertEquals(SECTIONS_FREE, MainActivity.mBoughtMask);
		assertEquals(View.VISIBLE, view(main, R.id.buyButton1).getVisibility());
	}
}
