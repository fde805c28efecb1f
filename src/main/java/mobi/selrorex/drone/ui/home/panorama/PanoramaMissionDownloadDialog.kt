/*
 * A custom dialog view that takes a panorama mission through four stages: asking to download,
 * showing download progress, compositing, and showing the finished image. The current stage is
 * kept in mType and set by setType. Each update method reapplies it through updateType, which
 * picks the visible content group and relabels the title and the main button. The main button's
 * action follows the same stage: it starts the download through the callback, dismisses the
 * dialog, or opens the image. The view and share actions read the path stored by
 * updatePanoramaImage, so they do nothing until it is set.
 */
package mobi.selrorex.drone.ui.home.panorama

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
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
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import java.io.File
import mobi.selrorex.drone.R
import mobi.selrorex.drone.ui.dialog.BaseDialog
import mobi.selrorex.drone.ui.home.waypoint.BitmapManager

/**
 * These are the stage values held in mType. With any other value, updateType leaves the layout
 * unchanged and the main button opens the image.
 */
const val STARTDOWNLOAD: Int = 0
const val DOWNLOADING: Int = 1
const val COMPOSITE: Int = 2
const val PANORAMA_SHOW: Int = 3

class PanoramaMissionDownloadDialog @JvmOverloads constructor(context: Context,
                                                              attrs: AttributeSet? = null,
                                                              defStyleAttr: Int = -1) : BaseDialog(context, attrs, defStyleAttr) {
    @BindView(R.id.download_button)
    lateinit var mDownloadButton: LinearLayout
    @BindView(R.id.content_tv)
    lateinit var mContentTv: TextView
    @BindView(R.id.download_tv)
    lateinit var mDownloadTv: TextView
    @BindView(R.id.dialog_title)
    lateinit var mTitle: TextView
    @BindView(R.id.download_progress_bar)
    lateinit var mDownloadProgressBar: ProgressBar
    @BindView(R.id.share_button)
    lateinit var mShareButton: View
    @BindView(R.id.progress_content)
    lateinit var mProgressContent: ViewGroup
    @BindView(R.id.progress_tv)
    lateinit var mProgressTv: TextView
    @BindView(R.id.panorama_image_content)
    lateinit var mPanoramaImageContent: ViewGroup
    @BindView(R.id.panorama_image)
    lateinit var mPanoramaImage: ImageView

    @BindView(R.id.panorama_composite_content)
    lateinit var mPanoramaCompositeContent: ViewGroup

    /**
     * init formats this count into the content text only once, so a later setPicture leaves that
     * text unchanged. updateDownloadProgress overwrites the count with its total.
     */
    private var mPicture: Int = 0
    private var mCurrentDownloadPicture: Int = 0
    /**
     * Invoked only when the main button is tapped in the STARTDOWNLOAD stage; if it is null, that
     * tap does nothing.
     */
    private var mCallback: (() -> Unit)? = null
    /**
     * viewImage compares this with PLANE to choose between an external viewer and
     * PanoramaPreviewActivity.
     */
    private var mPanoramaMode: Int = 0
    private var mType: Int = 0
    private var mImagePath: String? = null

    /**
     * Inflates the layout into this view and binds the fields, which must happen before updateType
     * or any update method touches them.
     */
    override fun init() {
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_panorama_download, this)
        ButterKnife.bind(this, contentView)
        mContentTv.text = mContext.getString(R.string.panorama_download_dialog_content, mPicture)
        updateType()
    }

    /**
     * Only stores the stage; the layout changes on the next updateType call, which init and the
     * update methods make.
     */
    fun setType(type: Int) {
        mType = type
    }

    /**
     * Each branch sets all four content groups, so exactly one of content text, progress,
     * composite or image is visible. Only PANORAMA_SHOW shows the share button and labels the main
     * button as a view action.
     */
    private fun updateType() {
        if (mType == STARTDOWNLOAD) {
            mContentTv.visibility = View.VISIBLE
            mProgressContent.visibility = View.GONE
            mPanoramaCompositeContent.visibility = View.GONE
            mPanoramaImageContent.visibility = View.GONE
            mDownloadTv.text = mContext.getString(R.string.download)
            mTitle.text = mContext.getString(R.string.panorama_download_dialog_title)
            mShareButton.visibility = View.GONE
        } else if (mType == DOWNLOADING) {
            mContentTv.visibility = View.GONE
            mProgressContent.visibility = View.VISIBLE
            mPanoramaCompositeContent.visibility = View.GONE
            mPanoramaImageContent.visibility = View.GONE
            mDownloadTv.text = mContext.getString(R.string.close)
            mTitle.text = mContext.getString(R.string.panorama_download_dialog_title)
            mShareButton.visibility = View.GONE
        } else if (mType == COMPOSITE) {
            mContentTv.visibility = View.GONE
            mProgressContent.visibility = View.GONE
            mPanoramaCompositeContent.visibility = View.VISIBLE
            mPanoramaImageContent.visibility = View.GONE
            mDownloadTv.text = mContext.getString(R.string.close)
            mTitle.text = mContext.getString(R.string.panorama_download_dialog_title_composite)
            mShareButton.visibility = View.GONE
        } else if (mType == PANORAMA_SHOW) {
            mContentTv.visibility = View.GONE
            mProgressContent.visibility = View.GONE
            mPanoramaCompositeContent.visibility = View.GONE
            mPanoramaImageContent.visibility = View.VISIBLE
            mDownloadTv.text = mContext.getString(R.string.view)
            mTitle.text = mContext.getString(R.string.panorama_download_dialog_title_show)
            mShareButton.visibility = View.VISIBLE
        }
    }

    fun setPicture(picture: Int) {
        mPicture = picture
    }

    fun setCallback(callback: (() -> Unit)) {
        mCallback = callback
    }

    fun setPanoamaMode(mode: Int) {
        mPanoramaMode = mode
    }

    /**
     * Ignored while the dialog is not shown. For example, current 3 and total 12 give the text
     * "3/12" and a bar with max 12 and progress 3.
     */
    fun updateDownloadProgress(current: Int, total: Int) {
        if (!isShow) {
            return
        }
        mPicture = total
        mCurrentDownloadPicture = current
        mProgressTv.text = "$current/$total"
        mDownloadProgressBar.max = total
        mDownloadProgressBar.progress = current
        updateType()
    }

    /**
     * The close view always dismisses, while the main button's action depends on the stage.
     */
    @OnClick(R.id.download_button, R.id.close, R.id.panorama_image, R.id.share_button)
    fun onClick(view: View) {
        when (view.id) {
            R.id.close -> dismiss()
            R.id.download_button -> {
                if (mType == STARTDOWNLOAD) {
                    mCallback?.invoke()
                } else if (mType == DOWNLOADING || mType == COMPOSITE) {
                    dismiss()
                } else {
                    viewImage()
                }
            }
            R.id.panorama_image -> {
                viewImage()
            }
            R.id.share_button -> {
                shareImage()
            }
        }
    }

    /**
     * Sends a file Uri for the stored path through a chooser. It does nothing if the path is empty
     * or the file does not exist.
     */
    private fun shareImage() {
        if (!TextUtils.isEmpty(mImagePath)) {
            val shareIntent = Intent(Intent.ACTION_SEND)
            val file = File(mImagePath)
            if (file.exists()) {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
                shareIntent.type = "image/jpeg"
                mContext.startActivity(Intent.createChooser(shareIntent, mContext.getString(R.string.share)))
            }
        }
    }

    /**
     * PLANE mode opens the file in an app that can view JPEG, in a new task with read and write
     * grants, and does nothing if the file is missing. Other modes pass the path as "image_path"
     * to PanoramaPreviewActivity without checking that the file exists.
     */
    private fun viewImage() {
        if (!TextUtils.isEmpty(mImagePath)) {
            if (mPanoramaMode == PLANE) {
                val intent = Intent(Intent.ACTION_VIEW)
                val file = File(mImagePath)
                if (file.exists()) {
                    val uri = Uri.fromFile(file)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    intent.setDataAndType(uri, "image/jpeg")
                    mContext.startActivity(intent)
                }
            } else {
                val intent = Intent()
                intent.component = ComponentName(context, PanoramaPreviewActivity::class.java)
                intent.putExtra("image_path", mImagePath)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Reapplies the stage first, then shows the bitmap returned by BitmapManager.scaleBitmap with
     * factor 0.3. The path is kept for the view and share actions.
     */
    fun updatePanoramaImage(bitmap: Bitmap?, path: String) {
        updateType()
        mPanoramaImage.setImageBitmap(BitmapManager.scaleBitmap(bitmap, 0.3f))
        mImagePath = path
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Only reapplies the stored stage, so the caller must set COMPOSITE with setType beforehand
     * for the composite group to appear.
     */
    fun updateComposite() {
        updateType()
    }

    /**
     * Only the background colour changes and the button stays clickable. The call is ignored while
     * the dialog is not shown.
     */
    fun setEnableDownload(enable: Boolean) {
        if (isShow) {
            if (enable) {
                mDownloadButton.setBackgroundColor(mContext.resources.getColor(R.color.dialog_color))
            } else {
                mDownloadButton.setBackgroundColor(mContext.resources.getColor(R.color.dialog_button_not_press))
            }
        }
    }
}
