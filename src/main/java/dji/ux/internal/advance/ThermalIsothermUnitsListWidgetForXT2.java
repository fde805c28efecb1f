/*
 * Picks the isotherm unit like the plain unit list, but also tracks the isotherm upper, middle and
 * lower bounds. transformValue caches the unit and the three bounds as they are reported. Those
 * cached numbers drive both the validity check in updateSelectedItem and the ordering filter in
 * setSearchValues. When percentage is chosen and the bounds are not strictly ordered inside 0 to
 * 100, the bounds are first stepped toward 50, 40 and 30, then the unit is written, and 200 ms
 * later the cached bounds are sent again through resend.
 */
package dji.ux.internal.advance;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.keysdk.CameraKey;
import dji.keysdk.DJIKey;
import dji.keysdk.KeyManager;
import dji.keysdk.callback.SetCallback;
import dji.log.DJILog;
import dji.thirdparty.rx.Observable;
import dji.thirdparty.rx.Subscriber;
import dji.thirdparty.rx.functions.Action1;
import dji.thirdparty.rx.functions.Func1;
import dji.thirdparty.rx.schedulers.Schedulers;
import dji.ux.R;
import dji.ux.base.ListWidget;
import dji.ux.model.SettingItem;

public class ThermalIsothermUnitsListWidgetForXT2 extends ListWidget {
    private static final String TAG = ThermalIsothermUnitsListWidgetForXT2.class.getSimpleName();
    /**
     * Bound to the looper of the thread that builds the widget. It runs the delayed search rounds
     * and the resend after a unit change, and clearing it cancels both.
     */
    private Handler mHandler = new Handler();


    protected DJIKey unitKey;
    private int[] unitRange;
    private SettingsDefinitions.ThermalIsothermUnit unitValue;

    protected DJIKey upperKey;      //等温线区间上边界
    protected DJIKey middleKey;     //等温线区间中间值
    protected DJIKey lowerKey;      //等温线区间的下边界

    /**
     * These are caches filled by transformValue and start at 0. Before any report, the check in
     * updateSelectedItem therefore sees upper equal to middle and treats the bounds as invalid.
     */
    protected int upperValue;       //等温线区间上边界
    protected int middleValue;      //等温线区间中间值
    protected int lowerValue;       //等温线区间的下边界

    public ThermalIsothermUnitsListWidgetForXT2(Context context) {
        this(context, null);
    }

    public ThermalIsothermUnitsListWidgetForXT2(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ThermalIsothermUnitsListWidgetForXT2(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }



    /**
     * Moves the three bounds toward up, mid and low in rounds, at most ten. Each round writes only
     * the keys whose target keeps upper greater than middle greater than lower against the cached
     * values. It then waits 200 ms for reports to refresh the cache. Example, from 200/150/100 to
     * 50/40/30: round 0 can only move lower to 30, round 1 then middle to 40, round 2 upper to 50,
     * and round 3 finds all equal and calls onSuccess.
     */
    private void setSearchValues(final int count, final int up, final int mid, final int low, final SetCallback setCallback) {
        // Every key written in a round posts its own follow-up. Clearing here drops those
        // duplicates, so only one next round runs.
        mHandler.removeCallbacksAndMessages(null);
        //10次以内 且 我们要设置的值 跟 当前赋的值 不一样
        if (count < 10 && (up != upperValue || mid != middleValue || low != lowerValue)) {
            //只保留 需要改动 且 不会破坏 上>中>下 顺序的 key
            Func1<DJIKey, Boolean> filter = new Func1<DJIKey, Boolean>() {
                @Override
                public Boolean call(DJIKey key) {
                    if (key == upperKey) {
                        return (up > middleValue && up != upperValue);
                    }
                    if (key == middleKey) {
                        return (mid > lowerValue && mid < upperValue && mid != middleValue);
                    }
                    if (key == lowerKey) {
                        return low < middleValue && low != lowerValue;
                    }

                    return false;
                }
            };

            // The filter compares keys by reference, so it only recognises these exact instances.
            // flatMap lets the writes of one round run without waiting on each other, on
            // background schedulers.
            Observable.from(new DJIKey[]{upperKey, middleKey, lowerKey})
                    .filter(filter)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Func1<DJIKey, Observable<?>>() {
                        @Override
                        public Observable<?> call(DJIKey key) {
                            // Pairs each key with its own target value.
                            return setValueByKey(key, key == upperKey ? up : (key == middleKey ? mid : low));
                        }
                    })
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            // Failed writes also emit, as false from setValueByKey, so a failure
                            // still schedules the next round. The post moves that round onto the
                            // handler's thread.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setSearchValues(count + 1, up, mid, low, setCallback);
                                }
                            }, 200);
                        }
                    });

        } else {
            // Reached when the targets already match the cache, or once ten rounds have run. In
            // both cases the callback is told success, and onFailure is never called from here.
            if (setCallback != null)
                setCallback.onSuccess();
        }
    }

    @Override
    public void initKey() {
        DJILog.d(TAG, "xt2", new Object[0]);
        this.unitKey = CameraKey.create(CameraKey.THERMAL_ISOTHERM_UNIT, this.keyIndex);
        this.upperKey = CameraKey.create(CameraKey.THERMAL_ISOTHERM_UPPER_VALUE, this.keyIndex);
        this.middleKey = CameraKey.create(CameraKey.THERMAL_ISOTHERM_MIDDLE_VALUE, this.keyIndex);
        this.lowerKey = CameraKey.create(CameraKey.THERMAL_ISOTHERM_LOWER_VALUE, this.keyIndex);
        addDependentKey(this.unitKey);

        addDependentKey(this.upperKey);
        addDependentKey(this.middleKey);
        addDependentKey(this.lowerKey);
    }

    @Override
    public void initView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super.initView(context, attributeSet, defStyleAttr);
        this.itemNameArray = getResources().getStringArray(R.array.thermal_camera_isotherm_units_name_array);
        this.unitRange = getResources().getIntArray(R.array.thermal_camera_isotherm_units_value_array);
        initAdapter(this.unitRange);
    }

    /**
     * Wraps one asynchronous key write as a cold Observable, so nothing is sent until it is
     * subscribed. Success emits true and completes. A failure becomes a single false through
     * onErrorReturn, so subscribers of this path never see an error. Only a missing key manager at
     * call time yields an error Observable, which skips that conversion.
     */
    public Observable<Boolean> setValueByKey(final DJIKey key, final Object value) {
        KeyManager instance = KeyManager.getInstance();
        if (instance == null) {
            return Observable.error(new NullPointerException("KeyManager is null."));
        }
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            public void call(final Subscriber<? super Boolean> subscriber) {
                KeyManager.getInstance().setValue(key, value, new SetCallback() {
                    public void onSuccess() {
                        DJILog.e(ThermalIsothermUnitsListWidgetForXT2.TAG, key.toString() + " successed", new Object[0]);
                        subscriber.onStart();
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }

                    public void onFailure(@NonNull DJIError error) {
                        subscriber.onError(new Throwable(error.getDescription()));
                    }
                });
            }
        }).subscribeOn(Schedulers.computation()).onErrorReturn(new Func1<Throwable, Boolean>() {
            public Boolean call(Throwable th) {
                DJILog.e(ThermalIsothermUnitsListWidgetForXT2.TAG, key.toString() + " " + th.getMessage(), new Object[0]);
                return false;
            }
        });
    }

    @Override
    public void transformValue(Object obj, DJIKey key) {
        // Logs every incoming value, then caches it by key. Nulls are ignored, and the bound
        // values are unboxed from Integer.
        String str = TAG;
        DJILog.e(str, "key " + key.toString() + " value " + obj, new Object[0]);
        if (obj != null) {
            if (key.equals(this.unitKey)) {
                this.unitValue = (SettingsDefinitions.ThermalIsothermUnit) obj;
                String str2 = TAG;
                DJILog.d(str2, "unit " + this.unitValue, new Object[0]);
            } else if (key.equals(this.upperKey)) {
                this.upperValue = ((Integer) obj).intValue();
            } else if (key.equals(this.middleKey)) {
                this.middleValue = ((Integer) obj).intValue();
            } else if (key.equals(this.lowerKey)) {
                this.lowerValue = ((Integer) obj).intValue();
            }
        }
    }

    /**
     * Writes each cached bound back once, as three independent subscriptions with no order between
     * them. The results are only logged.
     */
    private void resend() {
        setValueByKey(this.upperKey, Integer.valueOf(this.upperValue)).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isSuccess) {
                DJILog.e(TAG, "resend upper key " + isSuccess, new Object[0]);
            }
        });

        setValueByKey(this.middleKey, Integer.valueOf(this.middleValue)).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isSuccess) {
                DJILog.e(TAG, "resend middle key " + isSuccess, new Object[0]);
            }
        });

        setValueByKey(this.lowerKey, Integer.valueOf(this.lowerValue)).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isSuccess) {
                DJILog.e(TAG, "resend lower key " + isSuccess, new Object[0]);
            }
        });
    }

    @Override
    public void updateSelectedItem(SettingItem settingItem, View view) {
        final KeyManager instance = KeyManager.getInstance();
        if (instance != null) {
            final SettingsDefinitions.ThermalIsothermUnit thermalIsothermUnit;
            // Row 0 means percentage and every other row means Celsius, so unlike the plain unit
            // list no UNKNOWN is ever sent.
            if (this.adapter.indexOf(settingItem) == 0) {
                thermalIsothermUnit = SettingsDefinitions.ThermalIsothermUnit.PERCENTAGE;
            } else {
                thermalIsothermUnit = SettingsDefinitions.ThermalIsothermUnit.CELSIUS;
            }

            //如果 不是摄氏度单位 并且 上中下限不在 0~100 的有效百分比区间内
            if (thermalIsothermUnit != SettingsDefinitions.ThermalIsothermUnit.CELSIUS
                    && (
                    !(upperValue > middleValue
                            && middleValue > lowerValue
                            && upperValue <= 100
                            && lowerValue >= 0)))
            {
                // Percentage needs upper greater than middle greater than lower, with upper at
                // most 100 and lower at least 0. For example, cached 120/80/-10 fails at both
                // ends, so the bounds are searched toward 50/40/30 first. In this path the unit is
                // written only from the search's success callback.
                setSearchValues(0, 50, 40, 30, new SetCallback() {
                    @Override
                    public void onSuccess() {
                        // The resend is posted on the same handler 200 ms after the unit is
                        // accepted. A search round starting in between would cancel it through
                        // removeCallbacksAndMessages.
                        instance.setValue(unitKey, thermalIsothermUnit, new SetCallback() {
                            public void onSuccess() {
                                DJILog.d(ThermalIsothermUnitsListWidgetForXT2.TAG, "set unit successful", new Object[0]);
                                //设置单位后 延时后把上下限和中位 发送下去
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        resend();
                                    }
                                }, 200);
                            }

                            public void onFailure(@NonNull DJIError error) {
                                DJILog.e(ThermalIsothermUnitsListWidgetForXT2.TAG, "set unit failed " + error.getDescription(), new Object[0]);
                            }
                        });
                    }

                    @Override
                    public void onFailure(@NonNull DJIError djiError) {

                    }
                });

                // Skips the direct write below, because in this path the unit is set from the
                // search callback.
                return;
            }

            String str = TAG;
            DJILog.d(str, "set value " + thermalIsothermUnit, new Object[0]);

            // Celsius, or percentage when the bounds are already valid, is written straight away
            // and the outcome is only logged.
            instance.setValue(this.unitKey, thermalIsothermUnit, new SetCallback() {
                public void onSuccess() {
                    DJILog.d(ThermalIsothermUnitsListWidgetForXT2.TAG, "set unit successful", new Object[0]);
                }

                public void onFailure(@NonNull DJIError error) {
                    DJILog.e(ThermalIsothermUnitsListWidgetForXT2.TAG, "set unit failed " + error.getDescription(), new Object[0]);
                }
            });
        }
    }

    @Override
    public void updateTitle(TextView textView) {
        super.updateTitle(textView);
        if (textView != null) {
            textView.setText(R.string.thermal_camera_isotherm_unit);
        }
    }

    @Override
    public void updateWidget(DJIKey key) {
        super.updateWidget(key);
        if (key.equals(this.unitKey)) {
            // As in the plain list, the unit's value() is used as the row index.
            this.adapter.setSelection(this.unitValue.value());
        }
    }


}
