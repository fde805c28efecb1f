/*
 * Nested data holders for a set of areas, where each area carries identity and display fields, a
 * centre with height and radius, a polygon and optional sub-areas that repeat the geometry fields
 * without the identity ones. Every accessor stores or returns exactly the value it is given.
 */
package mobi.selrorex.drone.ui.home.waypoint;

public class FlyZoneInfoModelAreas {

    /**
     * Null until setAreas is called; the getter returns the stored array itself.
     */
    private FlyZoneInfoModel[] areas;

    public FlyZoneInfoModel[] getAreas() {
        return areas;
    }

    public void setAreas(FlyZoneInfoModel[] areas) {
        this.areas = areas;
    }

    /**
     * Its centre coordinates are boxed Doubles, so they read as null while unset, unlike the
     * primitive lat and lng of a sub-area.
     */
    public static class FlyZoneInfoModel {

        private int area_id;
        private int type;

        private String name;
        private String color;

        private int height;
        private int radius;
        /**
         * Unboxing a null getLat or getLng result into a double throws NullPointerException, so
         * callers check for null first.
         */
        private Double lat;
        private Double lng;

        /**
         * A three-level array kept and returned by reference, with no check on its shape.
         */
        private double[][][] polygon_points;
        /**
         * Null when no sub-areas were set; the array is kept as given.
         */
        private subFlyZoneInfoModel[] sub_areas;

        private int shape;
        private int level;

        /**
         * Geometry of a sub-area: the same shape, level, height, radius, centre, colour and
         * polygon fields as its parent, without id, type or name.
         */
        public static class subFlyZoneInfoModel {

            private double[][][] polygon_points;
            private int shape;
            private int level;
            private int height;
            private int radius;
            /**
             * Primitive doubles, so an unset centre reads as 0 rather than null.
             */
            private double lat;
            private double lng;
            private String color;

            public String getColor() {
                return color;
            }

            public int getHeight() {
                return height;
            }

            public double getLat() {
                return lat;
            }

            public int getLevel() {
                return level;
            }

            public double getLng() {
                return lng;
            }

            public double[][][] getPolygon_points() {
                return polygon_points;
            }

            public int getRadius() {
                return radius;
            }

            public int getShape() {
                return shape;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }

            public void setPolygon_points(double[][][] polygon_points) {
                this.polygon_points = polygon_points;
            }

            public void setRadius(int radius) {
                this.radius = radius;
            }

            public void setShape(int shape) {
                this.shape = shape;
            }
        }

        public int getArea_id() {
            return area_id;
        }

        public String getColor() {
            return color;
        }

        public int getHeight() {
            return height;
        }

        public Double getLat() {
            return lat;
        }

        public int getLevel() {
            return level;
        }

        public Double getLng() {
            return lng;
        }

        public String getName() {
            return name;
        }

        public double[][][] getPolygon_points() {
            return polygon_points;
        }

        public int getRadius() {
            return radius;
        }

        public int getShape() {
            return shape;
        }

        public subFlyZoneInfoModel[] getSub_areas() {
            return sub_areas;
        }

        public int getType() {
            return type;
        }

        public void setArea_id(int area_id) {
            this.area_id = area_id;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setLat(Double lat) {
            this.lat = lat;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLng(Double lng) {
            this.lng = lng;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPolygon_points(double[][][] polygon_points) {
            this.polygon_points = polygon_points;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

        public void setShape(int shape) {
            this.shape = shape;
        }

        public void setSub_areas(subFlyZoneInfoModel[] sub_areas) {
            this.sub_areas = sub_areas;
        }

        public void setType(int type){
            this.type = type;
        }
    }
}
