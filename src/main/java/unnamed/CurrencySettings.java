/*
 * At startup, inspects the SklepWaluta table and sets static flags: three record which optional
 * columns are present, matched by lowercase name. On SQL Server, a fourth records whether
 * SklepWalId is an identity column. Any error is printed and swallowed, so flags not yet set keep
 * their defaults, and the connection is closed in finally when requested.
 */
package unnamed;

import java.util.HashSet;

/**
 * Wspólne funkcje do obs³ugi walut.
 */
public class CurrencySettings extends ParamBase
{
    // Procedura wywo³ywana przy starcie systemu
    public static void load(DbConnection connection_, boolean closeConnection_)
    {
        try
        {
            HashSet scls = SqlDbQueries.getColumnNames(connection_, "SklepWaluta", false);
            if (scls.contains("ukrycnakasie"))
                CurrencySettings.hideInCash = true;
            if (scls.contains("skrot1"))
                abbrev1 = true;
            if (scls.contains("skrot100"))
                abbrev100 = true;
            //Checks if SklepWalId is identity column
            if (connection_.getDatabaseType() == DatabaseType.MS_SQL_SERVER)
            {
                String query = "SELECT is_identity FROM sys.tables t INNER JOIN sys.columns c ON c.object_id = t.object_id WHERE t.name = 'SklepWaluta' AND c.name = 'SklepWalId'";
                FieldAccessor result = SqlDbQueries.readStructOrNull(connection_, query, SqlDbQueries.newParamList(), null, false);
                // identityWalId stays true unless the catalogue reports is_identity as the string
                // "0". No row, or no value, keeps the default.
                if (result != null && result.hasValue("is_identity") && result.getString("is_identity").equalsIgnoreCase("0"))
                    CurrencySettings.identityWalId = false;
            }
                
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (closeConnection_)
                connection_.close();
        }
    }


    private static boolean hideInCash = false;
    private static boolean abbrev1 = false;
    private static boolean abbrev100 = false;
    private static boolean identityWalId = true;

}
