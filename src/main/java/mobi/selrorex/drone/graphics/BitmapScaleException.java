/*
 * A checked exception that carries only a message string and no cause.
 */
package mobi.selrorex.drone.graphics;

public class BitmapScaleException extends Exception {
    public BitmapScaleException(String message){
        super(message);
    }
}
