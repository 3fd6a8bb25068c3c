package cdiscount.mobile;

/**
 * Automatic generated file (DO NOT MODIFY)
 * Classe statique de permissions A4S
 */
@SuppressWarnings("unused")
public final class Manifest {
	
 public static final class permission {
	    /**
	     * Permission for Ad4push
	     */
      public static final String A4S_SEND = "cdiscount.mobile.permission.A4S_SEND";
	    /**
	     * Permission for Ad4push
	     */
      public static final String C2D_MESSAGE = "cdiscount.mobile.permission.C2D_MESSAGE";
 }
}
