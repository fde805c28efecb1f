/*
 * Static event bus: log() passes each tag and its parameters to broadcaster, which forwards them
 * to every LogListener in listenerArray. Because the array starts out as the shared empty array, a
 * log call does nothing until listeners are stored there.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * app事件日志的管理
 */
public abstract class Logger {

    public static final LogListener[] EMPTY_LISTENERS = new LogListener[0];
    public static final List listeners = new ArrayList();
    public static volatile LogListener[] listenerArray = EMPTY_LISTENERS;

    // 将日志事件分发给所有已注册的监听器
    public static final LogListener broadcaster = new LogListener() {
        @Override
        public void log(String tag, Object... params) {
            // The volatile array is read once into a local, so replacing listenerArray during a
            // broadcast leaves the loop in progress unaffected.
            LogListener[] array = listenerArray;
            for (LogListener listener : array) {
                listener.log(tag, params);
            }
        }
    };

    /**
     * 事件发送
     *
     * @param tag 标志
     * @param params 参数
     */
    public static void log(String tag, Object... params) {
        broadcaster.log(tag, params);
    }

    /**
     * 日志事件监听器
     */
    public static abstract class LogListener {
        // 线程局部变量
        public final ThreadLocal localTag = new ThreadLocal();

        /**
         * 接收日志事件消息
         *
         * @param tag 标志
         * @param params 参数
         */
        public abstract void log(String tag, Object... params);

    }
}
