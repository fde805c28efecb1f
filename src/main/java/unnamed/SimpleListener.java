/*
 * Callback interface for text, completion, list and failure events.
 */
package unnamed;

import java.util.List;

public interface SimpleListener {

    void onText(String text);

    void onDone();

    void onList(List holders);

    void onFail(String error);

}
