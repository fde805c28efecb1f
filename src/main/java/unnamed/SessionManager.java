package unnamed;

/**
 * The session that the live video's raw data passes through: the consumer that receives the data
 * and the callback that hears of the session's start.
 */
public final class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private RawDataListener dataCallback;
    private Runnable sessionCallback;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void setDataCallback(RawDataListener dataCallback) {
        this.dataCallback = dataCallback;
    }

    public void setSessionCallback(Runnable sessionCallback) {
        this.sessionCallback = sessionCallback;
    }

    public void startSession() {
        if (sessionCallback != null) {
            sessionCallback.run();
        }
    }
}
