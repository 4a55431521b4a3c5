// Stand-in for the host agent framework's licence server, which is not here: it refuses every licence.
package com.tektools.utils.license;

public final class LicenseUtils
{
    private static final LicenseUtils INSTANCE = new LicenseUtils();

    public static LicenseUtils getInstance()
    {
        return INSTANCE;
    }

    public boolean isStorageLicensed(long capacity)
    {
        return false;
    }
}
