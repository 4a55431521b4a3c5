// Stand-in for the host agent framework: where a parsed value lies (record, entry, data key) and the value.
package com.tektools.agent.parser;

public class DataPath
{
    private final String m_RecordName;
    private final String m_PrimaryKeyName;
    private final String m_DataKeyName;
    private final String m_Value;

    public DataPath(String recordName, String primaryKeyName, String dataKeyName, String value)
    {
        m_RecordName = recordName;
        m_PrimaryKeyName = primaryKeyName;
        m_DataKeyName = dataKeyName;
        m_Value = value;
    }

    public String getRecordName()
    {
        return m_RecordName;
    }

    /** The primary key of the entry. */
    public String getPrimaryKeyName()
    {
        return m_PrimaryKeyName;
    }

    public String getDataKeyName()
    {
        return m_DataKeyName;
    }

    public String getValue()
    {
        return m_Value;
    }
}
