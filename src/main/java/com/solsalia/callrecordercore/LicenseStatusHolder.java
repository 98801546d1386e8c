/*
 * Keeps the latest policy status for a license check, starting at RETRY. Only LICENSED counts as
 * licensed, and the response data passed in is ignored.
 */
package com.solsalia.callrecordercore;

class LicenseStatusHolder {


    private LicensePolicyStatus status;

    final LicenseCheckerContext owner;

    public LicenseStatusHolder(LicenseCheckerContext aOwner)
    {
      owner = aOwner;
      status = LicensePolicyStatus.RETRY;
    }
    public void setStatus(LicensePolicyStatus aStatus, LicenseResponseData aData)
    {
      status = aStatus;
    }

    public boolean isLicensed()
    {
      return status == LicensePolicyStatus.LICENSED;
    }

}
