// Stand-in for Google Mobile Ads' banner: there is no ad server here, so it is a plain grey strip of a
// standard banner's height (50 dp), shown once an ad is loaded and while it runs, hidden while paused
// and gone once destroyed.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private boolean mLoaded = false;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.DKGRAY);
		setVisibility(INVISIBLE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (50 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	/**
	 * Shows at once; the real SDK loads asynchronously over the network.
	 */
	public void loadAd(AdRequest adRequest) {
		mLoaded = true;
		setVisibility(VISIBLE);
	}

	public void pause() {
		setVisibility(INVISIBLE);
	}

	public void resume() {
		setVisibility(mLoaded ? VISIBLE : INVISIBLE);
	}

	public void destroy() {
		setVisibility(GONE);
	}
}
