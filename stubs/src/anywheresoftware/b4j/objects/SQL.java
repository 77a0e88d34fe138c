// Replacement of the B4J runtime written for this program: SQL over sqlite-jdbc, with its ResultSetWrapper.
package anywheresoftware.b4j.objects;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class SQL extends AbsObjectWrapper<Connection> {

    /** Opens (and with createIfNecessary, creates) the SQLite database dir/fileName. */
    public void InitializeSQLite(String dir, String fileName, boolean createIfNecessary) throws SQLException {
        File f = new File(dir, fileName);
        if (!createIfNecessary && !f.exists())
            throw new SQLException("Database file not found: " + f.getPath());
        setObject(DriverManager.getConnection("jdbc:sqlite:" + f.getPath()));
    }

    private static void bind(PreparedStatement ps, List args) throws SQLException {
        if (args == null || !args.IsInitialized())
            return;
        for (int i = 0; i < args.getSize(); i++)
            ps.setObject(i + 1, args.Get(i));
    }

    public void ExecNonQuery(String statement) throws SQLException {
        try (Statement st = getObject().createStatement()) {
            st.executeUpdate(statement);
        }
    }

    /** Runs the statement with args bound to its '?' parameters. */
    public void ExecNonQuery2(String statement, List args) throws SQLException {
        try (PreparedStatement ps = getObject().prepareStatement(statement)) {
            bind(ps, args);
            ps.executeUpdate();
        }
    }

    public ResultSetWrapper ExecQuery(String query) throws SQLException {
        return ExecQuery2(query, null);
    }

    /** The statement is closed with the result set (ResultSetWrapper.Close). */
    public ResultSetWrapper ExecQuery2(String query, List args) throws SQLException {
        PreparedStatement ps = getObject().prepareStatement(query);
        bind(ps, args);
        ps.closeOnCompletion();
        ResultSetWrapper rs = new ResultSetWrapper();
        rs.setObject(ps.executeQuery());
        return rs;
    }

    /** The first column of the first row as a string; null when there is no row or the value is NULL. */
    public String ExecQuerySingleResult(String query) throws SQLException {
        try (Statement st = getObject().createStatement(); ResultSet rs = st.executeQuery(query)) {
            if (!rs.next())
                return null;
            return rs.getString(1);
        }
    }

    public void BeginTransaction() throws SQLException {
        getObject().setAutoCommit(false);
    }

    public void TransactionSuccessful() throws SQLException {
        Connection c = getObject();
        c.commit();
        c.setAutoCommit(true);
    }

    /** Drops what was written since BeginTransaction and ends the transaction; without one open there is nothing to drop. */
    public void Rollback() throws SQLException {
        Connection c = getObject();
        if (c.getAutoCommit())
            return;
        c.rollback();
        c.setAutoCommit(true);
    }

    public void Close() throws SQLException {
        Connection c = getObjectOrNull();
        if (c != null)
            c.close();
        setObject(null);
    }

    public static class ResultSetWrapper extends AbsObjectWrapper<ResultSet> {
        public boolean NextRow() throws SQLException {
            return getObject().next();
        }

        public int GetInt(String column) throws SQLException {
            return getObject().getInt(column);
        }

        /** Column index from 0. */
        public int GetInt2(int index) throws SQLException {
            return getObject().getInt(index + 1);
        }

        public String GetString(String column) throws SQLException {
            return getObject().getString(column);
        }

        /** Column index from 0. */
        public String GetString2(int index) throws SQLException {
            return getObject().getString(index + 1);
        }

        /** Boxed, as callers use it (a NULL gives 0). */
        public Double GetDouble(String column) throws SQLException {
            return getObject().getDouble(column);
        }

        public int getColumnCount() throws SQLException {
            return getObject().getMetaData().getColumnCount();
        }

        /** Column index from 0. */
        public String GetColumnName(int index) throws SQLException {
            return getObject().getMetaData().getColumnName(index + 1);
        }

        public void Close() throws SQLException {
            ResultSet rs = getObjectOrNull();
            if (rs != null)
                rs.close();
        }
    }
}
