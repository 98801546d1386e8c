package com.solsalia.callrecordercore;

/**
 * Receives the results of a license check.
 *
 */
public interface LicenseCallback {

  /**
   * Called when the check finds the app licensed.
   */
  void onLicensed();

  /**
   * Called when the check finds the app not licensed.
   */
  void onNotLicensed();

  /**
   * Called if an error occurred during the license check.
   * @param errorCode the error in the form of LicenseErrorCode
   */
  void onLicenseError(LicenseErrorCode errorCode);

}
