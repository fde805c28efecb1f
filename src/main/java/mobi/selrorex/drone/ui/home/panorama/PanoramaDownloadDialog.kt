/*
 * Shows a staged panorama download dialog: ask to start, show download progress, show that the
 * panorama is being composited, then show the finished image with share, view and flip actions.
 * The caller configures it through setType, setPicture, setCallback, setPanoamaMode and the public
 * imageUri, imagePath and downloadTask fields. initContent inflates the layout, binds views and
 * clicks, and applies the current stage. The stage integer decides both which section updateStage
 * shows and what the download button does in onClick. setType changes no views by itself, so
 * refresh or updateProgress must follow it to redraw.
 */
package mobi.selrorex.drone.ui.home.panorama

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import cn.rainbow.drone.R

import java.io.File

import mobi.selrorex.drone.data.mission.DownloadTask
import mobi.selrorex.drone.ui.dialog.OverlayDialogView
import mobi.selrorex.drone.ui.home.RainbowMode
import mobi.selrorex.drone.util.MediaStoreUtil

import unnamed.ImageUtils
import unnamed.DownloadTaskStore
import unnamed.MediaScanner
import unnamed.PanoramaDownloadBinding

class PanoramaDownloadDialog @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : OverlayDialogView(context, attrs, defStyleAttr) {

    /**
     * This and the other lateinit views are assigned only in bindViews, which initContent calls,
     * so reading them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mContentTv: TextView
    lateinit var mDownloadProgressBar: ProgressBar
    lateinit var mProgressTv: TextView
    lateinit var mProgressContent: ViewGroup
    lateinit var mDownloadTv: TextView
    lateinit var mPanoramaCompositeContent: ViewGroup
    lateinit var mPanoramaImageContent: ViewGroup
    lateinit var mPanoramaImage: ImageView
    lateinit var mTitle: TextView
    lateinit var mShareButton: View
    lateinit var mDownloadButton: LinearLayout

    lateinit var mPanoramaImageFlip: TextView

    /**
     * Set by setPicture or updateProgress, but the content text reads it only once, in
     * initContent.
     */
    private var pictureCount = 0
    private var progress = 0
    /**
     * Holds one of the STAGE_ constants; updateStage and onClick both branch on it.
     */
    private var stage = 0
    private var callback: (() -> Unit)? = null
    /**
     * Read by shareImage and openPanorama; an empty or null value makes both do nothing.
     */
    var imageUri: String? = null
    /**
     * Path of the local file that flipPanoramaImage rotates; it must exist on disk for a flip to
     * happen.
     */
    var imagePath:String? =null
    var downloadTask: DownloadTask? = null


    /**
     * mBinding must already be inflated, so initContent calls this after the inflate; every
     * listener routes to onClick.
     */
    private fun bindClicks() {
        mBinding.closeButton.setOnClickListener { v -> onClick(v) }
        mBinding.downloadButton.setOnClickListener { v -> onClick(v) }
        mBinding.panoramaImage.setOnClickListener { v -> onClick(v) }
        mBinding.shareButton.setOnClickListener { v -> onClick(v) }
        mBinding.panoramaImageFlip.setOnClickListener { v -> onClick(v) }
    }

    /**
     * Does nothing unless imageUri is non-empty and MediaStoreUtil.canReadUri accepts it, so an
     * unreadable image is silently not shared.
     */
    private fun shareImage() {
        if (!TextUtils.isEmpty(imageUri)) {
            val sendIntent = Intent(Intent.ACTION_SEND)
            // The cast requires the hosting context to be an Activity.
            val activity = context as Activity

            val uri = Uri.parse(imageUri)
            if (MediaStoreUtil.canReadUri(activity, uri)) {
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri))
                sendIntent.type = "image/jpeg"
                dialogContext.startActivity(
                    Intent.createChooser(sendIntent, dialogContext.getString(R.string.share))
                )
            }
        }
    }

    private lateinit var mBinding: PanoramaDownloadBinding
    private var panoramaMode: Int = 0

    fun bindViews(binding: PanoramaDownloadBinding) {
        mContentTv = binding.contentText
        mDownloadProgressBar = binding.downloadProgressBar
        mProgressTv = binding.progressText
        mProgressContent = binding.progressContent
        mDownloadTv = binding.downloadText
        mPanoramaCompositeContent = binding.panoramaCompositeContent
        mPanoramaImageContent = binding.panoramaImageContent
        mPanoramaImage = binding.panoramaImage
        mTitle = binding.title
        mShareButton = binding.shareButton
        mDownloadButton = binding.downloadButton
        mPanoramaImageFlip = binding.panoramaImageFlip
    }

    /**
     * Rotates the saved panorama, writes it to the gallery, points downloadTask at the new file,
     * rescans media, and dismisses on success.
     */
    fun flipPanoramaImage() {
        if (!TextUtils.isEmpty(imagePath)) {
            if (File(imagePath!!).exists()) {
                // Disabled while the bitmap work runs so a second tap can't start another flip,
                // then re-enabled at the end.
                mPanoramaImageFlip.isEnabled = false
                val angle = downloadTask?._getRotateAngle()
                val bitmap = ImageUtils.loadBitmap(imagePath!!)
                // downloadTask must be set, because the rotate angle is unwrapped with !!.
                val rotateBitmap = MediaStoreUtil.cropAndRotate(bitmap, angle!!)
                // Saving needs an Activity; otherwise path stays null and the task is left
                // unchanged.
                val path = if (dialogContext is Activity) MediaStoreUtil.saveBitmapToGallery(
                    (dialogContext as Activity), rotateBitmap,
                ) else null
                val task = downloadTask
                if (task != null && path != null) {
                    task.setFilePath(path.toString())
                    DownloadTaskStore.updateTask(task, RainbowMode.PANORAMA)
                    MediaScanner.scanFile(dialogContext, path.toString())
                    Toast.makeText(
                        dialogContext,
                        R.string.panorama_download_flip_ok,
                        Toast.LENGTH_SHORT
                    ).show()
                    dismiss()
                }
                // The rotated bitmap is recycled only after it has been saved.
                if (rotateBitmap != null) {
                    rotateBitmap.recycle()
                }
                mPanoramaImageFlip.isEnabled = true
            }
        }
    }

    fun refresh() {
        updateStage()
    }

    /**
     * Ignored unless the dialog is showing. Example: current 3, total 12 gives the text "3/12" and
     * a bar at 3 of max 12; total is also kept as pictureCount.
     */
    fun updateProgress(current: Int, total: Int) {
        if (isShowingState) {
            this.pictureCount = total
            this.progress = current
            mProgressTv.text = current.toString() + "/" + total.toString()
            mDownloadProgressBar.max = total
            mDownloadProgressBar.progress = current
            updateStage()
        }
    }

    /**
     * Each known stage shows exactly one of the four content sections and relabels the download
     * button; an unknown stage value leaves the views as they are.
     */
    fun updateStage() {
        when (stage) {
            STAGE_START -> {
                mContentTv.visibility = VISIBLE
                mProgressContent.visibility = GONE
                mPanoramaCompositeContent.visibility = GONE
                mPanoramaImageContent.visibility = GONE
                // At the start stage the button reads "download" and triggers the callback in
                // onClick.
                mDownloadTv.text = dialogContext.getString(R.string.download)
                mTitle.text = dialogContext.getString(R.string.panorama_download_dialog_title)
                mShareButton.visibility = GONE
            }
            STAGE_DOWNLOADING -> {
                mContentTv.visibility = GONE
                mProgressContent.visibility = VISIBLE
                mPanoramaCompositeContent.visibility = GONE
                mPanoramaImageContent.visibility = GONE
                // While downloading, the same button becomes "close", matching the dismiss branch
                // in onClick.
                mDownloadTv.text = dialogContext.getString(R.string.close)
                mTitle.text = dialogContext.getString(R.string.panorama_download_dialog_title)
                mShareButton.visibility = GONE
            }
            STAGE_PANORAMA_COMPOSITE -> {
                mContentTv.visibility = GONE
                mProgressContent.visibility = GONE
                mPanoramaCompositeContent.visibility = VISIBLE
                mPanoramaImageContent.visibility = GONE
                mDownloadTv.text = dialogContext.getString(R.string.close)
                mTitle.text =
                    dialogContext.getString(R.string.panorama_download_dialog_title_composite)
                mShareButton.visibility = GONE
            }
            STAGE_PANORAMA_READY -> {
                mContentTv.visibility = GONE
                mProgressContent.visibility = GONE
                mPanoramaCompositeContent.visibility = GONE
                mPanoramaImageContent.visibility = VISIBLE
                // Once ready, the button becomes "view" and onClick falls through to openPanorama.
                mDownloadTv.text = dialogContext.getString(R.string.view)
                mTitle.text = dialogContext.getString(R.string.panorama_download_dialog_title_show)
                mShareButton.visibility = VISIBLE
            }
        }
    }

    /**
     * Mode 0 opens the image in an external viewer; any other mode launches
     * PanoramaPreviewActivity.
     */
    fun openPanorama() {

        if (!TextUtils.isEmpty(imageUri)) {
            if (panoramaMode == 0) {
                val activity = context as Activity

                val intent = Intent(Intent.ACTION_VIEW)
                val uri = Uri.parse(imageUri)
                // Launches the viewer only if the URI is readable, granting it read and write
                // permission, with NEW_TASK added.
                if (MediaStoreUtil.canReadUri(activity, uri)) {
                    dialogContext.startActivity(intent.apply {
                        val uri = Uri.parse(imageUri)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        setDataAndType(uri, "image/jpeg")
                    })
                }
            } else {
                context.startActivity(
                    Intent().apply {
                        component = ComponentName(
                            context,
                            PanoramaPreviewActivity::class.java,
                        )
                        // The preview receives imageUri under the "image_path" key, not imagePath.
                        putExtra(
                            "image_path",
                            imageUri
                        )
                    }
                )
            }
        }
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.close -> dismiss()
            // The button's action depends on the stage: start runs the callback (nothing if none
            // is set), downloading and compositing dismiss, and any other stage opens the
            // panorama.
            R.id.download_button -> when (stage) {
                STAGE_START -> callback?.invoke()
                STAGE_DOWNLOADING, STAGE_PANORAMA_COMPOSITE -> dismiss()
                else -> openPanorama()
            }
            R.id.panorama_flip -> flipPanoramaImage()
            R.id.panorama_image -> openPanorama()
            R.id.share_button -> shareImage()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * The order matters: inflate first, then bind views, then clicks, then stage, because each
     * later step reads fields set by the earlier ones.
     */
    override fun initContent() {
        mBinding = PanoramaDownloadBinding.inflate(LayoutInflater.from(dialogContext), this, true)
        bindViews(mBinding)
        bindClicks()
        // Formatted once here from pictureCount, so setPicture must be called before the content
        // is built to show the right count.
        mContentTv.text = dialogContext.getString(R.string.panorama_download_dialog_content, pictureCount)
        updateStage()
        // Underlines the flip link text.
        mPanoramaImageFlip.paint.flags = Paint.UNDERLINE_TEXT_FLAG
    }

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    /**
     * Only the background colour changes and only while showing; click handling is not disabled
     * here.
     */
    fun setEnableDownload(enable: Boolean) {
        if (isShowingState) {
            if (enable) {
                mDownloadButton.setBackgroundColor(dialogContext.resources.getColor(R.color.dialog_color))
            } else {
                mDownloadButton.setBackgroundColor(dialogContext.resources.getColor(R.color.dialog_button_not_press))
            }
        }
    }

    /**
     * 0 selects the external image viewer in openPanorama; any other value selects the in-app
     * preview.
     */
    fun setPanoamaMode(mode: Int) {
        panoramaMode = mode
    }

    fun setPicture(picture: Int) {
        pictureCount = picture
    }

    /**
     * Sets only the stage; call refresh afterwards to update the views.
     */
    fun setType(type: Int) {
        stage = type
    }

    companion object {
        /**
         * Values follow the dialog's order: start, downloading, compositing, ready.
         */
        const val STAGE_START = 0
        const val STAGE_DOWNLOADING = 1
        const val STAGE_PANORAMA_COMPOSITE = 2
        const val STAGE_PANORAMA_READY = 3
    }
}
