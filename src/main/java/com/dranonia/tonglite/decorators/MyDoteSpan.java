package com.dranonia.tonglite.decorators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

/**
 * Span to add a dot to a day on the calendar
 */
public class MyDoteSpan implements LineBackgroundSpan {

    /**
     * Default radius used
     */
    public static final float DEFAULT_RADIUS = 3;
    private final float radius;
    private final int color;
    /**
     * Left at 0 by the first two constructors, which puts the dot's centre on the line bottom.
     */
    private int bottomAdd;

    /**
     * Create a span to draw a dot using default radius and color
     */
    public MyDoteSpan() {
        this.radius = DEFAULT_RADIUS;
        // A color of 0 means "keep the paint's current color", so fully transparent 0 cannot be
        // chosen as a dot color.
        this.color = 0;
    }

    /**
     * Create a span to draw a dot using a specified color
     *
     * @param color color of the dot
     */
    public MyDoteSpan(int color) {
        this.radius = DEFAULT_RADIUS;
        this.color = color;
    }

    /**
     * Create a span to draw a dot using a specified color and radius
     *
     * @param radius radius for the dot
     * @param color  color of the dot
     */
    public MyDoteSpan(float radius, int color, int bottomHeight) {
        this.radius = radius;
        this.color = color;
        this.bottomAdd = bottomHeight;
    }

    @Override
    public void drawBackground(
            Canvas canvas, Paint paint,
            int left, int right, int top, int baseline, int bottom,
            CharSequence charSequence,
            int start, int end, int lineNum
    ) {
        // The paint is shared with text drawing, so its color is restored after the dot is drawn.
        final int oldColor = paint.getColor();
        if (color != 0) {
            paint.setColor(color);
        }
        // Integer midpoint, e.g. left 0 and right 45 give x = 22; y lies bottomAdd pixels below
        // the line.
        canvas.drawCircle((left + right) / 2, bottom + bottomAdd, radius, paint);
        paint.setColor(oldColor);
    }
}
