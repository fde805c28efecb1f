package unnamed;

import android.content.Context;

import mobi.selrorex.drone.ui.setting.fragment.HelpSettingFragment;

/** The modes' help buttons (waypoint wizard, hotpoint wizard, orbit): each opens the video guide. */
public class TutorialManager {
    private static final TutorialManager INSTANCE = new TutorialManager();

    public static TutorialManager getInstance() {
        return INSTANCE;
    }

    public void show(Context context) {
        HelpSettingFragment.openLinkSafely(context, HelpSettingFragment.getVideoGuideUrl());
    }

    public void showWizardHelp(Context context) {
        show(context);
    }

    public void showOrbitHelp(Context context) {
        show(context);
    }
}
