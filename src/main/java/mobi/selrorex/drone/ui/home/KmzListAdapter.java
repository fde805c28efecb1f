/*
 * Shows KMZ DocumentFiles newest first, highlights the row last tapped, and reports that tap to an
 * OnFileSelectListener. Each bind calls buildRecord, which keeps a JSON list in kmzRecord.txt
 * under the external files path. That list gives each file name a lasting mission index and create
 * time, and the row labels come from it rather than from the file alone. Selection is one adapter
 * position shared by all holders.
 */
package mobi.selrorex.drone.ui.home;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.rainbow.drone.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import mobi.selrorex.drone.util.StorageUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FileDigest;
import unnamed.KmzFileInfo;

public class KmzListAdapter extends RecyclerView.Adapter<KmzListAdapter.ViewHolder> {

    private ArrayList<DocumentFile> files;
    private OnFileSelectListener listener;
    /**
     * Holds the adapter position of the highlighted row. NO_POSITION means nothing has been tapped
     * yet.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    private String title;

    @Override
    public void onBindViewHolder(@NonNull KmzListAdapter.ViewHolder holder, int position) {
        holder.bind(files.get(position), position);
    }

    @NonNull
    @Override
    public KmzListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kmz, parent, false);
        return new KmzListAdapter.ViewHolder(convertView);
    }

    @Override
    public int getItemCount() {
        return files != null ? files.size() : 0;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sorts the caller's list in place by lastModified, newest first, and keeps that same list.
     * Times 100, 300 and 200 end up as 300, 200, 100, and equal times keep their order because
     * Collections.sort is stable. A null list fails in the sort, and the RecyclerView is not
     * notified.
     */
    public void setFiles(ArrayList<DocumentFile> files) {
        Collections.sort(files, new Comparator<DocumentFile>() {
            @Override
            public int compare(DocumentFile o1, DocumentFile o2) {
                return o1.lastModified() == o2.lastModified() ? 0 : o1.lastModified() > o2.lastModified() ? -1 : 1;
            }
        });
        this.files = files;
    }

    public void setListener(OnFileSelectListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.linearlayout_kmz)
        LinearLayout mLinearLayout;

        @BindView(R.id.textview_kmz_name)
        TextView mTextViewName;

        @BindView(R.id.textview_kmz_time)
        TextView mTextViewTime;

        private DocumentFile file;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(DocumentFile file, int position) {


            // Rows for the names map_preview and capability are hidden, but they still take a
            // position and are still bound.
            if ("map_preview".equals(file.getName()) || "capability".equals(file.getName())) {
                mLinearLayout.setVisibility(View.GONE);
            } else {
                mLinearLayout.setVisibility(View.VISIBLE);
            }

            // The activated state and colors are reset on every bind, because a recycled holder
            // may still carry another row's highlight.
            mLinearLayout.setActivated(selectedPosition == getAdapterPosition());

            mTextViewName.setTextColor(Color.BLACK);
            mTextViewTime.setTextColor(Color.GRAY);

            if (selectedPosition == getAdapterPosition()) {
                mTextViewName.setTextColor(Color.WHITE);
                mTextViewTime.setTextColor(Color.WHITE);
            }

            // Each bind goes through buildRecord, which reads the record file and writes it back.
            KmzFileInfo info = buildRecord(file);
            this.file = file;
            // Labels read like "Mission4", with no space, and "create: " followed by the formatted
            // time.
            mTextViewName.setText("Mission" + info.getIndex());
            mTextViewTime.setText("create: " + info.getCreateTime());
        }

        @OnClick(R.id.linearlayout_kmz)
        public void onButtonClick(View v) {

            // When the tap moves the selection, both the old row and the new row are rebound so
            // the highlight moves. Tapping the row that is already selected only sends the
            // selection again.
            if (selectedPosition != getAdapterPosition()) {
                notifyItemChanged(selectedPosition);
                selectedPosition = getAdapterPosition();
                notifyItemChanged(getAdapterPosition());
            }
            try {
                // setListener must be called before the first tap. A FileNotFoundException from
                // the listener is only printed, and the new selection stays in place.
                listener.onFileSelected(file, mTextViewName.getText().toString());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    public interface OnFileSelectListener {
        void onFileSelected(DocumentFile file, String name) throws FileNotFoundException;
    }

    /**
     * Looks up or assigns the record for this file's name. A missing or empty kmzRecord.txt gives
     * an empty list. A matching fileName supplies the stored time and index. Otherwise a new entry
     * gets index count+1 and the file's lastModified time. The whole list is then written back.
     */
    private KmzFileInfo buildRecord(DocumentFile file) {
        KmzFileInfo info = new KmzFileInfo();
        String date = FileDigest.formatTime(file.lastModified());
        try {
            StorageUtils.Companion tracker = StorageUtils.Companion;
            String filePath = tracker.getExternalFilesPath() + File.separator + "kmzRecord";
            tracker.createDirectory(filePath);
            File kmzRecord = new File(filePath + File.separator + "kmzRecord.txt");
            JSONArray array = new JSONArray();
            if (kmzRecord.exists()) {
                String records = tracker.readTextFile(filePath + File.separator + "kmzRecord.txt");
                if (!records.isEmpty()) {
                    array = new JSONArray(records);
                }
            }
            JSONObject object = new JSONObject();
            // With three records and no match, the file gets index "4" and the new object is
            // appended, giving four records. With an empty list, the else branch gives index "1".
            if (array.length() > 0) {
                boolean hasKMZ = false;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject record = array.getJSONObject(i);
                    if (record.has("fileName")) {
                        if (record.getString("fileName").equals(file.getName())) {
                            // The stored time string is parsed and formatted again so it displays
                            // the same way as a fresh date.
                            info.setCreateTime(FileDigest.formatTime(FileDigest.parseTime(record.getString("fileTime"))));
                            info.setIndex(record.getString("index"));
                            hasKMZ = true;
                            break;
                        }
                    }
                }
                if (!hasKMZ) {
                    info.setCreateTime(date);
                    info.setIndex((array.length() + 1) + "");
                    object.put("fileName", file.getName());
                    object.put("fileTime", date);
                    // The index is stored as a JSON number and read back later as text through
                    // getString.
                    object.put("index", array.length() + 1);
                    array.put(object);
                }
            } else {

                info.setCreateTime(date);
                info.setIndex("1");
                object.put("fileName", file.getName());
                object.put("fileTime", date);
                object.put("index", 1);

                array.put(object);
            }
            // The file is written even when an existing record matched, in which case the same
            // content is written again.
            tracker.writeStringToPath(array.toString(), filePath + File.separator + "kmzRecord.txt");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

}
