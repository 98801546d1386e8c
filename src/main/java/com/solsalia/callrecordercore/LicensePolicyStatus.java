package com.solsalia.callrecordercore;

/**
 * The outcome of a license check, kept by LicenseStatusHolder.
 */
enum LicensePolicyStatus {
    LICENSED,
    NOT_LICENSED,
    RETRY
}
