/*
 * Writes a mode-dependent set of boolean flags into a FlagTarget, at indices supplied by
 * subclasses. apply sets all flags to false in mode 1. Modes 2, 3 and 4 set true at the first,
 * second or optional index respectively, and any other mode writes nothing.
 */
package unnamed;

public abstract class Emitter2 {

    public boolean flag = false;

    public int mode = 1;

    public abstract int getFirstIndex();

    public abstract int getSecondIndex();

    public abstract int getBaseIndex();

    public abstract int getOptionalIndex();

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public final void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void apply(FlagTarget builder) {
        int mode = this.mode;
        if (mode != 1) {
            if (mode != 2) {
                if (mode == 3) {
                    emitFirst(builder, false);
                    emitSecond(builder, true);
                } else if (mode != 4) {
                    return;
                } else {
                    emitFirst(builder, false);
                    emitSecond(builder, false);
                    emitLast(builder, true);
                    return;
                }
            } else {
                emitFirst(builder, true);
                emitSecond(builder, false);
            }
        } else {
            emitFirst(builder, false);
            emitSecond(builder, false);
        }
        // Modes 1, 2 and 3 fall through to here; mode 4 has already written the optional index and
        // returned.
        emitLast(builder, false);
    }

    public final void emitFirst(FlagTarget builder, boolean flag) {
        builder.put(getFirstIndex(), flag);
    }

    public final void emitSecond(FlagTarget builder, boolean flag) {
        builder.put(getSecondIndex(), flag);
    }

    public final void emitLast(FlagTarget builder, boolean flag) {

        int index = getOptionalIndex();
        // An index of 0 means the subclass has no optional slot, so nothing is written for it.
        if (index != 0) builder.put(index, flag);
    }
}
