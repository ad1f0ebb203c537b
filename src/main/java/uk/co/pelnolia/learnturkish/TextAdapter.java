package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class TextAdapter extends BaseAdapter {
	private SectionContents mContents;
	private String[] mBadStrings;
	private String[] mGoodStrings;
	private MainActivity.DummySectionFragment mParent;
	private int mLastIndex = -1;			// Which entry was last clicked on
	private int mExpired = 1;
	private int mAnswer = -1;
	private int mtransDirection = 0;		// Direction of translation
	private long mKnownMask = 0x0;			// Bit mask for known answers
	private int mSpeakingMode = 0;
	private int mBought = 1;
	private int mSearchMatch = -1;

	private String tag = "PELNOLIA_text";

	public TextAdapter(MainActivity.DummySectionFragment theFragment) {
		mParent = theFragment;
		// Words with non-standard pronunciation and their spoken replacements
		mBadStrings = mParent.getResources().getStringArray(R.array.bad_sound);
		mGoodStrings = mParent.getResources().getStringArray(R.array.good_sound);
	}

	public void setContents(SectionContents contents) {
		mContents = contents;
	}
	public void setTransDirection(int theDir) {
		mtransDirection = theDir;
	}
	public void setSpeakingMode(int theSMode) {
		mSpeakingMode = theSMode;
	}
	public void setBought(int theBought) {
		mBought = theBought;
	}

	@Override
	public int getCount() {
		return mContents.getCount();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public String getString(int position) {
		return mContents.getString(position);
	}
	public String getTranslatedString(int position) {
		return mContents.getTranslatedString(position);
	}
	// The grid position of an entry of the section's arrays
	public int getPosition(int index) {
		return mContents.getPosition(index);
	}
	public String getSpokenString(int position) {
		String theString;
		// Depending on the speaking mode get either the translated or native string
		if (mSpeakingMode == 0) {
			theString = mContents.getTranslatedString(position);
		}
		else {
			theString = mContents.getString(position);
		}

		// Replace any words with non-standard pronunciation
		for (int i=0; i<mBadStrings.length; i++) {
			if (theString.equals(mBadStrings[i])) {
				theString = mGoodStrings[i];
			}
		}
		return theString;
	}

	// Set a tile to selected
	public void setSelection(int theEntry) {
		mLastIndex = theEntry;
		// A fresh selection clears the search highlight. It shows its answer colour until
		// delayExpired is called.
		mSearchMatch = -1;
		mExpired = 0;
	}

	public void setSearchMatch(int searchMatch) {
		mSearchMatch = searchMatch;
	}

	// Toggle the 'known' mask
	public void ToggleKnown() {
		if (mLastIndex != -1) {
			// The mask is a long, so only positions 0 to 63 get their own bit. Java shifts a long
			// by the index modulo 64, so position 64 would share bit 0.
			long myMask = 0x1L << mLastIndex;
			if ((mKnownMask & myMask) == 0x0) {
				mKnownMask |= myMask;
			}
			else {
				mKnownMask &= ~myMask;
			}
		}
	}

	public void ClearKnown() {
		mKnownMask = 0x0;
	}

	public void SetKnownMask(long theMask) {
		mKnownMask = theMask;
	}
	public long GetKnownMask() {
		return mKnownMask;
	}

	public int getSelection() {
		return mLastIndex;
	}

	public void setAnswer(int theAnswer) {
		mAnswer = theAnswer;
	}

	public void delayExpired() {
		mExpired = 1;
	}

	// Count the number of lines required to display the text, breaking lines at spaces, full stops or question marks where possible
	public int getTextHeight(String text, int parentWidth, float fontSize, Typeface theFont) {
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
		paint.setTextSize(fontSize);
		paint.setTypeface(theFont);
		// The count starts at 1 and each pass adds one, so returning textHeight-1 gives the number
		// of lines. Empty or one-character text gives 0.
		int textHeight = 1;
		int theStart = 0;
		int theEnd = text.length();
		while (theStart < theEnd-1) {
			int breakIndex = paint.breakText(text, theStart, theEnd, true, parentWidth, null);
			int backIndex = breakIndex;
			// Back up only when more text follows the fitted run. If no space, full stop or
			// question mark is found, break at the full fitted width.
			if ((theStart + breakIndex) < (theEnd-1)) {
				while ((text.charAt(theStart+backIndex) != ' ') && (text.charAt(theStart+backIndex) != '.') && (text.charAt(theStart+backIndex) != '?')) {
					backIndex--;
					if (backIndex == 0) {
						backIndex = breakIndex;
						break;
					}
				}
			}

			theStart += backIndex;
			textHeight += 1;
		}

		return textHeight-1;
	}

	// Get the device's screen width in pixels
	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	// Get the device's screen density
	public static float getScreenDensity() {
		return Resources.getSystem().getDisplayMetrics().scaledDensity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			textView = new TextView(mParent.getActivity());
		}
		else {
			textView = (TextView) convertView;
		}
		if (mtransDirection == 0) {
			textView.setText(mContents.getString(position));
		}
		else {
			textView.setText(mContents.getTranslatedString(position));
		}
		textView.setTextSize(15.0f);
		textView.setLines(3);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(5, 0, 5, 0);
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
		paint.setTextSize(textView.getTextSize());
		paint.setTypeface(textView.getTypeface());
		Rect bounds = new Rect();
		paint.getTextBounds("Py", 0, 2, bounds);
		// This is computed at 15sp before any shrinking, so every tile keeps the same height.
		int bestHeight = (int) Math.floor(bounds.height()*4);

		// Determine the number of columns that will display on this device
		float theDensity = getScreenDensity();																	// Calculate Density first
		// For example, 1080px at density 3.0 is 360dp, and (360-32+5)/145 gives 2 columns. The
		// text width is then 1080/2-36 = 504.
		int numColumns = (((int) (getScreenWidth()/theDensity))-32+5)/145;											// Figure out how many columns will display
		int textWidth = (getScreenWidth()/numColumns)-16-10-10;													// 16 dp is padding & margins (added together), 10 is width of the border (left & right)

		// If text won't fit into area, attempt to reduce size
		float theTextSize = 15.0f;
		int numLines = getTextHeight(textView.getText().toString(), textWidth, textView.getTextSize(), textView.getTypeface());
		// Shrink 1sp at a time until the text fits the 3 lines set above.
		while (numLines > 3) {
			theTextSize--;
			textView.setTextSize(theTextSize);
			numLines = getTextHeight(textView.getText().toString(), textWidth, textView.getTextSize(), textView.getTypeface());
		}

		textView.setHeight(bestHeight);

		// Set background color to mark as known.
		if (position == mSearchMatch) {
			textView.setBackgroundColor(Color.WHITE);
		}
		else if ((mKnownMask & (0x1L << position)) == 0x0) {
			if (mBought == 1) {
				textView.setBackgroundResource(R.drawable.button);
			}
			else {
				textView.setBackgroundResource(R.drawable.button_not_bought);
			}
		}
		else {
			textView.setBackgroundResource(R.drawable.button_star);
		}

		// Yellow means the selected tile is the answer. Gray means no answer is set. Red means the
		// selection is wrong. Tiles not selected, or whose delay has expired, stay black.
		if (position == mLastIndex && mExpired == 0) {
			if (position == mAnswer) {
				textView.setTextColor(Color.YELLOW);
			} else {
				if (mAnswer == -1) {
					textView.setTextColor(Color.GRAY);
				} else {
					textView.setTextColor(Color.RED);
				}
			}
		}
		else {
			textView.setTextColor(Color.BLACK);
		}

		return textView;
	}

	public static final String bes = "dq1Je5xuChca/xfUDbH6yXB0pw0vfpxmSYSSjpsr0n6WiqPzl24EgAYUU2InIRNiJ1FNUQIDAQAB";

}
