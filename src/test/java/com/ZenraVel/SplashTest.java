package com.ZenraVel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ZenraVel.Util.MyApplication;
import com.ZenraVel.splash.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashTest extends AppTestSupport {

    @Test
    public void splashShowsInfoPagesWithOneDotEachAndOpensLoginAndSignup() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onUserInteraction(); // a touch stops the pages' auto rotation
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) splash.findViewById(R.id.pager);
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        String[] messages = splash.getResources().getStringArray(R.array.splash_info_messages);
        assertTrue(showsText(pager, messages[0]));

        CirclePageIndicator indicator = (CirclePageIndicator) splash.findViewById(R.id.circle_indicator);
        List<Boolean> dots = dots(indicator);
        assertEquals(pager.getAdapter().getCount(), dots.size());
        assertTrue(dots.get(0));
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
        MyApplication.getPref().edit().putBoolean("already_login", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(NavigationDrawerLayout.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("from_home", false));
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView) {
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

    /** The drawn dots from left to right, each true when filled (its centre painted). */
    private static List<Boolean> dots(View indicator) {
        Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(bitmap));
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        boolean[] seen = new boolean[w * h];
        List<Boolean> dots = new ArrayList<>();
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                if (seen[y * w + x] || (bitmap.getPixel(x, y) >>> 24) == 0) {
                    continue;
                }
                int[] box = {x, y, x, y};
                fill(bitmap, seen, x, y, box);
                dots.add((bitmap.getPixel((box[0] + box[2]) / 2, (box[1] + box[3]) / 2) >>> 24) != 0);
            }
        }
        return dots;
    }

    private static void fill(Bitmap bitmap, boolean[] seen, int x0, int y0, int[] box) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        List<int[]> todo = new ArrayList<>();
        todo.add(new int[]{x0, y0});
        seen[y0 * w + x0] = true;
        while (!todo.isEmpty()) {
            int[] p = todo.remove(todo.size() - 1);
            box[0] = Math.min(box[0], p[0]); box[1] = Math.min(box[1], p[1]);
            box[2] = Math.max(box[2], p[0]); box[3] = Math.max(box[3], p[1]);
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    int x = p[0] + dx, y = p[1] + dy;
                    if (x >= 0 && y >= 0 && x < w && y < h && !seen[y * w + x] && (bitmap.getPixel(x, y) >>> 24) != 0) {
                        seen[y * w + x] = true;
                        todo.add(new int[]{x, y});
                    }
                }
            }
        }
    }
}
