/*
 * A ViewPager whose swipe paging is off by default: while pagingEnabled is false both touch
 * handlers return false without reaching ViewPager, so touches are neither intercepted nor
 * consumed and pages change only from code.
 */
package com.jalvivio.client.android.app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NonScrollViewPager extends ViewPager {

    public boolean pagingEnabled = false;

    public NonScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (this.pagingEnabled) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    public void setPagingEnabled(boolean enabled) {

        this.pagingEnabled = enabled;

    }
}
