/*
 * Directory of boolean flags looked up by integer key. It also holds a separate map of extra
 * values that callers merge in through putValues and read back as a read-only view. The
 * constructor sets flag 88 on every instance.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FlagDirectory extends BaseDirectory {
    public Map values;

    public FlagDirectory() {
        HashMap hashMap = new HashMap();
        this.values = hashMap;
        setFlag(88, true);
    }

    @Override // unnamed.BaseDirectory
    public int getDirectoryType() {
        return 125;
    }

    public final boolean isFlag16() {
        return getFlag(16);
    }

    public final boolean isFlag64() {
        return getFlag(64);
    }

    public final boolean isFlag8() {
        return getFlag(8);
    }

    public final boolean isFlag32() {
        return getFlag(32);
    }

    public final boolean isFlag1() {
        return getFlag(1);
    }

    public final boolean isFlag4() {
        return getFlag(4);
    }

    /**
     * The view reflects later putValues calls but rejects changes made through it.
     */
    public final Map getValues() {
        return Collections.unmodifiableMap(this.values);
    }

    public final FlagDirectory putValues(Map map) {
        this.values.putAll(map);
        return this;
    }
}
