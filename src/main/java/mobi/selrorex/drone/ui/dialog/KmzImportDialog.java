/*
 * Shows a one-column list of KMZ document files so the user can pick one, then hands the pick to a
 * KmzSelectCallback. Callers set the list, the file name and the callback, then call initContent.
 * initContent inflates the layout, wires the click listeners, adds the view to parentView and
 * fills the list, while show only makes the view visible. A tap on a row stores the file and its
 * name, and the OK button reads them back in handleClick.
 */
package mobi.selrorex.drone.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rainbow.drone.R;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import mobi.selrorex.drone.HelperApp;

import unnamed.ToastHelper;
import unnamed.KmzFileAdapter;
import unnamed.KmzListBinding;

public class KmzImportDialog extends OverlayDialogView {
    public interface KmzSelectCallback {
        void onConfirm(DocumentFile file, String fileName) throws FileNotFoundException;
        void onTipClick();
    }

    public RecyclerView kmzRecyclerView;
    public KmzFileAdapter adapter = new KmzFileAdapter();
    public TextView titleText;
    public TextView emptyTipText;
    public TextView linkText;
    public LinearLayout closeLayout;
    public LinearLayout okLayout;
    public String kmzFileName;
    /**
     * Must be set through setKmzList before initContent; setupViews calls isEmpty on it, so a null
     * list throws.
     */
    public ArrayList<DocumentFile> kmzFiles;
    public String selectedFileName;
    public DocumentFile selectedFile;
    public KmzSelectCallback selectCallback;
    public Handler handler = new Handler(Looper.getMainLooper());
    public KmzListBinding binding;

    public KmzImportDialog(Context context) {
        super(context);
    }

    private void setupViews() {
        titleText.setText(HelperApp.getAppContext().getResources().getString(R.string.import_title) + ": " + kmzFileName);
        // The empty tip is only ever made visible here and is never hidden again, so it shows the
        // list as it was when the dialog was built.
        if (kmzFiles.isEmpty())
            emptyTipText.setVisibility(View.VISIBLE);
        linkText.setPaintFlags(linkText.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
        adapter.setItems(kmzFiles);
        adapter.setFilter(kmzFileName);
        // A tap only records the choice, and a later tap overwrites an earlier one; nothing is
        // confirmed until OK is pressed.
        adapter.setItemClickListener((file, name) -> {
            selectedFile = file;
            selectedFileName = name;
        });
        kmzRecyclerView.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        kmzRecyclerView.setLayoutManager(layoutManager);
        kmzRecyclerView.setItemAnimator(null);
    }

    private void setClickListeners() {
        if (closeLayout != null) {
            closeLayout.setOnClickListener(v -> handleClick(v));
        }
        if (okLayout != null) {
            okLayout.setOnClickListener(v -> handleClick(v));
        }
        // binding is assigned in initContent before this method runs, so it is not null here.
        if (binding.imageButtonKmzClose != null) {
            binding.imageButtonKmzClose.setOnClickListener(v -> handleClick(v));
        }
        if (linkText != null) {
            linkText.setOnClickListener(v -> handleClick(v));
        }
    }

    public void handleClick(View view) {
        switch(view.getId()) {
            case R.id.linearlayout_kmz_ok:
                // The file's existence is checked again at confirm time. When no file is selected,
                // or the file no longer exists, a toast is shown and the dialog stays open.
                if (selectedFile!= null && selectedFile.exists()) {
                    try {
                        if (selectCallback != null) {
                            selectCallback.onConfirm(selectedFile, selectedFileName);
                        }
                        // The dialog is dismissed even when no callback is set. When onConfirm
                        // throws FileNotFoundException, this step is skipped and the dialog stays
                        // open with a toast.
                        dismiss();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        ToastHelper.instance.showText(HelperApp.getAppContext().getResources().getString(R.string.replacement_file));
                    }
                } else {
                    ToastHelper.instance.showText(HelperApp.getAppContext().getResources().getString(R.string.replacement_file));
                }
                break;
            case R.id.linearlayout_kmz_close:
            case R.id.image_button_kmz_close:
                dismiss();
                break;
            case R.id.textview_kmz_tip:
                if (selectCallback != null) {
                    selectCallback.onTipClick();
                }
                break;
        }
    }

    public final void bindViews(KmzListBinding binding) {
        kmzRecyclerView = binding.recyclerViewKmzList;
        titleText = binding.textViewKmzName;
        emptyTipText = binding.textViewKmzNull;
        linkText = binding.textViewKmzTip;
        closeLayout = binding.linearLayoutKmzClose;
        okLayout = binding.linearLayoutKmzOk;
    }

    @Override
    public void initContent() {
        binding = KmzListBinding.inflate(LayoutInflater.from(context), this, true);
        bindViews(binding);
        setClickListeners();

        // The width is 60% of the screen width, truncated to an int, so a 1920-pixel-wide display
        // gives a 1152-pixel panel. The 50 margins are raw pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int)(getResources().getDisplayMetrics().widthPixels*0.6),
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.topMargin = 50;
        params.bottomMargin = 50;
        parentView.addView(this,params);

        // Runs after bindViews because setupViews writes to the bound views.
        setupViews();
    }

    @Override
    public void show() {
        // Unlike the base show, this neither calls initContent nor adds the view, so initContent
        // must already have run.
        setVisibility(VISIBLE);
        isShowing = true;

    }

    public void setKmzList(ArrayList<DocumentFile> kmzFiles) {
        this.kmzFiles = kmzFiles;
    }

    public void setKmzFileName(String fileName) {
        this.kmzFileName = fileName;
    }

    public void setKmzSelectCallback(KmzSelectCallback callback) {
        this.selectCallback= callback;
    }

}
