package unnamed;

/**
 * Zapytanie o kody ważone
 */
public class WeightedCodeQuery {
    /**
     * Zapytanie zaciąga kody ważone
     * @param db Otwarte połączenie do bazy
     * @param bManage Czy zarządzać połączeniem
     * @return Otwarty iterator
     */
    public static RefreshableView loadWeightedCodes(DbConnection db, 
                                                    boolean bManage) throws SqlParseException {
        // Loads every row with no filter.
        String ciagSql = "Select * from kodwazony";
        /* Ładujemy listę kodów ważonych */    
        RefreshableView itWeightedCodes =
            DbFactory.readIterator(db, ciagSql, DbFactory.newParamList(), 
                                   new WeightedCodeMapper(), bManage);

        return itWeightedCodes;
    }
}
