/*
 * Robolectric tests that place a 100x100 view in an activity and drive the paused main looper by
 * hand. They check that the poller reports every 100 ms until its callback returns false or stop()
 * is called, and that the checker applies its percentage rule.
 */
package com.startapp.sdk.adsbase.visibility;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.*;
import android.widget.FrameLayout;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ViewVisibilityPollerTest {

    /**
     * The left padding shifts the child inside a 100-wide parent, so 60 leaves 40 columns, which
     * is 40 percent, on screen.
     */
    private static View laidOut(int leftPadding) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        parent.setPadding(leftPadding, 0, 0, 0);
        View view = new View(activity);
        parent.addView(view, 100, 100);
        activity.setContentView(parent, new ViewGroup.LayoutParams(100, 100));
        // Runs pending main-looper tasks so layout has happened before the view is used.
        idleFor(0);
        return view;
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void reportsEvery100msUntilCallbackEndsOrStop() {
        View view = laidOut(0);
        List<Boolean> ended = new ArrayList<>(), stopped = new ArrayList<>();
        // add returns true, so the callback answers true until the list holds three entries; the
        // third call answers false, and no fourth call is expected.
        new ViewVisibilityPoller(view, 50, visible -> ended.add(visible) && ended.size() < 3);
        ViewVisibilityPoller poller = new ViewVisibilityPoller(view, 50, stopped::add);
        // 250 ms allows two reports at 100 ms spacing before stop() is called.
        idleFor(250);
        poller.stop();
        // The extra second shows that neither poller reports again.
        idleFor(1000);
        assertEquals(Arrays.asList(true, true, true), ended);
        assertEquals(Arrays.asList(true, true), stopped);
    }

    @Test
    public void checkerWantsShownViewCoveringMinPercent() {
        View view = laidOut(60);
        assertFalse(ViewVisibilityChecker.isVisible(view, 50));
        assertTrue(ViewVisibilityChecker.isVisible(view, 30));
        view.setVisibility(View.INVISIBLE);
        // A view that is not shown fails even at 0 percent.
        assertFalse(ViewVisibilityChecker.isVisible(view, 0));
        View removed = laidOut(0);
        ((ViewGroup) removed.getParent()).removeView(removed);
        // A view removed from its parent is no longer shown, and a null view has area 0.
        assertFalse(ViewVisibilityChecker.isVisible(removed, 0));
        assertFalse(ViewVisibilityChecker.isVisible(null, 0));
    }
}
