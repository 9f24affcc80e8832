/*
 * Shows a list of RowItem objects in a RecyclerView and hands creating and binding each row's view
 * holder to the row's own type object. Every position is its own view type, so onCreateViewHolder
 * can look the row up by viewType and build a holder made for that row. A callback can be stored
 * on the adapter. The adapter passes itself to bindViewHolder, so row types can reach that
 * callback through getCallBack.
 */
package nl.pelrano.transportapp.adapters.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import nl.pelrano.transportapp.containers.RowItem;

public class RecycleViewRowItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<RowItem> rowItems;
    private RowItemAdapterCallback callback;

    public RecycleViewRowItemAdapter(Context context, List<RowItem> items){
        this.context = context;
        this.rowItems = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType equals the position (see getItemViewType), so it indexes rowItems directly.
        RowItem row = rowItems.get(viewType);
        return row.getType().buildViewHolder(parent, row);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RowItem row = rowItems.get(position);
        row.getType().bindViewHolder(this.context, holder, this, row, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Because each position has a unique type, a holder is only recycled for the same
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        return rowItems.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Replaces the first row with the same type whose id equals objectId. No match leaves the list
     * unchanged, and the RecyclerView is not notified.
     */
    public void updateDataSource(int objectId, RowItem rowItem) {
        for(int i=0; i<this.rowItems.size(); i++) {
            RowItem r = this.rowItems.get(i);

            // Type equality is checked first, so rows of different types may share an id.
            if (r.getType().equals(rowItem.getType()) && r.getId() == objectId) {
                this.rowItems.set(i, rowItem);
                break;
            }
        }
    }

    public interface RowItemAdapterCallback {
        void adapterCallBack(int position, RowItem row, RecyclerView.ViewHolder holder);
    }

    public void setCallBack(RowItemAdapterCallback callback) {
        this.callback = callback;
    }

    public RowItemAdapterCallback getCallBack() {
        return this.callback;
    }
}
