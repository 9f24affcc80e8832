/*
 * Reuses ListViewRowItemAdapter's row building but reports every position as disabled, so the list
 * delivers no row clicks and shows no row selection.
 */
package nl.pelrano.transportapp.adapters;

import android.content.Context;

import java.util.List;

import nl.pelrano.transportapp.containers.RowItem;

/**
 * Listview with disabled row-click
 */
public class UnclickableListViewRowItemAdapter extends ListViewRowItemAdapter {

	public UnclickableListViewRowItemAdapter(Context context, List<RowItem> items) {
		super(context, items);
	}

	/**
	 * Views inside a row can still handle their own clicks; this only affects the list's own row
	 * click.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}
}
