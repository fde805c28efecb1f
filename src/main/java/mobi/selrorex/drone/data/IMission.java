/*
 * Contract for a mission object that reports only its integer type.
 */
package mobi.selrorex.drone.data;

public interface IMission {

    int getType();
}
