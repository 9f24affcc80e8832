/*
 * Draws the tab bar grid from navigation menu items and highlights the cell matching the menu
 * position held in MenuStoreManager's shared store. That stored position is one-based: cell i is
 * highlighted when the store holds i + 1, and tapping a cell's icon writes position + 1 back. The
 * selected cell gets the secondary background and a fully opaque icon; the others get the primary
 * background and an icon at 60% opacity.
 */
package nl.pelrano.transportapp.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.containers.NavMenuItem;
import nl.pelrano.transportapp.containers.NavRowItem;
import nl.pelrano.transportapp.dal.memory.MenuStoreManager;
import nl.pelrano.transportapp.utils.C14Image;

public class TabHostGridAdapter extends BaseAdapter {
	private final ArrayList<NavRowItem> items;
	private Context context;

	public TabHostGridAdapter(Context context, ArrayList<NavRowItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resources resources = context.getResources();
		// Read on every getView call, so redrawing the grid picks up the latest selection; a
		// stored value of 3 highlights position 2.
		Integer menuPosition = MenuStoreManager.INSTANCE.store.getMenuCurrentPosition();
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.grid_row_navigation_tab_host, null);
		}
		// The cast relies on every item in the tab list being a NavMenuItem.
		NavMenuItem navItem = (NavMenuItem) items.get(position);
		RelativeLayout holder = (RelativeLayout) convertView.findViewById(R.id.grid_item_holder);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.gridItemImage);
		imageView.setImageDrawable(C14Image.resizeDrawable(resources, navItem.icon, 48, 48));
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores the one-based position, the inverse of the highlight test below.
				MenuStoreManager.INSTANCE.store.setMenuCurrentPosition(position + 1, true);
			}
		});
		TextView txtCount = (TextView) convertView.findViewById(R.id.count);
		txtCount.setText(navItem.count);
		if (position == menuPosition - 1) {
			// Highlight the currently selected menu item
			if (Build.VERSION.SDK_INT < 16) {
				holder.setBackgroundDrawable(new ColorDrawable(resources.getColor(R.color.bg_color_sec1)));
			} else {
				holder.setBackground(new ColorDrawable(resources.getColor(R.color.bg_color_sec1)));
			}
			imageView.setAlpha(1.0f);
		} else {
			// Unselected cells get their background and opacity reset too, since a recycled cell
			// may have been the highlighted one.
			if (Build.VERSION.SDK_INT < 16) {
				holder.setBackgroundDrawable(new ColorDrawable(resources.getColor(R.color.bg_color_pri1)));
			} else {
				holder.setBackground(new ColorDrawable(resources.getColor(R.color.bg_color_pri1)));
			}
			imageView.setAlpha(0.6f);
		}
		// The counter can only appear in the cell at position 4, the fifth one, and only when that
		// item's isCounterVisible is set.
		if (navItem.isCounterVisible && position == 4) {
			txtCount.setVisibility(View.VISIBLE);
		} else {
			txtCount.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// getView reads the items list directly, so nothing depends on this returning an item.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
