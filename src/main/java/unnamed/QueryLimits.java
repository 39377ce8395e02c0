package unnamed;

/**
 * This class is intended to hold various query limits (like querys limited to given
 * number of rows)
 */
public class QueryLimits
{
    public static String limitQuery( String sql, int maxRows, DatabaseType databaseType) {
        String retVal = "";

        // PostgreSQL and MySQL get a trailing LIMIT; every other type gets a TOP prefix. For
        // "SELECT a", 10 on MySQL: "SELECT a LIMIT 10".
        if( databaseType == DatabaseType.POSTGRESQL ||
                databaseType == DatabaseType.MYSQL) {
            retVal = sql + " LIMIT " + maxRows;
        }
        else {
            // The prefix is placed before the whole text, so sql must already omit the leading
            // SELECT for the result to be valid.
            retVal = "TOP " + maxRows + " " + sql;
        }
        return retVal;
    }
}
