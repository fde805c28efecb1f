/*
 * Holds three process-wide executors in one instance built when the class loads: a service
 * executor and a work executor from ThreadPools, and a direct executor. Static getters hand out
 * the shared instance's executors.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class ExecutorProvider {

    public static final ExecutorProvider instance = new ExecutorProvider();
    public final ExecutorService serviceExecutor;
    public final Executor directExecutor;
    public final Executor workExecutor;

    public ExecutorProvider() {
        serviceExecutor = ThreadPools.newServiceExecutor();
        directExecutor = new DirectExecutor();
        workExecutor = ThreadPools.newWorkExecutor();
    }

    public static ExecutorService getServiceExecutor() {
        return instance.serviceExecutor;
    }

    public static Executor getDirectExecutor() {
        return instance.directExecutor;
    }

    public static Executor getWorkExecutor() {
        return instance.workExecutor;
    }

    /**
     * Runs each task on the caller's thread within execute, so the task finishes, or its exception
     * reaches the caller, before execute returns.
     */
    public static final class DirectExecutor implements Executor {
        public DirectExecutor() {
        }

        @Override
        public final void execute(Runnable runnable) {
            runnable.run();
        }
    }
}
