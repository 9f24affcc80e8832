/*
 * A round progress view: onDraw fits a filled, outlined circle into the padded area. It then
 * sweeps an arc clockwise from the top, with animateProgress moving the progress value.
 */
package com.github.PrisaRia.circularbarpager.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Stand-in for the CircularBar of the CircularBarPager library, written from the app's calls: a
 * filled circle with an outline ring, and an arc over it from the top, clockwise, for the progress,
 * where 1000 is the full circle.
 */
public class CircularBar extends View {
    private static final float FULL = 1000f;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private float progress;

    public CircularBar(Context context) {
        super(context);
        this.fillPaint.setColor(Color.TRANSPARENT);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setColor(Color.LTGRAY);
        this.reachedPaint.setStyle(Paint.Style.STROKE);
        this.reachedPaint.setStrokeCap(Paint.Cap.ROUND);
        this.reachedPaint.setColor(Color.DKGRAY);
    }

    /**
     * Animates the progress from start to end (1000 is a full circle) over duration ms.
     */
    public void animateProgress(int start, int end, int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                CircularBar.this.progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setCircleFillColor(int color) {
        this.fillPaint.setColor(color);
        invalidate();
    }

    public void setClockwiseOutlineArcColor(int color) {
        this.outlinePaint.setColor(color);
        invalidate();
    }

    public void setClockwiseReachedArcColor(int color) {
        this.reachedPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = size / 12f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float r = (size - stroke) / 2f;
        this.outlinePaint.setStrokeWidth(stroke);
        this.reachedPaint.setStrokeWidth(stroke);
        this.arcBounds.set(cx - r, cy - r, cx + r, cy + r);

        canvas.drawCircle(cx, cy, r, this.fillPaint);
        canvas.drawCircle(cx, cy, r, this.outlinePaint);
        // Progress is clamped to 0–1000, so 250 sweeps 90° and 1500 draws a full ring.
        float sweep = 360f * Math.max(0f, Math.min(this.progress, FULL)) / FULL;
        canvas.drawArc(this.arcBounds, -90f, sweep, false, this.reachedPaint);
    }
}
