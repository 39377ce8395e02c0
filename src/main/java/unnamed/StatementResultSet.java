/*
 * Row source over a JDBC ResultSet; close shuts the result set and then the statement, and also
 * closes the DbConnection when built with autoClose.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.Statement;

class StatementResultSet extends ResultSetRowSource {

    DbConnection transaction;
    Statement statement = null;
    boolean ownsTransaction = false;

    public StatementResultSet(ResultSet resultSet, DbConnection transaction, Statement statement, boolean autoClose) throws DataException {
        super(resultSet);
        this.transaction = transaction;
        this.statement = statement;
        this.ownsTransaction = autoClose;
    }

    /**
     * The connection is closed in finally, so that happens even if closing the result set or
     * statement fails; those errors are only printed.
     */
    @Override
    public void close() {
        try {
            if (this.resultSet != null) {
                this.resultSet.close();
            }
            if (this.statement != null) {
                this.statement.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (this.ownsTransaction && this.transaction != null) {
                this.transaction.close();
            }
        }
    }
}
