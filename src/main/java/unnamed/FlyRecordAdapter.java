/*
 * Shows fly records in a RecyclerView and turns user actions on a row into named Intents sent to
 * one IActionHandler. Each holder gets the adapter as its handler, and the adapter forwards every
 * action to actionListener, so that listener must be set before rows are tapped or deleted.
 * Tapping a row reads the record's JSON from the fly record folder, unzipping the matching archive
 * when the read comes back empty, and sends the parsed record as "select_fly_record". A long-press
 * menu offers sharing the file through a chooser, or deleting the record's files after
 * confirmation, which sends "delete_fly_record" with the row position.
 */
package unnamed;

import mobi.selrorex.drone.ui.action.IActionHandler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import dji.ux.R;

import java.io.File;
import java.util.List;

import mobi.selrorex.drone.data.flyrecord.FlyRecord;
import mobi.selrorex.drone.util.StorageUtils;

public class FlyRecordAdapter extends RecyclerView.Adapter<FlyRecordAdapter.FlyRecordViewHolder> implements IActionHandler {

    public Context context;
    public List<FlyRecord> records;
    /**
     * Receives every action the rows raise, relayed through onAction; only setActionListener
     * assigns it.
     */
    public IActionHandler actionListener;

    public FlyRecordAdapter(Context context, List<FlyRecord> records) {
        this.context = context;
        this.records = records;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row.
     */
    public void setRecords(List<FlyRecord> records) {
        this.records = records;
        this.notifyDataSetChanged();
    }

    /**
     * Empties the held list in place, so the list passed to the constructor or to setRecords is
     * emptied for its owner too.
     */
    public void clearRecords() {
        this.records.clear();
        notifyDataSetChanged();
    }

    @Override
    public boolean onAction(Intent action, View v, Object obj) {
        return this.actionListener.onAction(action, v, obj);
    }

    @Override
    public FlyRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching, since RecyclerView attaches item views itself; the holder
        // gets this adapter as its action handler.
        ItemFlyRecordBinding binding = ItemFlyRecordBinding.inflate(LayoutInflater.from(context), parent, false);
        return new FlyRecordViewHolder(binding, this, context);
    }

    @Override
    public void onBindViewHolder(FlyRecordViewHolder holder, int position) {
        FlyRecordViewHolder.bind(holder, records.get(position));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public void setActionListener(IActionHandler actionListener) {
        this.actionListener = actionListener;
    }

    public static class FlyRecordViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        public FlyRecord record;
        public final ItemFlyRecordBinding binding;
        public IActionHandler listener;
        public Context context;

        public FlyRecordViewHolder(ItemFlyRecordBinding itemRecordBinding, IActionHandler actionListener, Context context) {
            super(itemRecordBinding.getRoot());
            binding = itemRecordBinding;
            listener = actionListener;
            this.context = context;
            // A long-press on the row builds its menu through onCreateContextMenu; taps on the
            // container and on the view button both run selectRecord.
            binding.getRoot().setOnCreateContextMenuListener(this);
            itemRecordBinding.rootContainer.setOnClickListener(this::onItemClick);
            itemRecordBinding.btnView.setOnClickListener(this::onItemClick);
        }

        public static void bind(FlyRecordViewHolder holder, FlyRecord record) {
            holder.populate(record);
        }

        public void onItemClick(View view) {
            selectRecord(view);
        }

        /**
         * Fires no action when the content is still empty after the unzip attempt. Example: for
         * "flight01.json" the file is read from the fly record folder, and if that gives nothing,
         * "flight01.zip" is unzipped there and the file is read again.
         */
        public final void selectRecord(View view) {
            Gson gson = new Gson();
            String content = StorageUtils.Companion.readTextFile(StorageUtils.Companion.getFlyRecordPath() + File.separator + record.getFileName());
            if (content.isEmpty()) {
                // record not extracted yet: unzip it next to the archive and read again
                String[] strings = record.getFileName().split("\\.");
                // The archive name is the file name up to its first dot, so "a.b.json" maps to
                // "a.zip", and a name with no dot is used whole.
                StorageUtils.Companion.unzip(StorageUtils.Companion.getFlyRecordPath() + File.separator + strings[0] + ".zip", StorageUtils.Companion.getFlyRecordPath() + "/");
                content = StorageUtils.Companion.readTextFile(StorageUtils.Companion.getFlyRecordPath() + File.separator + record.getFileName());
            }
            if (!content.isEmpty()) {
                // The action carries a fresh record parsed from the JSON, not the row's record; it
                // gets its File only if the extracted file exists.
                FlyRecord new_record = gson.fromJson(content, FlyRecord.class);
                File file = new File(StorageUtils.Companion.getFlyRecordPath() + File.separator + record.getFileName());
                if (file.exists()) {
                    new_record.setFile(file);
                }
                listener.onAction(new Intent("select_fly_record"), view, new_record);
            }
        }

        /**
         * A null record is ignored, so the row keeps showing and holding its previous record.
         * Numbers get unit suffixes, e.g. mileage 120 shows as "120m" and duration 45 as "45s".
         */
        public final void populate(FlyRecord record) {
            if (record == null) return;
            this.record = record;
            binding.timeText.setText(record.getTime());
            binding.mileageText.setText(this.record.getMileage() + "m");
            binding.altitudeText.setText(this.record.getAltitude() + "m");
            binding.durationText.setText(this.record.getDuration() + "s");
        }


        /**
         * The items are added each time the menu is created; both handlers return true to mark the
         * click as consumed.
         */
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            MenuItem share = menu.add(Menu.NONE, cn.rainbow.drone.R.id.action_share, Menu.NONE, cn.rainbow.drone.R.string.share);
            share.setOnMenuItemClickListener(this::onShareMenuItem);
            MenuItem delete = menu.add(Menu.NONE, cn.rainbow.drone.R.id.action_delete, Menu.NONE, cn.rainbow.drone.R.string.delete);
            delete.setOnMenuItemClickListener(this::onDeleteMenuItem);
        }

        public final boolean onDeleteMenuItem(MenuItem item) {
            showDeleteDialog();
            return true;
        }


        public final boolean onShareMenuItem(MenuItem item) {
            shareRecordFile();
            return true;
        }


        public final void showDeleteDialog() {
            // The confirmation dialog runs deleteRecordFiles from its positive button.
            new MaterialDialog.Builder(context)
                    .content(cn.rainbow.drone.R.string.delete_confirm_message)
                    .positiveText(cn.rainbow.drone.R.string.delete)
                    .negativeText(R.string.cancel)
                    .onPositive((dialog, which) -> deleteRecordFiles(dialog, which))
                    .show();
        }

        public final void shareRecordFile() {
            File photoFile = new File(StorageUtils.Companion.getFlyRecordPath() + File.separator + record.getFileName());
            if (!photoFile.exists()) {
                String[] strings = record.getFileName().split("\\.");
                StorageUtils.Companion.unzip(StorageUtils.Companion.getFlyRecordPath() + File.separator + strings[0] + ".zip", StorageUtils.Companion.getFlyRecordPath() + "/");
                photoFile = new File(StorageUtils.Companion.getFlyRecordPath() + File.separator + record.getFileName());
            }
            if (photoFile.exists()) {
                File file = new File(StorageUtils.Companion.getFlyRecordPath() + File.separator + record.getFileName());
                if (file.exists()) {
                    Uri uri = FileUriHelper.INSTANCE.getFileUri(context, file);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("*/*");
                    context.startActivity(Intent.createChooser(intent, context.getString(cn.rainbow.drone.R.string.share)));
                } else {
                    Toast.makeText(context, cn.rainbow.drone.R.string.file_missing, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, cn.rainbow.drone.R.string.file_missing, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Tries to delete three files built from the record's file name: the one prefixed
         * "Synopsis", the zip named from the text before the first dot, and the extracted file.
         * result is true if any one deletion succeeds, so a record whose only remaining file is
         * the zip still counts as deleted.
         */
        public final void deleteRecordFiles(MaterialDialog dialog, DialogAction which) {
            String[] strings = record.getFileName().split("\\.");
            File zipFile = new File(StorageUtils.Companion.getFlyRecordPath() + File.separator + strings[0] + ".zip");
            File photoFile = new File(StorageUtils.Companion.getFlyRecordPath() + File.separator + record.getFileName());
            File thumbnail_photoFile = new File(StorageUtils.Companion.getFlyRecordPath() + File.separator + "Synopsis" + record.getFileName());
            boolean result = false;
            if (thumbnail_photoFile.exists() && thumbnail_photoFile.delete()) result = true;
            if (zipFile.exists() && zipFile.delete()) {
                result = true;
            }
            if (photoFile.exists() && photoFile.delete()) {
                result = true;
            }
            if (result) {
                // The adapter removes no row itself; the list changes only if the handler acts on
                // this position, which is passed boxed as an Integer.
                listener.onAction(new Intent("delete_fly_record"), itemView, getAdapterPosition());
                Toast.makeText(context, cn.rainbow.drone.R.string.delete_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, cn.rainbow.drone.R.string.delete_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
