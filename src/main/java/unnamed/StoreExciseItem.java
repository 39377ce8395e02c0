/*
 * Only records, through load, whether the SklepPozAkcyza table exists, keeping the answer in a
 * static flag.
 */
package unnamed;

//SklepPozAkcyza
public class StoreExciseItem extends ParamBase implements Cloneable {
    private static boolean fTabelaIstnieje = false;

    private static String fTabela = "SklepPozAkcyza";

    public static void load(DbConnection connection,
                            boolean closeConnection) throws DataException {
        fTabelaIstnieje = SqlDbQueries.tableExists("SklepPozAkcyza", connection, closeConnection);
    }
}
