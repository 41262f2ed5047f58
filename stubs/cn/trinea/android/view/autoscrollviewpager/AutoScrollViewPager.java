/*
 * Unlike the library's class, this lacks a Context-only constructor.
 */
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Stand-in for the auto-scroll-view-pager library, which no registry serves: a plain ViewPager.
 * Nothing in the app starts auto-scrolling, so it pages only by swiping.
 */
public class AutoScrollViewPager extends ViewPager {

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Auto-scrolling never runs here, so there is nothing to stop. */
	public void stopAutoScroll() {
	}
}
