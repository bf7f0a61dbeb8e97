package com.ningfengview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrollable row of titles over a ViewPager of fragments. Call init() once. Child 0 is the
 * title strip (a HorizontalScrollView), child 1 the ViewPager, which gets a generated id so that
 * several of these can live in one activity.
 */
public class NFViewPager extends LinearLayout {
	private HorizontalScrollView mStrip = null;
	private LinearLayout mTitleRow = null;
	private NFImageSwitcher mPager = null;
	private List<TextView> mTitles = new ArrayList<TextView>();
	private List<View> mIndicators = new ArrayList<View>();
	private int mTextColor = 0;
	private int mSelectedTextColor = 0;

	public NFViewPager(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public NFViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * Title i belongs to fragment i; the fragment list is copied. indicatorHeight and the paddings are
	 * in pixels, textSize in sp.
	 */
	public void init(List<String> titles, List<Fragment> fragments, FragmentManager fm,
			int indicatorHeight, int titlePaddingLeft, int titlePaddingRight,
			int titlePaddingTop, int titlePaddingBottom, int stripBackgroundColor,
			int indicatorColor, int textColor, int selectedTextColor, float textSize) {
		Context ctx = getContext();
		mTextColor = textColor;
		mSelectedTextColor = selectedTextColor;

		mStrip = new HorizontalScrollView(ctx);
		mStrip.setHorizontalScrollBarEnabled(false);
		// titles that do not fill the width share it
		mStrip.setFillViewport(true);
		mStrip.setBackgroundColor(stripBackgroundColor);
		mTitleRow = new LinearLayout(ctx);
		mTitleRow.setOrientation(HORIZONTAL);
		mStrip.addView(mTitleRow, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		addView(mStrip, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		for (int i = 0; i < titles.size(); i++) {
			LinearLayout tab = new LinearLayout(ctx);
			tab.setOrientation(VERTICAL);
			TextView title = new TextView(ctx);
			title.setText(titles.get(i));
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			title.setTextColor(textColor);
			title.setSingleLine(true);
			title.setGravity(Gravity.CENTER);
			title.setPadding(titlePaddingLeft, titlePaddingTop, titlePaddingRight,
					titlePaddingBottom);
			tab.addView(title, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			View indicator = new View(ctx);
			indicator.setBackgroundColor(indicatorColor);
			indicator.setVisibility(View.INVISIBLE);
			tab.addView(indicator, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					indicatorHeight));
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(index);
				}
			});
			mTitleRow.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, 1f));
			mTitles.add(title);
			mIndicators.add(indicator);
		}

		// the pager of fragments, under a generated id
		mPager = new NFImageSwitcher(ctx);
		addView(mPager, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		mPager.init(fragments, fm);
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		select(0);
	}

	private void select(int position) {
		for (int i = 0; i < mTitles.size(); i++) {
			mTitles.get(i).setTextColor(i == position ? mSelectedTextColor : mTextColor);
			mIndicators.get(i).setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
		}
		if (position < mTitleRow.getChildCount()) {
			final View tab = mTitleRow.getChildAt(position);
			if (mStrip.getWidth() > 0) {
				scrollTo(tab);
			} else {
				mStrip.post(new Runnable() {

					@Override
					public void run() {
						scrollTo(tab);
					}
				});
			}
		}
	}

	/** Scrolls the strip at once so that tab is centred as far as the strip allows. */
	private void scrollTo(View tab) {
		int x = tab.getLeft() - (mStrip.getWidth() - tab.getWidth()) / 2;
		mStrip.scrollTo(Math.max(0, x), 0);
	}
}
