package com.github.PrisaRia.circularbarpager.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the CircularBarPager view of the CircularBarPager library, written from the app's
 * calls: a layout view (inflated from XML) that holds one CircularBar filling it.
 */
public class CircularBarPager extends FrameLayout {
    private final CircularBar circularBar;

    public CircularBarPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.circularBar = new CircularBar(context);
        addView(this.circularBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CircularBar getCircularBar() {
        return this.circularBar;
    }
}
