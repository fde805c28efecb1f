/*
 * Lets the user pick the thermal camera's colour palette from a horizontal list that slides in and
 * out under a toggle button. Three camera keys feed transformValue: the current palette, the
 * palettes the camera supports, and the display mode, which decides whether the toggle is shown.
 * Until a range is reported, the list holds every palette in the resource arrays; after that,
 * updateAdapter rebuilds it with only the supported entries. Tapping an item selects it at once
 * and writes it to the camera, and the previous choice is restored if the write fails. Names and
 * images are read at the same index as the value array, so the three arrays must line up.
 */
package dji.ux.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dji.common.camera.SettingsDefinitions;
import dji.internal.logics.CommonUtil;
import dji.keysdk.CameraKey;
import dji.keysdk.DJIKey;
import dji.ux.R;
import dji.ux.base.FrameLayoutWidget;
import dji.ux.c.e.q1;
import dji.ux.model.base.BaseWidgetAppearances;
import dji.ux.utils.CameraUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.b52;
import unnamed.y62;

public class ThermalPaletteWidget extends FrameLayoutWidget {

    private DJIKey mPaletteKey;
    private DJIKey mPaletteRangeKey;
    private DJIKey mCameraDisPlayModeKey;
    private PaletteAdapter mPaletteAdapter;
    private RecyclerView mPalletListRecycler;
    private ImageButton mPalletBtn;
    q1 mThermalSettingAppearances;
    private Animation mShowAnimation;
    private Animation mHideAnimation;
    private int mKeyIndex = 2;
    private SettingsDefinitions.ThermalPalette[] mThermalPaletteRange;
    /**
     * Starts as UNKNOWN so the adapter can compare item values before the first palette update.
     */
    private SettingsDefinitions.ThermalPalette mThermalPalette = SettingsDefinitions.ThermalPalette.UNKNOWN;
    private String[] mPaletteNameRange;
    /**
     * Kept open as a field because updateAdapter reads image ids from it after initView.
     */
    private TypedArray mPaletteResIdRange;
    /**
     * The selection in place before the latest tap, restored when writing the new one fails.
     */
    private SettingsDefinitions.ThermalPalette mLastPalette;

    public ThermalPaletteWidget(Context context) {
        this(context, null, 0);
    }

    public ThermalPaletteWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThermalPaletteWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initKey() {
        mPaletteKey = CameraKey.createLensKey(CameraKey.THERMAL_PALETTE,keyIndex,subKeyIndex);
        mPaletteRangeKey= CameraKey.createLensKey(CameraKey.THERMAL_PALETTE_RANGE,keyIndex,subKeyIndex);
        mCameraDisPlayModeKey = CameraUtil.createCameraKeys(CameraKey.DISPLAY_MODE,keyIndex, subKeyIndex);
        addDependentKey(mPaletteKey);
        addDependentKey(mPaletteRangeKey);
        addDependentKey(mCameraDisPlayModeKey);

        // The widget is hidden when this sub-index is not the IR lens reported for the camera
        // index. The change is posted to the view's queue rather than applied during key setup.
        if (CommonUtil.getIrLensIndex(keyIndex) != subKeyIndex) {
            post(() -> setVisibility(View.GONE));
        }
    }

    @Override
    public void initView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super.initView(context, attrs, defStyleAttr);
        mPalletListRecycler = findViewById(R.id.paletteContainer);
        mPalletBtn = findViewById(R.id.paletteBtn);
        mPalletBtn.setOnClickListener(v -> {
            // Any running slide is cleared before toggling, and the list's current visibility
            // decides whether to hide or show.
            mPalletListRecycler.clearAnimation();
            if (mPalletListRecycler.getVisibility() == VISIBLE) {
                hide();
            } else {
                show();
            }
        });

        mPaletteAdapter = new PaletteAdapter(R.layout.thermal_palette_item);
        mPaletteAdapter.setNewData(getPaletteModels());
        mPaletteAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            mLastPalette = mThermalPalette;
            // The tapped item's int value is mapped back to a palette, and the list is redrawn
            // before the camera answers so the new selection shows at once.
            mThermalPalette = SettingsDefinitions.ThermalPalette.find(((PaletteModel) mPaletteAdapter.getData().get(position)).value);
            mPaletteAdapter.notifyDataSetChanged();
            // retry(0) means a failed write is not repeated. A false result or an error rolls the
            // selection back.
            setValueByKey(mPaletteKey, mThermalPalette)
                    .retry(0)
                    .subscribe(settingSuccess -> {
                        if (!settingSuccess) {
                            mThermalPalette = mLastPalette;
                            mPaletteAdapter.notifyDataSetChanged();
                        }
                    }, throwable -> {
                        mThermalPalette = mLastPalette;
                        mPaletteAdapter.notifyDataSetChanged();
                    });
        });

        mPalletListRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mPaletteAdapter.bindToRecyclerView(mPalletListRecycler);
        mPaletteAdapter.notifyDataSetChanged();

        loadAnimation();
    }

    /**
     * Hiding keeps the list visible until the slide-out ends and then sets it GONE; show sets
     * VISIBLE right away so the slide-in can be seen.
     */
    private void loadAnimation() {
        mHideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_out);
        mHideAnimation.setInterpolator(new FastOutLinearInInterpolator());
        mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The widget is made non-clickable when the slide-out starts.
                setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPalletListRecycler.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mShowAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_in);
        mShowAnimation.setInterpolator(new FastOutSlowInInterpolator());
    }

    @Override
    public BaseWidgetAppearances getWidgetAppearances() {
        if (mThermalSettingAppearances == null) {
            mThermalSettingAppearances = new q1();
        }
        return mThermalSettingAppearances;
    }

    public void show() {
        mPalletBtn.setSelected(true);
        mPalletListRecycler.startAnimation(mShowAnimation);
        mPalletListRecycler.setVisibility(VISIBLE);
    }

    public void hide() {
        mPalletBtn.setSelected(false);
        mPalletListRecycler.startAnimation(mHideAnimation);
    }

    @Override
    public void transformValue(Object o, DJIKey djiKey) {
        if (djiKey.equals(mPaletteKey)) {
            // Each value is stored here and drawn in updateWidget; the display-mode branch instead
            // posts its change directly.
            mThermalPalette = (SettingsDefinitions.ThermalPalette) o;
        } else if (djiKey.equals(mPaletteRangeKey)) {
            mThermalPaletteRange = (SettingsDefinitions.ThermalPalette[]) o;
        } else if (djiKey.equals(mCameraDisPlayModeKey)) {
            SettingsDefinitions.DisplayMode mode = (SettingsDefinitions.DisplayMode) o;
            Runnable actionToRun;
            // The toggle is visible only in PIP or thermal-only display mode; every other mode,
            // null included, hides it.
            if (mode == SettingsDefinitions.DisplayMode.PIP || mode == SettingsDefinitions.DisplayMode.THERMAL_ONLY) {
                actionToRun = () -> mPalletBtn.setVisibility(VISIBLE);
            } else {
                actionToRun = () -> mPalletBtn.setVisibility(GONE);
            }
            post(actionToRun);
        }
    }

    @Override
    public void updateWidget(DJIKey djiKey) {
        if (djiKey.equals(mPaletteKey)) {
            mPaletteAdapter.notifyDataSetChanged();
        } else if (djiKey.equals(mPaletteRangeKey)) {
            // An empty supported range hides the whole widget; otherwise the list is rebuilt from
            // that range.
            if (mThermalPaletteRange.length > 0) {
                setVisibility(VISIBLE);
                updateAdapter();
            } else {
                setVisibility(GONE);
            }
        }
    }

    /**
     * Example: if the value array were {0, 1, 2} and the camera reported palettes with values 1
     * and 7, one model would be built, from index 1.
     */
    private void updateAdapter() {
        List<Object> models = new ArrayList<>();
        int[] values = getResources().getIntArray(R.array.thermal_camera_palette_value_array);
        for (int i = 0, length = mThermalPaletteRange.length; i < length; i++) {
            // Name and image are picked by palette value, from the matching entry of the value
            // array. A reported palette with no entry there is left out.
            int index = indexOfValue(values, mThermalPaletteRange[i].value());
            if (index < 0) {
                continue;
            }
            models.add(new PaletteModel(mPaletteNameRange[index], mPaletteResIdRange.getResourceId(index, 0), mThermalPaletteRange[i].value()));
        }
        mPaletteAdapter.setNewData(models);
        mPaletteAdapter.notifyDataSetChanged();
    }

    /**
     * Linear search that returns the first matching index, or -1 when the value is absent.
     */
    private int indexOfValue(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    private List<PaletteModel> getPaletteModels() {
        int[] values = getResources().getIntArray(R.array.thermal_camera_palette_value_array);
        // Names and images are also stored in fields because updateAdapter looks them up later by
        // the same index.
        mPaletteResIdRange = getResources().obtainTypedArray(R.array.thermal_camera_palette_img_array);
        mPaletteNameRange = getResources().getStringArray(R.array.thermal_camera_palette_name_array);

        List<PaletteModel> models = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            PaletteModel model = new PaletteModel(mPaletteNameRange[i], mPaletteResIdRange.getResourceId(i, 0), values[i]);
            models.add(model);
        }
        return models;
    }

    public class PaletteAdapter extends b52 {

        public PaletteAdapter(int layoutResId) {
            super(layoutResId);
        }

        public void convert(y62 helper, PaletteModel item) {
            ImageButton tvItem = (ImageButton) helper.c(R.id.paletteIv);
            TextView tvTitle = (TextView) helper.c(R.id.paletteTv);
            // Icon and title are marked selected when the item's value equals the current
            // palette's value.
            tvItem.setSelected(item.value == mThermalPalette.value());
            tvTitle.setSelected(item.value == mThermalPalette.value());

            tvItem.setImageResource(item.imageRes);
            tvTitle.setText(item.name);
            helper.f(R.id.paletteIv);
        }

        @Override
        public void convert(y62 helper, Object item) {
            convert(helper, (PaletteModel) item);
        }
    }

    /**
     * value is the palette's int value, used to find the palette on a tap and to match the current
     * selection.
     */
    public class PaletteModel {
        public String name;
        public int imageRes;
        public int value;

        public PaletteModel(String name, int imageRes, int value) {
            this.name = name;
            this.imageRes = imageRes;
            this.value = value;
        }
    }
}
