/*
 * Fills the navigation drawer list from NavRowItem entries of two kinds, a profile header and menu
 * rows, told apart by isProfile. For a new view, getView inflates the matching layout and stores
 * its child views as tags keyed by their view ids. A recycled view hands them back through getTag
 * without another findViewById. The profile view shows name and email with a black text shadow
 * over the item's own background drawable. A menu row shows a 48 by 48 icon, a title and a counter
 * that stays hidden unless the item asks for it.
 */
package nl.pelrano.transportapp.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.containers.NavMenuItem;
import nl.pelrano.transportapp.containers.NavProfileItem;
import nl.pelrano.transportapp.containers.NavRowItem;
import nl.pelrano.transportapp.utils.C14Image;

public class NavDrawerItemAdapter extends ArrayAdapter<NavRowItem> {
	private static final int PROFILE_ITEM = 0;
	private static final int ROW_ITEM = 1;
	private static final int VIEW_TYPE_COUNT = 2;
	private ArrayList<NavRowItem> items;
	private Context context;
	private Resources resources;
	private Integer currentPosition;
	private LayoutInflater layoutInflater;

	public NavDrawerItemAdapter(Context context, ArrayList<NavRowItem> items) {
		super(context, 0, items);
		this.items = items;
		this.context = context;
		this.resources = context.getResources();
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemViewType(final int position) {
		if (items.get(position).isProfile()) {
			return PROFILE_ITEM;
		} else {
			return ROW_ITEM;
		}
	}

	public boolean isProfile(int position) {
		return getItemViewType(position) == PROFILE_ITEM;
	}

	private View getLayoutItem(int resource, ViewGroup parent) {
		return layoutInflater.inflate(resource, parent, false);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		currentPosition = position;
		// With two view types reported and profile positions mapped to their own type, a recycled
		// convertView always comes from the same kind, so the keyed tags read in the else branches
		// are the ones stored when it was inflated.
		if (isProfile(position)) {
			TextView tvName;
			TextView tvEmail;
			RelativeLayout rlHolder;
			if (convertView == null) {
				convertView = getLayoutItem(R.layout.list_row_navigation_drawer_profile, parent);
				tvName = (TextView) convertView.findViewById(R.id.name);
				tvEmail = (TextView) convertView.findViewById(R.id.email);
				rlHolder = (RelativeLayout) convertView.findViewById(R.id.holder);
				// The keyed setTag requires its key to be an application resource id, which the
				// view ids satisfy.
				convertView.setTag(R.id.name, tvName);
				convertView.setTag(R.id.email, tvEmail);
				convertView.setTag(R.id.holder, rlHolder);
			} else {
				tvName = (TextView) convertView.getTag(R.id.name);
				tvEmail = (TextView) convertView.getTag(R.id.email);
				rlHolder = (RelativeLayout) convertView.getTag(R.id.holder);
			}
			NavProfileItem navProfileItem = (NavProfileItem) getItem(position);
			tvName.setText(navProfileItem.name);
			// Shadows with zero offset form a black glow around the text, radius 4 for the name
			// and 2 for the email.
			tvName.setShadowLayer(4, 0, 0, resources.getColor(R.color.bg_bw_black));
			tvEmail.setText(navProfileItem.email);
			tvEmail.setShadowLayer(2, 0, 0, resources.getColor(R.color.bg_bw_black));

			// setBackground exists only from API 16, so older devices use setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < 16) {
				rlHolder.setBackgroundDrawable(navProfileItem.holderBg);
			} else {
				rlHolder.setBackground(navProfileItem.holderBg);
			}
		} else {
			ImageView imgIcon;
			TextView txtTitle;
			TextView txtCount;
			if (convertView == null) {
				convertView = getLayoutItem(R.layout.list_row_navigation_drawer_menu, parent);
				imgIcon = (ImageView) convertView.findViewById(R.id.icon);
				txtTitle = (TextView) convertView.findViewById(R.id.title);
				txtCount = (TextView) convertView.findViewById(R.id.count);
				convertView.setTag(R.id.icon, imgIcon);
				convertView.setTag(R.id.title, txtTitle);
				convertView.setTag(R.id.count, txtCount);
			} else {
				imgIcon = (ImageView) convertView.getTag(R.id.icon);
				txtTitle = (TextView) convertView.getTag(R.id.title);
				txtCount = (TextView) convertView.getTag(R.id.count);
			}
			NavMenuItem navItem = (NavMenuItem) getItem(position);
			imgIcon.setImageDrawable(C14Image.resizeDrawable(resources, navItem.icon, 48, 48));
			txtTitle.setText(navItem.title);

			// Visibility is set in both branches because a recycled row keeps the previous item's
			// visibility.
			txtCount.setText(navItem.count);
			if (navItem.isCounterVisible) {
				txtCount.setVisibility(View.VISIBLE);
			} else {
				txtCount.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}
}
