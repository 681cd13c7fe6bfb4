/*
 * Draws Fresco's loading progress as a ring centred in the drawable's bounds. Each draw paints a
 * full circle in the background color first, then an arc on top in the bar color whose sweep
 * follows the drawable level, both stroked getBarWidth() wide.
 */
package com.solnotix.hairstyles;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.facebook.drawee.drawable.ProgressBarDrawable;

/**
 * Fresco progress image drawn as a ring in the middle of the view: a background circle and an arc
 * in the color given to setColor, getBarWidth() wide, that grows with the loading level (0 to 10000).
 */
public class CircleProgressBarDrawable extends ProgressBarDrawable {

    /**
     * Level at which the arc sweeps a full 360 degrees; Drawable levels run from 0 up to this
     * value.
     */
    private static final int MAX_LEVEL = 10000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    @Override
    public void draw(Canvas canvas) {
        int level = getLevel();
        // When the drawable hides at zero, nothing is drawn at level 0, not even the background
        // circle.
        if (getHideWhenZero() && level == 0) return;
        Rect bounds = getBounds();
        // The radius is an eighth of the shorter side, so 400 by 800 bounds give a 50-pixel radius
        // and a 100-pixel ring.
        float radius = Math.min(bounds.width(), bounds.height()) / 8f;
        oval.set(bounds.exactCenterX() - radius, bounds.exactCenterY() - radius,
                bounds.exactCenterX() + radius, bounds.exactCenterY() + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getBarWidth());
        paint.setColor(getBackgroundColor());
        canvas.drawOval(oval, paint);
        paint.setColor(getColor());
        // The arc starts at -90 degrees (twelve o'clock) and sweeps clockwise; level 2500 gives
        // 360 * 2500 / 10000 = 90 degrees, a quarter ring.
        canvas.drawArc(oval, -90, 360f * level / MAX_LEVEL, false, paint);
    }
}
