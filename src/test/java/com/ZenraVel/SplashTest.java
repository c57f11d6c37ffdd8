/*
 * Checks the splash screen's info pager, its circle page indicator, its login and signup buttons,
 * and its jump to the drawer when a login is already stored. showsText searches the view tree for
 * a shown TextView with the given text. dots draws the indicator onto a bitmap canvas and reads
 * the circles back from the ShadowCanvas history, ordering them left to right.
 */
package com.ZenraVel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ZenraVel.Util.MyApplication;
import com.ZenraVel.splash.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTestSupport {

    @Test
    public void splashShowsInfoPagesWithOneDotEachAndOpensLoginAndSignup() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onUserInteraction(); // a touch stops the pages' auto rotation
        // Idling after the touch and after each page change runs the posted work before the views
        // are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) splash.findViewById(R.id.pager);
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        String[] messages = splash.getResources().getStringArray(R.array.splash_info_messages);
        assertTrue(showsText(pager, messages[0]));

        CirclePageIndicator indicator = (CirclePageIndicator) splash.findViewById(R.id.circle_indicator);
        List<Boolean> dots = dots(indicator);
        // One dot per page of the pager's adapter.
        assertEquals(pager.getAdapter().getCount(), dots.size());
        assertTrue(dots.get(0));
        // Moving to page 2 must move the filled dot from the first position to the third.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        dots = dots(indicator);
        assertFalse(dots.get(0));
        assertTrue(dots.get(2));
        assertTrue(showsText(pager, messages[2]));

        splash.findViewById(R.id.login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        splash.findViewById(R.id.signup).performClick();
        assertEquals(SignupActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashGoesOnToTheDrawerWhenAlreadyLoggedIn() {
        // commit writes the flag synchronously, before the splash reads it during setup.
        MyApplication.getPref().edit().putBoolean("already_login", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(NavigationDrawerLayout.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("from_home", false));
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView) {
            // contentEquals compares characters, so styled text still matches, and isShown also
            // requires every ancestor to be visible.
            return text.contentEquals(((TextView) view).getText()) && view.isShown();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The dots the indicator draws, from left to right, each true when filled. */
    private static List<Boolean> dots(View indicator) {
        // The bitmap takes the indicator's laid-out size, so the indicator must have a nonzero
        // width and height by now.
        Canvas canvas = new Canvas(Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888));
        indicator.draw(canvas);
        ShadowCanvas drawn = Shadow.extract(canvas);
        List<ShadowCanvas.CirclePaintHistoryEvent> circles = new ArrayList<>();
        for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) {
            circles.add(drawn.getDrawnCircle(i));
        }
        // Sorting by centre x orders the dots left to right whatever order they were drawn in; for
        // example, centres at 40, 10 and 25 become 10, 25, 40.
        circles.sort((a, b) -> Float.compare(a.centerX, b.centerX));
        List<Boolean> dots = new ArrayList<>();
        for (ShadowCanvas.CirclePaintHistoryEvent circle : circles) {
            // A dot counts as filled when it was drawn with Paint.Style.FILL; any other style
            // counts as hollow.
            dots.add(circle.paint.getStyle() == Paint.Style.FILL);
        }
        return dots;
    }
}
