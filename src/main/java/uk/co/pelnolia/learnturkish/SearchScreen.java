/*
 * Lets the user type the start of a phrase and lists every phrase from 35 pages of string-array
 * resources that begins with it, then returns the chosen phrase's page and position to the calling
 * activity. onCreate wires up the views and builds contentList. Each text change calls
 * SetupMatchList, which filters contentList into matchList and copies the texts into myList, the
 * list behind myAdapter. The language button flips nativeLanguage, rebuilds contentList from the
 * other set of arrays and runs the filter again on the current text. matchList and myList stay
 * index-aligned, so a tapped row position selects the matching MyPair.
 */
package uk.co.pelnolia.learnturkish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

public class SearchScreen extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Displays myList; changes to myList only appear on screen after notifyDataSetChanged.
	 */
	ArrayAdapter<String> myAdapter;
	ListView myListView;
	/**
	 * Shown texts, one per matchList entry at the same index; onItemClick relies on that
	 * alignment.
	 */
	ArrayList<String> myList;
	EditText searchTerm;
    Button langButton;
    /**
     * True makes SetupContentList use the raw_* arrays, false the translated_* arrays; only
     * onClick changes it.
     */
    boolean nativeLanguage = true;

	/**
	 * Every string of all 35 arrays in the current language, tagged with page and array index,
	 * sorted by PairComparator.
	 */
	ArrayList<MyPair> contentList;
	/**
	 * Entries of contentList matching the current search text, kept in contentList's order.
	 */
	ArrayList<MyPair> matchList;

	private String tag = "PELNOLIA_search";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_screen);

		myListView = (ListView)findViewById(R.id.searchListView);
		searchTerm = (EditText)findViewById(R.id.searchTerm);
        langButton = (Button)findViewById(R.id.searchButton);
        langButton.setOnClickListener(this);

        // onTextChanged receives the whole new text, so each edit filters on the full field, not
        // just the changed part.
        searchTerm.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				SetupMatchList(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The adapter holds this same list object, so SetupMatchList must clear and refill it
		// rather than replace it.
		myList = new ArrayList<String>();
		myAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, myList);
		myListView.setAdapter(myAdapter);
		myListView.setOnItemClickListener(this);

		contentList = new ArrayList<MyPair>();
		matchList = new ArrayList<MyPair>();

		// Runs after matchList and the adapter exist, first with nativeLanguage true, and again on
		// each language switch.
		SetupContentList();
	}

	/**
	 * Rebuilds contentList from scratch: each j from 0 to 34 picks one array, raw or translated
	 * according to nativeLanguage, and each string becomes a MyPair holding j as page and its
	 * array index as position. Position is taken before sorting, so it still points back into the
	 * resource array after PairComparator reorders the list.
	 */
	private void SetupContentList() {
		String[] mTheStrings = getResources().getStringArray(R.array.raw_a);
		contentList.clear();

		// Each j has exactly one case, so mTheStrings is replaced before it is read in every pass;
		// the page stored in MyPair is this j, not a letter from the array name.
		for (int j=0; j<35; j++) {
			switch (j) {
				case 0 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_a);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_a);
					}
					break;
				case 1 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_b);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_b);
					}
					break;
				case 2 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_c);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_c);
					}
					break;
				case 3 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_d);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_d);
					}
					break;
				case 4 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_e);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_e);
					}
					break;
				case 5 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_f);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_f);
					}
					break;
				case 6 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_g);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_g);
					}
					break;
				case 7 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_h);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_h);
					}
					break;
				case 8 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_i);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_i);
					}
					break;
				case 9 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_j);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_j);
					}
					break;
				case 10 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_k);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_k);
					}
					break;
				case 11 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_l);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_l);
					}
					break;
				case 12 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_m);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_m);
					}
					break;
				case 13 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_n);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_n);
					}
					break;
				case 14 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_o);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_o);
					}
					break;
				case 15 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_p);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_p);
					}
					break;
				case 16 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_r);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_r);
					}
					break;
				case 17 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_s);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_s);
					}
					break;
				case 18 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_t);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_t);
					}
					break;
				case 19 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_u);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_u);
					}
					break;
				case 20 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_v);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_v);
					}
					break;
				case 21 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_y);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_y);
					}
					break;
				case 22 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_z);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_z);
					}
					break;
				case 23 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_aa);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_aa);
					}
					break;
				case 24 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_ab);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_ab);
					}
					break;
				case 25 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_ac);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_ac);
					}
					break;
				case 26 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_ad);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_ad);
					}
					break;
				case 27 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_ae);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_ae);
					}
					break;
				case 28 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_af);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_af);
					}
					break;
				case 29 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_ag);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_ag);
					}
					break;
				case 30 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_ah);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_ah);
					}
					break;
				case 31 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_ai);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_ai);
					}
					break;
				case 32 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_aj);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_aj);
					}
					break;
				case 33 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_ak);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_ak);
					}
					break;
				case 34 :
					if (nativeLanguage) {
						mTheStrings = getResources().getStringArray(R.array.raw_al);
					}
					else {
						mTheStrings = getResources().getStringArray(R.array.translated_al);
					}
					break;
			}

			// Example: if page 2's array has 4 strings, this adds pairs with page 2 and positions
			// 0 through 3.
			for (int i=0; i<mTheStrings.length; i++) {
				MyPair thePair = new MyPair();
				thePair.page = j;
				thePair.content = mTheStrings[i];
				thePair.position = i;
				contentList.add(thePair);
			}
		}
		// Sorted once here so that matchList, filled in this order, comes out sorted too.
		Collections.sort(contentList, new PairComparator());
	}

	/**
	 * Empty text leaves matchList and the visible list empty; otherwise it keeps each entry whose
	 * substituted text starts with the substituted search text, ignoring case.
	 */
	private void SetupMatchList(CharSequence s) {
		matchList.clear();
		if (s.length() != 0) {
			// The query and every entry go through the same substitution, so both sides are
			// compared in the same form.
			String ss = RemoveSpecialChars(s.toString());
			for (int i=0; i<contentList.size(); i++) {
				String theString = RemoveSpecialChars(contentList.get(i).content);
				// Prefix test: it compares the first ss.length() characters case-insensitively and
				// is false when the entry is shorter than the search. Example: "ev" matches "Evet"
				// but not "Bir ev".
				if (theString.regionMatches(true, 0, ss, 0, ss.length())) {
					matchList.add(contentList.get(i));
				}
			}
		}
		// Refilled from matchList so that row i always shows matchList entry i.
		myList.clear();
		for (int i=0; i<matchList.size(); i++) {
			myList.add(matchList.get(i).content);
		}
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * Replaces each character of bad_chars with the character at the same index of good_chars, one
	 * replace pass per pair in bad_chars order. good_chars needs a character at every index of
	 * bad_chars, or charAt throws. Strings are immutable, so the caller's string is unchanged and
	 * the new one is returned.
	 */
	private String RemoveSpecialChars(String input) {
		String bad = getResources().getString(R.string.bad_chars);
		String good = getResources().getString(R.string.good_chars);
		for (int j=0; j<bad.length(); j++) {
			input = input.replace(bad.charAt(j), good.charAt(j));
		}

		return input;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		int page = 0;
		int pos = 0;
		if (matchList.size() >= position) {
			page = matchList.get(position).page;
			pos = matchList.get(position).position;
		}
		Intent data = new Intent();
		// Packs both values into one int, with page in the high bits and pos in the low 16.
		// Example: page 3 and pos 5 give 3*65536+5 = 196613, and the receiver can recover them
		// with >> 16 and & 0xFFFF. pos must stay below 65536, or it spills into the page bits.
		data.putExtra("SEARCH_DATA", ((page << 16) | pos));
		// The calling activity receives this result once finish closes the screen.
		setResult(RESULT_OK, data);
		finish();
	}

    @Override
    public void onClick(View v) {
        // Only the language button is registered with this listener.
        switch (v.getId()) {
            case R.id.searchButton :
                if (nativeLanguage) {
                    langButton.setText(R.string.search_language_2);
                    nativeLanguage = false;
                }
                else {
                    langButton.setText(R.string.search_language_1);
                    nativeLanguage = true;
                }
                // Order matters: contentList must be rebuilt in the new language before the
                // current text is filtered, or the matches would come from the old language.
                SetupContentList();
                SetupMatchList(searchTerm.getText());
                break;
        }
    }

	@Override
	public void onBackPressed() {
		// Set before super so that the caller receives RESULT_CANCELED and no SEARCH_DATA.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}
}
