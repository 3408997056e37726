/*
 * Polls a view's visibility on the main thread every 100 ms from construction, passing each result
 * to a callback until it returns false or stop() runs.
 */
package com.startapp.sdk.adsbase.visibility;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewVisibilityPoller {

    public interface Callback {
        // Returning true keeps the polling going.
        boolean onUpdate(boolean isVisible);
    }

    private static final long POLL_INTERVAL_MILLIS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Weak, so polling never keeps the view alive; once the view is collected, null goes to the
     * checker.
     */
    private final WeakReference<View> viewRef;
    private final int minVisibility;

    public ViewVisibilityPoller(View view, int minVisibility, Callback callback) {
        this.viewRef = new WeakReference<>(view);
        this.minVisibility = minVisibility;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isVisible = ViewVisibilityChecker.isVisible(viewRef.get(), minVisibility);
                if (callback.onUpdate(isVisible)) {
                    // Reposting this same runnable continues the loop.
                    handler.postDelayed(this, POLL_INTERVAL_MILLIS);
                }
            }
        }, POLL_INTERVAL_MILLIS);
    }

    public final void stop() {
        // Null clears every pending post on this poller's own handler only.
        handler.removeCallbacksAndMessages(null);
    }
}
