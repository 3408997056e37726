/*
 * Judges from a view's size, shown state and on-screen rectangle whether enough of it is visible.
 */
package com.startapp.sdk.adsbase.visibility;

import android.graphics.Rect;
import android.view.View;

final class ViewVisibilityChecker {

    // True when the view is shown and its part on screen covers at least minVisibility percent of its area.
    static boolean isVisible(View view, int minVisibility) {
        Rect rect = new Rect();
        // A null or zero-sized view gets area 0, so the check fails before the view is touched.
        long area = view == null ? 0 : (long) view.getWidth() * view.getHeight();
        // Comparing 100 times the visible area with percent times area avoids division; a 100x100
        // view with 40x100 on screen passes 30 but fails 50.
        return area > 0 && view.isShown() && view.getGlobalVisibleRect(rect)
                && 100L * rect.width() * rect.height() >= minVisibility * area;
    }
}
