package unnamed;

import android.view.MotionEvent;

public interface GestureListener {
    void onPressed(Popup popup);
    void onReleased(Popup popup);
    void onMoved(Popup popup);
    void onTouch(MotionEvent motionEvent);

    GestureListener EMPTY = new GestureListener() {
        @Override
        public void onPressed(Popup popup) {
        }

        @Override
        public void onReleased(Popup popup) {
        }

        @Override
        public void onMoved(Popup popup) {
        }

        @Override
        public void onTouch(MotionEvent motionEvent) {
        }
    };
}
