// Stand-in for the host agent framework: reads the host's settings table.
package com.tektools.datamodel.utils;

import com.tektools.utils.DataConnection;
import com.tektools.utils.DataManager;

import java.sql.ResultSet;
import java.sql.SQLException;

public class CollectionDatabaseHandler
{
    /** The value of the setting, or null when it is not set. */
    public String getSSPValue(String name) throws SQLException
    {
        DataManager dataManager = DataManager.getInstance();
        DataConnection connection = dataManager.getConnection();
        try
        {
            ResultSet rs = connection.executeQuery("select Value from ssp_settings where Name = ?", new Object[] { name });
            return rs.next() ? rs.getString(1) : null;
        }
        finally
        {
            dataManager.releaseConnection(connection);
        }
    }
}
