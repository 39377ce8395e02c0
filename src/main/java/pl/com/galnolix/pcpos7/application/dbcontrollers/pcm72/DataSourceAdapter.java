/*
 * Adapts a PcmDbConnection to ConnectionSupplier, so each getConnection call borrows a resource
 * from the wrapped source.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.DetailedException;
import unnamed.DbConnection;

public class DataSourceAdapter implements ConnectionSupplier {

    PcmDbConnection source;

    public DataSourceAdapter(PcmDbConnection source) {
        this.source = source;
    }

    @Override
    public DbConnection getConnection() throws DetailedException {
        return source.borrowResource();
    }
}
