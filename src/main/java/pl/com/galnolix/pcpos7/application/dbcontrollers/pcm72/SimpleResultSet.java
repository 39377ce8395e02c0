/*
 * Wraps a ResultSet together with its PreparedStatement and DbConnection, so that one close call
 * releases all three.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;

import unnamed.DataException;
import unnamed.DbConnection;
import unnamed.ResultSetRowSource;

class SimpleResultSet extends ResultSetRowSource {

    DbConnection session;
    PreparedStatement statement = null;
    private boolean closed = false;

    public SimpleResultSet(ResultSet rs, DbConnection session,
            PreparedStatement s) throws DataException {
        super(rs);
        this.session = session;
        this.statement = s;
    }

    /**
     * The result set is closed only while closed is false, the statement on every call, and the
     * session in finally even when an SQLException is logged. closed stays false after such an
     * exception, so a later call tries the result set again.
     */
    @Override
    public void close() {
        try {
            if (!closed) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
            }

            closed = true;
        } catch (SQLException e) {
            PcmDbController.getLogger().log(Level.INFO,
                    "[TPcmSimpleResultSet:close] ", e);
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }
}
