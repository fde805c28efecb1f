/*
 * Builds its view in code, a ScrollView wrapping a new LogView, so long logs scroll.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import mobi.selrorex.drone.hwaccount.logger.LogView;

/**
 * Shows the log lines of the account screen in a scrolling LogView.
 */
public class LogFragment extends Fragment {
    /**
     * Null until onCreateView runs, and each run of onCreateView replaces it with a new LogView.
     */
    public LogView logView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getActivity());
        logView = new LogView(getActivity());
        scrollView.addView(logView);
        return scrollView;
    }

    public LogView getLogView() {
        return logView;
    }
}
