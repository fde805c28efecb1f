package unnamed;

/**
 * Events of a slide-to-confirm dialog: the slider reached its end (checked), the left button, the
 * close button.
 */
public interface SlidingDialogListener {
    void onConfirm(boolean checked);

    void onCancel();

    void onClose();
}
