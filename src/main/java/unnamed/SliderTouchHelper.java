/*
 * Forwards start and stop touch-tracking events to a Slider.OnSliderTouchListener. The slider
 * arrives as Object and is cast, so a non-Slider argument throws ClassCastException.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.material.slider.Slider;

public abstract class SliderTouchHelper {

  public static void notifyStartTracking(
      @NonNull Slider.OnSliderTouchListener listener, @NonNull Object slider) {
    listener.onStartTrackingTouch((Slider) slider);
  }

  public static void notifyStopTracking(
      @NonNull Slider.OnSliderTouchListener listener, @NonNull Object slider) {
    listener.onStopTrackingTouch((Slider) slider);
  }

}
