/* Run-time stand-in for the SDK's timeline element (the provided jar's classes don't load on a JVM). */
package dji.sdk.mission.timeline;

import dji.common.error.DJIError;

public abstract class TimelineElement {
    protected long delayTime;

    public void willRun() {
    }

    public abstract void run();

    public abstract boolean isPausable();

    public void pause() {
    }

    public void resume() {
    }

    public abstract void stop();

    public void didRun() {
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public abstract DJIError checkValidity();

    public abstract void finishRun(DJIError error);
}
