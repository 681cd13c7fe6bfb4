/*
 * Extends the app bar's scroll behaviour so that a fling, which arrives as a non-touch nested
 * scroll, is stopped once the bar reaches its fully expanded or fully collapsed offset. Both
 * nested-scroll callbacks first let the base behaviour move the bar, then check the new offset
 * against the direction of travel.
 */
package com.solnotix.hairstyles.utils;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout.Behavior that ends a fling's nested scroll once the app bar is fully expanded or
 * collapsed, so that the fling no longer keeps moving the bar (it would otherwise jitter).
 */
public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // The base call runs first, so the offset checked afterwards already includes this step.
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        stopFlingAtEdge(child, target, dyUnconsumed, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                  int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        stopFlingAtEdge(child, target, dy, type);
    }

    private void stopFlingAtEdge(AppBarLayout child, View target, int dy, int type) {
        // Touch scrolls are left alone; only the fling phase is cut off.
        if (type != ViewCompat.TYPE_NON_TOUCH) return;
        int offset = getTopAndBottomOffset();
        // Offset 0 is fully expanded and -getTotalScrollRange() is fully collapsed. With a range
        // of 200, dy -5 at offset 0 or dy 5 at offset -200 stops the fling.
        if ((dy < 0 && offset == 0) || (dy > 0 && offset == -child.getTotalScrollRange())) {
            ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
        }
    }
}
