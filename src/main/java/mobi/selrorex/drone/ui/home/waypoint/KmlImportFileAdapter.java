/*
 * Backs a RecyclerView that shows one of three lists at a time, chosen by showDataType: KML files,
 * the missions of a clicked file, or blend missions. Each list is kept twice, once as the rows on
 * screen and once as a full copy that filter narrows and restores. ItemViewHolder sends clicks and
 * long clicks to this adapter's onAction, which updates the selection or the mission lists and
 * then forwards the intent to the outer clickListener. A file row with no missions yet loads them
 * off the main thread before its file click is sent. Missions taken from a file are sorted by
 * sortList, which orders names by number, by letters or with a Chinese Collator.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rainbow.drone.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.selrorex.drone.data.kml.LocalKmlManager;
import mobi.selrorex.drone.ui.home.VipGate;

import mobi.selrorex.drone.ui.action.IActionHandler;
import unnamed.ItemKmlImportBinding;
import unnamed.KmlImportFile;
import unnamed.KmlImportMission;
import unnamed.KmlImportShapes;
import unnamed.ToastHelper;

/**
 * KML导入文件适配器
 * 用于显示KML文件列表和任务列表
 */
public class KmlImportFileAdapter extends RecyclerView.Adapter 
        implements IActionHandler {
    
    // 上下文和基础数据
    public Context context;
    /**
     * Each shown list is what the rows display and may be a filtered subset; the matching all list
     * is a separate copy that holds every item and is only read while filtering.
     */
    public List<KmlImportFile> shownFiles;
    public List<KmlImportFile> allFiles;
    /**
     * Filled by a "click_kml_file" action in onAction, not by a setter; both stay null until a
     * file is clicked.
     */
    public List<KmlImportMission> shownMissions;
    public List<KmlImportMission> allMissions;
    /**
     * Filled by setMissions, which is the only writer of the blend pair.
     */
    public List<KmlImportMission> shownBlendMissions;
    public List<KmlImportMission> allBlendMissions;
    
    // 选择状态
    public int selectedIndex = -1;
    /**
     * Set together with selectedIndex on a mission click; a mission row is highlighted only when
     * selectedIndex is not negative and this equals the row's mission id.
     */
    public String selectedName = "";
    
    // 回调
    public IActionHandler clickListener;
    /**
     * Told whether the filtered list is empty, but only after a non-empty keyword runs; the
     * empty-keyword path never calls it.
     */
    public FilterResultListener filterListener;
    
    // 当前显示的数据类型，默认显示KML文件列表
    public KmlImportFileShowDataType showDataType = KmlImportFileShowDataType.KML_FILE;

    /**
     * 构造函数
     * @param context 上下文
     * @param files 初始文件列表
     */
    public KmlImportFileAdapter(Context context, List<KmlImportFile> files) {
        // allFiles is not set here, so until setFiles runs a keyword filter on files returns
        // early, and an empty keyword replaces shownFiles with an empty list, since copyList(null)
        // gives an empty list.
        this.context = context;
        this.shownFiles = files;
        this.showDataType = KmlImportFileShowDataType.KML_FILE;
    }

    /**
     * 设置文件列表
     * @param files 文件列表
     */
    public void setFiles(List<KmlImportFile> files) {
        // Null becomes an empty list so getItemCount and filter never read a null file list after
        // this call.
        if (files == null) {
            files = new ArrayList<>();
        }
        this.shownFiles = files;
        // A separate copy, so filter can replace shownFiles with a subset without losing the items
        // it drops.
        this.allFiles = copyList(files);
    }

    /**
     * 设置混合任务列表
     * @param missions 任务列表
     */
    public void setMissions(List<KmlImportMission> missions) {
        // Null becomes an empty list, so later blend filtering and counting have a list to read.
        if (missions == null) {
            missions = new ArrayList<>();
        }
        this.shownBlendMissions = missions;
        this.allBlendMissions = copyList(missions);
    }

    /**
     * 复制列表
     * @param source 源列表
     * @return 复制后的新列表
     */
    public static ArrayList copyList(List source) {
        // Shallow copy: the new list shares the same element objects. A null source gives a new
        // empty list rather than null.
        if (source != null) {
            return new ArrayList(source);
        }
        return new ArrayList();
    }

    /**
     * 过滤数据
     * @param filter 过滤关键字
     */
    public void filter(String filter) {
        // hasResults stays false unless a keyword filter finds at least one match.
        boolean hasResults = false;
        
        // An empty or null keyword restores the full copy for the current type and refreshes the
        // rows, then returns before filterListener is called.
        if (filter == null || filter.isEmpty()) {
            if (showDataType == KmlImportFileShowDataType.KML_FILE) {
                this.shownFiles = copyList(this.allFiles);
            } else if (showDataType == KmlImportFileShowDataType.KML_MISSION) {
                this.shownMissions = copyList(this.allMissions);
            } else if (showDataType == KmlImportFileShowDataType.KML_MISSION_BLEND) {
                this.shownBlendMissions = copyList(this.allBlendMissions);
            }
            notifyDataSetChanged();
            return;
        }
        
        // Without a full list there is nothing to search, so these checks return without
        // refreshing the rows or calling filterListener; for files an empty full list also
        // returns.
        if (showDataType == KmlImportFileShowDataType.KML_FILE && 
            (allFiles == null || allFiles.isEmpty())) {
            return;
        }
        
        if (showDataType == KmlImportFileShowDataType.KML_MISSION && allMissions == null) {
            return;
        }
        
        if (showDataType == KmlImportFileShowDataType.KML_MISSION_BLEND && allBlendMissions == null) {
            return;
        }
        
        // Both the keyword and each name are lower-cased, so matching ignores case; for example
        // "iel" matches "Field 2".
        filter = filter.toLowerCase();
        
        switch (showDataType) {
            case KML_MISSION_BLEND: {
                List<KmlImportMission> filteredMissions = new ArrayList();
                // A substring match anywhere in the name keeps the item, and the filtered list
                // keeps the full list's order.
                for (KmlImportMission item : allBlendMissions) {
                    if (item.getName().toLowerCase().contains(filter)) {
                        filteredMissions.add(item);
                    }
                }
                shownBlendMissions = filteredMissions;
                hasResults = !filteredMissions.isEmpty();
                break;
            }
            case KML_MISSION: {
                List<KmlImportMission> filteredMissions = new ArrayList();
                for (KmlImportMission item : allMissions) {
                    if (item.getName().toLowerCase().contains(filter)) {
                        filteredMissions.add(item);
                    }
                }
                shownMissions = filteredMissions;
                hasResults = !filteredMissions.isEmpty();
                break;
            }
            case KML_FILE: {
                List<KmlImportFile> filteredFiles = new ArrayList();
                for (KmlImportFile item : allFiles) {
                    if (item.getName().toLowerCase().contains(filter)) {
                        filteredFiles.add(item);
                    }
                }
                shownFiles = filteredFiles;
                hasResults = !filteredFiles.isEmpty();
                break;
            }
        }
        
        // Optional; the filtered rows are refreshed whether or not a listener is set.
        if (filterListener != null) {
            filterListener.onFilterResult(hasResults);
        }
        notifyDataSetChanged();
    }

    /**
     * 检查任务的点、线、多边形中是否恰好只有一类数量为1
     * @param mission 任务
     * @return 是否只有一类数量为1
     */
    public static boolean isSingleType(KmlImportMission mission) {
        // True when exactly one of the three shape counts equals one and the other two do not. For
        // example 1 point and 3 lines gives true, 1 point and 1 line gives false, and no shapes at
        // all gives false.
        boolean singlePoint = mission.getShapes().getPoints().size() == 1;
        boolean singleLine = mission.getShapes().getLines().size() == 1;
        boolean singlePolygon = mission.getShapes().getPolygons().size() == 1;
        
        // 只有点的数量为1
        if (singlePoint && !singleLine && !singlePolygon) {
            return true;
        }
        
        // 只有线的数量为1
        if (!singlePoint && singleLine && !singlePolygon) {
            return true;
        }
        
        // 只有多边形的数量为1
        return !singlePoint && !singleLine && singlePolygon;
    }

    @Override
    public int getItemCount() {
        // The mission and blend lists must already be set when those types are shown, since their
        // sizes are read without a null check.
        if (showDataType == KmlImportFileShowDataType.KML_MISSION) {
            int size = shownMissions.size();
            // When VipGate.isPremium() returns true the mission rows are capped at two; with 5
            // missions the count is 2 and only the last two list items are bound, because rows are
            // bound from the end.
            return VipGate.isPremium() ? Math.min(2, size) : size;
        }
        
        if (showDataType == KmlImportFileShowDataType.KML_MISSION_BLEND) {
            return shownBlendMissions.size();
        }
        
        return shownFiles.size();
    }

    /**
     * 创建视图持有者
     * @param parent 父视图
     * @param viewType 视图类型
     * @return 视图持有者
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row view itself; the adapter is
        // passed as the holder's click handler.
        ItemKmlImportBinding binding = ItemKmlImportBinding.inflate(
                LayoutInflater.from(this.context), parent, false);
        return new ItemViewHolder(binding, this, this.context);
    }

    /**
     * 绑定视图持有者
     * @param holder 视图持有者
     * @param position 位置
     */
    public void bindItem(ItemViewHolder holder, int position) {
        // Rows are bound in reverse order, so position 0 shows the last element. With 4 items,
        // position 0 maps to index 3. The blend selection check compares selectedIndex with the
        // list index, not the adapter position; the mission check compares selectedName with the id.
        if (showDataType == KmlImportFileShowDataType.KML_MISSION) {
            KmlImportMission mission = shownMissions.get(shownMissions.size() - 1 - position);
            // selectedIndex must be zero or more as well as the id matching, so a click that set
            // selectedIndex to -1 highlights no row.
            boolean selected = showDataType == KmlImportFileShowDataType.KML_MISSION && 
                              selectedIndex >= 0 && selectedName != null && selectedName.equals(mission.getId());
            holder.bindMission(mission, selected);
        } else if (showDataType == KmlImportFileShowDataType.KML_MISSION_BLEND) {
            KmlImportMission mission = shownBlendMissions.get(shownBlendMissions.size() - 1 - position);
            boolean selected = showDataType == KmlImportFileShowDataType.KML_MISSION_BLEND && 
                              selectedIndex == shownBlendMissions.indexOf(mission);
            // The list index, not the adapter position, is passed on and shown as a 1-based
            // suffix; with 3 blend missions, position 0 maps to index 2 and is labelled "-3".
            ItemViewHolder.bindBlendItem(holder, mission, selected, 
                                        shownBlendMissions.size() - 1 - position);
        } else {
            KmlImportFile file = shownFiles.get(shownFiles.size() - 1 - position);
            holder.bindFile(file);
        }
    }

    /**
     * 设置点击监听器
     * @param listener 点击监听器
     */
    public void setClickListener(IActionHandler listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onAction(Intent intent, View view, Object data) {
        // Every action runs its local handling first and is then always forwarded to clickListener
        // with the possibly replaced intent and the same data, so clickListener must be set before
        // any row is clicked. Unknown actions, such as the long-click ones, are forwarded
        // unchanged.
        String action = intent.getAction();
        
        switch (action) {
            case "click_kml_mission": {
                KmlImportMission mission = (KmlImportMission) data;
                
                // A mission with more than one kind of shape is forwarded as a blend click, but
                // the selection below is still recorded for it.
                if (!isSingleType(mission)) {
                    // 不满足单一类型时，切换到混合任务模式
                    intent = new Intent("click_kml_mission_blend");
                }
                
                selectedName = mission.getId();
                // If the mission is not in shownMissions, indexOf gives -1 and no row is
                // highlighted after the refresh.
                selectedIndex = shownMissions.indexOf(mission);
                notifyDataSetChanged();
                break;
            }
            case "click_kml_file": {
                KmlImportFile file = (KmlImportFile) data;
                List<KmlImportMission> missions = file.getMissions();
                if (missions == null) {
                    missions = new ArrayList<>();
                }
                
                // shownMissions is sorted in place before allMissions is copied, so a later empty
                // keyword in filter() brings back the sorted order. No refresh is triggered here.
                shownMissions = missions;
                sortList(shownMissions);
                allMissions = copyList(missions);
                break;
            }
            case "click_kml_mission_blend": {
                // A blend click is forwarded as a plain mission click with the blend mission as
                // data. The selection is the index in shownBlendMissions, which bindItem compares
                // with indexOf for each row.
                KmlImportMission mission = (KmlImportMission) data;
                // 混合任务点击处理
                intent = new Intent("click_kml_mission");
                selectedIndex = shownBlendMissions.indexOf(mission);
                notifyDataSetChanged();
                break;
            }
        }
        
        // 转发事件到外部监听器
        return clickListener.onAction(intent, view, data);
    }

    /**
     * 设置过滤器监听器
     * @param listener 过滤器监听器
     */
    public void setFilterListener(FilterResultListener listener) {
        this.filterListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder rows.
        bindItem((ItemViewHolder)holder, position);
    }

    /**
     * 检查字符串是否为数字区间格式（如1-5、1_5）
     * @param str 输入字符串
     * @return 是否为数字区间格式
     */
    public final boolean isNumberRange(String str) {
        // String.matches must match the whole string: "12-3" and "4_7" pass, while "1-2-3" and
        // "a1-2" do not.
        return str != null
                && !str.isEmpty()
                && str.matches("\\d+[-_]\\d+");
    }

    /**
     * 检查字符串是否为纯数字
     * @param str 输入字符串
     * @return 是否为纯数字
     */
    public final boolean isDigits(String str) {
        // Whole-string match, so "007" passes and "7a" or "-7" does not.
        return str != null
                && !str.isEmpty()
                && str.matches("\\d+");
    }
    
    public final boolean isLetters(String str) {
        // ASCII letters only; a space, digit or accented letter makes it false.
        return str != null
                && !str.isEmpty()
                && str.matches("[a-zA-Z]+");
    }
    
    public final boolean containsChinese(String str) {
        // The leading and trailing ".*" let the character sit anywhere in the string.
        return str != null
                && !str.isEmpty()
                && str.matches(".*[\u4e00-\u9fa5].*");
    }
    
    /**
     * Returns the first run of digits as a number, so "Area12b7" gives 12 and a name without
     * digits gives null.
     */
    public final Integer extractNumber(String str) {
        if (str != null && !str.isEmpty()) {
            // Integer.parseInt throws for a digit run beyond the int range; compareMissions
            // catches that and treats the pair as equal.
            Pattern pattern = Pattern.compile("\\d+");
            Matcher matcher = pattern.matcher(str);
            if (matcher.find()) {
                return Integer.parseInt(matcher.group());
            }
        }
        return null;
    }

    // 按名称比较任务：数字部分按降序，纯字母忽略大小写，含中文时使用Collator
    public final int compareMissions(Collator collator, KmlImportMission mission1, KmlImportMission mission2) {
        // Names are trimmed and null becomes "". Numbers sort descending, pure letters ascending
        // ignoring case, names with Chinese use the collator, and anything else uses plain String
        // order.
        try {
            String name1 = mission1.getName() != null ? mission1.getName().trim() : "";
            String name2 = mission2.getName() != null ? mission2.getName().trim() : "";
            
            // The range path below runs only when both names are ranges; one range and one other
            // name go through this chain.
            if (!isNumberRange(name1) || !isNumberRange(name2)) {
                if (isDigits(name1) && isDigits(name2)) {
                    // Both names are whole numbers: "10" and "2" give Long.compare(2, 10) = -1, so
                    // "10" comes first.
                    long num1 = Long.parseLong(name1);
                    long num2 = Long.parseLong(name2);
                    return Long.compare(num2, num1);
                }
                
                // Names sharing no exact numeric form are ordered by their first embedded number,
                // descending: "Field 9" comes before "Field 3".
                Integer num1 = extractNumber(name1);
                Integer num2 = extractNumber(name2);
                
                if (num1 != null && num2 != null) {
                    return Integer.compare(num2, num1);
                }
                
                // Reached only when at least one name has no digits.
                if (isLetters(name1) && isLetters(name2)) {
                    return name1.toLowerCase().compareTo(name2.toLowerCase());
                }
                
                // The collator handles names where either side has Chinese text, giving a locale
                // order rather than raw char codes.
                if (containsChinese(name1) || containsChinese(name2)) {
                    return collator.compare(name1, name2);
                }
                
                // Fallback: plain char-code order, which is case-sensitive.
                return name1.compareTo(name2);
            }
            
            // Two range names each split into two digit parts, such as "1-12" into 1 and 12.
            String[] parts1 = name1.split("[-_]");
            String[] parts2 = name2.split("[-_]");
            
            // Parts are compared left to right and the first difference decides, numeric parts
            // descending: "1-12" vs "1-5" has equal first parts, then Long.compare(5, 12) = -1
            // puts "1-12" first.
            for (int i = 0; i < Math.min(parts1.length, parts2.length); i++) {
                if (isDigits(parts1[i]) && isDigits(parts2[i])) {
                    long num1 = Long.parseLong(parts1[i]);
                    long num2 = Long.parseLong(parts2[i]);
                    if (num1 != num2) {
                        return Long.compare(num2, num1);
                    }
                } else {
                    int part_result = parts1[i].compareTo(parts2[i]);
                    if (part_result != 0) {
                        return part_result;
                    }
                }
            }
            
            // With all compared parts equal, the name with more parts comes first.
            return Integer.compare(parts2.length, parts1.length);
        } catch (Exception e) {
            // Any exception, such as a failed number parse, makes the pair count as equal, so the
            // sort can continue.
            return 0;
        }
    }

    /**
     * Sorts in place, so the caller's list object is reordered; null and empty lists are left
     * alone.
     */
    public void sortList(List<KmlImportMission> list) {
        if (list != null && !list.isEmpty()) {
            // Snapshot taken before sorting so the list can be put back as it was if the sort
            // throws.
            ArrayList<KmlImportMission> original = new ArrayList<>(list);
            
            try {
                // One collator is built per sort and shared by every comparison the lambda makes.
                Collator collator = Collator.getInstance(Locale.CHINESE);
                
                Collections.sort(list, (m1, m2) -> compareMissions(collator, m1, m2));
            } catch (Exception e) {
                // If sorting throws, the list is cleared and refilled from the snapshot, so it
                // keeps its old order.
                list.clear();
                list.addAll(original);
            }
        }
    }

    /**
     * 设置显示数据类型
     * @param type 显示数据类型
     */
    public void setShowDataType(KmlImportFileShowDataType type) {
        // Only a switch to blend clears selectedIndex; the other types keep the previous
        // selection, and the rows are refreshed for every type.
        this.showDataType = type;
        if (type == KmlImportFileShowDataType.KML_MISSION_BLEND) {
            this.selectedIndex = -1;
        }
        notifyDataSetChanged();
    }

    /**
     * KML导入文件显示数据类型枚举
     */
    public static enum KmlImportFileShowDataType {
        KML_FILE,         // KML文件列表
        KML_MISSION,      // KML任务列表
        KML_MISSION_BLEND; // KML混合任务列表

        /**
         * 获取所有类型
         * @return 类型数组
         */
        public static KmlImportFileShowDataType[] getAll() {
            // Builds a new array on each call, in declaration order.
            return new KmlImportFileShowDataType[] {KML_FILE, KML_MISSION, KML_MISSION_BLEND};
        }
    }

    /**
     * 过滤结果监听器接口
     */
    public interface FilterResultListener {
        /**
         * True when the last keyword filter kept at least one item.
         */
        void onFilterResult(boolean hasResults);
    }

    /**
     * 视图持有者
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ItemKmlImportBinding binding;     // 视图绑定
        public Context context;                 // 上下文
        public IActionHandler clickListener;    // 点击监听器
        public TextView nameView;              // 名称视图
        public TextView descView;              // 描述视图
        public ImageView iconView;             // 图标视图
        public ProgressBar progressBar;        // 进度条
        /**
         * Only the field that matches itemType is refreshed on bind, so a reused holder may still
         * hold the other type's object from an earlier row.
         */
        public KmlImportMission missionInfo;   // 任务信息
        public KmlImportFile fileInfo;         // 文件信息
        /**
         * Set by the bind method last called; onClick and onLongClick use it to choose the action
         * name and the data sent.
         */
        public KmlImportFileShowDataType itemType = KmlImportFileShowDataType.KML_FILE; // 项类型

        /**
         * 构造函数
         * @param binding 视图绑定
         * @param listener 点击监听器
         * @param context 上下文
         */
        public ItemViewHolder(final ItemKmlImportBinding binding, 
                             final IActionHandler listener, Context context) {
            // The root view of the binding becomes the row view RecyclerView manages.
            super(binding.getRoot());
            
            this.binding = binding;
            this.clickListener = listener;
            this.context = context;
            
            // 初始化视图组件
            nameView = binding.nameText;
            descView = binding.descText;
            iconView = binding.iconImage;
            progressBar = binding.progressBar;
            
            // 设置点击和长按监听器
            this.binding.itemLayout.setOnClickListener(this::onClick);
            // Both listeners sit on itemLayout, so a tap or long press anywhere in that layout
            // goes to this holder, then to the adapter's onAction.
            this.binding.itemLayout.setOnLongClickListener(this::onLongClick);
        }

        /**
         * 绑定混合任务项
         * @param holder 视图持有者
         * @param mission 任务信息
         * @param selected 是否选中
         * @param index 索引
         */
        public static void bindBlendItem(ItemViewHolder holder, 
                                        final KmlImportMission mission, 
                                        final boolean selected, 
                                        final int index) {
            // Static form that passes straight through to the holder's own bindBlendMission.
            holder.bindBlendMission(mission, selected, index);
        }

        /**
         * KML内容加载完成处理
         * @param view 视图
         * @param missions 任务列表
         */
        public final void onKmlLoaded(View view, List<KmlImportMission> missions) {
            // Uses whatever file this holder is bound to now, which may differ from the file that
            // started the load if the row has since been rebound.
            onKmlLoaded(view, missions, fileInfo);
        }

        private void onKmlLoaded(View view, List<KmlImportMission> missions, KmlImportFile file) {
            // The spinner is hidden whether or not missions were found.
            progressBar.setVisibility(View.GONE);
            
            // An empty result leaves the file without missions and sends no action, so the next
            // tap on that row tries the load again.
            if (missions.size() > 0) {
                file.setMissions(missions);
                Intent intent = new Intent("click_kml_file");
                clickListener.onAction(intent, view, file);
            }
        }

        /**
         * KML加载错误处理
         * @param error 错误信息
         */
        public final void onLoadError(Throwable error) {
            // The spinner shown by onClick is hidden and the error is only printed; no action is
            // sent.
            progressBar.setVisibility(View.GONE);
            error.printStackTrace();
        }

        /**
         * 点击事件处理
         * @param view 被点击的视图
         */
        public void onClick(View view) {
            Intent intent;
            
            // Mission and blend rows send their mission straight to the handler, which is the
            // adapter.
            if (itemType == KmlImportFileShowDataType.KML_MISSION) {
                intent = new Intent("click_kml_mission");
                clickListener.onAction(intent, view, missionInfo);
            } else if (itemType == KmlImportFileShowDataType.KML_MISSION_BLEND) {
                intent = new Intent("click_kml_mission_blend");
                clickListener.onAction(intent, view, missionInfo);
            } else {
                // VIP限制检查
                if (VipGate.isPremium()) {
                    // When VipGate.isPremium() returns true a short limit toast is shown, and the
                    // click still goes on below.
                    ToastHelper.INSTANCE.showResTextWithDuration(R.string.non_pro_kml_limit, 1);
                }
                
                // Missions already loaded: the file click is sent at once with no reload.
                if (fileInfo.getMissions().size() > 0) {
                    intent = new Intent("click_kml_file");
                    clickListener.onAction(intent, view, fileInfo);
                } else {
                    // The spinner stays visible until onKmlLoaded or onLoadError hides it.
                    progressBar.setVisibility(View.VISIBLE);
                    // The file is captured now, so the result goes to the file that was tapped
                    // even if the row is rebound before loading ends.
                    final KmlImportFile file = fileInfo;
                    // Loading runs on the io scheduler and results come back on the main thread,
                    // where the views are touched.
                    LocalKmlManager.INSTANCE.observeImportedFile(file)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    (missions) -> onKmlLoaded(view, missions, file),
                                    (error) -> onLoadError(error)
                            );
                }
            }
        }

        /**
         * 长按事件处理
         * @param view 被长按的视图
         * @return 是否处理了长按事件
         */
        public boolean onLongClick(View view) {
            Intent intent;
            
            // Long presses send their own action names, which the adapter does not handle itself
            // but forwards.
            if (itemType == KmlImportFileShowDataType.KML_MISSION) {
                intent = new Intent("long_click_kml_mission");
                clickListener.onAction(intent, view, missionInfo);
            } else if (itemType == KmlImportFileShowDataType.KML_MISSION_BLEND) {
                intent = new Intent("long_click_kml_blend_mission");
                clickListener.onAction(intent, view, missionInfo);
            } else {
                intent = new Intent("long_click_kml_file");
                clickListener.onAction(intent, view, fileInfo);
            }
            
            // Returns true for every row type, so a long press never also fires the normal click.
            return true;
        }

        /**
         * 绑定文件信息
         * @param file 文件信息
         */
        public void bindFile(KmlImportFile file) {
            // The icon is hidden before the null check, so a null file still hides it but leaves
            // the old text in place.
            iconView.setVisibility(View.GONE);
            
            if (file == null) {
                return;
            }
            
            // Recorded so later clicks on this row go to the file branch of onClick.
            itemType = KmlImportFileShowDataType.KML_FILE;
            this.fileInfo = file;
            
            // 设置文件名和描述
            nameView.setText(file.getName());
            descView.setText(file.getDescription());
        }

        /**
         * 绑定任务信息
         * @param mission 任务信息
         * @param selected 是否选中
         */
        public void bindMission(KmlImportMission mission, boolean selected) {
            // Shown before the null check, so a null mission leaves the icon visible with the
            // previous image and text.
            iconView.setVisibility(View.VISIBLE);
            
            if (mission == null) {
                return;
            }
            
            itemType = KmlImportFileShowDataType.KML_MISSION;
            missionInfo = mission;
            
            // 设置选中状态颜色
            nameView.setTextColor(
                    selected ? this.context.getResources().getColor(R.color.color_blue) : -1);
            
            // 设置任务名和形状数量
            List markers;
            
            // The count shown is the shape total for a single-type mission, or the number of parts
            // splitMissionBlend returns for a mixed one.
            if (KmlImportFileAdapter.isSingleType(mission)) {
                markers = mission.getShapes().getAllShapes();
            } else {
                markers = LocalKmlManager.INSTANCE.splitMissionBlend(mission);
            }
            
            // With a name of "Area" and 4 shapes the row reads "Area  ( 4 )".
            int count = markers.size();
            nameView.setText(missionInfo.getName() + "  ( " + count + " )");
            descView.setText(mission.getDescription());
            
            // 更新图标
            updateIcon();
        }
        
        /**
         * 绑定混合任务信息
         * @param mission 任务信息
         * @param selected 是否选中
         * @param index 索引
         */
        public final void bindBlendMission(KmlImportMission mission, boolean selected, int index) {
            // The text colour here is either color_blue or -1, which as an ARGB int is 0xFFFFFFFF,
            // opaque white.
            iconView.setVisibility(View.VISIBLE);
            
            if (mission == null) {
                return;
            }
            
            itemType = KmlImportFileShowDataType.KML_MISSION_BLEND;
            missionInfo = mission;
            
            // 设置选中状态颜色
            nameView.setTextColor(
                    selected ? context.getResources().getColor(R.color.color_blue) : -1);
            
            // 设置任务名和形状数量
            int count = missionInfo.getShapes().getAllShapes().size();
            // The index is 0-based, so a mission "Area" at index 1 with 3 shapes reads "Area-2  (
            // 3 )".
            nameView.setText(missionInfo.getName() + "-" + (index + 1) + "  ( " + count + " )");
            descView.setText(missionInfo.getDescription());
            
            // 更新图标
            updateIcon();
        }
        
        /**
         * 更新图标
         */
        public final void updateIcon() {
            // Picks the icon from which shape lists are not empty: one kind alone gets its own
            // icon, and two or more kinds, or none, get the blend icon.
            KmlImportShapes shapes = missionInfo.getShapes();
            boolean hasPoints = shapes.getPoints().size() > 0;
            boolean hasLines = shapes.getLines().size() > 0;
            boolean hasPolygons = shapes.getPolygons().size() > 0;
            
            // 根据图形类型设置不同的图标
            if (hasPoints && !hasLines && !hasPolygons) {
                // 只有点
                iconView.setImageResource(R.drawable.ic_kml_point);
            } else if (!hasPoints && hasLines && !hasPolygons) {
                // 只有线
                iconView.setImageResource(R.drawable.ic_kml_line);
            } else if (!hasPoints && !hasLines && hasPolygons) {
                // 只有多边形
                iconView.setImageResource(R.drawable.ic_kml_polygon);
            } else {
                // 混合图形
                iconView.setImageResource(R.drawable.ic_kml_blend);
            }
        }
    }
}
