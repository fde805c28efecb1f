/*
 * Turns signed decimal degrees into display text. The two minute-based formats work on the
 * absolute value and put a leading minus back. The two UTM texts share utm(), which computes
 * easting and northing relative to the zone that the longitude falls in. Every format uses
 * Locale.US, so the decimal separator is a dot whatever the device language.
 */
package unnamed;

import java.util.Locale;

/** Writes a coordinate in the formats the settings offer: decimal degrees, degrees and decimal minutes, degrees minutes seconds, and UTM. */
public class CoordinateFormatter {
    public String toDecimalDegrees(double degrees) {
        return String.format(Locale.US, "%.7f", degrees);
    }

    public String toDecimalMinutes(double degrees) {
        // The sign is set aside so that -12.5 gives "-12°30.0000'" and not a negative minute part.
        double abs = Math.abs(degrees);
        int whole = (int) abs;
        return String.format(Locale.US, "%s%d°%.4f'", degrees < 0 ? "-" : "", whole, (abs - whole) * 60);
    }

    public String toDegreesMinutesSeconds(double degrees) {
        double abs = Math.abs(degrees);
        // Example: 10.75 gives whole 10, minutes 45.0, wholeMinutes 45 and seconds 0, which prints
        // as "10°45'0.00\"".
        int whole = (int) abs;
        double minutes = (abs - whole) * 60;
        int wholeMinutes = (int) minutes;
        return String.format(Locale.US, "%s%d°%d'%.2f\"", degrees < 0 ? "-" : "", whole, wholeMinutes, (minutes - wholeMinutes) * 60);
    }

    /** The UTM northing in metres. */
    public String toUtmLatitudeText(double latitude, double longitude) {
        return String.format(Locale.US, "%.1f", utm(latitude, longitude)[1]);
    }

    /** The UTM zone, hemisphere and easting in metres, for example "50N 808084.2". */
    public String toUtmLongitudeText(double latitude, double longitude) {
        // Zones are 6° wide and counted from 180°W. For longitude 116.4, floor(296.4 / 6) + 1 =
        // 50.
        int zone = (int) Math.floor((longitude + 180) / 6) + 1;
        return String.format(Locale.US, "%d%s %.1f", zone, latitude < 0 ? "S" : "N", utm(latitude, longitude)[0]);
    }

    /** {easting, northing} on the WGS84 ellipsoid (transverse Mercator, scale 0.9996). */
    public double[] utm(double latitude, double longitude) {
        // These are the WGS84 semi-major axis in metres and flattening, plus the UTM scale factor
        // on the central meridian. e2 and ep2 are the first and second eccentricity squared.
        double a = 6378137.0, f = 1 / 298.257223563, k0 = 0.9996;
        double e2 = f * (2 - f), ep2 = e2 / (1 - e2);
        int zone = (int) Math.floor((longitude + 180) / 6) + 1;
        double lat = Math.toRadians(latitude);
        // This is the offset from the zone's central meridian, zone * 6 - 183; zone 50 is centred
        // on 117°.
        double dLng = Math.toRadians(longitude - (zone * 6 - 183));
        double n = a / Math.sqrt(1 - e2 * Math.sin(lat) * Math.sin(lat));
        double t = Math.tan(lat) * Math.tan(lat);
        double c = ep2 * Math.cos(lat) * Math.cos(lat);
        double aa = Math.cos(lat) * dLng;
        // m is the meridian arc length from the equator to lat, as a series in e2.
        double m = a * ((1 - e2 / 4 - 3 * e2 * e2 / 64 - 5 * e2 * e2 * e2 / 256) * lat
                - (3 * e2 / 8 + 3 * e2 * e2 / 32 + 45 * e2 * e2 * e2 / 1024) * Math.sin(2 * lat)
                + (15 * e2 * e2 / 256 + 45 * e2 * e2 * e2 / 1024) * Math.sin(4 * lat)
                - (35 * e2 * e2 * e2 / 3072) * Math.sin(6 * lat));
        // The 500000 m false easting keeps points west of the central meridian positive.
        double easting = k0 * n * (aa + (1 - t + c) * Math.pow(aa, 3) / 6
                + (5 - 18 * t + t * t + 72 * c - 58 * ep2) * Math.pow(aa, 5) / 120) + 500000;
        double northing = k0 * (m + n * Math.tan(lat) * (aa * aa / 2 + (5 - t + 9 * c + 4 * c * c) * Math.pow(aa, 4) / 24
                + (61 - 58 * t + t * t + 600 * c - 330 * ep2) * Math.pow(aa, 6) / 720));
        // Southern latitudes get a 10000000 m false northing, so their northings stay positive.
        if (latitude < 0) northing += 10000000;
        return new double[]{easting, northing};
    }
}
