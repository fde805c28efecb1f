/* Run-time stand-in for the SDK's product models (the provided jar's classes don't load on a JVM). */
package dji.common.product;

public enum Model {
    INSPIRE_1,
    INSPIRE_1_PRO,
    INSPIRE_1_RAW,
    INSPIRE_2,
    MATRICE_100,
    PHANTOM_3_ADVANCED,
    PHANTOM_3_PROFESSIONAL,
    PHANTOM_3_STANDARD,
    Phantom_3_4K,
    Phantom_3_SE,
    PHANTOM_4,
    PHANTOM_4_PRO,
    PHANTOM_4_ADVANCED,
    PHANTOM_4_PRO_V2,
    PHANTOM_4_RTK,
    P_4_MULTISPECTRAL,
    OSMO,
    OSMO_MOBILE,
    OSMO_MOBILE_2,
    OSMO_PRO,
    OSMO_RAW,
    OSMO_PLUS,
    MATRICE_600,
    MATRICE_200,
    MATRICE_210,
    MATRICE_210_RTK,
    MATRICE_200_V2,
    MATRICE_210_V2,
    MATRICE_210_RTK_V2,
    MATRICE_300_RTK,
    MATRICE_600_PRO,
    A3,
    N3,
    UNKNOWN_AIRCRAFT,
    UNKNOWN_HANDHELD,
    MAVIC_PRO,
    Spark,
    MAVIC_AIR,
    MAVIC_2_ZOOM,
    MAVIC_2_PRO,
    MAVIC_2,
    MAVIC_2_ENTERPRISE,
    MAVIC_2_ENTERPRISE_DUAL,
    MAVIC_MINI,
    DJI_MINI_2,
    DJI_MINI_SE,
    MAVIC_AIR_2,
    DJI_AIR_2S,
    MAVIC_2_ENTERPRISE_ADVANCED,
    DISCONNECT;

    /** The name shown to the user, made from the constant's name: MAVIC_2_PRO is "Mavic 2 Pro". */
    public String getDisplayName() {
        StringBuilder name = new StringBuilder();
        for (String word : name().split("_")) {
            name.append(name.length() == 0 ? "" : " ").append(word.charAt(0)).append(word.substring(1).toLowerCase());
        }
        return name.toString();
    }
}
