// Stand-in for the host agent framework: parses output lines into entries of one record, a column per
// data key, the first being the primary key, and hands each entry to its data handlers.
package com.tektools.agent.parser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class Parser
{
    private final String m_RecordName;
    private final String[] m_DataKeys;
    /** Record name to primary key to the entry's data keys and values. */
    private final Map<String, Map<String, Map<String, String>>> m_Records = new LinkedHashMap<>();
    private final List<DataHandler> m_DataHandlers = new ArrayList<>();
    private String m_EntryKey;

    protected Parser(String recordName, String[] dataKeys)
    {
        m_RecordName = recordName;
        m_DataKeys = dataKeys;
    }

    /** Runs to its end, parsing each line. */
    protected abstract void run();

    /** Ends a run that is still going. */
    protected abstract void stop();

    void addDataHandler(DataHandler handler)
    {
        m_DataHandlers.add(handler);
    }

    protected void parseLine(String line)
    {
        String[] values = line.trim().split("\\s+", m_DataKeys.length);
        if (values[0].isEmpty())
        {
            return;
        }
        for (int i = 0; i < values.length; i++)
        {
            updateValue(m_RecordName, values[0], m_DataKeys[i], values[i]);
        }
        m_EntryKey = values[0];
        for (DataHandler handler : m_DataHandlers)
        {
            handler.handleParsedData();
        }
    }

    /** The value of the data key in the entry being handled, or null when it has none. */
    public DataPath getValue(String dataKey)
    {
        String value = m_Records.get(m_RecordName).get(m_EntryKey).get(dataKey);
        return value == null ? null : new DataPath(m_RecordName, m_EntryKey, dataKey, value);
    }

    public void updateValue(String recordName, String primaryKey, String dataKey, String value)
    {
        addValue(recordName, primaryKey, dataKey, value, true);
    }

    /** Adds the value to the entry; an existing value is kept unless overwrite is set. */
    public void addValue(String recordName, String primaryKey, String dataKey, String value, boolean overwrite)
    {
        Map<String, String> entry = m_Records.computeIfAbsent(recordName, r -> new LinkedHashMap<>())
            .computeIfAbsent(primaryKey, k -> new LinkedHashMap<>());
        if (overwrite || !entry.containsKey(dataKey))
        {
            entry.put(dataKey, value);
        }
    }

    public Map<String, Map<String, Map<String, String>>> getRecords()
    {
        return m_Records;
    }

    public String[] getRecordNames()
    {
        return m_Records.keySet().toArray(new String[0]);
    }

    public void clear()
    {
        m_Records.clear();
    }

    public void printData()
    {
        m_Records.forEach((record, entries) -> entries.values().forEach(entry -> System.out.println(record + " " + entry)));
    }
}
