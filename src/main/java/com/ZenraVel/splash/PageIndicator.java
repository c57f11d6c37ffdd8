package com.ZenraVel.splash;

import android.support.v4.view.ViewPager;

/**
 * Extends the pager's page change listener so an indicator can receive page events itself;
 * setOnPageChangeListener supplies a separate listener for outside code.
 */
interface  PageIndicator extends ViewPager.OnPageChangeListener
{
    /**
     * Bind the indicator to a ViewPager
     * @param view
     */
    void setViewPager(ViewPager view);

    /**
     *  Bind the indicator to a ViewPager
     * @param view
     * @param initialPosition
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * Set the current page of both the ViewPager and indicator.
     * @param item
     */
    void setCurrentItem(int item);

    /**
     * Set a listener for page change events.
     * @param listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the fragment list has changed.
     */
    void notifyDataSetChanged();
}
