// Stand-in for the host agent framework: one parsed entry, handed from a parser to a container.
package com.tektools.datamodel;

import java.io.Serializable;
import java.util.Map;

public class GenericTekObject implements Serializable
{
    private static final long serialVersionUID = 1L;
    private final String recordName;
    private final String primaryKey;
    private final Map properties;

    public GenericTekObject(String recordName, String primaryKey, Map properties)
    {
        this.recordName = recordName;
        this.primaryKey = primaryKey;
        this.properties = properties;
    }

    public String getRecordName()
    {
        return recordName;
    }

    public String getPrimaryKey()
    {
        return primaryKey;
    }

    public Map getProperties()
    {
        return properties;
    }
}
