/*
 * Shows a connected or disconnected icon for the product's connection state. initKey registers the
 * product connection key, transformValue records its Boolean value, and updateWidget picks the
 * icon from that record.
 */
package dji.ux.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import dji.keysdk.DJIKey;
import dji.keysdk.ProductKey;
import dji.ux.R;
import dji.ux.base.FrameLayoutWidget;
import dji.ux.c.e.r;
import dji.ux.model.base.BaseWidgetAppearances;

/**
 * Connection widget provides information if the user is connected to their drone or not.
 */
public class ConnectionWidget extends FrameLayoutWidget {

    //region Fields
    private ImageView iconImageView;
    private boolean isConnected;
    private BaseWidgetAppearances widgetAppearances;
    private ProductKey connectionKey;
    //endregion

    //region Lifecycle
    public ConnectionWidget(Context context) {
        this(context, null, 0);
    }

    public ConnectionWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConnectionWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Starts false, so updateWidget shows the disconnected icon until a true value has been
        // recorded.
        this.isConnected = false;

    }

    @Override
    public void initView(Context context, AttributeSet attrs, int defStyle) {
        super.initView(context, attrs, defStyle);
        iconImageView = findViewById(R.id.imageview_connection_icon);
    }
    //endregion

    //region getWidgetAppearances
    /**
     * Get the class that holds onto the UI references for the widget.
     *
     * @return Widget UI references class
     */
    @Override
    public BaseWidgetAppearances getWidgetAppearances() {
        // Created on the first call and reused on every later call.
        if (widgetAppearances == null) {
            widgetAppearances = new r();
        }
        return widgetAppearances;
    }

    @Override
    public boolean shouldTrack() {
        return true;
    }
    //endregion

    //region Key processing
    @Override
    public void initKey() {
        this.connectionKey = ProductKey.create(ProductKey.CONNECTION);
        this.addDependentKey(this.connectionKey);
    }

    @Override
    public void transformValue(Object message, DJIKey djiKey) {
        // A null value, a non-Boolean value or any other key is ignored, and the last recorded
        // state stays in place.
        if (djiKey != null && djiKey.equals(this.connectionKey) && message != null && message instanceof Boolean) {
            this.isConnected = ((boolean) message);
        }
    }

    @Override
    public void updateWidget(DJIKey djiKey) {
        // The icon depends only on the stored flag, not on which key triggered the call, so every
        // call redraws it from the latest recorded value.
        if (this.isConnected) {
            iconImageView.setImageResource(R.drawable.connected);
        } else {
            iconImageView.setImageResource(R.drawable.disconnected);
        }
    }
    //endregion
}
