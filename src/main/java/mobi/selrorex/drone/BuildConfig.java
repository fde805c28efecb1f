package mobi.selrorex.drone;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.rainbow.drone";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cn";
  public static final boolean BILLING = false;
  public static final boolean DAY = false;
  public static final boolean SIMU = false;
  public static final boolean PRO = false;
  public static final boolean TEST = false;
  public static final int VERSION_CODE = 20;
  public static final String VERSION_NAME = "2.0";
}
