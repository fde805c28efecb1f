/*
 * RecyclerView adapter that lists DocumentFiles newest first and titles each row "Mission" plus an
 * index, with a creation time. The index and time come from a JSON record file under the external
 * files path. Binding a row calls recordFile, which looks the file up by name or appends a new
 * entry, then writes the whole array back. A click moves selectedPosition, refreshes the old and
 * new rows so their highlight updates, and passes the file and title to the listener. getItemCount
 * is 0 until setItems supplies a list.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import mobi.selrorex.drone.util.StorageUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KmzFileAdapter extends RecyclerView.Adapter {

    public ArrayList<DocumentFile> items;
    public OnItemClickListener itemClickListener;
    public String filter;
    /**
     * Holds the row index of the highlighted row; handleClick sets it from the clicked view's tag,
     * and bind compares each position against it.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        KmzViewHolder viewHolder = (KmzViewHolder) holder;
        bindItem(viewHolder, position);
    }

    @Override
    public KmzViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        KmzItemBinding binding = KmzItemBinding.inflate(inflater, viewGroup, false);
        return new KmzViewHolder(binding);
    }

    /**
     * Returns the index and time recorded for this file name, creating a record on first sight; a
     * JSONException is printed and the partly filled fileInfo is still returned.
     */
    public final KmzFileInfo recordFile(DocumentFile item) {
        KmzFileInfo fileInfo = new KmzFileInfo();
        String fileCreateDate = FileDigest.formatTime(item.lastModified());
        try {
            String filePath = StorageUtils.Companion.getExternalFilesPath() + File.separator + "kmzRecord";
            StorageUtils.Companion.createDirectory(filePath);
            File file = new File(filePath + File.separator + "kmzRecord.txt");
            JSONArray jsonArray = new JSONArray();
            // A missing or empty record file leaves jsonArray empty, which takes the else branch
            // and records this file as index 1.
            if (file.exists()) {
                String defaultCache = StorageUtils.Companion.readTextFile(filePath + File.separator + "kmzRecord.txt");
                if (!defaultCache.isEmpty()) {
                    jsonArray = new JSONArray(defaultCache);
                }
            }
            JSONObject jsonObject = new JSONObject();
            if (jsonArray.length() > 0) {
                boolean isNewFile = true;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object.has("fileName") && object.getString("fileName").equals(item.getName())) {
                        isNewFile = false;
                        // A known file keeps its first recorded time, reparsed and reformatted,
                        // rather than its current lastModified value.
                        fileInfo.setCreateTime(FileDigest.formatTime(FileDigest.parseTime(object.getString("fileTime"))));
                        fileInfo.setIndex(object.getString("index"));
                        break;
                    }
                }
                if (isNewFile) {
                    fileInfo.setCreateTime(fileCreateDate);
                    // New names get the next index: with 3 entries already stored, this file gets
                    // index "4" and the array grows to 4 entries.
                    fileInfo.setIndex(String.valueOf(jsonArray.length() + 1));
                    jsonObject.put("fileName", item.getName());
                    jsonObject.put("fileTime", fileCreateDate);
                    jsonObject.put("index", jsonArray.length() + 1);
                    jsonArray.put(jsonObject);
                }
            } else {
                fileInfo.setCreateTime(fileCreateDate);
                fileInfo.setIndex(String.valueOf(1));
                jsonObject.put("fileName", item.getName());
                jsonObject.put("fileTime", fileCreateDate);
                jsonObject.put("index", 1);
                jsonArray.put(jsonObject);
            }
            // The array is written back on every call, even when the file was already recorded.
            StorageUtils.Companion.writeStringToPath(jsonArray.toString(), filePath + File.separator + "kmzRecord.txt");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fileInfo;
    }

    public void bindItem(final KmzViewHolder holder, final int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * Sorts the caller's list in place before keeping a reference to it.
     */
    public void setItems(ArrayList<DocumentFile> items) {
        // newest first
        Collections.sort(items, new Comparator<DocumentFile>() {
            @Override
            public int compare(DocumentFile o1, DocumentFile o2) {
                if (o1.lastModified() == o2.lastModified())
                    return 0;
                // Larger lastModified sorts first: for times 200 and 100 this returns -1, so the
                // newer file comes first.
                return o1.lastModified() > o2.lastModified() ? -1 : 1;
            }
        });
        this.items = items;
    }

    public void setItemClickListener(final OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(DocumentFile file, String title) throws FileNotFoundException;
    }

    public class KmzViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public TextView titleView;
        public TextView subtitleView;
        public DocumentFile file;

        public KmzViewHolder(KmzItemBinding binding) {
            super(binding.getRoot());
            bindViews(binding);
            setupClick();
        }

        private void setupClick() {
            // The listener is attached only when the binding supplied a container view.
            if (container != null)
                container.setOnClickListener(this::onClick);
        }

        public final void bindViews(KmzItemBinding binding) {
            container = binding.itemLayout;
            titleView = binding.tvTitle;
            subtitleView = binding.tvCreateTime;
        }

        public final void onClick(View v) {
            handleClick(v);
        }

        /**
         * Reads the position that bind stored as the container's tag. It refreshes the previous
         * row first and then the new one, so both redraw with updated colors. itemClickListener
         * must be set before any click.
         */
        public void handleClick(View v) {
            try {
                notifyItemChanged(selectedPosition);
                selectedPosition = (Integer) v.getTag();
                notifyItemChanged(selectedPosition);
                itemClickListener.onItemClick(file, titleView.getText().toString());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        public void bind(final DocumentFile item, final int position) {
            // Rows named map_preview or capability are hidden but still hold a position and still
            // get a record entry below.
            if ("map_preview".equals(item.getName()) || "capability".equals(item.getName()))
                container.setVisibility(View.GONE);
            else
                container.setVisibility(View.VISIBLE);

            container.setActivated(selectedPosition == position);
            container.setTag(position);
            // Colors are reset before the selected check because holders are reused, and a
            // recycled selected row would otherwise keep white text.
            titleView.setTextColor(Color.BLACK);
            subtitleView.setTextColor(Color.GRAY);
            if (selectedPosition == position) {
                titleView.setTextColor(Color.WHITE);
                subtitleView.setTextColor(Color.WHITE);
            }
            // Reads and rewrites the record file on each bind, including rebinds caused by
            // selection changes.
            KmzFileInfo fileInfo = recordFile(item);
            file = item;
            titleView.setText("Mission" + fileInfo.getIndex());
            subtitleView.setText("create: " + fileInfo.getCreateTime());

        }
    }
}
