/*
 * Lists stored flight records and lets the user close the screen or delete every record file. When
 * the view is created, it binds views, makes a reader, and fetches records on an IO thread. The
 * result arrives on the main thread, where the adapter and layout manager are set. Row actions
 * from the adapter return through onAction and are passed to the host activity when it handles
 * actions. The fetch is disposed in onDestroyView so a late result cannot reach a destroyed view.
 */
package mobi.selrorex.drone.data.flyrecord.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dji.thirdparty.io.reactivex.android.schedulers.AndroidSchedulers;
import dji.thirdparty.io.reactivex.disposables.Disposable;
import dji.thirdparty.io.reactivex.functions.Consumer;
import dji.thirdparty.io.reactivex.schedulers.Schedulers;

import java.util.List;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.data.flyrecord.FlyRecord;
import mobi.selrorex.drone.data.flyrecord.FlyRecordReader;
import mobi.selrorex.drone.ui.action.IActionHandler;
import mobi.selrorex.drone.ui.dialog.ClearDialog;
import mobi.selrorex.drone.ui.home.IClearCallback;
import mobi.selrorex.drone.util.FileUtil;

/**
 * Implements IActionHandler so it can serve as the adapter's handler and relay events to its host.
 */
public class FlyRecordListFragment extends Fragment implements IActionHandler{

    private FlyRecordReader mFlyRecordReader;

    @BindView(R.id.list)
    RecyclerView mRecyclerView;

    private FlyRecordAdapter mAdapter;

    /**
     * Stays null when the host context does not implement IActionHandler; onAction then returns
     * false.
     */
    private IActionHandler mActionHandler;

    /**
     * Kept only so onDestroyView can cancel a fetch that is still pending.
     */
    private Disposable mFetchDisposable;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IActionHandler){
            mActionHandler = (IActionHandler) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fly_record_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the fetch, because the result callback writes into
        // mRecyclerView.
        ButterKnife.bind(this, view);
        mFlyRecordReader = new FlyRecordReader();
        initRecyclerView();
    }

    private void initRecyclerView(){
        // Reading runs on an IO scheduler, and delivery moves to the main thread because
        // RecyclerView may only be changed there.
        mFetchDisposable = mFlyRecordReader.fetchFlyRecord().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<FlyRecord>>() {
                    @Override
                    public void accept(List<FlyRecord> flyRecords) throws Exception {
                        // The adapter exists only after a successful fetch; until then mAdapter is
                        // null, which onDelete guards against.
                        mAdapter = new FlyRecordAdapter(getContext(), flyRecords);
                        mAdapter.setActionHandler(FlyRecordListFragment.this);
                        mRecyclerView.setAdapter(mAdapter);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    }
                }, new Consumer<Throwable>() {
                    // On error no adapter is set, so the list stays empty and mAdapter stays null.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Disposal happens before super so the subscription ends while the view is still valid.
        if (mFetchDisposable != null){
            mFetchDisposable.dispose();
            mFetchDisposable = null;
        }
        super.onDestroyView();
    }

    @OnClick(R.id.close)
    public void onClick(View view){
        getActivity().finish();
    }

    @OnClick(R.id.delete)
    public void onDelete(View view){
        // Files are deleted only when the user confirms; cancelling does nothing.
        new ClearDialog(getActivity(), new IClearCallback() {
            @Override
            public void onClear() {
                // Files are removed first, then the adapter is emptied so the list matches disk;
                // the null check covers a fetch that has not finished or that failed.
                FileUtil.Companion.deleteDirFiles(FileUtil.Companion.getRainbowFlyRecordDir());
                if (mAdapter != null){
                    mAdapter.clear();
                }
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    @Override
    public boolean onAction(Intent event, View view, Object object) {
        // The fragment has no actions of its own and returns the host's answer unchanged.
        if (mActionHandler != null){
            return mActionHandler.onAction(event, view, object);
        }
        return false;
    }
}
