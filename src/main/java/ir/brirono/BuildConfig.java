package ir.brirono;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "ir.brirono";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "CoffeBazaar";
  public static final int VERSION_CODE = 37;
  public static final String VERSION_NAME = "1.3.32";
  public static final String baseUrl = "https://app.example/api/";
}
