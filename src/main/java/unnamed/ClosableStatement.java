package unnamed;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * This class is replacement for Statement, which is closable and
 * report error on trying to get parametrs from connection if closed.
 */
class ClosableStatement implements DbConnection
{
    /**
     * Set to null by close, so methods reached after close without a closed check see a null pool.
     */
    private DbResourcePool connection = null;
    private boolean closed = false;
    private String sql = "";
    private StackTraceElement[] stackTrace = null;

    @Override
    public PreparedStatement prepareStatement( String sql)throws SQLException, DbConnectionException {
        // Every delegating call checks closed first, so use after close raises
        // DbConnectionException instead of touching the released pool.
        if( closed)
            throw new DbConnectionException();
        return connection.prepareStatement( sql);
    }

    @Override
    public Statement createStatement()throws SQLException, DbConnectionException {
        if( closed)
            throw new DbConnectionException();
        return connection.createStatement();
    }

    @Override
    public void close() {
        // Hands this wrapper back to the pool; the null check keeps a second close from releasing
        // twice.
        if( connection != null)
            connection.releaseResource( this);
        closed = true;
        connection = null;
    }

    @Override
    public void beginTransaction() throws DatabaseException, DbConnectionException {
        if( closed)
            throw new DbConnectionException();
        connection.startTransaction( );
    }

    @Override
    public void commit() throws DatabaseException, DbConnectionException {
        if( closed)
            throw new DbConnectionException();
        connection.commitTransaction( );
    }

    @Override
    public void rollback() throws DbConnectionException {
        if( closed)
            throw new DbConnectionException();
        connection.rollbackTransaction( );
    }

    @Override
    public boolean isConnected(){
        // Answers whether a transaction is open; after close there is none.
        return !closed && connection.isTransactionActive();
    }

    @Override
    public void rollbackIfActive() throws DbConnectionException {
        if( closed)
            throw new DbConnectionException();
        // a transaction left open is rolled back; without one there is nothing to roll back (PostgreSQL
        // refuses a rollback in autocommit mode)
        if( connection.isTransactionActive())
            connection.rollbackTransaction( );
     }

    @Override
    public void disconnect()
    {
        // Any failure, including the NullPointerException reachable when the pool is missing, is
        // swallowed so disconnect never throws.
        try {
            if( !closed)
                connection.rollbackTransaction( );
        }
        catch( Throwable t) {
        }
    }

    ClosableStatement( DbResourcePool connection, String sql, StackTraceElement[] stackTrace) {
        super();
        this.connection = connection;
        this.closed = false;
        // Stored as the value returned by getUrl, which hands back a fresh copy each call.
        this.sql = new String( sql);
        this.stackTrace = stackTrace;
    }

    @Override
    public String getUrl() {
        return new String( sql);
    }

    @Override
    public DatabaseType getDatabaseType() {
        return connection.getDatabaseType();
    }

    @Override
    public String getDatabaseName() {
        // Unlike the other getters, this one returns an empty string after close instead of
        // failing.
        if( connection != null)
            return connection.getDatabaseName();
        return "";
    }

    @Override
    public ServerVersion getServerVersion() {
        return connection.getServerVersion();
    }

    /**
     * The stack trace passed at construction, kept as given.
     */
    StackTraceElement[] getStackTrace() {
        return stackTrace;
    }

}
