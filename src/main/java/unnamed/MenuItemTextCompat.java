/*
 * Static helpers that forward a content description or tooltip text to a SupportMenuItem and
 * return the MenuItem its setter returns.
 */
package unnamed;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.internal.view.SupportMenuItem;

public abstract class MenuItemTextCompat {
  /**
   * Null text is passed straight through to the item's setter.
   */
  @NonNull
  public static MenuItem setContentDescription(@NonNull SupportMenuItem item,
      @Nullable CharSequence contentDescription) {
    return item.setContentDescription(contentDescription);
  }

  @NonNull
  public static MenuItem setTooltipText(@NonNull SupportMenuItem item,
      @Nullable CharSequence tooltipText) {
    return item.setTooltipText(tooltipText);
  }

}
