/*
 * Shows one LocalMission in a list row as its path and formatted timestamp. When the row is
 * tapped, it sends an "import_local_mission" intent carrying that mission through the inherited
 * onAction to the handler set on BaseHolder.
 */
package mobi.selrorex.drone.ui.holder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.data.LocalMission;
import mobi.selrorex.drone.util.TimeFormatUtil;

public class LocalMissionHolder extends BaseHolder {

    @BindView(R.id.mission_name)
    TextView mMissionName;

    @BindView(R.id.modify_time)
    TextView mModifyTime;

    private LocalMission mLocalMission;

    public LocalMissionHolder(View itemView) {
        super(itemView);
        // Fills the @BindView fields and wires the @OnClick method, so it must run before update
        // touches the text views.
        ButterKnife.bind(this, itemView);
    }

    public void update(LocalMission localMission) {
        // Kept so that a later click attaches the mission most recently shown in this row.
        mLocalMission = localMission;
        mMissionName.setText(localMission.getPath());
        mModifyTime.setText(TimeFormatUtil.getDateFormatByTime(localMission.getTimestamp()));
    }

    @OnClick(R.id.item_mission)
    public void onClick(View view) {
        Intent in = new Intent("import_local_mission");
        // If the row is clicked before any update call, this extra is null.
        in.putExtra("local_mission", mLocalMission);
        this.onAction(in, view, null);
    }
}
