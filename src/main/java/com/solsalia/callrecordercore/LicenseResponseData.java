package com.solsalia.callrecordercore;

/**
 * The parsed signed data of a server answer:
 * "responseCode|nonce|packageName|versionCode|userId|timestamp".
 * Only the fields the validator checks are kept.
 */
class LicenseResponseData {
    final int responseCode;
    final long nonce;
    final String packageName;

    private LicenseResponseData(int aResponseCode, long aNonce, String aPackageName) {
        responseCode = aResponseCode;
        nonce = aNonce;
        packageName = aPackageName;
    }

    /**
     * @throws IllegalArgumentException if the data does not have the six fields
     */
    static LicenseResponseData parse(String signedData) {
        String[] fields = signedData.split("\\|", -1);
        if (fields.length != 6) {
            throw new IllegalArgumentException("Wrong number of fields.");
        }
        return new LicenseResponseData(Integer.parseInt(fields[0]), Long.parseLong(fields[1]), fields[2]);
    }
}
