/*
 * Forwards transition start and end events to a listener. The boolean argument is ignored in both
 * methods.
 */
package unnamed;

import androidx.transition.Transition;

public abstract class TransitionListeners {

    public static void dispatchTransitionEnd(Transition.TransitionListener listener, Transition transition, boolean z) {
        listener.onTransitionEnd(transition); //静态方法调用onTransitionEnd方法
    }

    public static void dispatchTransitionStart(Transition.TransitionListener listener, Transition transition, boolean z) {
        listener.onTransitionStart(transition); //静态方法调用onTransitionStart方法
    }
}
