/*
 * Shows a dialog inside the current layout rather than in a separate window: the view adds itself,
 * centered, to a caller-supplied RelativeLayout. A caller sets the root with setRootView and then
 * calls show, which runs the subclass's init before attaching the view. dismiss detaches the view
 * and forgets both the root and the context, so setRootView must be called again before the next
 * show.
 */
package mobi.selrorex.drone.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 基础Dialog
 * Package:mobi.selrorex.drone.ui.dialog
 */
public abstract class BaseDialog extends FrameLayout implements IDialog {

    protected Context mContext;
    /**
     * True from a successful show until a dismiss that had a root to remove the view from.
     */
    protected boolean mIsShow;
    //父控件
    protected RelativeLayout mRootView;

    /**
     * dialog构造
     * @param context
     */
    public BaseDialog(Context context) {
        this(context,null);
    }

    public BaseDialog(Context context, AttributeSet attrs) {
        this(context,attrs,-1);
    }

    public BaseDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * 父控件布局类型
     * @param rootView
     */
    public void setRootView(RelativeLayout rootView) {
        mRootView = rootView;
    }

    /**
     * 上下文
     * @param context
     */
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * 显示dailog
     */
    @Override
    public void show() {
        // Falls back to the view's own context, which covers a show after dismiss has nulled
        // mContext.
        if (mContext == null) {
            mContext = getContext();
        }
        // init runs before addView on every show, including repeat shows after a dismiss.
        init();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // mRootView must be set here; a show with no root, including one after dismiss, throws a
        // NullPointerException.
        mRootView.addView(this,lp);
        mIsShow = true;
    }

    /**
     * 初始化
     */
    public abstract void init();

    /**
     * dialog消失
     */
    @Override
    public void dismiss() {
        // Without a root this is a no-op and mIsShow keeps its value.
        if (mRootView != null) {
            // Removes the view and requests a layout pass.
            mRootView.removeView(this);
            mIsShow = false;
            mRootView = null;
            mContext = null;
        }
    }

    /**
     * dialog是否显示
     */
    @Override
    public boolean isShow() {
        return mIsShow;
    }
}
