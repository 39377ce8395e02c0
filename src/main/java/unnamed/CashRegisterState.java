package unnamed;

import java.util.ArrayList;

/**
 * Status kasy
 */
public class CashRegisterState {
    /**
     * Nazwy parametrów stanu kasy
     */
    public static final String[] stateKeys =  {"STAN_KASY_CZAS_ZAPISU_DO_BAZY",
     "STAN_KASY_NUMER",
     "STAN_KASY_NR_KASJERA",
     "STAN_KASY_NAZWISKO",
     "STAN_KASY_UPRAWN",
     "STAN_KASY_ZMSTART",
     "STAN_KASY_BIEZ",
     "STAN_KASY_STANKASY",
     "STAN_KASY_KARTY",
     "STAN_KASY_CZEKI",
     "STAN_KASY_BONY",
     "STAN_KASY_PRZELEWY",
     "STAN_KASY_DODFPLAT",
     "STAN_KASY_INNEFPLAT",
     "STAN_KASY_PARAGONOW",
     "STAN_KASY_IL_PAR_ANULOWANYCH",
     "STAN_KASY_WART_PAR_ANULOWANYCH",
     "STAN_KASY_IL_STORNO",
     "STAN_KASY_WART_STORNO"

    };

    /**
     * Aktualizacja klucza
     * @return SQL
     */
    private static String updateStateSql() {
        // Parameter order is value, register id, name, matching the params list built in the save
        // methods.
        return ("Update kaspar set ParWartosc=? Where kasaid=? and ParNazwa=?");
    }

    /**
     * Kolejny ciąg SQL wstawiania nowego klucza
     * @return SQL
     */
    private static String insertStateSql() {
        // Same parameter order as the UPDATE, so one list serves both statements.
        return "Insert Into kaspar(ParWartosc,kasaid,ParNazwa) Values(?,?,?)";
    }

    /**
     * Zlicza wpisy danego klucza kasy
     * @return SQL
     */
    private static String countStateSql() {
        // Counts existing entries for one key and register, deciding between insert and update.
        return ("SELECT Count(parwartosc) ile   FROM Kaspar WHERE parnazwa=? and kasaid=? ");
    }

    /**
     * Zapisz stany kasy
     * @param iIdKasy Id kasy
     * @param row Struktura do zapisu
     * @param db Połączenie do bazy danych
     * @param sAsLogInApps Login
     * @param bManage Czy kontrolować transakcję
     * @return Zawsze 0
     */
    public static int saveStateKeys(int iIdKasy, 
                                          FieldAccessor row, 
                                          DbConnection db, 
                                          String sAsLogInApps, 
                                          boolean bManage) 
            throws SqlParseException, DataException {
        // Each key runs its own count and write, so with bManage true the connection is handled
        // per statement.
        for (int i = 0; i < stateKeys.length; i++) {

            ArrayList countParam = DbFactory.newParamList();
            countParam.add(DbFactory.createParam(1, stateKeys[i]));

            countParam.add(DbFactory.createParam(2, iIdKasy));

            ArrayList params = DbFactory.newParamList();
            // The value is copied only when hasField returns true; otherwise an empty string is
            // stored.
            if (row.hasField(stateKeys[i])) {
                 params.add(DbFactory.createParam(1, row.getString(stateKeys[i])));
            } else {
                 params.add(DbFactory.createParam(1, ""));
            }

            params.add(DbFactory.createParam(2, iIdKasy));
            params.add(DbFactory.createParam(3, stateKeys[i]));

            // The count result is dereferenced without a null check, unlike saveCurrencyState.
            int iCount = 
                DbFactory.readStructOrNull(db, countStateSql(), countParam, 
                                           (RowTransformer) null, bManage).getInteger("ile");

            // A count above 1 matches neither branch, so duplicate entries are left unchanged.
            if (iCount == 0) {
              DbFactory.write(db, insertStateSql(), 
                              params, sAsLogInApps, bManage);
            }
            if (iCount == 1) {
              DbFactory.write(db, updateStateSql(), 
                              params, sAsLogInApps, bManage);
            }
        }
        // Always returns 0, whatever was written.
        return 0;
    }

    /**
     * Zapisz walutę
     * @param iIdKasy Id kasy
     * @param sWalutaSymbol Waluta
     * @param row Struktura
     * @param db Połączenie do bazy
     * @param sAsLogInApps Login
     * @param bManage Czy zarządzać połączeniem
     * @return Zawsze 0
     */
    public static int saveCurrencyState(int iIdKasy, 
                                              String sWalutaSymbol, 
                                              FieldAccessor row, 
                                              DbConnection db, 
                                              String sAsLogInApps, 
                                              boolean bManage) throws SqlParseException, DataException {

        // Key names embed the currency symbol, e.g. symbol EUR gives STAN_KASY_WALEUR_KURS.
        String stateParam[] = 
        { "STAN_KASY_WAL" + sWalutaSymbol + "_NAZWA", 
          "STAN_KASY_WAL" + sWalutaSymbol + "_KURS",
         "STAN_KASY_WAL" + sWalutaSymbol + "_STAN",
         "STAN_KASY_WAL" + sWalutaSymbol + "_BILANS" };
        // Defaults: empty name, and zero rate, state and balance.
        String[] stateParamValues = {"","0","0","0"};

        if (row.hasField("nazwa")) {
             stateParamValues[0] = row.getString("nazwa");
        }
        if (row.hasField("kurs")) {
             stateParamValues[1] = row.getString("kurs");
        }
        if (row.hasField("stan")) {
             stateParamValues[2] = row.getString("stan");
        }
        if (row.hasField("bilans")) {
             stateParamValues[3] = row.getString("bilans");
        }
        for (int i = 0; i < stateParamValues.length; i++) {

            ArrayList countParams = DbFactory.newParamList();
            countParams.add(DbFactory.createParam(1, stateParam[i]));

            countParams.add(DbFactory.createParam(2, iIdKasy));
            ArrayList params = DbFactory.newParamList();
            params.add(DbFactory.createParam(1, stateParamValues[i]));

            params.add(DbFactory.createParam(2, iIdKasy));
            params.add(DbFactory.createParam(3, stateParam[i]));

            FieldAccessor structParam = null;
            structParam = DbFactory.readStructOrNull(db, countStateSql(), 
                                                countParams, (RowTransformer) null, bManage);
            int iCount = 0;
            // A missing count row is treated as no entry, so an insert follows.
            if (structParam == null) {
              iCount = 0;
            } else {
              iCount = structParam.getInteger("ile");
            }
            if (iCount == 0) {
              DbFactory.write(db, insertStateSql(), params, sAsLogInApps, bManage);
            }
            // Duplicates, with a count above 1, are skipped here too.
            if (iCount == 1) {
              DbFactory.write(db, updateStateSql(), params, sAsLogInApps, bManage);
            }

        }
        return 0;
    }

    /**
     * Usuń stan kasy handlowej
     * @param iIdKasy Id kasy
     * @param db Połączenie do bazy
     * @param bManage Czy kontrolować połączenie
     * @return Wynik zapytania
     */
    public static int deleteState(int iIdKasy, DbConnection db, boolean bManage) 
            throws SqlParseException, DataException {
        ArrayList params = DbFactory.newParamList();
        params.add(DbFactory.createParam(1, iIdKasy));
        // Deletes every key of the register, currency keys included.
        return DbFactory.write(db, "DELETE FROM kaspar WHERE " + "kasaid=?", 
                               params, "", bManage);
    }

    /**
     * Usuń stany walut kasy handlowej
     * @param iIdKasy Id kasy
     * @param db Połączenie do bazy
     * @param bManage Czy kontrolować połączenie
     * @return Wynik zapytania
     */
    public static int deleteCurrencyState(int iIdKasy, 
                                                DbConnection db, 
                                                boolean bManage) throws SqlParseException, DataException {
        String sql = "DELETE FROM KASPAR WHERE kasaid " + 
                    "=? and parnazwa LIKE 'STAN_KASY_WAL%'";
        ArrayList params = DbFactory.newParamList();
        params.add(DbFactory.createParam(1, iIdKasy));
        return DbFactory.write(db, sql,
                               params, "", bManage);
    }

    /**
     * Resetuje numer kasy fiskalnej
     * @param cashId Id kasy
     * @param db Połączenie do bazy
     * @param bManage Czy zamknąć połączenie
     * @return Wynik zapytania
     *
     * @throws SqlParseException W wypadku błędu zapisu
     */
    public static int resetCashNumber(int cashId, 
                                      DbConnection db, 
                                      boolean bManage) throws SqlParseException, DataException {
        try {
            ArrayList params = DbFactory.newParamList();
            params.add(DbFactory.createParam(1, cashId));
            // The write itself runs unmanaged; the finally block alone closes the connection when
            // bManage is true.
            return DbFactory.write(db, 
                                   "Update kaspar set ParWartosc=0  WHERE " + 
                                   "kasaid=? AND parnazwa='STAN_KASY_NUMER'",
                                   params, "", false);
        } finally {
            if (bManage) {
                db.close();
            }
        }
    }

}
