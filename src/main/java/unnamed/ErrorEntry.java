/*
 * Directory that holds only error messages. It refuses values, names itself "Error", and reports
 * empty text and a fresh empty label map.
 */
package unnamed;

import java.util.HashMap;

public final class ErrorEntry extends TagDirectory {
    public ErrorEntry() {}

    public ErrorEntry(String message) {
        super.addError(message);
    }

    @Override
    public void addValue(int i, Object obj) {
        // Every value write fails, so the only content is the error added by the message
        // constructor.
        throw new UnsupportedOperationException(String.format("Cannot add value to %s.", ErrorEntry.class.getName()));
    }

    @Override
    public String getName() {
        return "Error";
    }

    @Override
    public String getText(int i) {
        return "";
    }

    @Override
    public HashMap getLabels() {
        return new HashMap();
    }
}
