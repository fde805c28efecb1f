/*
 * Binds the settings screen layout to typed fields: six tab containers, an exit button and the
 * frame that hosts setting fragments. inflate builds the layout, optionally adds it to a parent
 * and hands the root to bind. bind checks each required child in a fixed order and either returns
 * a full binding or throws, naming the first child not found.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

public final class SettingBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Two tab fields share this line; each is a LinearLayout looked up by its own id in bind.
     */
    public final LinearLayout aircraftTab; public final LinearLayout cameraTab;
    public final Button exitButton;
    public final FrameLayout fragmentContainer;
    public final LinearLayout generalTab;
    public final LinearLayout helpTab;
    public final LinearLayout myTab;
    public final LinearLayout voiceTab;

    public SettingBinding(LinearLayout rootView, LinearLayout aircraftTab, LinearLayout cameraTab, Button exitButton, FrameLayout fragmentContainer, LinearLayout generalTab, LinearLayout helpTab, LinearLayout myTab, LinearLayout voiceTab) {
        this.rootView = rootView;
        this.aircraftTab = aircraftTab;
        this.cameraTab = cameraTab;
        this.exitButton = exitButton;
        this.fragmentContainer = fragmentContainer;
        this.generalTab = generalTab;
        this.helpTab = helpTab;
        this.myTab = myTab;
        this.voiceTab = voiceTab;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static SettingBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the returned root is unattached and must be added by the caller.
        return inflate(inflater, null, false);
    }

    public static SettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated without attaching; with attachToParent true the root is added through
        // addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SettingBinding bind(View rootView) {
        // id is updated before each lookup in the chain, so on failure it holds the first missing
        // id. For example, a layout without R.id.help fails after aircraft, camera, exit_setting,
        // fragment_layout and general are found.
        int id = R.id.aircraft;
        LinearLayout aircraft = ViewBindings.findChildViewById(rootView, R.id.aircraft);
        if (aircraft != null) {
            id = R.id.camera;
            LinearLayout camera = ViewBindings.findChildViewById(rootView, R.id.camera);
            if (camera != null) {
                id = R.id.exit_setting;
                Button exitButton = ViewBindings.findChildViewById(rootView, R.id.exit_setting);
                if (exitButton != null) {
                    id = R.id.fragment_layout;
                    FrameLayout fragmentLayout = ViewBindings.findChildViewById(rootView, R.id.fragment_layout);
                    if (fragmentLayout != null) {
                        id = R.id.general;
                        LinearLayout general = ViewBindings.findChildViewById(rootView, R.id.general);
                        if (general != null) {
                            id = R.id.help;
                            LinearLayout help = ViewBindings.findChildViewById(rootView, R.id.help);
                            if (help != null) {
                                id = R.id.my;
                                LinearLayout my = ViewBindings.findChildViewById(rootView, R.id.my);
                                if (my != null) {
                                    id = R.id.voice;
                                    LinearLayout voice = ViewBindings.findChildViewById(rootView, R.id.voice);
                                    if (voice != null) {
                                        // The root is cast to LinearLayout, so the layout's top
                                        // view must be one.
                                        return new SettingBinding((LinearLayout) rootView, aircraft, camera, exitButton, fragmentLayout, general, help, my, voice);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failing id into its full name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
