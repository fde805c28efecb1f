/*
 * Handles the answer to a cloud-stitching status check for one folder id and chooses between
 * opening the finished result, reporting progress, and starting an upload through the owning
 * PanoramaDialog.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import cn.rainbow.drone.R;

public class PanoramaUploadListener implements ShareUploader.ResultListener {
    private final PanoramaDialog dialog;
    private final String id;
    private final String folderPath;
    private final boolean lowQuality;

    public PanoramaUploadListener(PanoramaDialog dialog, String id, String folderPath, boolean lowQuality) {
        this.dialog = dialog;
        this.id = id;
        this.folderPath = folderPath;
        this.lowQuality = lowQuality;
    }

    @Override
    public void onStatus(ShareUploader.TaskStatus status) {
        // A ready task with a result URL opens that URL. A ready task without a URL, or a task
        // still running, shows its progress in a toast. A null status is treated as no task on the
        // server, and the folder is uploaded.
        if (null != status && status.isReady()) {
            String url = status.getResultUrl(id);
            if (null != url) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                dialog.getHostContext().startActivity(intent);
            } else {
                Toast.makeText(dialog.getHostContext(),
                    String.format(dialog.getHostContext().getString(R.string.panorama_task_progress), status.getProgress()),
                    Toast.LENGTH_LONG).show();
            }
        } else if (null != status) {
            Toast.makeText(dialog.getHostContext(),
                String.format(dialog.getHostContext().getString(R.string.panorama_task_progress), status.getProgress()),
                Toast.LENGTH_LONG).show();
        } else {
            dialog.uploadImageFolder(folderPath, dialog.task, lowQuality);
        }
    }

    @Override
    public void onFailure(String message) {
        // A failed status lookup also falls back to uploading the folder, so a status error starts
        // an upload rather than being reported.
        dialog.uploadImageFolder(folderPath, dialog.task, lowQuality);
    }
}
