/*
 * Builds the query that reads StanMag from IsTw for one MagId and TowId, writing both values into
 * the SQL text; a null magId appears as null.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.Value2;
import unnamed.ConnectionException;
import unnamed.DbException;
import unnamed.DetailedException;

class StockSql {
    public static String stockQuery(Value2 id, Integer magId) throws ConnectionException, DbException, DetailedException {

        return "SELECT StanMag FROM IsTw Where MagId=" + magId + " AND TowId=" + id.toString();
    }
}
