/*
 * Overlay dialog with five toggle buttons, one per route index 0 to 4, that collects a selection
 * in selectedLines and shows it in the title. Routes from the config's main pass index to the last
 * are preselected, so setObliqueConfig must run before initContent. Close, cancel and start all
 * dismiss through handleStart, but only start reports the sorted selection to the callback, first
 * resetting the pass repeats and step when the lowest chosen route is not the main pass. A
 * one-time guide popup is shown over the first route button, tracked by a flag in SettingsStore.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.rainbow.drone.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import mobi.selrorex.drone.ui.dialog.OverlayDialogView;

import unnamed.DialogStartObliqueConfirmBinding;
import unnamed.GestureListener;
import unnamed.PopupController;
import unnamed.SettingsStore;

/**
 * 选择斜面航线对话框
 * 用于选择和配置多通道航线任务
 */
public class ObliqueRouteDialog extends OverlayDialogView {

    /**
     * Holds 0-based route indexes in click order, each at most once; sorting happens only when the
     * title is built or start is pressed.
     */
    public List<Integer> selectedLines = new ArrayList<>(); // 选中的航线列表
    public ImageButton line1Button;        // 航线1按钮
    public ImageButton line2Button;        // 航线2按钮
    public ImageButton line3Button;        // 航线3按钮
    public ImageButton line4Button;        // 航线4按钮
    public ImageButton line5Button;        // 航线5按钮
    public TextView titleView;             // 标题
    public RouteChooseListener callback;   // 选择监听器
    /**
     * Created with the no-argument constructor, so delayed guide tasks run on the thread that
     * built the dialog.
     */
    public Handler handler = new Handler();
    public PopupController showcaseHelper;
    /**
     * Must be set before initContent and before start is pressed, since both read it without a
     * null check.
     */
    public MultiPassMissionConfig config;  // 多通道任务配置

    /**
     * 构造函数
     * @param context 上下文
     */
    public ObliqueRouteDialog(Context context) {
        super(context);
    }

    /**
     * 关闭按钮点击事件处理
     * @param view 点击的视图
     */
    private void onCloseClick(View view) {
        // Close, cancel and start share handleStart, which tells them apart by view id.
        handleStart(view);
    }

    /**
     * 取消按钮点击事件处理
     * @param view 点击的视图
     */
    private void onCancelClick(View view) {
        handleStart(view);
    }

    /**
     * 开始按钮点击事件处理
     * @param view 点击的视图
     */
    private void onStartButtonClick(View view) {
        handleStart(view);
    }

    /**
     * 航线1按钮点击事件处理
     * @param view 点击的视图
     */
    private void onLine1Click(View view) {
        toggleLine(view);
    }

    /**
     * 航线2按钮点击事件处理
     * @param view 点击的视图
     */
    private void onLine2Click(View view) {
        toggleLine(view);
    }

    /**
     * 航线3按钮点击事件处理
     * @param view 点击的视图
     */
    private void onLine3Click(View view) {
        toggleLine(view);
    }

    /**
     * 航线4按钮点击事件处理
     * @param view 点击的视图
     */
    private void onLine4Click(View view) {
        toggleLine(view);
    }

    /**
     * 航线5按钮点击事件处理
     * @param view 点击的视图
     */
    private void onLine5Click(View view) {
        toggleLine(view);
    }

    /**
     * 设置按钮点击监听器
     */
    private void setupClickListeners() {
        // These three may be missing from the layout, so each is null-checked; the route buttons
        // come from the binding and are set before this runs.
        View closeButton = findViewById(R.id.close);
        View cancelButton = findViewById(R.id.cancel_button);
        View startButton = findViewById(R.id.start_button);

        // 设置按钮点击监听器
        if (closeButton != null) {
            closeButton.setOnClickListener(view -> this.onCloseClick(view));
        }

        if (cancelButton != null) {
            cancelButton.setOnClickListener(view -> this.onCancelClick(view));
        }

        if (startButton != null) {
            startButton.setOnClickListener(view -> this.onStartButtonClick(view));
        }

        // 设置航线按钮点击监听器
        line1Button.setOnClickListener(view -> this.onLine1Click(view));
        // Every route button goes through toggleLine, which finds the route by the clicked view's
        // id.
        line2Button.setOnClickListener(view -> this.onLine2Click(view));
        line3Button.setOnClickListener(view -> this.onLine3Click(view));
        line4Button.setOnClickListener(view -> this.onLine4Click(view));
        line5Button.setOnClickListener(view -> this.onLine5Click(view));
    }

    /**
     * 获取起始航线索引
     * @return 起始航线索引
     */
    private int getStartRoute() {
        // The main pass index is used as the route that starts the default selection and is
        // checked on start.
        return config.getMainPassIndex();
    }
    

    /**
     * 绑定视图组件
     * @param binding 布局绑定对象
     */
    public final void bindViews(DialogStartObliqueConfirmBinding binding) {
        // Must run before setupClickListeners, which calls methods on these buttons.
        this.line1Button = binding.chooseObliqueLine1;
        this.line2Button = binding.chooseObliqueLine2;
        this.line3Button = binding.chooseObliqueLine3;
        this.line4Button = binding.chooseObliqueLine4;
        this.line5Button = binding.chooseObliqueLine5;
        this.titleView = binding.chooseLineText;
    }

    /**
     * 显示引导提示
     * @param view 目标视图
     * @param title 标题资源ID
     * @param content 内容资源ID
     * @param key 存储键
     * @param listener 手势监听器
     */
    public final void showShowcase(View view, int title, int content, String key, GestureListener listener) {
        // The popup shows only if part of the view is visible on screen right now; if not, the
        // flag stays false and the guide can appear on a later open.
        if (view.getLocalVisibleRect(new Rect())) {
            showcaseHelper.showPopup(view, title, content, R.style.CustomShowcaseTheme1);
            // Marks the guide as shown so showGuide skips it from then on.
            SettingsStore.putBoolean(key, true);
            
            if (listener != null) {
                showcaseHelper.getPopup().setOnShowcaseEventListener(listener);
            }
        }
    }

    /**
     * 处理开始按钮点击事件
     * @param view 点击的视图
     */
    public void handleStart(View view) {
        // Dismissed first for every button; close and cancel stop after this.
        dismiss();
        
        // Only the start button reports a selection.
        if (view.getId() == R.id.start_button) {
            // 转换选中的航线列表为数组
            int[] selectedLinesArray = new int[selectedLines.size()];
            
            for (int i = 0; i < selectedLines.size(); ++i) {
                selectedLinesArray[i] = selectedLines.get(i);
            }
            
            // 排序选中的航线
            Arrays.sort(selectedLinesArray);
            // An empty selection skips the reset and sends an empty array to the callback.
            int selectedCount = selectedLinesArray.length;
            
            // 如果选择的第一条航线不是开始航线，重置所有航线配置
            if (selectedCount != 0 && this.getStartRoute() != selectedLinesArray[0]) {
                // All five pass configs get repeatTimes 1 and the step goes back to 0, so the
                // fixed count of 5 matches the five route buttons.
                for (int i = 0; i < 5; ++i) {
                    config.getPassConfigByIndex(i).repeatTimes = 1;
                }
                
                // Example: main pass 0 with routes 2 and 4 chosen gives a sorted first route of 2,
                // which differs from 0, so the reset runs.
                config.setStep(0);
            }
            
            // 通知选择完成
            callback.onRoutesChosen(selectedLinesArray);
        }
    }

    /**
     * 切换航线选择状态
     * @param view 点击的视图
     */
    public void toggleLine(View view) {
        // 各航线按钮ID
        int[] lineButtonIds = new int[]{
            R.id.choose_oblique_line_1,
            R.id.choose_oblique_line_2,
            R.id.choose_oblique_line_3,
            R.id.choose_oblique_line_4,
            R.id.choose_oblique_line_5
        };
        
        // 遍历所有航线按钮
        for (int i = 0; i < 5; ++i) {
            // The position of the matching id in lineButtonIds is the route index, so button 3
            // maps to route 2.
            if (lineButtonIds[i] == view.getId()) {
                // 如果航线已选中，则取消选中
                if (this.selectedLines.indexOf(i) != -1) {
                    // A route is added only when absent, so it appears at most once; get(j) == i
                    // unboxes the Integer, so this compares values.
                    for (int j = 0; j < this.selectedLines.size(); ++j) {
                        if (this.selectedLines.get(j) == i) {
                            this.selectedLines.remove(j);
                        }
                    }
                    
                    // 更新按钮背景色
                    this.findViewById(lineButtonIds[i])
                        .setBackgroundColor(context.getResources().getColor(R.color.btn_bg_default));
                } else {
                    // 否则，选中该航线
                    this.selectedLines.add(i);
                    
                    // 更新按钮背景色
                    this.findViewById(lineButtonIds[i])
                        .setBackgroundColor(context.getResources().getColor(R.color.btn_bg_pressed));
                }
            }
        }
        
        // 更新标题
        this.updateTitle();
    }

    /**
     * 显示引导提示
     * @param view 目标视图
     * @param title 标题资源ID
     * @param content 内容资源ID
     * @param key 存储键
     * @param delay 延迟时间
     * @param listener 手势监听器
     */
    public void showGuide(View view, int title, int content, String key, int delay, GestureListener listener) {
        // A null handler means the guide is never scheduled.
        if (this.handler == null) {
            return;
        }
        
        // 如果未显示过引导，则显示
        if (!SettingsStore.getBoolean(key, false)) {
            // The target view is made visible first so the delayed visibility check in
            // showShowcase can pass.
            view.setVisibility(View.VISIBLE);
            // Runs after delay milliseconds; initContent passes 0, which still defers the popup
            // until after the current layout work.
            this.handler.postDelayed(() -> this.showShowcase(view, title, content, key, listener), delay);
        }
    }

    /**
     * 更新按钮颜色，反映当前选择状态
     */
    public final void updateButtonColors() {
        // Only sets the pressed colour on selected routes; unselected buttons keep their layout
        // background.
        Iterator<Integer> iterator = this.selectedLines.iterator();

        while(iterator.hasNext()) {
            // Unboxes each entry; values outside 0 to 4 match no case and are skipped.
            int line = iterator.next();
            
            switch (line) {
                case 0:
                    this.line1Button.setBackgroundColor(
                        this.context.getResources().getColor(R.color.btn_bg_pressed));
                    break;
                case 1:
                    this.line2Button.setBackgroundColor(
                        this.context.getResources().getColor(R.color.btn_bg_pressed));
                    break;
                case 2:
                    this.line3Button.setBackgroundColor(
                        this.context.getResources().getColor(R.color.btn_bg_pressed));
                    break;
                case 3:
                    this.line4Button.setBackgroundColor(
                        this.context.getResources().getColor(R.color.btn_bg_pressed));
                    break;
                case 4:
                    this.line5Button.setBackgroundColor(
                        this.context.getResources().getColor(R.color.btn_bg_pressed));
                    break;
            }
        }
    }

    /**
     * 更新标题显示当前选择的航线
     */
    public final void updateTitle() {
        // 构建标题文本
        String title = context.getString(R.string.oblique_choose_route) + " ";
        // A sorted copy is used, so selectedLines keeps its click order.
        ArrayList<Integer> sortedLines = new ArrayList<>();
        sortedLines.addAll(this.selectedLines);
        Collections.sort(sortedLines);

        // 添加所有选中的航线号
        for (int lineIndex : sortedLines) {
            // Routes are shown 1-based: a selection of 3 and 0 adds "1 4 " after the label.
            title += (lineIndex + 1) + " ";
        }
        
        // Called after every toggle and once at setup, so the title always shows the current
        // selection.
        this.titleView.setText(title);
    }

    @Override
    public void initContent() {
        // 初始化视图绑定
        DialogStartObliqueConfirmBinding binding = 
            DialogStartObliqueConfirmBinding.inflate(
                LayoutInflater.from(context), this, true);
        
        // 绑定视图和设置点击监听器
        this.bindViews(binding);
        // Views are bound just before this, so the route buttons exist when their listeners are
        // attached.
        this.setupClickListeners();
        
        // 设置默认选中的航线(从开始航线到最后)
        List<Integer> defaultLines = new ArrayList<>();
        // Preselects every route from the main pass index up to 4: a start of 2 gives routes 2, 3
        // and 4.
        for (int i = 0; i < 5; i++) {
            if (this.getStartRoute() <= i) {
                defaultLines.add(i);
            }
        }
        // Replaces the list rather than adding to it, so any earlier selection is dropped.
        this.selectedLines = defaultLines;
        
        // 更新按钮颜色
        this.updateButtonColors();
        
        // 初始化引导设置
        this.showcaseHelper = new PopupController(this.context);
        // This is the SettingsStore key marking the guide as shown. Changing it makes the guide appear
        // again.
        String guideKey = "aedf8dd55aeacce5be6f567ab7eecc5d65129d767859c9ff20b907a918dbb8247864718b018b244f";
        
        // Shows the guide over the first route button with no delay and no gesture listener.
        this.showGuide(this.line1Button,
                R.string.oblique_choose_line_guide_title,
                R.string.oblique_choose_line_guide_text,
                guideKey, 0, null);

        // 更新标题
        this.updateTitle();
    }

    /**
     * 设置航线选择监听器
     * @param listener 监听器
     */
    public void setCallback(RouteChooseListener listener) {
        // Must be set before start is pressed, since handleStart calls it without a null check.
        this.callback = listener;
    }

    /**
     * 设置多通道任务配置
     * @param config 多通道任务配置
     */
    public void setObliqueConfig(MultiPassMissionConfig config) {
        // Read by initContent for the default selection and by handleStart for the reset.
        this.config = config;
    }

    /**
     * 航线选择监听器接口
     */
    public interface RouteChooseListener {
        /**
         * 航线选择完成回调
         * @param selectedRoutes 选中的航线索引数组
         */
        void onRoutesChosen(int[] selectedRoutes);
    }
}
