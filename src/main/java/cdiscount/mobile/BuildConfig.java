package cdiscount.mobile;

import cdiscount.mobile.models.buildenums.BUILD_DEPLOY;
import cdiscount.mobile.models.buildenums.COUNTRY_DEPLOY;
import cdiscount.mobile.models.buildenums.ENV_DEPLOY;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cdiscountColombia.mobile";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "colombiaProd";
  public static final int VERSION_CODE = 29;
  public static final String VERSION_NAME = "2.0.1";
  // Fields from build type: release
  public static final boolean ENABLE_CRASHLYTICS = true;
  // Fields from the variant
  public static final BUILD_DEPLOY BUILD_DEPLOY_2 = cdiscount.mobile.models.buildenums.BUILD_DEPLOY.RELEASE;
  public static final COUNTRY_DEPLOY COUNTRY_DEPLOY_2 = cdiscount.mobile.models.buildenums.COUNTRY_DEPLOY.COLOMBIA;
  public static final ENV_DEPLOY ENVIRONMENT_DEPLOY = cdiscount.mobile.models.buildenums.ENV_DEPLOY.PROD;
  public static final String FLAVOR_Country = "colombia";
  public static final String FLAVOR_Environment = "prod";
  // Fields from default config.
  public static final boolean DEBUG_FORM = false;
  public static final boolean DEBUG_LOG = false;
}
