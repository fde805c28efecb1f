/*
 * A fluent interface for configuring a view-group builder: init, reset and every setter return a
 * Builder so calls can be chained, and getLayout yields the resulting ViewGroup.
 */
package unnamed;

import android.view.ViewGroup;

public interface Builder {
    Builder init();

    Builder reset();

    Builder setEnabled(boolean enabled);

    Builder setShown(boolean shown);
    Builder setAnimated(boolean animated);

    Builder setFocusable(boolean focusable);
    Builder setDecorator(BooleanChecker decorator);

    Builder setVisible(boolean visible);

    Builder setClickable(boolean clickable);
    Builder setTheme(LayoutTheme theme);

    Builder setCallback(ResultCallback callback);

    Builder setAdapter(ExtendedCallback adapter);

    ViewGroup getLayout();

}
