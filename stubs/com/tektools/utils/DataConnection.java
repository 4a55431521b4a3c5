// Stand-in for the host agent framework: one JDBC connection to the host's database.
package com.tektools.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

public class DataConnection
{
    private static final Logger LOGGER = Logger.getLogger(DataConnection.class.getName());
    private final Connection m_Connection;

    DataConnection(Connection connection)
    {
        m_Connection = connection;
    }

    public int executeUpdate(String sql) throws SQLException
    {
        try (Statement statement = m_Connection.createStatement())
        {
            return statement.executeUpdate(sql);
        }
    }

    /** Runs the statement with the values as its parameters, in order. */
    public int executeUpdate(String sql, Object[] values) throws SQLException
    {
        try (PreparedStatement statement = prepare(sql, values))
        {
            return statement.executeUpdate();
        }
    }

    /** The result stays open until the connection is released. */
    public ResultSet executeQuery(String sql) throws SQLException
    {
        return m_Connection.createStatement().executeQuery(sql);
    }

    /** The query with the values as its parameters; the result stays open until the connection is released. */
    public ResultSet executeQuery(String sql, Object[] values) throws SQLException
    {
        return prepare(sql, values).executeQuery();
    }

    private PreparedStatement prepare(String sql, Object[] values) throws SQLException
    {
        PreparedStatement statement = m_Connection.prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
        {
            statement.setObject(i + 1, values[i]);
        }
        return statement;
    }

    /** The driver's column description of the table in the current database: name in column 4, type in 6. */
    public ResultSet getColumns(String tableName) throws SQLException
    {
        return m_Connection.getMetaData().getColumns(m_Connection.getCatalog(), null, tableName, "%");
    }

    void close()
    {
        try
        {
            m_Connection.close();
        }
        catch (SQLException e)
        {
            LOGGER.warn("Closing a database connection failed", e);
        }
    }
}
