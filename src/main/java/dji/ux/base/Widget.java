package dji.ux.base;

import android.content.Context;
import android.util.AttributeSet;

import dji.keysdk.DJIKey;
import dji.thirdparty.rx.Observable;

import java.util.List;

/**
 * Defines a Widget, a view that can update when the values of its dependent keys change.
 */
public interface Widget {

    /**
     * Get the aspect ratio of the Widget
     *
     * @return the aspect ratio
     */
    float aspectRatio();

    /**
     * Initialize the view from the attributes
     */
    void initView(Context context, AttributeSet attrs, int defStyleAttr);

    /**
     * Initialize the dependent keys of the widget
     */
    void initKey();

    /**
     * Register the dependent keys of the widget
     */
    void registerDependentKeys();

    /**
     * UnRegister the dependent keys of the widget
     */
    void unRegisterDependentKeys();

    /**
     * UnRegister a dependent key of the widget
     */
    void unRegisterDependentKey(DJIKey djiKey);

    /**
     * Add the dependent key to the list of dependent keys
     *
     * @return boolean, true if it is successful
     */
    boolean addDependentKey(DJIKey djiKey);

    /**
     * Add the dependent key and register it
     */
    void addDependentKeyWithRegister(DJIKey djiKey);


    /**
     * Set the key index
     */
    @Deprecated
    void setKeyIndex(int keyIndex);

    /**
     * Get the key index
     *
     * @return int, the key index
     */
    int getKeyIndex();

    /**
     * Get the SubKey index
     *
     * @return int, the sub key index
     */
    int getSubKeyIndex();

    /**
     * Update the key index and sub key index
     */
    void updateKeyOnIndex(int index, int subIndex);

    /**
     * provides the Widget with a value that should be transformed
     * using the key field.
     *
     * @param value     value to present through the widget
     * @param paramKey  key for the transformation
     */
    void transformValue(Object value, DJIKey paramKey);

    /**
     * update the widget for the given key
     *
     * @param paramKey {@link DJIKey} to update the widget
     */
    void updateWidget(DJIKey paramKey);

    /**
     * provides the Widget with a value that should be transformed
     * using the key field.
     *
     * @param value     value to present through the widget
     * @param paramKey  key for the transformation
     */
    Observable<Boolean> transformValueObservable(Object value, DJIKey paramKey);

    /**
     * update the widget for the given key
     *
     * @param paramKey {@link DJIKey} to update the widget
     */
    Observable<Boolean> updateWidgetObservable(DJIKey paramKey);

    /**
     * Clean up widget related resources
     */
    void destroy();

    /**
     * Get dependent keys for the widget
     *
     * @return List of keys used in the widget
     */
    List<DJIKey> getDependentKeys();
}
