/*
 * Feeds a ViewPager a fixed four pages, each a new InformationSlideFragment. Its arguments carry
 * the full message and image arrays given at construction, plus that page's index.
 */
package com.ZenraVel.splash;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

    private String [] strInfoMessages;
    private int [] drawableInfoImage;
    private static final int NUM_PAGES = 4;
    Bundle bundle ;

    public ScreenSlidePagerAdapter(FragmentManager fm, String[] strInfoMessages, int [] drawableInfoImage) {
        super(fm);
        this.strInfoMessages=strInfoMessages;
        this.drawableInfoImage=drawableInfoImage;
    }

    @Override
    public Fragment getItem(int position) {

        // A fresh Bundle per call keeps pages from sharing arguments; the field holds only the
        // most recent one.
        bundle = new Bundle();
        bundle.putStringArray("info_messages",strInfoMessages);
        bundle.putIntArray("info_images", drawableInfoImage);
        bundle.putInt("position",position);
        Log.i("Position","Position of get items "+position);
        Fragment f = new InformationSlideFragment();
        f.setArguments(bundle);
        return f;
    }




    @Override
    public int getCount() {
        // Not derived from the array lengths, so positions run 0 to 3.
        return NUM_PAGES;
    }
}
