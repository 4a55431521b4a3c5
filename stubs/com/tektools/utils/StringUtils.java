// Stand-in for the host agent framework: string helpers.
package com.tektools.utils;

public final class StringUtils
{
    /** The value as it is stored as a name: trimmed. */
    public static String normalizeString(String value)
    {
        return value == null ? null : value.trim();
    }
}
