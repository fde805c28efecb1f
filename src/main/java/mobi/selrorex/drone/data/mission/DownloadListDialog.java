/*
 * Shows the saved download tasks for the current mode in a two-column grid and passes item taps to
 * a callback. The task list is read from DownloadManager for the mode set through setMode. In
 * PANORAMA mode the view is added only once: later shows just make it visible again and reload the
 * list, and dismiss only hides it. Other modes use BaseDialog's normal show and dismiss.
 * updateDownloadTask swaps a changed task into the loaded list in place.
 */
package mobi.selrorex.drone.data.mission;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.ui.action.IActionHandler;
import mobi.selrorex.drone.ui.adapter.PanoramaDownloadAdapter;
import mobi.selrorex.drone.ui.dialog.BaseDialog;
import mobi.selrorex.drone.ui.home.RainbowMode;

public class DownloadListDialog extends BaseDialog implements IActionHandler {

    @BindView(R.id.list)
    RecyclerView mRecyclerView;

    @BindView(R.id.title_name)
    TextView mTitleTV;

    /**
     * init reads this to pick the title and load the tasks, so setMode has to run before init
     * does.
     */
    RainbowMode mMode;


    private DownloadListCallback mCallback;
    private DownloadTaskList downloadTaskList;
    /**
     * Becomes true after the first PANORAMA show and never resets, so every later show takes the
     * re-show path.
     */
    private boolean isAddView;

    public DownloadListDialog(Context context) {
        this(context, null);
    }

    public DownloadListDialog(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DownloadListDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMode(RainbowMode mode) {
        this.mMode = mode;
    }

    public void updateDownloadTask(DownloadTask downloadTask){
        // Matches by start time and only the first match is replaced, with just that row redrawn.
        // No match leaves the list unchanged. The method needs the list loaded by init or
        // updateList to be non-null.
        for (int i = 0; i < downloadTaskList.getTaskList().size(); i++) {
            if(((DownloadTask) downloadTaskList.getTaskList().get(i)).getStartTime() == downloadTask.getStartTime()){
                downloadTaskList.getTaskList().remove(i);
                downloadTaskList.getTaskList().add(i, downloadTask);
                mRecyclerView.getAdapter().notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void show() {
        if (mMode == RainbowMode.PANORAMA) {
            // The first show attaches the view through BaseDialog. Later shows reuse the attached
            // view and rebuild the adapter so that newly saved tasks appear.
            if(!isAddView){
                super.show();
                isAddView = true;
            }else {
                setVisibility(VISIBLE);
                updateList();
            }
        } else {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (mMode == RainbowMode.PANORAMA) {
            // Clears the inherited shown flag by hand, because super.dismiss is skipped to keep
            // the view attached for reuse.
            mIsShow = false;
            setVisibility(View.GONE);
        } else {
            super.dismiss();
        }
    }

    @Override
    public void init() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_panorama_dowmload_list, this);
        ButterKnife.bind(this, rootView);
        if (mMode == RainbowMode.PANORAMA) {
            mTitleTV.setText(R.string.panorama_download_dialog_title);
        } else if (mMode == RainbowMode.TIME_LAPSE) {
            mTitleTV.setText(R.string.timelapse_download_dialog_title);
        }
        // A null result leaves the grid without an adapter; updateDownloadTask then cannot be used
        // until a later load succeeds.
        downloadTaskList = DownloadManager.INSTANCE.readMission(mMode);
        if(downloadTaskList == null){
            return;
        }
        PanoramaDownloadAdapter adapter = new PanoramaDownloadAdapter(downloadTaskList, this);
        mRecyclerView.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * Repeats the loading steps of init without inflating or binding, and replaces the adapter
     * each time it runs.
     */
    private void updateList(){
        downloadTaskList = DownloadManager.INSTANCE.readMission(mMode);
        if(downloadTaskList == null){
            return;
        }
        PanoramaDownloadAdapter adapter = new PanoramaDownloadAdapter(downloadTaskList, this);
        mRecyclerView.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    public void setCallback(DownloadListCallback callback) {
        mCallback = callback;
    }

    @OnClick({R.id.close, R.id.close_button})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.close:
            case R.id.close_button:
                dismiss();
                break;
        }
    }

    @Override
    public boolean onAction(Intent intent, View view, Object item) {
        // Only this action string is handled; other actions are ignored. The method always returns
        // false.
        if (TextUtils.equals(intent.getAction(), "panorama_item_click")) {
            if (mCallback != null) {
                mCallback.onItemClick((DownloadTask) item);
            }
            // In time-lapse mode a tap always closes the list. In panorama mode it closes only
            // once the task's picture generation is done, so the list stays open for other items.
            if(((DownloadTask) item).isGeneratePictureOk() || mMode == RainbowMode.TIME_LAPSE){
                dismiss();
            }
        }
        return false;
    }

    public interface DownloadListCallback {
        void onItemClick(DownloadTask mission);
    }
}
