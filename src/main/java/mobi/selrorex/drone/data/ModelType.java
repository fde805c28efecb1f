/*
 * Two model kinds, 2D and 3D; getAllModels returns a new array of both in declaration order.
 */
package mobi.selrorex.drone.data;

public enum ModelType {
    Model2D,
    Model3D;

    private ModelType() {
    }

    public static ModelType[] getAllModels() {
        return new ModelType[]{Model2D, Model3D};
    }
}
