/*
 * Holds a mission flown as five passes over one area. Each pass is its own AreaPathMissionConfig
 * in passConfigs: pass 0 is the main pass on the area's vertices, passes 1–4 lie on copies shifted
 * by computeOffsetPoints. Most setters write the value here and then to each pass, and those that
 * change geometry (vertices, spacing, heading, base course, a waypoint) end with
 * updatePassHeadings to rebuild every pass's vertices. passOrder lists pass indices in flight
 * order, step is a position in it and setStep keeps selectedPass equal to passOrder[step]. The
 * finished action goes only to the pass flown last, and startWaypointMission gathers waypoints in
 * flight order for an estimate.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.app.Activity;

import com.example.base.dataModel.RainbowWaypointMissionFinishedAction;
import com.example.base.dataModel.RainbowWaypointMissionHeadingMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.RainbowApp;

import unnamed.CoordinateUtils;
import unnamed.GeoPoint;
import unnamed.MissionCalculator;
import unnamed.StringDecoder;

public class MultiPassMissionConfig extends AreaPathMissionConfig {
    /**
     * pointLists is indexed by pass number (see getSelectedPointList), so lists must be added in
     * pass order; passConfigs holds five passes after construction, index 0 being the main pass.
     */
    public List pointLists = new ArrayList();
    public List passConfigs = new ArrayList();

    /**
     * 当前激活的
     */
    public int selectedPass = 0;


    // 航线飞行顺序
    public int[] passOrder = {0, 1, 2, 3, 4};

    /**
     * step is a position in passOrder, not a pass index; change it through setStep so selectedPass
     * follows.
     */
    public int step = 0;
    public int mainPassIndex = 0;

    public MultiPassMissionConfig() {
        // Runs before initDefaultPasses, so passConfigs is still empty and the heading lands only
        // on this config; the passes then get their own headings.
        this.setHeading(-60);
        initDefaultPasses();
    }

    public int getMainPassIndex() {
        return mainPassIndex;
    }

    public final void initDefaultPasses() {

        // Each call appends five new passes to whatever passConfigs already holds.
        for (int i = 0; i < 5; i++) {

            AreaPathMissionConfig passConfig = new AreaPathMissionConfig();

            // 第一条主航线( index = 0 )：航向 -90°
            // 其他航线：初始航向 -60°
            if (i == 0) {
                passConfig.setHeading(-90);
                passConfig.headingMode = RainbowWaypointMissionHeadingMode.AUTO;
            } else {
                passConfig.setHeading(-60);
                passConfig.headingMode = RainbowWaypointMissionHeadingMode.USING_WAYPOINT_HEADING;
            }
            // 基准方向（主航线方向）
            double baseDirection = getBaseCourse();

            // 每条航线方向偏移 90 度
            double passDirection = baseDirection + i * 90;
            // 规范到 0~360
            if (passDirection != 360) {
                // Example with a base course of 300: the passes get 300, 30, 120, 210 and 300
                // again (660 % 360). A sum of exactly 360 is kept as 360, which
                // computeOffsetPoints treats like 0; setBaseCourse always takes the modulo
                // instead.
                passDirection = passDirection % 360;
            }

            passConfig.setBaseCourse(passDirection);

            // 第一条航线航点方向 与 主航点航点方向一致
            // 其余航线航点方向 与 主航点航点方向垂直
            if (i == 0) {
                passConfig.setShootingAngle(ShootingAngle.COURSE_ALIGNED);
            } else {
                passConfig.setShootingAngle(ShootingAngle.PARALLEL_TO_MAIN_PATH);
            }

            // 结束动作默认为 NO_ACTION
            passConfig.setFinishedAction(RainbowWaypointMissionFinishedAction.NO_ACTION);

            this.addPass(passConfig);
        }
    }

    public boolean isLastStep() {
        // True when step is the final position of passOrder; with the default five-entry order
        // that is step 4.
        return step == passOrder.length - 1;
    }

    public void advanceStep() {
        // Goes through setStep so selectedPass moves too; advancing past the last step makes
        // passOrder[step] throw ArrayIndexOutOfBoundsException.
        setStep(getStep() + 1);
    }

    /** The gimbal pitch of the main pass (index 0). */
    public void setFirstGimbalPitch(float pitch) {
        ((AreaPathMissionConfig) passConfigs.get(0)).setGimbalPitch(pitch);
    }

    public void setSelectedPass(int selectedPass) {
        this.selectedPass = selectedPass;
    }

    /**
     * Example: with passOrder {2, 0, 1, 3, 4}, setStep(1) makes selectedPass 0.
     */
    public void setStep(int step) {
        this.step = step;
        // 当改变step后，当前运行指令 随之改变
        setSelectedPass(getPassOrderAtStep());
    }

    @Override
    public ShootingAngle getShootingAngle() {
        // Reads the angle from the main pass, the only pass setShootingAngle writes.
        return ((AreaPathMissionConfig) passConfigs.get(0)).getShootingAngle();
    }

    public void setPassOrder(int[] passOrder) {
        if (passOrder == null) return;
        // The caller's array itself is stored, so later edits to it change the flight order
        // without updating the finished actions.
        this.passOrder = passOrder;
        updateFinishedActions(); // 顺序变了，结束动作随之更新
    }

    public void setMainPassIndex(int mainPassIndex) {
        this.mainPassIndex = mainPassIndex;
    }

    public final void updatePassHeadings() {
        // Pass 0 takes the area's vertices and every other pass an offset copy built from its own
        // base course and this config's spacing width.
        for (int i = 0; i < passConfigs.size(); i++) {
            AreaPathMissionConfig passConfig = (AreaPathMissionConfig) passConfigs.get(i);
            if (i != 0) {
                Map changedPoints = this.computeOffsetPoints(passConfig);
                passConfig.setVertices(changedPoints);
            } else {
                passConfig.setVertices(getVertices());
            }
        }
    }

    // 只有最后飞行的航线使用任务的结束动作
    public final void updateFinishedActions() {
        for (int i = 0; i < passConfigs.size(); i++) {
            // Example with the default order {0,1,2,3,4}: pass 4 gets finishedAction and passes
            // 0–3 NO_ACTION. The length check keeps an empty order from reading passOrder[-1];
            // every pass then gets NO_ACTION.
            boolean isLast = (passOrder.length > 0 && i == getLastPassIndex());
            if (isLast) {
                ((AreaPathMissionConfig) passConfigs.get(i)).setFinishedAction(finishedAction);
            } else {
                ((AreaPathMissionConfig) passConfigs.get(i)).setFinishedAction(RainbowWaypointMissionFinishedAction.NO_ACTION);
            }
        }
    }

    public void setPointMap(Map pointMap) {
        setVertices(pointMap);
    }

    /** Each pass is laid over the area: the main pass on it, the others on offset copies. */
    @Override
    public void setVertices(Map<Integer, GeoPoint> vertices) {
        // The area is stored first because updatePassHeadings reads it back through getVertices.
        super.setVertices(vertices);
        updatePassHeadings();
    }

    @Override
    public void setCaptureMode(CaptureMode captureMode) {
        super.setCaptureMode(captureMode);
        for (AreaPathMissionConfig config : (List<AreaPathMissionConfig>) passConfigs) {
            config.setCaptureMode(captureMode);
        }
    }

    @Override
    public void setFinishedAction(RainbowWaypointMissionFinishedAction finishedAction) {
        super.setFinishedAction(finishedAction);
        // Routed through updateFinishedActions so the new action lands only on the last flown pass
        // while the others keep NO_ACTION.
        updateFinishedActions();
    }

    @Override
    public void setSpacing(double spacing) {
        // Spacing is copied to every pass, then the passes are re-laid from the area.
        super.setSpacing(spacing);
        for (AreaPathMissionConfig config : (List<AreaPathMissionConfig>) passConfigs) {
            config.setSpacing(spacing);
        }
        this.updatePassHeadings();
    }

    @Override
    public void setGimbalPitch(double gimbalPitch) {
        super.setGimbalPitch(gimbalPitch);
        for (AreaPathMissionConfig config : (List<AreaPathMissionConfig>) passConfigs) {
            config.setGimbalPitch(gimbalPitch);
        }
    }

    @Override
    public void setHeading(float heading) {
        super.setHeading(heading);
        // Null and empty lists are skipped, which covers the constructor's call before any pass
        // exists. With the main pass selected only pass 0 takes the heading; otherwise passes 1–4
        // take it and pass 0 keeps its own.
        if (this.passConfigs != null && this.passConfigs.size() != 0) {
            // 确保'航向'属性 设置给 主航线
            if (this.selectedPass == 0) {
                ((AreaPathMissionConfig) this.passConfigs.get(0)).setHeading(heading);
            } else {
                // 确保'航向'属性 不设置给 主航线
                for (int i = 1; i < this.passConfigs.size(); i++) {
                    ((AreaPathMissionConfig) this.passConfigs.get(i)).setHeading(heading);
                }
            }
            // Offset distance depends on this config's heading through getSpacingWidth, so the
            // passes are re-laid.
            this.updatePassHeadings();
        }
    }

    @Override
    public void setBaseCourse(double baseDirection) {
        super.setBaseCourse(baseDirection);
        for (int i = 0; i < passConfigs.size(); i++) {
            AreaPathMissionConfig passConfig = (AreaPathMissionConfig) passConfigs.get(i);
            // Example: baseDirection 300 gives 300, 30, 120, 210, 300; here a sum of 360 always
            // becomes 0.
            double passDirection = baseDirection + i * 90;
            // 规范到 0~360
            passDirection = passDirection % 360;
            // 更新航线配置中的基准方向
            passConfig.setBaseCourse(passDirection);
        }
        this.updatePassHeadings();
    }

    @Override
    public void setGimbalYaw(double gimbalYaw) {
        super.setGimbalYaw(gimbalYaw);
        for (AreaPathMissionConfig config : (List<AreaPathMissionConfig>) passConfigs) {
            config.setGimbalYaw(gimbalYaw);
        }
    }

    @Override
    public void setRecording(boolean isRecording) {
        super.setRecording(isRecording);
        for (AreaPathMissionConfig config : (List<AreaPathMissionConfig>) passConfigs) {
            config.setRecording(isRecording);
        }
    }

    /**
     * super is not called, so this config's own shooting angle stays as it was and
     * getShootingAngle reports pass 0's value.
     */
    @Override
    public void setShootingAngle(ShootingAngle shootingAngle) {
        // 设置时：仅设置在主航线上
        ((AreaPathMissionConfig) this.passConfigs.get(0)).setShootingAngle(shootingAngle);
    }

    @Override
    public void setSideOverlap(double sideOverlap) {
        super.setSideOverlap(sideOverlap);
        for (AreaPathMissionConfig config : (List<AreaPathMissionConfig>) passConfigs) {
            config.setSideOverlap(sideOverlap);
        }
    }

    @Override
    public void setForwardOverlap(double forwardOverlap) {
        super.setForwardOverlap(forwardOverlap);
        for (AreaPathMissionConfig config : (List<AreaPathMissionConfig>) passConfigs) {
            config.setForwardOverlap(forwardOverlap);
        }
    }

    @Override
    public void setGimbalSpeed(float gimbalSpeed) {
        super.setGimbalSpeed(gimbalSpeed);
        for (AreaPathMissionConfig config : (List<AreaPathMissionConfig>) passConfigs) {
            config.setGimbalSpeed(gimbalSpeed);
        }
    }

    @Override
    public void reset() {
        // Resets this config and each pass and empties pointLists, but keeps the passes
        // themselves, passOrder, step and selectedPass.
        super.reset();
        this.pointLists.clear();
        Iterator iterator = ((List) this.passConfigs).iterator();

        while (iterator.hasNext()) {
            AreaPathMissionConfig config = (AreaPathMissionConfig) iterator.next();
            config.reset();
        }
    }

    @Override
    public void setWaypointAt(int index, GeoPoint geoPoint) {
        super.setWaypointAt(index, geoPoint);
        this.updatePassHeadings();
    }

    public void addPass(AreaPathMissionConfig config) {
        passConfigs.add(config);
    }

    public void addPointList(List pointList) {
        this.pointLists.add(pointList);
    }

    /**
     * @return 指向当前激活的航线的 config
     */
    public AreaPathMissionConfig getSelectedPassConfig() {
        // Throws IndexOutOfBoundsException if selectedPass is outside the list; setStep only
        // assigns values read from passOrder.
        return (AreaPathMissionConfig) passConfigs.get(selectedPass);
    }

    public int getSelectedPass() {
        return selectedPass;
    }

    public int getStep() {
        return step;
    }
    public int getPassOrderAtStep(){
        return getPassOrder()[getStep()];
    }
    public List getSelectedPointList() {
        // Needs a point list at the selected pass's index; unlike getPointList there is no bounds
        // check.
        return (List) this.pointLists.get(this.getSelectedPass());
    }
    public List getPointListAtStep(){
        return (List) this.pointLists.get(getPassOrder()[getStep()]);
    }

    public int startWaypointMission(Activity activity) {
        // The location may be null; it is then passed on as null, and only a present location is
        // converted by CoordinateUtils.
        GeoPoint currentLocation = RainbowApp.getCurrentLocation();
        List passes = new ArrayList<>();
        if (currentLocation != null) {
            currentLocation = CoordinateUtils.toAmapCoordinate(HelperApp.getAppContext(), currentLocation,
                    StringDecoder.decode("", 75));
        }
        // passes 根据 passOrder 排序
        for (int order : passOrder) {
            passes.add(((AreaPathMissionConfig) passConfigs.get(order)).getWaypoints());
        }
        // Returns what MissionCalculator.estimateListTotal computes from the ordered passes, start
        // location, speed, repeat count and finished action.
        return MissionCalculator.estimateListTotal(activity, passes, currentLocation, autoFlightSpeed,
                repeatTimes, finishedAction);
    }

    public int[] getPassOrder() {
        return passOrder;
    }

    /**
     * 利用 passOrder 最后一个值判断是否是最后一个
     *
     * @return 最后一个进行 的航线 的 index (指向该航线 config)
     */
    public final int getLastPassIndex() {
        // Throws ArrayIndexOutOfBoundsException on an empty order; updateFinishedActions checks
        // the length before calling.
        return passOrder[passOrder.length - 1];
    }

    /**
     * @param passOrderIndex passOrder[passOrderIndex]
     */
    public AreaPathMissionConfig getPassConfigByOrder(int passOrderIndex) {
        // Example: with passOrder {2, 0, 1, 3, 4}, index 0 returns pass 2.
        return ((AreaPathMissionConfig) passConfigs.get(passOrder[passOrderIndex]));
    }

    /**
     * @param passIndex 航线 index，越界时返回主航线
     */
    /** The pass numbers in flight order. */
    public int[] getPassIndices() {
        return passOrder;
    }

    /**
     * Out-of-range indices fall back to the main pass through getPassConfigByIndex.
     */
    public AreaPathMissionConfig getPass(int passIndex) {
        return getPassConfigByIndex(passIndex);
    }

    public AreaPathMissionConfig getPassAt(int passOrderIndex) {
        return getPassConfigByOrder(passOrderIndex);
    }

    /** The pass being flown. */
    public int getCurrentPassIndex() {
        return selectedPass;
    }

    public AreaPathMissionConfig getPassConfigByIndex(int passIndex) {
        // Bounds are fixed at 0–4, the five passes made by initDefaultPasses: index 7 or -1
        // returns pass 0.
        return (AreaPathMissionConfig) passConfigs.get(passIndex > 4 || passIndex < 0 ? 0 : passIndex);
    }

    @SuppressWarnings("unchecked")
    public List<AreaPathMissionConfig> getPassConfigs() {
        // The live list is returned, so changes through it change this config's passes.
        return passConfigs;
    }
    public double getSpacingWidth(){
        // tan(90° − |heading|) × altitude: heading -60 at altitude 100 gives tan 30° × 100 ≈ 57.7;
        // heading -90 gives 0, putting every pass on the main pass; a heading near 0 makes the
        // value grow without bound.
        return Math.tan(Math.toRadians((double)(90.0F - Math.abs(this.getHeading())))) * getAltitude();
    }
    public final Map computeOffsetPoints(AreaPathMissionConfig passConfig) {

        double baseDirection = passConfig.getBaseCourse();
        // 终点航点的偏移 x 倍数
        double lastPointOffsetXRate = 0;
        double lastPointOffsetYRate = 1;
        // 0° <= baseDir <= 90°
        // 270° <= baseDir <= 360°
        if ((baseDirection >= 0 && baseDirection <= 90) || (baseDirection >= 270 && baseDirection <= 360)) {
            lastPointOffsetXRate = -1;
        } else {
            lastPointOffsetXRate = 1;
        }
        if ((baseDirection >= 0 && baseDirection <= 180)) {
            lastPointOffsetYRate = -1;
        }
        // 斜边 与 x 轴夹角是 90°  x 倍数 为 0
        if (baseDirection == 90 || baseDirection == 270) {
            lastPointOffsetXRate = 0;
        }
        // 斜边 与 y 轴夹角是 90°  y 倍数 为 0
        if (baseDirection == 0 || baseDirection == 180 || baseDirection == 360) {
            lastPointOffsetYRate = 0;
        }

        // 横轴总偏移
        double offsetX = this.getSpacingWidth();

        // 角度
        double angle = baseDirection;
        // angle is the course's distance from 90° or 270°, so its sine and cosine split offsetX
        // into x and y parts. Example course 120: x rate +1, y rate -1, angle 30, giving x =
        // 0.5·offsetX·deltaLongitude and y = -0.866·offsetX·deltaLatitude.
        if ((baseDirection >= 0 && baseDirection <= 180)) {
            angle = Math.abs((90.0F - baseDirection));
        } else if (baseDirection > 180 && baseDirection <= 360) {
            angle = Math.abs((270.0F - baseDirection));
        }
        double deltaLatitude = 8.993216059187306e-06;
        Map<Integer, GeoPoint> offsetedPoints = new LinkedHashMap<>();
        // The shift is applied to this config's area vertices, not the pass's own, and
        // LinkedHashMap keeps their keys and order.
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.getVertices()).entrySet()) {

            // Divided by cos(latitude) and recomputed for each vertex, so the same offset moves
            // further in longitude the further the vertex is from the equator.
            double deltaLongitude = 360.0F / (4.003017359204114E7 * Math.cos(((GeoPoint) entry.getValue()).getLatitude() * Math.PI / 180.0F));
            /**
             * deltaLongitude：经度差值
             * angle 角度
             * tan值 * 单侧偏移距离
             */
            double currentOffsetX = Math.sin(Math.toRadians(angle)) * lastPointOffsetXRate * offsetX * deltaLongitude;
            double currentOffsetY = Math.cos(Math.toRadians(angle)) * lastPointOffsetYRate * offsetX * deltaLatitude;

            // 计算新的坐标
            double scaledOffsetX = ((GeoPoint) entry.getValue()).getLongitude() + currentOffsetX;
            double scaledOffsetY = ((GeoPoint) entry.getValue()).getLatitude() + currentOffsetY;
            // GeoPoint takes latitude first, so the Y value goes first.
            offsetedPoints.put((Integer) entry.getKey(), new GeoPoint(scaledOffsetY, scaledOffsetX));
        }
        return offsetedPoints;
    }

    public List getPointList(int index) {
        // A null list or an index at or past the end gives null.
        return pointLists != null && index < pointLists.size() ? (List) pointLists.get(index) : null;
    }

    public List getPointLists() {
        return this.pointLists;
    }
}
