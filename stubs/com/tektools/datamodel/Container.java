// Stand-in for the host agent framework: holds a device's data objects and writes rows for them.
package com.tektools.datamodel;

import com.tektools.utils.Collectible;
import com.tektools.utils.DataConnection;
import com.tektools.utils.DataManager;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class Container implements Collectible, Serializable
{
    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = Logger.getLogger(Container.class.getName());
    private String deviceIdent;
    /** Data-model class to the classes it is built from. */
    private Map definition = new HashMap();
    /** Record name and primary key to the data object built for them. */
    private final Map<String, GenericDataModel> dataObjects = new LinkedHashMap<>();

    public abstract boolean insertToDB(Collectible collectible);

    public String getDeviceIdent()
    {
        return deviceIdent;
    }

    public void setDeviceIdent(String deviceIdent)
    {
        this.deviceIdent = deviceIdent;
    }

    public void useDefinition(Map definition)
    {
        this.definition = definition;
    }

    /**
     * Builds the data object that the definition maps the entry's class to, replacing the one built
     * before for the same record and primary key.
     */
    public void refresh(GenericTekObject entry) throws ReflectiveOperationException
    {
        for (Object mapping : definition.entrySet())
        {
            Map.Entry<Class, Class[]> modelSources = (Map.Entry<Class, Class[]>) mapping;
            if (Arrays.asList(modelSources.getValue()).contains(entry.getClass()))
            {
                GenericDataModel model = (GenericDataModel) modelSources.getKey().getDeclaredConstructor().newInstance();
                model.build(entry);
                dataObjects.put(entry.getRecordName() + "/" + entry.getPrimaryKey(), model);
            }
        }
    }

    public List getAllDataObjects()
    {
        return new ArrayList(dataObjects.values());
    }

    public int getAllDataObjectsCount()
    {
        return dataObjects.size();
    }

    /** How many data model names the objects have. */
    public int getAllDataObjectsTypeCount()
    {
        HashSet<String> names = new HashSet<>();
        for (GenericDataModel model : dataObjects.values())
        {
            names.add(model.getDataModelName());
        }
        return names.size();
    }

    protected boolean updateDbReplace(String tableName, Map fieldsMap)
    {
        return updateDb("replace", tableName, fieldsMap);
    }

    protected boolean updateDbInsert(String tableName, Map fieldsMap)
    {
        return updateDb("insert", tableName, fieldsMap);
    }

    /** One row: the map's keys are the columns, its values the parameters. */
    private boolean updateDb(String verb, String tableName, Map<String, Object> fieldsMap)
    {
        String[] columns = fieldsMap.keySet().toArray(new String[0]);
        Object[] values = new Object[columns.length];
        for (int i = 0; i < columns.length; i++)
        {
            values[i] = fieldsMap.get(columns[i]);
        }
        String marks = String.join(", ", Collections.nCopies(columns.length, "?"));
        String sql = verb + " into " + tableName + " (" + String.join(", ", columns) + ") values (" + marks + ")";
        DataManager dataManager = DataManager.getInstance();
        DataConnection connection = null;
        try
        {
            connection = dataManager.getConnection();
            connection.executeUpdate(sql, values);
            return true;
        }
        catch (SQLException e)
        {
            LOGGER.error("Writing a row to " + tableName + " failed", e);
            return false;
        }
        finally
        {
            dataManager.releaseConnection(connection);
        }
    }
}
