/*
 * Shows the KMZ files of one folder in a single-column RecyclerView, lets the user pick one, and
 * hands the picked file and its mission name to a callback on confirm. The folder name and file
 * list are only stored by their setters and read when init calls initView, so both must be set
 * before init; a null list fails at isEmpty. The adapter's selection listener writes mSelectedFile
 * and mMissionName, and the confirm click reads them. A tip click goes to the callback; either
 * close view dismisses.
 */
package mobi.selrorex.drone.ui.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.rainbow.drone.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.ui.home.KmzListAdapter;
import unnamed.ToastHelper;

/**
 * KMZ文件列表弹窗
 */
public class KmzListDialog extends BaseDialog {
    @BindView(R.id.textview_kmz_name)
    TextView mTextViewName; // KMZ文件夹名称
    @BindView(R.id.textview_kmz_null)
    TextView mTextViewNull; // 文件列表为空提示
    @BindView(R.id.textview_kmz_tip)
    TextView mTextViewTap; // kmz提示
    @BindView(R.id.recyclerview_kmz_list)
    RecyclerView mKmzRecyclerview; // kmz文件列表
    @BindView(R.id.linearlayout_kmz_close)
    LinearLayout mLinearLayoutClose;// 关闭按钮
    @BindView(R.id.linearlayout_kmz_ok)
    LinearLayout mLinearLayoutOk;// 确定按钮

    /** kmz文件列表 **/
    private ArrayList<DocumentFile> mFileList;

    /** kmz文件夹名称 **/
    private String mFileName;
    /** kmz文件适配器 **/
    private KmzListAdapter mKmzListAdapter = new KmzListAdapter();

    /** KMZ文件选择回调 **/
    private ListSelectCallback mCallback;

    /** 选中的kmz文件 **/
    private DocumentFile mSelectedFile;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /** 选中的KMZ文件任务名称 **/
    private String mMissionName;

    public KmzListDialog(Context context) {
        super(context);
    }

    public KmzListDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KmzListDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化
     */
    @Override
    public void init() {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.layout_kmz_list, this);
        ButterKnife.bind(this, layout);

        // 获取屏幕宽度的60%作为弹窗宽度
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.6);
        // Height fills the parent, and the 50 px top and bottom margins below leave a 50 px gap at
        // each edge, 100 px in all.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.topMargin = 50;
        layoutParams.bottomMargin = 50;
        mRootView.addView(this, layoutParams);

        initView();
    }

    /**
     * 显示
     */
    @Override
    public void show() {
        setVisibility(VISIBLE);
        mIsShow = true;
    }

    @OnClick({R.id.textview_kmz_tip, R.id.linearlayout_kmz_close, R.id.linearlayout_kmz_ok,
                     R.id.image_button_kmz_close})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.textview_kmz_tip: // 提示点击
                if (mCallback != null) {
                    mCallback.onTipClick();
                }
                break;
            case R.id.linearlayout_kmz_close: // 关闭
            case R.id.image_button_kmz_close:
                dismiss();
                break;
            case R.id.linearlayout_kmz_ok: // 确定按钮
                // The exists check catches a file that was picked but removed since; in that case,
                // or with nothing picked, the hint toast shows and the dialog stays open.
                if (mSelectedFile != null && mSelectedFile.exists()) {
                        // If the callback throws FileNotFoundException a hint is shown and the dialog
                        // stays open. Any other exception propagates and skips dismiss.
                        try {
                            if (mCallback != null) {
                                mCallback.onFileConfirm(mSelectedFile, mMissionName);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            ToastHelper.instance.showText(HelperApp.getInstance().getResources().getString(R.string.replacement_file));
                            break;
                        }
                    // Reached when the callback returns normally or no callback is set, so a
                    // missing callback still closes the dialog.
                    dismiss();
                } else {
                    ToastHelper.instance.showText(HelperApp.getInstance().getResources().getString(R.string.replacement_file));
                }
                break;
        }
    }

    /**
     * 初始化view控件
     */
    private void initView() {
        // String concatenation turns a name that was never set into the text null, not an
        // exception.
        mTextViewName.setText(HelperApp.getInstance().getResources().getString(R.string.import_title) + ": " + mFileName);
        // The empty hint is only ever shown here, never hidden again, because the list is read
        // once at init.
        if (mFileList.isEmpty()) {
            mTextViewNull.setVisibility(View.VISIBLE);
        }
        // OR-ing the flag adds underlining while keeping the paint flags the text view already
        // has.
        mTextViewTap.setPaintFlags(mTextViewTap.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mKmzListAdapter.setFiles(mFileList);
        mKmzListAdapter.setTitle(mFileName);
        // Each selection overwrites the previous one, so confirm always uses the most recently
        // tapped file.
        mKmzListAdapter.setListener(new KmzListAdapter.OnFileSelectListener() {
            @Override
            public void onFileSelected(DocumentFile file, String missionName) {
                mSelectedFile = file;
                mMissionName = missionName;
            }
        });
        mKmzRecyclerview.setAdapter(mKmzListAdapter);
        // A span count of 1 makes the grid a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        mKmzRecyclerview.setLayoutManager(gridLayoutManager);
    }

    /**
     * 设置文件夹名称
     *
     * @param fileName 文件夹名称
     */
    public void setKmzFileName(String fileName) {
        mFileName = fileName;
    }

    /**
     * 设置kmz文件列表
     *
     * @param filelist kmz文件列表
     */
    public void setKmzList(ArrayList<DocumentFile> filelist) {
        mFileList = filelist;
    }

    public interface ListSelectCallback{
        /**
         * Throwing FileNotFoundException here keeps the dialog open and shows the replacement
         * hint, instead of dismissing.
         */
        void onFileConfirm(DocumentFile file, String missionName) throws FileNotFoundException;
        void onTipClick();
    }

    /**
     * KMZ选中文件回调
     *
     * @param callback 回调接口
     */
    public void setKmzSelectCallback(ListSelectCallback callback) {
        mCallback = callback;
    }
}
