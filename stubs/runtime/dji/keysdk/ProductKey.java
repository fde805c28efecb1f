/* Run-time stand-in for the SDK's product keys (the provided jar's classes don't load on a JVM). */
package dji.keysdk;

public class ProductKey extends DJIKey {
    public static final String CONNECTION = "CONNECTION";
    public static final String MODEL_NAME = "MODEL_NAME";

    private ProductKey(String param, int index) {
        super("Product", index, param);
    }

    public static ProductKey create(String param) {
        return new ProductKey(param, 0);
    }

    public static ProductKey create(String param, int index) {
        return new ProductKey(param, index);
    }
}
