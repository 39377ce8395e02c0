package unnamed;

import java.util.ArrayList;

/**
 * SQL builders and lookups for Kasa register rows of the fiscal, PC terminal and KS_PCPosPremium
 * kinds.
 */
public class CashRegisterQuery {
    /**
    * Dla wszystkich typów kas fiskalnych
    */
    private static String sqlFiscalTerminals() {
        // Active Rodzaj 3 registers of the listed fiscal types; the PC list below is a subset of
        // it.
        return "SELECT * from Kasa WHERE Aktywny=1 and Rodzaj=3 and (Typ='DF_PC_POS_7' or Typ='DF_PCPP' or Typ='DF_PCPN' or Typ='DF_PCPM' or Typ='DF_PCPG' or Typ='DF_MPOS' or Typ='DF_MPOS_K17' or Typ='DF_ALDELIN_ONLINE_READY') ";
    }

    /**
     * Dla programowych terminali kasowych
     * @return SQL
     */
    private static String sqlPcTerminals() {
        // Same filter without the DF_MPOS, DF_MPOS_K17 and DF_ALDELIN_ONLINE_READY types.
        return "SELECT * FROM Kasa WHERE Aktywny = 1 AND Rodzaj = 3 AND (Typ='DF_PC_POS_7' OR Typ='DF_PCPP' OR Typ='DF_PCPN' OR Typ='DF_PCPM' OR Typ='DF_PCPG') ";
    }

    /**
     * Dla aktywnych kas typu KS_PCPosPremium
     * @return SQL
     */
    private static String sqlPcPosPremium() {
        return "SELECT * from Kasa WHERE Aktywny=1 and Rodzaj=1 and Typ='KS_PCPosPremium' ";
    }

    /**
     * Dla wszystkich typów kas fiskalnych z konkretnym identyfikatorem kasy
     */
    private static String sqlFiscalTerminalById() {
        // The builders append conditions after the trailing space, so each base query must keep
        // it.
        return (sqlFiscalTerminals() + " and KasaId=?");
    }

    /**
     * Kasa KS_PCPosPremium o podanym numerze
     */
    private static String sqlPcPosPremiumByNumber() {
        return (sqlPcPosPremium() + " and Numer=?");
    }

    /**
     * Kasa KS_PCPosPremium o podanym identyfikatorze
    */
    private static String sqlPcPosPremiumById() {
        return (sqlPcPosPremium() + " and KasaId=?");
    }

    /**
     * Usługa wyszukuje kasę KS_PCPosPremium po numerze
     * @param iTerminalNumber Numer kasy rejestrowej
     * @param db          Baza danych
     * @param bManage     Czy zarządzać połączeniem
     * @return Struktura kasy
     */
    public static FieldAccessor findPcPosPremiumByNumber(int iTerminalNumber, 
                                                  DbConnection db, 
                                                  boolean bManage) throws SqlParseException, DataException {
        ArrayList params = DbFactory.newParamList();
        params.add(DbFactory.createParam(1, iTerminalNumber));
        // Returns null when no active register has that number.
        return DbFactory.readStructOrNull(db, 
                                       sqlPcPosPremiumByNumber(), 
                                       params, 
                                       new CashRegisterMapper(), 
                                       bManage);
    }

    /**
     * Usługa wyszukuje kasę KS_PCPosPremium po identyfikatorze
     * @param iCashId Identyfikator kasy
     * @param db          Baza danych
     * @param bManage     Czy zarządzać połączeniem
     * @return Struktura kasy
     */
    public static FieldAccessor findPcPosPremiumById(int iCashId, 
                                                  DbConnection db, 
                                                  boolean bManage) throws SqlParseException, DataException {
        ArrayList params = DbFactory.newParamList();
        params.add(DbFactory.createParam(1, iCashId));
        return DbFactory.readStructOrNull(db, 
                                        sqlPcPosPremiumById(), 
                                        params, 
                                        new CashRegisterMapper(), 
                                        bManage);
    }

    /**
     * Usługa wyszukuje fiskalny terminal
     * @param iCashId Identyfikator kasy
     * @param db          Baza danych
     * @param bManage     Czy zarządzać połączeniem
     * @return Struktura tylko jeśli istnieje kasa
     */
    public static FieldAccessor findFiscalTerminalById(int iCashId, 
                                                DbConnection db, 
                                                boolean bManage) throws SqlParseException, DataException {
        ArrayList params = DbFactory.newParamList();
        params.add(DbFactory.createParam(1, iCashId));
        // No mapper is passed, so the raw columns are returned.
        return DbFactory.readStructOrNull(db, 
                                      sqlFiscalTerminalById(), 
                                      params, 
                                      (RowTransformer) null, 
                                      bManage);
    }

    /**
     * Metoda ładuje kasy fiskalne
     * @param db Baza danych
     * @param bManage Czy zarządzać połączeniem
     * @return Otwarty iterator
     */
    public static RefreshableView loadFiscalTerminals(DbConnection db, 
                                               boolean bManage) throws SqlParseException {
        /* Pobieramy wszystkie kasy */
        return DbFactory.readIterator(db, sqlFiscalTerminals(), 
                                   DbFactory.newParamList(), 
                                   new CashRegisterMapper(), bManage);
    }

    /**
     * Ładuje programowe terminale kasowe, dla iMagId równego -1 ze wszystkich magazynów
     */
    public static RefreshableView loadPcTerminals(DbConnection db, 
                                           int iMagId, 
                                           boolean bManage) throws SqlParseException {
        /* 
          Pobieramy wszystkie kasy 
         */
        if (iMagId == -1) {
            // -1 means every warehouse; any other value filters by MagId.
            return DbFactory.readIterator(db, sqlPcTerminals(), 
                                       DbFactory.newParamList(), 
                                       new CashRegisterMapper(), bManage);
        }
        // A named parameter goes through SqlDbQueries, while the unfiltered branch uses DbFactory
        // positional parameters.
        String sql = sqlPcTerminals() + " AND MagId = :dMagId";
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInt("dMagId", iMagId));
        return SqlDbQueries.openRowIterator(db, sql, params, 
                                            new CashRegisterMapper(), bManage);
    }

    /**
     * Metoda pobiera fiskalny termina o podanym numerze
     * @param db            Połączenie
     * @param iTerminalNum  Terminal
     * @param iSklepNum     Numer sklepu
     * @param bManage          Zarządzanie połączeniem, jeśli true
     * @return Struktura znalezionej kasy
     */
    public static FieldAccessor findTerminalByShopAndNumber(DbConnection db, 
                                            int iTerminalNum, 
                                            int iSklepNum, 
                                            boolean bManage) throws 
                                                            SqlParseException {
            FieldAccessor structValue = null;
            try {
                // Joins to Sklep to resolve the shop number; the type list repeats
                // sqlFiscalTerminals, and the last condition is unqualified, Typ and not k.Typ.
                String sql = "select k.* from Kasa k join Sklep s on (k.MagId=s.MagId) where s.NrSklepu=:dNrSklepu and k.Numer=:dNrKasy and k.Aktywny=1 and k.Rodzaj=3  and (k.Typ='DF_PC_POS_7' or k.Typ='DF_PCPP' or k.Typ='DF_PCPN' or k.Typ='DF_PCPM' or k.Typ='DF_PCPG' or k.Typ='DF_MPOS' or k.Typ='DF_MPOS_K17' or Typ='DF_ALDELIN_ONLINE_READY')";
                ArrayList pParams = SqlDbQueries.newParamList();
                pParams.add(SqlDbQueries.paramInt("dNrSklepu", iSklepNum));
                pParams.add(SqlDbQueries.paramInt("dNrKasy", iTerminalNum));
                structValue = 
                        SqlDbQueries.readStructOrNull(db, sql, pParams, new CashRegisterMapper(), 
                                         false);
            } catch (Throwable ex) {
                throw new SqlParseException(ex.getMessage(), ex);
            } finally {
                if (bManage) {
                  db.close();
                }
            }
            return structValue;
    }

    /**
     * Metoda pobiera kasy KS_PCPosPremium
     * @param db Połączenie do bazy
     * @param bManage Czy ma zarządzać
     * @return Zwraca otwarty iterator
     */
    public static RefreshableView loadPcPosPremiumTerminals(DbConnection db, 
                                                     boolean bManage) throws SqlParseException {
        return DbFactory.readIterator(db, sqlPcPosPremium(), 
                                  DbFactory.newParamList(), 
                                  new CashRegisterMapper(), bManage);
    }
}
