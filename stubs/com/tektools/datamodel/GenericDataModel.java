// Stand-in for the host agent framework: a data object as a container holds it and the server stores it.
package com.tektools.datamodel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class GenericDataModel implements Serializable
{
    private static final long serialVersionUID = 1L;
    protected Map properties = new HashMap();
    private String dataModelName;
    private Long aggTime;
    private boolean rawData = true;
    private String aggType;

    /** A raw reading of the entry, taken now. */
    void build(GenericTekObject source)
    {
        dataModelName = source.getRecordName();
        properties.putAll(source.getProperties());
        aggTime = Long.valueOf(System.currentTimeMillis());
    }

    /** What the server's rollup makes of a reading: a summary of the unit (such as "Daily") at that time. */
    public void summarize(String aggType, long aggTime)
    {
        this.aggType = aggType;
        this.aggTime = Long.valueOf(aggTime);
        rawData = false;
    }

    public String getDataModelName()
    {
        return dataModelName;
    }

    public Map getProperties()
    {
        return properties;
    }

    public Long getAggTime()
    {
        return aggTime;
    }

    public boolean isRawData()
    {
        return rawData;
    }

    public String getAggType()
    {
        return aggType;
    }
}
