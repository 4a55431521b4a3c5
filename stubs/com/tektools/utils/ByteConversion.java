// Stand-in for the host agent framework: turns sizes such as "20GB" or "512 MB" into bytes (1024-based).
package com.tektools.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class ByteConversion
{
    /** Registered unit suffix to the bytes it stands for. */
    private final Map<String, Double> m_Units = new LinkedHashMap<>();

    public void addKB(String[] suffixes)
    {
        add(suffixes, 1);
    }

    public void addMB(String[] suffixes)
    {
        add(suffixes, 2);
    }

    public void addGB(String[] suffixes)
    {
        add(suffixes, 3);
    }

    public void addTB(String[] suffixes)
    {
        add(suffixes, 4);
    }

    public void addPB(String[] suffixes)
    {
        add(suffixes, 5);
    }

    private void add(String[] suffixes, int power)
    {
        for (String suffix : suffixes)
        {
            m_Units.put(suffix, Math.pow(1024, power));
        }
    }

    /**
     * The bytes of a number followed by one of the registered suffixes. A value with no registered
     * suffix is taken as bytes, or refused when suffixRequired is set.
     */
    public Double convertToBytes(String value, boolean caseSensitive, boolean suffixRequired)
    {
        String text = value.trim();
        for (Map.Entry<String, Double> unit : m_Units.entrySet())
        {
            String suffix = unit.getKey();
            int start = text.length() - suffix.length();
            if (start >= 0 && text.regionMatches(!caseSensitive, start, suffix, 0, suffix.length()))
            {
                return Double.parseDouble(text.substring(0, start).trim()) * unit.getValue();
            }
        }
        if (suffixRequired)
        {
            throw new IllegalArgumentException("No registered size unit in: " + value);
        }
        return Double.valueOf(text);
    }
}
