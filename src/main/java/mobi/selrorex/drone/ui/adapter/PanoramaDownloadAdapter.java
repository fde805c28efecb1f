/*
 * RecyclerView adapter that lists the tasks of a DownloadTaskList, one row per task, and reports
 * row clicks through an IActionHandler. Each ViewHolder is bound by ButterKnife and gets this
 * adapter as its handler. In setTask it picks one of four displays from the task's isDownloaded
 * value and its picture counters: a preview, a download progress bar, a fixed processing progress,
 * or a download button. Clicks send a PANORAMA_ITEM_CLICK intent carrying the task, which is
 * passed on to the constructor's handler if that handler is non-null.
 */
package mobi.selrorex.drone.ui.adapter;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.data.media.VideoProducer;
import mobi.selrorex.drone.data.mission.DownloadTask;
import mobi.selrorex.drone.data.mission.DownloadTaskList;
import mobi.selrorex.drone.ui.action.IActionConstant.Action;
import mobi.selrorex.drone.ui.action.IActionHandler;
import mobi.selrorex.drone.util.TimeFormatUtil;

public class PanoramaDownloadAdapter extends RecyclerView.Adapter<PanoramaDownloadAdapter.ViewHolder> implements IActionHandler {

    private DownloadTaskList mDownloadTaskList;
    private IActionHandler mActionHandler;

    public PanoramaDownloadAdapter(DownloadTaskList downloadTaskList, IActionHandler actionHandler) {
        this.mDownloadTaskList = downloadTaskList;
        this.mActionHandler = actionHandler;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_panorama_download, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.setActionHandler(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getTaskList() is read on every bind and count, so both see the list as it stands at the
        // call, and position must stay below its size.
        holder.setTask(mDownloadTaskList.getTaskList().get(position));
    }

    @Override
    public int getItemCount() {
        return mDownloadTaskList.getTaskList().size();
    }

    @Override
    public boolean onAction(Intent intent, View view, Object object) {
        // A null handler is allowed; the action is then dropped and false is returned.
        if (mActionHandler != null) {
            return mActionHandler.onAction(intent, view, object);
        }
        return false;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * These fields are package-private so the separate binding class can assign them directly.
         */
        @BindView(R.id.name)
        TextView mNameTv;
        @BindView(R.id.download)
        ImageView mDownloadBtn;
        @BindView(R.id.image)
        ImageView imageView;
        @BindView(R.id.download_progress_bar)
        ProgressBar progressBar;
        private IActionHandler mActionHandler;
        private DownloadTask mTask;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setActionHandler(IActionHandler actionHandler) {
            this.mActionHandler = actionHandler;
        }

        public void setTask(DownloadTask task) {
            mTask = task;
            mNameTv.setText(TimeFormatUtil.getDateFormatByTimeFlyRecord(task.getStartTime()));
            // Checked first, so a task whose isDownloaded() is 4 shows the preview even when its
            // picture counters are equal, which would otherwise match isProcessing.
            if (task.isDownloaded() == 4) {
                mDownloadBtn.setVisibility(View.VISIBLE);
                mDownloadBtn.setImageResource(R.mipmap.ic_preview_video);
                imageView.setBackground(null);
                // The thumbnail source follows the file extension: a video cover for mp4 and a
                // decoded bitmap for jpg.
                if (task.getFilePath().endsWith("mp4")) {
                    imageView.setImageBitmap(VideoProducer.getInstance().getVideoCover(task.getFilePath()));
                } else if (task.getFilePath().endsWith("jpg")) {
                    imageView.setImageBitmap(BitmapFactory.decodeFile(task.getFilePath()));
                }
                progressBar.setVisibility(View.GONE);
            } else if (isDownload()) {
                mDownloadBtn.setVisibility(View.GONE);
                imageView.setImageBitmap(null);
                imageView.setBackgroundColor(Color.GRAY);
                progressBar.setVisibility(View.VISIBLE);
                // Scales the picture ratio to the range 0 to 50; for example, 3 of 6 pictures
                // gives 3/6*50 = 25. Float division keeps the ratio from truncating to 0.
                progressBar.setProgress((int) ((float) mTask.getCurrentPicture() / (float) mTask.getPicture() * 50));
            } else if (isProcessing()) {
                mDownloadBtn.setVisibility(View.GONE);
                imageView.setImageBitmap(null);
                imageView.setBackgroundColor(Color.GRAY);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(70);
            } else {
                mDownloadBtn.setVisibility(View.VISIBLE);
                mDownloadBtn.setImageResource(R.mipmap.ic_download);
                imageView.setImageBitmap(null);
                imageView.setBackgroundColor(Color.GRAY);
                progressBar.setVisibility(View.GONE);
            }
        }

        /**
         * True only strictly between the first and the last picture, so having received none or
         * all of them does not count as downloading.
         */
        private boolean isDownload() {
            return mTask.getCurrentPicture() > 0 && mTask.getCurrentPicture() < mTask.getPicture();
        }

        /**
         * Also true when both counters are 0, so a task with no pictures and isDownloaded() other
         * than 4 shows the processing state.
         */
        private boolean isProcessing() {
            return mTask.getCurrentPicture() == mTask.getPicture() && mTask.isDownloaded() != 4;
        }

        @OnClick({R.id.download, R.id.item})
        public void onClick(View view) {
            // Clicks are ignored while a download is in progress; in every other state, both the
            // button and the row send the same action with the task.
            if (isDownload()) {
                return;
            }
            switch (view.getId()) {
                case R.id.download:
                case R.id.item:
                    if (mActionHandler != null) {
                        mActionHandler.onAction(new Intent(Action.PANORAMA_ITEM_CLICK), view, mTask);
                    }
                    break;
            }
        }
    }
}
