/*
 * Holds one folder's items for a ListView and tracks which of them are selected by their
 * absolute-path ids, not by row position, so a selection survives a reload through setItems. Each
 * change ends with notifyDataSetChanged, and getView repaints every row's background from the
 * selection set, so highlights follow the set without other bookkeeping.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.HeartbeatAndroid.FileManager_FileExplorer.HAFILE_Activity.HAFILE_MainActivity;
import com.HeartbeatAndroid.FileManager_FileExplorer.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The rows of one folder, each showing an item's name, and the items selected among them. Selection
 * mode lasts while at least one item is selected.
 */
public class FileListAdapter extends BaseAdapter {

    public final HAFILE_MainActivity activity;
    public final List<FileItem> items = new ArrayList<>();
    /**
     * Ids of the selected items; selection mode means only that this set is non-empty, so clearing
     * it also ends the mode.
     */
    public final Set<String> selectedIds = new HashSet<>();

    public FileListAdapter(HAFILE_MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Show the given items. Selected items that are no longer listed leave the selection.
     */
    public void setItems(List<FileItem> files) {
        items.clear();
        items.addAll(files);
        Set<String> ids = new HashSet<>();
        for (FileItem item : items) {
            ids.add(item.getId());
        }
        // Drops ids that are no longer listed: with a and b listed and a selected, a new listing
        // of b and c leaves nothing selected.
        selectedIds.retainAll(ids);
        notifyDataSetChanged();
    }

    public void toggleSelection(String id) {
        // Set.remove returns false when the id was absent, so one call either removes the id or
        // adds it.
        if (!selectedIds.remove(id)) {
            selectedIds.add(id);
        }
        notifyDataSetChanged();
    }

    public void selectAll() {
        for (FileItem item : items) {
            selectedIds.add(item.getId());
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedIds.clear();
        notifyDataSetChanged();
    }

    public void exitSelectionMode() {
        clearSelection();
    }

    public boolean isSelectionMode() {
        return !selectedIds.isEmpty();
    }

    public boolean isSelectionEmpty() {
        return selectedIds.isEmpty();
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    public boolean isAllSelected() {
        // Equal sizes mean everything is selected while the set holds only listed ids; the empty
        // check keeps an empty folder from counting as all selected.
        return !items.isEmpty() && selectedIds.size() == items.size();
    }

    /**
     * @param filesOnly True to leave folders out.
     * @return The selected items, in the order of the rows.
     */
    public List<FileItem> getSelectedItems(boolean filesOnly) {
        List<FileItem> selected = new ArrayList<>();
        for (FileItem item : items) {
            if (selectedIds.contains(item.getId()) && !(filesOnly && item.isDirectory())) {
                selected.add(item);
            }
        }
        return selected;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FileItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not follow its item across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView != null
                ? (TextView) convertView
                : (TextView) LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        FileItem item = getItem(position);
        view.setText(item.getName());
        // A recycled view may still carry another row's highlight, so the background is set on
        // every bind, selected or not.
        view.setBackgroundColor(selectedIds.contains(item.getId())
                ? activity.getColor(R.color.selected) : Color.TRANSPARENT);
        return view;
    }
}
