package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager whose adapter repeats a few pages many times, so it can be swiped either way from a
 * page in the middle; mCurrentPage is the shown page's index among the real pages.
 */
public class LoopViewPager extends ViewPager {

    public int mCurrentPage;
    public int realCount;

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPage = realCount > 0 ? position % realCount : position;
            }
        });
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
        mCurrentPage = realCount > 0 ? getCurrentItem() % realCount : getCurrentItem();
    }
}
