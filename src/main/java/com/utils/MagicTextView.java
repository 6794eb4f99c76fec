/*
 * Draws the text twice when a stroke is set: first as an outline in strokeColor, then the normal
 * fill on top. Swapping the text colour inside onDraw would normally call invalidate and
 * requestLayout. While frozen is set, both do nothing, so drawing does not schedule another draw
 * or a layout.
 */
package com.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/** TextView that can draw an outline around its text. */
public class MagicTextView extends TextView {

    private float strokeWidth;
    private int strokeColor;
    private boolean frozen;

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A width of 0 or less turns the outline off; invalidate asks for a redraw with the new
     * stroke.
     */
    public void setStroke(float width, int color) {
        strokeWidth = width;
        strokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            // The outline pass swaps the text colour without relayout, then the fill is drawn on top.
            frozen = true;
            // The whole colour state list is saved, not just the current colour, so
            // state-dependent colours come back intact.
            ColorStateList colors = getTextColors();
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            // The style must be FILL again before the second pass, or the fill would be drawn as
            // another outline.
            paint.setStyle(Paint.Style.FILL);
            setTextColor(colors);
            frozen = false;
        }
        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        // Suppressed only while the outline pass runs; otherwise the normal behaviour applies.
        if (!frozen) super.invalidate();
    }

    @Override
    public void requestLayout() {
        if (!frozen) super.requestLayout();
    }
}
