// Stand-in for the host agent framework: a loaded module.
package com.tektools.kernel;

public class Module
{
    /** The module's directory, setting module.path (system property); its scripts lie there. */
    public static String getPath()
    {
        return System.getProperty("module.path", "src/main/resources");
    }
}
