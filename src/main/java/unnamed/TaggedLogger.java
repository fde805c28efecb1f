package unnamed;

import android.util.Log;

/** Analytics logger under one tag (a stand-in for the analytics service): it keeps the page the user is on and logs each change. */
public class TaggedLogger {
    public final String tag;
    public String currentPage;

    public TaggedLogger(String tag) {
        this.tag = tag;
    }

    public void setCurrentPage(String page) {
        currentPage = page;
        Log.d(tag, "page " + page);
    }

    public String getCurrentPage() {
        return currentPage;
    }
}
