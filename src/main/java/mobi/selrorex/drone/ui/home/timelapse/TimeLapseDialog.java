/*
 * Shows the progress of a multi-step task in a dialog that the user cannot close by touching
 * outside it, switching between a preparing panel and a progress panel. The constructor inflates
 * the layout, binds the views and builds the dialog at once, so show, the update methods and
 * isShow work right after construction. hide keeps the dialog for a later show, while dismiss
 * releases the dialog and context and ends the object's use.
 */
package mobi.selrorex.drone.ui.home.timelapse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

import mobi.selrorex.drone.R;

/**
 * Time lapse  progress dialog.
 */
public class TimeLapseDialog {

    @BindView(R.id.prepare_download)
    LinearLayout mPrepareDownload;

    @BindView(R.id.progress_task)
    LinearLayout mProgressTask;


    private Context mContext;
    private MaterialDialog mDialog;

    @BindView(R.id.dialog_title)
    TextView mTitle;

    @BindView(R.id.progress_tv)
    TextView mProgressText;

    @BindView(R.id.task_progress_bar)
    ProgressBar mTaskProgressBar;

    @BindView(R.id.progress_info)
    TextView mProgressInfo;

    @BindView(R.id.speed)
    TextView mSpeed;

    private boolean mIsPrepareDownload;


    public TimeLapseDialog(Context context) {
        this.mContext = context;
        initDialog();
    }


    /**
     * True shows only the preparing panel and false only the progress panel; the flag is stored as
     * well.
     */
    public void setPrepareDownload(boolean isPrepareDownload) {
        this.mIsPrepareDownload = isPrepareDownload;
        if(isPrepareDownload){
            mProgressTask.setVisibility(View.GONE);
            mPrepareDownload.setVisibility(View.VISIBLE);
        }else{
            mProgressTask.setVisibility(View.VISIBLE);
            mPrepareDownload.setVisibility(View.GONE);
        }
    }

    private void initDialog() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_time_lapse,null
                , false);

        ButterKnife.bind(this, view);
        mDialog = new MaterialDialog.Builder(mContext)
                .canceledOnTouchOutside(false)
                .customView(view,false)
                .build();
    }

    public void show() {
        mDialog.show();
    }

    public void hide() {

        if (mDialog != null) {
            mDialog.hide();
        }
    }

    public void dismiss() {

        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = null;
        mContext = null;
    }


    public void updateTitle(String title) {
        mTitle.setText(title);
    }



    /**
     * Max and progress are set together, e.g. (120, 30) fills a quarter of the bar.
     */
    public void updateProgress(int taskCount, int currentProgress) {
        mTaskProgressBar.setMax(taskCount);
        mTaskProgressBar.setProgress(currentProgress);
    }
    /**
     * Always shows speedBit/taskTotalBit, e.g. 30/120. Sizes arrive in bytes and are shown in
     * whole KiB: currentSize 2097152 of 10485760 reads 2048Kb/10240Kb, and speed 524288 reads
     * 512Kb/s. The size line is hidden when the total size or speedBit is 0, and the speed line
     * when speed is 0.
     */
    public void updateProgressText(int taskTotalBit,int speedBit, long totalFileSize,long currentSize,long speed){

        mProgressText.setText(speedBit+"/"+taskTotalBit);
        if(totalFileSize==0||speedBit==0){
            mProgressInfo.setVisibility(View.GONE);
        }else{
            mProgressInfo.setVisibility(View.VISIBLE);
            mProgressInfo.setText(getBit(currentSize)+"Kb/"+getBit(totalFileSize)+"Kb");
        }
        if(speed==0){
            mSpeed.setVisibility(View.GONE);
        }else{
            mSpeed.setVisibility(View.VISIBLE);
            mSpeed.setText(getBit(speed)+"Kb/s");
        }
    }

    /**
     * Integer division truncates, so any value under 1024 bytes shows as 0.
     */
    private long getBit(long size){
        return size/1024;
    }

    public boolean isShow() {
        boolean isShow = mDialog.isShowing();
        return isShow;
    }
}
