/*
 * A dialog view that lets the user choose whether an operation goes through the mobile device or a
 * USB device, and reports that choice to a callback when confirmed. init inflates the layout into
 * the dialog, binds its views, then adds the dialog to the base class's root container, centered,
 * at 60% of screen width. show only makes it visible and sets mIsShow. Clicks on the two option
 * texts update mDevice and their activated state. Confirm passes mDevice to the callback without
 * dismissing, while either close view dismisses.
 */
package mobi.selrorex.drone.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.rainbow.drone.R;

import java.io.IOException;

public class KmzDeviceDialog extends BaseDialog {
    /**
     * 操作设备选择
     */
    public enum Device {
        Mobile, // 移动设备操作
        Usb // Usb设备操作
    }

    @BindView(R.id.textview_usb)
    TextView mTextViewUsb;
    @BindView(R.id.textview_mobile)
    TextView mTextViewMobile;

    /** 操作设备 **/
    private Device mDevice = Device.Mobile;

    /** 操作设备选择回调 **/
    private DeviceSelectCallback mCallback;

    public KmzDeviceDialog(Context context) {
        super(context);
    }

    public KmzDeviceDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KmzDeviceDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.layout_storage_device, this);
        ButterKnife.bind(this, layout);

        // 获取屏幕宽度的60%作为弹窗宽度
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.6);
        // Only the width is fixed: on a 1080 px wide screen it becomes 648 px, and the height
        // wraps the content.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The dialog attaches itself to the container, so init must run only once per instance or
        // it is added twice.
        mRootView.addView(this, layoutParams);

        initView();
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
        mIsShow = true;
    }

    /**
     * ButterKnife routes all five ids here, so each id needs a case below or its click does
     * nothing.
     */
    @OnClick({R.id.textview_usb, R.id.textview_mobile,
                     R.id.linearlayout_device_close, R.id.linearlayout_device_ok,
                     R.id.image_button_device_close})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.textview_usb: // Usb操作
                // The two options keep opposite activated states, so exactly one appears selected
                // after the user taps either one.
                mTextViewUsb.setActivated(true);
                mTextViewMobile.setActivated(false);
                mDevice = Device.Usb;
                break;
            case R.id.textview_mobile: // 移动设备操作
                mTextViewUsb.setActivated(false);
                mTextViewMobile.setActivated(true);
                mDevice = Device.Mobile;
                break;
            case R.id.linearlayout_device_close: // 关闭
            case R.id.image_button_device_close:
                dismiss();
                break;
            // Confirm does not dismiss; with no callback set the click has no effect at all.
            case R.id.linearlayout_device_ok: // 确定按钮
                if (mCallback != null) {
                    mCallback.onDeviceSelected(mDevice);
                }
                break;
        }
    }

    private void initView() {

    }

    /**
     * 操作设备选择回调接口
     **/
    public interface DeviceSelectCallback {
        void onDeviceSelected(Device device);
    }

    /**
     * A later call replaces the earlier callback, and passing null stops confirm from reporting
     * anything.
     */
    public void setKmzSelectCallback(DeviceSelectCallback callback) {
        mCallback = callback;
    }
}
