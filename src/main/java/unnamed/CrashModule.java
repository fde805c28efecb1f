/*
 * Starts crash reporting once for the shared singleton. The first init with a non-null context
 * sets up the app context, registers the crash handler, prepares the native handler, starts the
 * handlers and monitors, and checks uploads at once. It then starts the native handler and runs
 * CrashSetup. Strategy updates are forwarded to the crash, native and ANR handlers of the
 * CrashManager that already exists.
 */
package unnamed;

import android.content.Context;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.proguard.aq;

public class CrashModule extends ModuleBase {
    public static CrashModule INSTANCE = new CrashModule();
    public boolean initialized = false;
    /**
     * Shared counter reported to InitTracker; init raises it on entry and lowers it on normal
     * exit, so it returns to its earlier value.
     */
    public static int initDepth;

    public static CrashModule getInstance() {
        CrashModule instance = INSTANCE;
        // Every call stamps id 1004 on the shared instance before returning it.
        instance.id = 1004;
        return instance;
    }

    public final synchronized void setupModules(Context context, ScopeBase base) {

    }

    @Override
    public synchronized void init(Context context, boolean isFirstActivity, ScopeBase scopeBase) {
        // A null context or a repeated call does nothing. The flag is set before the setup steps,
        // so a step that throws still leaves the module marked as initialized.
        if (context != null && !this.initialized) {
            CrashReportLog.info("Initializing crash module.");
            InitTracker.getInstance().setProgress(++initDepth);
            this.initialized = true;
            AppContext.init(context);
            this.setupModules(context, scopeBase);
            CrashManager crashContext = CrashManager.getInstance(context, isFirstActivity, null);
            crashContext.crashHandler.register();
            crashContext.nativeHandler.prepare();
            // only the main process cleans up old records
            if (ClientInfo.getInstance().processName.equals(ProcessUtil.getProcessName(crashContext.context))) {
                crashContext.nativeHandler.cleanRecords();
            }

            crashContext.startHandlers();
            crashContext.startMonitors();
            // A delay of 0 asks for the upload check without waiting.
            crashContext.checkUpload(0L);
            crashContext.nativeHandler.start();
            CrashSetup.setup(context);
            aq receiverManager = aq.b();
            receiverManager.d("android.net.conn.CONNECTIVITY_CHANGE");
            receiverManager.c(context);
            InitTracker.getInstance().setProgress(--initDepth);
        }
    }

    @Override
    public void onStrategyChanged(StrategyBean strategyBean) {
        // A null strategy is ignored. The no-argument getInstance can return null, and updates are
        // then skipped.
        if (strategyBean != null) {
            CrashManager crashContext = CrashManager.getInstance();
            if (crashContext != null) {
                crashContext.crashHandler.onStrategyChanged(strategyBean);
                crashContext.nativeHandler.onStrategyChanged(strategyBean);
                crashContext.anrHandler.refresh();
            }
        }
    }

    @Override
    public String[] getTags() {
        // The single tag this module reports.
        return new String[]{"t_cr"};
    }
}
