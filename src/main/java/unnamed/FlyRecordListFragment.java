/*
 * Shows the stored fly records in a list with totals for distance, duration and count, and lets
 * the user import a record file or delete the files in the record folder. Records are read off the
 * main thread through FlyRecordLoader and arrive in setRecords, which builds or refreshes the
 * adapter and then recomputes the totals through updateStats. The records list outlives the view,
 * so a recreated view reuses it instead of loading again. Row actions come back through onAction:
 * deletes are handled here, and every other action goes to the host activity when it implements
 * IActionHandler.
 */
package unnamed;

import mobi.selrorex.drone.ui.action.IActionHandler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rainbow.drone.R;

import com.google.gson.Gson;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.data.flyrecord.FlyRecord;
import mobi.selrorex.drone.util.StorageUtils;

public class FlyRecordListFragment extends Fragment implements IActionHandler {

    /**
     * Host activity when it implements IActionHandler, else null; onAction forwards every action
     * other than delete to it.
     */
    public IActionHandler parentListener;

    public FlyRecordLoader loader;
    /**
     * Subscription of the running load; disposed in onDestroyView so setRecords cannot touch a
     * view that has already been torn down.
     */
    public Disposable loading;

    /**
     * Untyped list whose items updateStats casts to FlyRecord; it stays null until the first load
     * delivers and is kept when the view is recreated.
     */
    public List records;
    public FlyRecordAdapter adapter;
    public TextView countText;
    public TextView distanceText;
    public TextView durationText;

    public RecyclerView recyclerView;
    public Button importButton;
    public LinearLayout emptyLayout;

    public FlyRecordListBinding binding;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IActionHandler) {
            parentListener = (IActionHandler) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews must run before bindClickListeners, which reads the importButton field that
        // bindViews sets.
        binding = FlyRecordListBinding.inflate(inflater, container, false);
        bindViews(binding);
        bindClickListeners();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loading != null) {
            loading.dispose();
            loading = null;
        }
        // onViewCreated adds a new scroll listener each time the view is created, so the old ones
        // are removed here.
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
        }
    }

    public final void bindViews(FlyRecordListBinding viewBinding) {
        recyclerView = viewBinding.recordList;
        this.distanceText = viewBinding.distanceText;
        this.durationText = viewBinding.durationText;
        this.countText = viewBinding.countText;
        emptyLayout = viewBinding.emptyLayout;
        importButton = viewBinding.importButton;
    }

    /**
     * Import, close and help clicks all go to onToolbarClick, which acts only on the close and
     * import view ids; export opens the confirm dialog. Each view is null-checked before a
     * listener is set.
     */
    private void bindClickListeners() {
        View importView = binding.importView;
        if (importView != null) {
            importView.setOnClickListener(v -> onImportClick(v));
        }

        View closeView = binding.closeView;
        if (closeView != null) {
            closeView.setOnClickListener(v -> onCloseClick(v));
        }

        if (importButton != null) {
            importButton.setOnClickListener(v -> onHelpClick(v));
        }

        View exportView = binding.exportView;
        if (exportView != null) {
            exportView.setOnClickListener(v -> onExportClick(v));
        }
    }

    private void onImportClick(View v) {
        onToolbarClick(v);
    }

    private void onCloseClick(View v) {
        onToolbarClick(v);
    }

    private void onHelpClick(View v) {
        onToolbarClick(v);
    }

    private void onExportClick(View v) {
        showExportDialog(v);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides or shows emptyLayout as the list scrolls.
        ScrollHideController scrollController = new ScrollHideController(emptyLayout);
        // Loads again when a load stopped with the last view never delivered.
        if (records == null) {
            // First view: there are no records yet, so a load starts and the adapter is created
            // later in setRecords.
            loader = new FlyRecordLoader();
            loadRecords();
        } else {
            // Recreated view: the kept records are shown again without a new load.
            adapter = new FlyRecordAdapter(getContext(), records);
            adapter.setActionListener(this);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setItemAnimator(null);
        }
        updateStats();
        // Hides on a downward scroll of more than 5 px. The top check runs second, so once the
        // list is back at the top the layout is shown again, even within the same callback.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 5) {
                    scrollController.setHidden(true);
                }
                if (!FlyRecordListFragment.this.recyclerView.canScrollVertically(-1)) {
                    scrollController.setHidden(false);
                }
            }
        });
        if (!TextUtils.isEmpty(RainbowApp.getUserIdOrEmpty())) {
            setLoading(false);
        }
    }

    private void loadRecords() {
        // Reads all records on the IO scheduler and delivers them to setRecords on the main
        // thread, where views may be touched. The disposable is kept so that onDestroyView can
        // cancel it.
        loading = this.loader.loadAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::setRecords,
                        FlyRecordListFragment::logError
                );
    }

    public static void logError(Throwable e) {
    }

    public void clearRecords() {
        if (this.records != null) {
            this.records.clear();
        }
    }

    /**
     * Sums mileage and duration over all records. When records is null, the texts keep their old
     * values. Distance is divided by 1000 before it is formatted.
     */
    public final void updateStats() {
        int duration;
        double distance = 0;
        if (this.records != null) {
            int count = this.records.size();
            int i = 0;
            duration = 0;
            while (i < this.records.size()) {
                distance += ((FlyRecord) this.records.get(i)).getMileage();
                duration += ((FlyRecord) this.records.get(i)).getDuration();
                i += 1;
            }
            this.distanceText.setText(String.format("", distance / 1000) + "");
            // From 3600 up, duration is split into hours and minutes (3725 gives 1 and 2, and the
            // leftover seconds are dropped). Above 60 it becomes minutes and seconds (125 gives 2
            // and 5). At 60 or less it is shown as it is.
            if (duration >= 3600) {
                int hours = duration / 3600;
                int minutes = (duration % 3600) / 60;
                this.durationText.setText(hours + "" + minutes + "");
            } else if (duration < 3600 && duration > 60) {
                i = duration / 60;
                duration %= 60;
                this.durationText.setText(i + "" + duration + "");
            } else {
                this.durationText.setText(duration + "");
            }
            this.countText.setText("" + count);
        }
    }

    public final void setLoading(boolean display) {

    }

    public final void setRecords(List records) {
        // Both the first load and every reload land here, on the main thread.
        this.records = records;
        // An existing adapter only gets the new list. Otherwise the adapter, the layout manager
        // and the disabled animations are set up once.
        if (this.recyclerView.getAdapter() != null) {
            ((FlyRecordAdapter) this.recyclerView.getAdapter()).setRecords(records);
        } else {
            this.adapter = new FlyRecordAdapter(getContext(), records);
            this.adapter.setActionListener(this);
            this.recyclerView.setAdapter(this.adapter);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            this.recyclerView.setAnimation(null);
            this.recyclerView.setItemAnimator(null);
        }
        updateStats();
    }

    /**
     * Reads a picked fly record file, stores it in the fly record folder and reloads the list.
     */
    public final void importFlyRecord(int requestCode, int resultCode, Intent data) {
        // Request code 100 matches the picker started in onToolbarClick, and -1 is
        // Activity.RESULT_OK; any other result is ignored, as is a scheme other than content or
        // file.
        if (requestCode == 100 && resultCode == -1 && data != null) {
            try {
                String scheme = data.getScheme();
                // A null scheme, or a stream that fails to open, lands in the outer catch, which
                // prints the trace and shows no toast.
                ContentResolver resolver = getActivity().getContentResolver();
                InputStream inputStream;
                if (scheme.compareTo("content") == 0 || scheme.compareTo("file") == 0) {
                    inputStream = resolver.openInputStream(data.getData());
                    if (inputStream == null) {
                        return;
                    }
                    Gson gson = new Gson();
                    // The \A delimiter makes the whole stream one token, so next() returns the
                    // full text; with no content, hasNext is false and the empty string is used.
                    Scanner s = new Scanner(inputStream).useDelimiter("\\A");
                    String jsonString = s.hasNext() ? s.next() : "";
                    inputStream.close();
                    try {
                        FlyRecord record = gson.fromJson(jsonString, FlyRecord.class);
                        // A null parse result returns quietly, with no toast.
                        if (record == null) {
                            return;
                        }
                        // fileName, time and positionList are required; if any of them is missing,
                        // a parse failure is reported.
                        if (record.getFileName() == null || record.getTime() == null || record.getPositionList() == null) {
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.fly_record_parsing_failed), Toast.LENGTH_SHORT).show();
                        } else {
                            String recordFolder = StorageUtils.Companion.getFlyRecordPath();
                            // The file name comes from the imported JSON, so the resulting path is
                            // checked to stay inside the record folder before anything is written.
                            String recordPath = recordFolder + File.separator + record.getFileName();
                            if (!isInsideFolder(recordFolder, recordPath)) {
                                Toast.makeText(getContext(), getContext().getResources().getString(R.string.fly_record_parsing_failed), Toast.LENGTH_SHORT).show();
                            } else if (StorageUtils.Companion.writeStringToPath(jsonString, recordPath)) {
                                loadRecords();
                            } else {
                                Toast.makeText(getContext(), getContext().getResources().getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        // Gson errors, an IOException from the path check and any other exception
                        // in this block all show the parse-failure toast.
                        e.printStackTrace();
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.fly_record_parsing_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links, against the folder plus a
     * trailing separator. With folder /data/rec, the name ../x.json resolves to /data/x.json and
     * fails. The separator keeps /data/record from matching /data/rec, and the length check
     * requires something after the prefix.
     */
    private static boolean isInsideFolder(String folder, String path) throws IOException {
        String base = new File(folder).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix) && target.length() > prefix.length();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, and importFlyRecord filters it by request and result code.
        importFlyRecord(requestCode, resultCode, data);
    }

    /**
     * Only delete_fly_record is handled here: data is the row index, which is removed from
     * records, the adapter is told of that single removal and the totals are recomputed. Other
     * actions go to parentListener, or return false when there is none.
     */
    @Override
    public boolean onAction(Intent intent, View view, Object data) {
        String action = intent.getAction();
        if (!action.equals("delete_fly_record")) {
            if (this.parentListener != null) {
                return this.parentListener.onAction(intent, view, data);
            }
            return false;
        }
        int index = (Integer) data;
        this.records.remove(index);
        this.adapter.notifyItemRemoved(index);
        updateStats();
        return true;
    }


    /**
     * Acts on the clicked view id. Close finishes the host activity. Import opens a picker for
     * openable plain-text content with request code 100, which importFlyRecord checks later. Other
     * ids do nothing.
     */
    public void onToolbarClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.close:
                getActivity().finish();
                return;
            case R.id.import_fly_record:
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("text/plain");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, 100);
                return;
            default:
                return;
        }
    }

    /**
     * Static accessor through which the dialog callback reaches the current adapter.
     */
    public static FlyRecordAdapter adapterOf(FlyRecordListFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Confirming the dialog deletes every file in the fly record folder and clears the adapter's
     * records; cancelling does nothing.
     */
    public void showExportDialog(View anchorView) {
        new ConfirmDialog(getActivity(), new TaskCallback() {
            @Override
            public void onFinish() {
                StorageUtils.Companion.deleteFilesInDirectory(StorageUtils.Companion.getFlyRecordPath() + "/");
                if (adapterOf(FlyRecordListFragment.this) != null) {
                    adapterOf(FlyRecordListFragment.this).clearRecords();
                }
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }
}
