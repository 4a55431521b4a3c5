// Stand-in for the host agent framework: hands out connections to the host's MariaDB database.
// Settings (system properties): db.url, db.user, db.password; the defaults match start-db.sh.
package com.tektools.utils;

import java.sql.DriverManager;
import java.sql.SQLException;

public final class DataManager
{
    private static final DataManager INSTANCE = new DataManager();

    public static DataManager getInstance()
    {
        return INSTANCE;
    }

    public DataConnection getConnection() throws SQLException
    {
        return new DataConnection(DriverManager.getConnection(
            System.getProperty("db.url", "jdbc:mariadb://127.0.0.1:3307/polyserve"),
            System.getProperty("db.user", "polyserve"), System.getProperty("db.password", "polyserve")));
    }

    /** Closes the connection; null is allowed. */
    public void releaseConnection(DataConnection connection)
    {
        if (connection != null)
        {
            connection.close();
        }
    }

    /** Escapes a value for a double-quoted SQL string literal. */
    public String normalizeSQLString(String value)
    {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
