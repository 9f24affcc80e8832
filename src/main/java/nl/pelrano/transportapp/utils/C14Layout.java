package nl.pelrano.transportapp.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Layout helpers.
 */
public class C14Layout {

    /**
     * Inflates layout the first time. A view kept from before is taken from its old parent so the
     * fragment can hand it out again.
     */
    public static View doViewCaching(View cachedView, LayoutInflater inflater, ViewGroup container, int layout) {
        if (cachedView == null) {
            cachedView = inflater.inflate(layout, container, false);
        } else if (cachedView.getParent() != null) {
            ((ViewGroup) cachedView.getParent()).removeView(cachedView);
        }
        return cachedView;
    }

    /**
     * Sets the grid's height to hold all its rows, so it can sit inside a scrolling list. The rows
     * are as high as the adapter's first cell.
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView, int columns) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int rows = (count + columns - 1) / columns;
        int totalHeight = 0;
        if (rows > 0) {
            View cell = adapter.getView(0, null, gridView);
            cell.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            totalHeight = cell.getMeasuredHeight() * rows + gridView.getVerticalSpacing() * (rows - 1);
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }
}
