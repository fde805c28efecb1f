/*
 * Shows a full-screen dialog that lists one directory at a time, lets the user enter subfolders
 * and tick files, and passes the ticked files to an OnFilesSelectedListener. show() inflates the
 * layout, binds the views and then calls loadDirectory, which lists and sorts the folder and
 * installs a new FileListAdapter; loadDirectory uses recyclerView, which only show() assigns, so
 * show() must run first. Selection is kept as row positions in selectedPositions, which the dialog
 * and its adapter share, and it is cleared on every directory change. The go-back button is
 * enabled only while currentDir's absolute path differs from initialDir's.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rainbow.drone.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 文件浏览对话框
 * 用于浏览目录和选择文件
 */
public class FolderFileListDialog {
    public Activity activity;
    public File initialDir;
    /**
     * Directory currently listed; loadDirectory replaces it, and the back, copy-path and path-text
     * handlers read it at click time.
     */
    public File currentDir;
    public OnFilesSelectedListener listener;
    public RecyclerView recyclerView;
    public TextView pathView;
    public TextView selectedCountView;
    public TextView goBackButton; // 返回按钮，根据路径启用/禁用
    public FileListAdapter adapter;
    public Dialog dialog;

    // 跟踪选中的位置
    public Set<Integer> selectedPositions = new HashSet<>();

    // 用于格式化日期
    public SimpleDateFormat dateFormat;

    /**
     * 文件选择完成回调接口
     */
    public interface OnFilesSelectedListener {
        void onFilesSelected(List<File> selectedFiles);
    }

    /**
     * 构造函数
     *
     * @param activity          活动上下文
     * @param initialDir        初始目录
     * @param listener          选择完成监听器
     */
    public FolderFileListDialog(Activity activity, File initialDir, OnFilesSelectedListener listener) {
        this.activity = activity;
        this.initialDir = initialDir;
        this.currentDir = initialDir;
        this.listener = listener;
        // The pattern comes from StringDecoder at runtime; this single formatter is reused in
        // onBindViewHolder for every row's last-modified time.
        dateFormat = new SimpleDateFormat(StringDecoder.decode("", 231), Locale.getDefault());
    }

    /**
     * 检查路径是否已变更
     */
    public final boolean isCurrentDirChanged() {
        // Compares absolute paths, so two File objects for the same path count as unchanged, and
        // the result is false if either is null. Example: initial /sdcard/logs with current
        // /sdcard/logs/a gives true.
        return currentDir != null && initialDir != null &&
                !currentDir.getAbsolutePath().equals(initialDir.getAbsolutePath());
    }

    /**
     * 复制路径到剪贴板
     */
    public final void copyToClipboard(String path) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("path", path);
        // When getSystemService returns null, nothing is copied and no toast appears.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            Toast.makeText(activity, R.string.path_copied, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        // dialog is only created in show(), so calling this before show() does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 获取文件类型描述
     */
    public final String getFileTypeLabel(File file) {
        // Directories are labelled before any extension is checked, so a folder named x.zip still
        // gets the folder label.
        if (file.isDirectory()) {
            return activity.getString(R.string.folder);
        }

        // Matching uses the lower-cased name, so PHOTO.JPG gets the image label; the branches are
        // tested in order and the first match decides.
        String name = file.getName().toLowerCase();
        if (name.endsWith(".txt") || name.endsWith(".log")) {
            return activity.getString(R.string.file_type_text);
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") ||
                name.endsWith(".png") || name.endsWith(".gif")) {
            return activity.getString(R.string.file_type_image);
        } else if (name.endsWith("") || name.endsWith(".avi") ||
                name.endsWith("")) {
            return activity.getString(R.string.file_type_video);
        } else if (name.endsWith("") || name.endsWith(".wav") ||
                name.endsWith("")) {
            return activity.getString(R.string.file_type_audio);
        } else if (name.endsWith(".zip") || name.endsWith("") ||
                name.endsWith("")) {
            return activity.getString(R.string.file_type_archive);

        } else {
            return activity.getString(R.string.file);
        }
    }

    /**
     * 收集所有选中的文件
     */
    public final List<File> collectSelectedFiles() {
        // Iterates a HashSet, so the list need not follow the on-screen order. getItem yields null
        // for positions past the end, and those are skipped, as are entries that are no longer
        // regular files, for example ones deleted after listing.
        List<File> selectedFiles = new ArrayList<>();
        if (adapter != null) {
            // 通过选中位置获取文件
            for (Integer position : selectedPositions) {
                FileItem item = adapter.getItem(position);
                if (item != null && item.file != null && item.file.isFile()) {
                    selectedFiles.add(item.file);
                }
            }
        }
        return selectedFiles;
    }

    /**
     * 加载目录内容
     */
    public final void loadDirectory(File dir) {
        currentDir = dir;
        if (pathView != null) {
            pathView.setText(dir.getAbsolutePath());
        }

        // Runs after currentDir is assigned, because isCurrentDirChanged reads the new value to
        // set the button state.
        updateGoBackButton();

        // 清除之前的选中状态
        selectedPositions.clear();

        // 列出文件
        File[] files = currentDir.listFiles();
        // listFiles returns null when the path is not a readable directory; that case and an empty
        // folder both give an empty list, not an error.
        List<FileItem> fileItems = new ArrayList<>();

        if (files != null && files.length > 0) {
            // 排序：先目录，后文件，按名称排序
            List<File> sortedFiles = new ArrayList<>(Arrays.asList(files));
            // Directories sort before files, and names within each group compare
            // case-insensitively. Example: folders Logs and docs plus files b.txt and A.png come
            // out as docs, Logs, A.png, b.txt.
            Collections.sort(sortedFiles, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    if (f1.isDirectory() && !f2.isDirectory()) {
                        return -1;
                    } else if (!f1.isDirectory() && f2.isDirectory()) {
                        return 1;
                    } else {
                        return f1.getName().compareToIgnoreCase(f2.getName());
                    }
                }
            });

            // 为每个文件创建列表项
            for (File file : sortedFiles) {
                fileItems.add(new FileItem(file));
            }
        }

        // 更新适配器
        adapter = new FileListAdapter(fileItems, selectedCountView);
        // A new adapter is built for each directory, so old rows are dropped together with the
        // positions cleared above; its constructor hides the count view because nothing is
        // selected.
        recyclerView.setAdapter(adapter);
    }

    /**
     * 打开文件夹
     */
    public final void openDirectory(File folder) {
        loadDirectory(folder);
    }

    /**
     * 显示对话框
     */
    public void show() {
        // 创建全屏对话框
        dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 填充布局
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_file_selection, null);
        dialog.setContentView(view);

        // The MATCH_PARENT sizing and white background are skipped when getWindow() returns null.
        Window window = dialog.getWindow();
        if (window != null) {
            // 设置窗口为全屏
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawableResource(android.R.color.white);
        }

        // 初始化视图
        recyclerView = view.findViewById(R.id.recycler_view_file_list);
        pathView = view.findViewById(R.id.text_current_path);
        // These views are looked up before loadDirectory runs below, because loadDirectory writes
        // the path into pathView and the new adapter writes the count into selectedCountView.
        selectedCountView = view.findViewById(R.id.text_selected_count);

        // 获取各个按钮引用
        goBackButton = view.findViewById(R.id.button_go_back);
        final TextView showPathButton = view.findViewById(R.id.button_show_path);
        final View pathContainer = view.findViewById(R.id.layout_path_container);
        TextView closeButton = view.findViewById(R.id.button_close);
        TextView copyPathButton = view.findViewById(R.id.button_copy_path);
        TextView cancelButton = view.findViewById(R.id.button_cancel);
        TextView shareButton = view.findViewById(R.id.button_share);

        // 设置RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // 禁用RecyclerView的动画
        recyclerView.setItemAnimator(null);

        // 加载初始目录
        loadDirectory(currentDir);

        // 返回上一级按钮
        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 只有当前路径变更时才执行返回操作
                if (isCurrentDirChanged()) {
                    // Reached only while currentDir differs from initialDir. getParentFile is null
                    // at the filesystem root, and the exists check skips a parent that is gone.
                    // Example: with initial /sdcard/logs, going back from /sdcard/logs/a opens
                    // /sdcard/logs, and the button then becomes disabled.
                    File parentDir = currentDir.getParentFile();
                    if (parentDir != null && parentDir.exists()) {
                        openDirectory(parentDir); // 打开上一级目录
                    }
                    // 返回后按钮状态会在loadDirectory中更新
                }
            }
        });

        // 关闭按钮
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 显示/隐藏路径按钮
        showPathButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container's current visibility decides the toggle, and the button text
                // switches to the opposite action each time.
                if (pathContainer.getVisibility() == View.VISIBLE) {
                    pathContainer.setVisibility(View.GONE);
                    showPathButton.setText(activity.getString(R.string.show_path));
                } else {
                    pathContainer.setVisibility(View.VISIBLE);
                    showPathButton.setText(activity.getString(R.string.hide_path));
                }
            }
        });

        // 复制路径按钮
        copyPathButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the folder being shown now, which may differ from initialDir.
                copyToClipboard(currentDir.getAbsolutePath());
            }
        });

        // 路径文本点击：复制路径
        pathView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipboard(currentDir.getAbsolutePath());
            }
        });

        // 取消按钮
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 分享按钮
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing ticked, the dialog stays open and only a toast appears. Otherwise
                // the listener receives the files before dismiss() closes the dialog.
                List<File> selectedFiles = collectSelectedFiles();
                if (!selectedFiles.isEmpty()) {
                    // 调用回调传递选中的文件
                    if (listener != null) {
                        listener.onFilesSelected(selectedFiles);
                    }
                    dismiss();
                } else {
                    Toast.makeText(activity, R.string.please_select_file, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 显示对话框
        dialog.show();
    }

    /**
     * 更新返回按钮状态：根据当前路径是否变更来启用/禁用
     */
    public final void updateGoBackButton() {
        // goBackButton is null until show() has looked it up. Alpha 0.3 gives the dimmed look,
        // while setEnabled(false) blocks clicks.
        if (goBackButton != null) {
            if (isCurrentDirChanged()) {
                goBackButton.setAlpha(1.0f);
                goBackButton.setEnabled(true);
            } else {
                goBackButton.setAlpha(0.3f); // 半透明效果
                goBackButton.setEnabled(false);
            }
        }
    }

    /**
     * 文件项数据类
     */
    public class FileItem {
        public File file;
        public boolean selected;

        public FileItem(File file) {
            this.file = file;
            this.selected = false;
        }
    }

    /**
     * 文件列表适配器
     */
    public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {
        /**
         * Rows come straight from loadDirectory; whether a row is ticked lives in the outer
         * selectedPositions, not here.
         */
        public List<FileItem> items;
        public TextView countView;

        public FileListAdapter(List<FileItem> items, TextView countView) {
            this.items = items;
            this.countView = countView;
            // Runs once at construction so the count view matches selectedPositions, which
            // loadDirectory has just cleared.
            updateSelectedCount();
        }

        /**
         * 获取指定位置的项目
         */
        public FileItem getItem(int position) {
            // Returns null for out-of-range positions instead of throwing; collectSelectedFiles
            // and the checkbox handler rely on this.
            if (position >= 0 && position < items.size()) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With attachToRoot set to false, RecyclerView adds the row itself while the parent
            // still supplies the layout params.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_file_selection, parent, false);
            return new FileViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final FileViewHolder holder, int position) {
            final FileItem item = items.get(position);
            final File file = item.file;

            // 设置文件名
            holder.nameView.setText(file.getName());

            // 设置文件信息
            String typeInfo = getFileTypeLabel(file);
            // lastModified returns 0 when the time cannot be read, which formats as the epoch
            // instead of failing.
            String dateInfo = dateFormat.format(new Date(file.lastModified()));
            String infoText = typeInfo + "" + dateInfo;
            holder.infoView.setText(infoText);

            // 设置选择框状态
            if (file.isDirectory()) {
                // 目录不显示选择框
                holder.checkBox.setVisibility(View.GONE);
                // Holders are recycled, so each bind resets every checkbox property; otherwise a
                // row last used for a ticked file could carry that state to a folder.
                holder.checkBox.setChecked(false);
                holder.checkBox.setEnabled(false);
            } else {
                // 文件显示选择框
                holder.checkBox.setVisibility(View.VISIBLE);
                // The checked state is read from selectedPositions for this position;
                // toggleSelection updates the set before it calls notifyItemChanged.
                holder.checkBox.setEnabled(true);
                // 根据位置判断是否选中，而不是item.selected
                holder.checkBox.setChecked(selectedPositions.contains(position));
            }

            // 设置点击监听器 - 只处理整个item的点击
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind, and it can
                    // be NO_POSITION (-1), which the range check rejects.
                    int position = holder.getAdapterPosition();
                    if (position >= 0 && position < items.size()) {
                        // A folder click replaces the whole adapter through loadDirectory, while a
                        // file click toggles only that row.
                        if (file.isDirectory()) {
                            // 目录点击进入
                            openDirectory(file);
                        } else {
                            // 文件点击切换选中状态
                            toggleSelection(position);
                        }
                    }
                }
            });

            // 单独为checkbox设置监听器
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击checkbox时，切换选中状态
                    int position = holder.getAdapterPosition();
                    if (position >= 0 && position < items.size()) {
                        FileItem item = getItem(position);
                        // Folder rows hide their checkbox, and this check also keeps a folder out
                        // of selectedPositions through this path.
                        if (item != null && item.file != null && item.file.isFile()) {
                            toggleSelection(position);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * 切换文件选中状态
         */
        public final void toggleSelection(int position) {
            // A position is removed if present and added if absent, so clicks alternate. Example:
            // two clicks on row 3 leave the set as it started.
            if (position >= 0 && position < items.size()) {
                // 切换选中状态
                if (selectedPositions.contains(position)) {
                    selectedPositions.remove(position);
                } else {
                    selectedPositions.add(position);
                }

                // 只通知当前位置变化
                notifyItemChanged(position);
                // notifyItemChanged rebinds only the toggled row, and with the item animator
                // cleared in show() that rebind plays no change animation; the count is then
                // recomputed from the set.
                updateSelectedCount();
            }
        }

        /**
         * 更新已选文件计数
         */
        public final void updateSelectedCount() {
            // Counts only in-range positions that still hold regular files. Example: {1, 4} in a
            // seven-row list with both rows files gives 2, shown through R.string.selected_count,
            // and a count of 0 hides the view.
            int count = 0;
            for (Integer pos : selectedPositions) {
                if (pos != null && pos >= 0 && pos < items.size()) {
                    FileItem item = items.get(pos);
                    if (item != null && item.file != null && item.file.isFile()) {
                        count++;
                    }
                }
            }

            if (count > 0) {
                String text = activity.getString(R.string.selected_count, count);
                countView.setText(text);
                countView.setVisibility(View.VISIBLE);
            } else {
                countView.setVisibility(View.GONE);
            }
        }

        /**
         * 文件项ViewHolder
         */
        public class FileViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public TextView infoView;
            public CheckBox checkBox;

            public FileViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.text_file_name);
                infoView = itemView.findViewById(R.id.text_file_info);
                checkBox = itemView.findViewById(R.id.checkbox_select);
            }
        }
    }
}
