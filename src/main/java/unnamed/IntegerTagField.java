/*
 * Abstract Integer-typed property: setValue casts the object to Integer and unboxes it, so each
 * subclass implements only setIntValue with a primitive int.
 */
package unnamed;

abstract public class IntegerTagField extends TypedProperty {

    public IntegerTagField(String name) {
        super(Integer.class, name);
    }

    @Override
    public void setValue(Object tag, Object value) {
        setIntegerValue(tag, (Integer) value);
    }

    public final void setIntegerValue(Object tag, Integer integer) {
        setIntValue(tag, integer.intValue());
    }

    public abstract void setIntValue(Object tag, int value);
}
