/*
 * Run-time stand-in for the SDK's mission control (the provided jar's classes don't load on a JVM):
 * runs the scheduled timeline elements one after the other on the main thread, reports each one's
 * start and finish (or error) to the listeners, and hands out the hotpoint, follow-me and active-track operators.
 */
package dji.sdk.mission;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dji.common.error.DJIError;
import dji.sdk.mission.activetrack.ActiveTrackOperator;
import dji.sdk.mission.followme.FollowMeMissionOperator;
import dji.sdk.mission.hotpoint.HotpointMissionOperator;
import dji.sdk.mission.timeline.TimelineElement;
import dji.sdk.mission.timeline.TimelineEvent;
import dji.sdk.mission.waypoint.WaypointMissionOperator;

public class MissionControl {
    public interface Listener {
        void onEvent(TimelineElement element, TimelineEvent event, DJIError error);
    }

    private static MissionControl instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TimelineElement> scheduled = new ArrayList<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private HotpointMissionOperator hotpointOperator;
    private FollowMeMissionOperator followMeOperator;
    private ActiveTrackOperator activeTrackOperator;
    private WaypointMissionOperator waypointOperator;
    private TimelineElement runningElement;
    private boolean running;
    private int marker;

    public static synchronized MissionControl getInstance() {
        if (instance == null) instance = new MissionControl();
        return instance;
    }

    public HotpointMissionOperator getHotpointMissionOperator() {
        if (hotpointOperator == null) hotpointOperator = new HotpointMissionOperator();
        return hotpointOperator;
    }

    public FollowMeMissionOperator getFollowMeMissionOperator() {
        if (followMeOperator == null) followMeOperator = new FollowMeMissionOperator();
        return followMeOperator;
    }

    public WaypointMissionOperator getWaypointMissionOperator() {
        if (waypointOperator == null) waypointOperator = new WaypointMissionOperator();
        return waypointOperator;
    }

    public ActiveTrackOperator getActiveTrackOperator() {
        if (activeTrackOperator == null) activeTrackOperator = new ActiveTrackOperator();
        return activeTrackOperator;
    }

    public boolean isTimelineRunning() {
        return running;
    }

    public TimelineElement getRunningElement() {
        return runningElement;
    }

    /** Adds the element unless it is invalid; returns why it is invalid, or null. */
    public DJIError scheduleElement(TimelineElement element) {
        DJIError error = element.checkValidity();
        if (error == null) scheduled.add(element);
        return error;
    }

    public DJIError scheduleElements(List<TimelineElement> elements) {
        for (TimelineElement element : elements) {
            DJIError error = scheduleElement(element);
            if (error != null) return error;
        }
        return null;
    }

    public int scheduledCount() {
        return scheduled.size();
    }

    public void unscheduleEverything() {
        scheduled.clear();
    }

    public void startTimeline() {
        if (running || scheduled.isEmpty()) return;
        running = true;
        marker = 0;
        notify(null, TimelineEvent.STARTED, null);
        runNext();
    }

    public void stopTimeline() {
        if (!running) return;
        running = false;
        if (runningElement != null) runningElement.stop();
        runningElement = null;
        notify(null, TimelineEvent.STOPPED, null);
    }

    private void runNext() {
        handler.post(() -> {
            if (!running) return;
            if (marker >= scheduled.size()) {
                running = false;
                runningElement = null;
                notify(null, TimelineEvent.FINISHED, null);
                return;
            }
            runningElement = scheduled.get(marker);
            runningElement.willRun();
            runningElement.run();
        });
    }

    public void onStart(TimelineElement element) {
        notify(element, TimelineEvent.STARTED, null);
    }

    /** An element ends: the timeline goes on to the next one, or stops at an error. */
    public void onFinishWithError(TimelineElement element, DJIError error) {
        if (element != runningElement) return;
        element.didRun();
        notify(element, TimelineEvent.FINISHED, error);
        if (error != null) {
            running = false;
            runningElement = null;
            return;
        }
        marker++;
        runNext();
    }

    private void notify(TimelineElement element, TimelineEvent event, DJIError error) {
        for (Listener listener : listeners) listener.onEvent(element, event, error);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    public void destroy() {
        stopTimeline();
        scheduled.clear();
        listeners.clear();
    }
}
