// Stand-in for com.dm.zbar.android.scanner.ZBarConstants of the ZBar scanner library, which is not
// served: the result extras of a scan, which the search screen implements.
package com.dm.zbar.android.scanner;

/**
 * Names of the extras a scan result carries.
 */
public interface ZBarConstants {

    /** Extra holding the scanned code. */
    String SCAN_RESULT = "SCAN_RESULT";

    /** Extra holding the type of the scanned code. */
    String SCAN_RESULT_TYPE = "SCAN_RESULT_TYPE";
}
