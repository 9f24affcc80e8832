/*
 * Adapts a list of RowItem objects whose RowType decides how each row is built: getView hands the
 * recycled view, item, inflater, parent and this adapter to the type's getRowView.
 * updateDatasource and getValue find items by the pair of type and id, acting on the first match.
 */
package nl.pelrano.transportapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import nl.pelrano.transportapp.adapters.RowItemUtils.RowType;
import nl.pelrano.transportapp.containers.RowItem;

public class ListViewRowItemAdapter extends ArrayAdapter<RowItem> {
	public List<RowItem> items;
	private Context context;
	protected ViewGroup parent;
	private final static int VIEW_TYPE_COUNT = 6;

	public ListViewRowItemAdapter(Context context, List<RowItem> items) {
		super(context, 0, items);
		this.context = context;
		this.items = items;
	}

	/**
	 * Replaces only the first item with the updated item's type and an id equal to objectId; with
	 * no match the list is left as it was, and no change notification is sent here.
	 */
	public void updateDatasource(int objectId, RowItem updatedItem){
		for(int i=0; i<items.size(); i++){
			RowItem item = items.get(i);
			if(item.getType().equals(updatedItem.getType()) && item.getId()==objectId){
				items.set(i, updatedItem);
				break;
			}
		}
	}

	/**
	 * Returns null when no item matches both itemId and type.
	 */
	public RowItem getValue(int itemId, RowType type){
		RowItem result = null;
		for(int i=0; i<items.size(); i++){
			RowItem item = items.get(i);
			if(item.getType().equals(type) && item.getId()==itemId){
				result = items.get(i);
				break;
			}
		}
		return result;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// Kept in a protected field so subclasses can reach the parent of the row drawn most
		// recently.
		this.parent = parent;
		RowItem item = items.get(pos);
		RowType rowType = item.getType();
		LayoutInflater inflater = LayoutInflater.from(context);

		convertView = rowType.getRowView(convertView, item, inflater, parent, context, this);
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}
}
