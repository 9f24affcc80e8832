/*
 * Binds a list of inbox rows to list views of two kinds, section rows and message rows, told apart
 * by each item's isSection flag. getView fills a message layout only for non-section positions. It
 * caches that layout's child views in a ViewHolder stored as the view's tag, so recycled views
 * skip the lookups. Each message row shows a rounded tile with the department's first letter,
 * tinted by department id, and styles its text by whether the message has been visited.
 */
package nl.pelrano.transportapp.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;

import java.util.List;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.containers.InboxItem;
import nl.pelrano.transportapp.containers.InboxRowItem;

public class InboxItemAdapter extends ArrayAdapter<InboxRowItem> {
	private static final int SECTION_ITEM = 0;
	private static final int ROW_ITEM = 1;
	/**
	 * Must equal the number of distinct values getItemViewType returns (0 and 1), because the list
	 * sizes its recycle pools from getViewTypeCount.
	 */
	private static final int VIEW_TYPE_COUNT = 2;
	private final List<InboxRowItem> items;
	private final Context context;
	/**
	 * Overwritten by every getView call so getLayoutItem can inflate with the current parent's
	 * layout params without attaching the view to it.
	 */
	private ViewGroup parent;
	private Resources resources;
	private final LayoutInflater layoutInflater;

	public InboxItemAdapter(Context context, final List<InboxRowItem> items) {
		super(context, 0, items);
		this.context = context;
		this.items = items;
		this.layoutInflater = LayoutInflater.from(context);
		resources = context.getResources();
	}

	@Override
	public int getItemViewType(final int position) {
		if (items.get(position).isSection()) {
			return SECTION_ITEM;
		} else {
			return ROW_ITEM;
		}
	}

	public boolean isSection(final int position) {
		return getItemViewType(position) == SECTION_ITEM;
	}

	private View getLayoutItem(final int layout) {
		return layoutInflater.inflate(layout, parent, false);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		this.parent = parent;
		if (!isSection(position)) {
			// Only a freshly inflated view gets a ViewHolder; a recycled message view already
			// carries one in its tag, which is why the tag can be cast directly below.
			if (convertView == null) {
				convertView = getLayoutItem(R.layout.list_row_inbox);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.ivDepartmentLetter = (ImageView) convertView.findViewById(R.id.ivDepartmentLetter);
				viewHolder.tvDepartment = (TextView) convertView.findViewById(R.id.tvDepartment);
				viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
				viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
				viewHolder.tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);
				convertView.setTag(viewHolder);
			}
			// The cast relies on every non-section row item being an InboxItem.
			InboxItem inboxItem = (InboxItem) getItem(position);
			ViewHolder holder = (ViewHolder) convertView.getTag();

			// An empty department name gives an empty tile label instead of failing on charAt(0);
			// a department "Sales" gives "S".
			String tileText = inboxItem.department.isEmpty() ? "" : String.valueOf(inboxItem.department.charAt(0));
			// Department ids other than 0 and 1 keep this light gray default.
			int tileColor = Color.LTGRAY;
			if (inboxItem.departmentId == 0) {
				tileColor = context.getResources().getColor(R.color.bg_red);
			} else if (inboxItem.departmentId == 1) {
				tileColor = context.getResources().getColor(R.color.bg_color_pri1);
			}
			TextDrawable departmentFirstLetter = TextDrawable.builder().buildRoundRect(tileText, tileColor, 144);
			holder.ivDepartmentLetter.setImageDrawable(departmentFirstLetter);

			holder.tvDepartment.setText(inboxItem.department);
			holder.tvDate.setText(inboxItem.date);
			holder.tvTitle.setText(inboxItem.title);
			holder.tvDescription.setText(inboxItem.description);

			// A visited value of 0 means unread: bold department and title at full opacity. Any
			// other value gets normal weight and a title at 60% opacity. Both branches set every
			// property because a recycled view still shows the previous row's style.
			if (inboxItem.getVisited() == 0) {
				holder.tvDepartment.setTypeface(null, Typeface.BOLD);
				holder.tvTitle.setTypeface(null, Typeface.BOLD);
				holder.tvTitle.setAlpha(1.0f);
			} else {
				holder.tvDepartment.setTypeface(null, Typeface.NORMAL);
				holder.tvTitle.setTypeface(null, Typeface.NORMAL);
				holder.tvTitle.setAlpha(0.6f);
			}
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	static class ViewHolder {
		public ImageView ivDepartmentLetter;
		public TextView tvDepartment;
		public TextView tvDate;
		public TextView tvTitle;
		public TextView tvDescription;
	}
}
