package unnamed;

/**
 * A view shown over the main screen that handles the back key itself.
 */
public interface ViewHost {
    void onBackPressed();
}
