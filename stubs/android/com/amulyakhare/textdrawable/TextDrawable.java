/*
 * Draws a rounded rectangle of the given colour over its bounds, with the text in bold white,
 * centred and sized to half the smaller side; the builder's one method only calls the constructor.
 */
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the TextDrawable library (com.amulyakhare:textdrawable), written from the app's
 * one call: builder().buildRoundRect(text, color, radius) gives a Drawable that fills its bounds
 * with a rounded rectangle of that colour and draws the text in white at its centre.
 */
public class TextDrawable extends Drawable {
    private final String text;
    private final float radius;
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(String text, int color, int radius) {
        this.text = text;
        this.radius = radius;
        this.shapePaint.setColor(color);
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setFakeBoldText(true);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Makes TextDrawables.
     */
    public static class Builder {

        public TextDrawable buildRoundRect(String text, int color, int radius) {
            return new TextDrawable(text, color, radius);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawRoundRect(new RectF(bounds), this.radius, this.radius, this.shapePaint);
        this.textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        float baseline = bounds.exactCenterY() - (this.textPaint.descent() + this.textPaint.ascent()) / 2f;
        canvas.drawText(this.text, bounds.exactCenterX(), baseline, this.textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.shapePaint.setAlpha(alpha);
        this.textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.shapePaint.setColorFilter(colorFilter);
        this.textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
