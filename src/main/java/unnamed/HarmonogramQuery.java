/*
 * Reads price schedules with their product prices for a shop, one page at a time.
 * getHarmonogramEntries first chooses which HarmId values qualify: either the first matching
 * schedule after the given id, or the schedules whose shop list contains magId. It then runs the
 * joined price query and groups the result with HarmonogramMapper. The helper queries append their
 * bound values to the shared pSQL list, and the result reports them in table HarmWpis along with
 * CzyOstatni.
 */
package unnamed;

import java.util.ArrayList;

public class HarmonogramQuery
{
    /**
     * Only schedules with a HarmId greater than zTowIdZHarmId qualify. The connection is closed at
     * the end when needClose is true, and any DataException is rethrown as SqlParseException.
     */
    public static FieldAccessor getHarmonogramEntries(int zTowIdZHarmId, CalendarDate zmiana, boolean czyTylkoAktywne, 
            int magId, DbConnection plikDB, boolean needClose) throws SqlParseException
    {
        try {
            // zmiana and sprzedaz are always set, and Aktywny only when czyTylkoAktywne is true.
            // The query builders add a filter only for the fields that are present.
            FieldStruct param = new FieldStruct();
            param.setDate("zmiana", zmiana.toJavaDate());
            param.setBoolean("sprzedaz", true);
            if (czyTylkoAktywne) {
                param.setInteger("Aktywny", 1);
            }
            ArrayList pSQL = SqlDbQueries.newParamList();
            String where = "";
            int _ModCentralaSieci = 0;
            
            // Each flag counts as on only when its config value equals 1, ignoring case. A null
            // value or any other value leaves the flag at 0.
            String awWynik2 = KonfigRepository.readKonfigValue("_ModulyDod", "CentralaSieci", plikDB, false);
            if ((awWynik2 != null) && awWynik2.equalsIgnoreCase("1")) {
                _ModCentralaSieci = 1;
            }
            
            int _ModCentralaNaModemach = 0;
            
            awWynik2 = KonfigRepository.readKonfigValue("_ModulyDod", "CentralaNaModemach", plikDB, false);
            if ((awWynik2 != null) && awWynik2.equalsIgnoreCase("1")) {
                _ModCentralaNaModemach = 1;
            }

            String baseSQL = "SELECT H.* "
                    + ",  P.TowId as TowId"
                    + ", P.CenaDet as CenaDet"
                    + ", P.CenaHurt as CenaHurt"
                    + ",  P.CenaDod as CenaDod"
                    + ", P.CenaNoc as CenaNoc"
                    + ", P.Cena5 as Cena5"
                    + ", P.Cena6 as Cena6"
                    + ",  P.ProgPromocji as ProgPromocji"
                    + ", P.CenaOtwarta as CenaOtwarta"
                    + ", P.Inne as Inne"
                    + ",  T.Stawka as Stawka"
                    + "  FROM HarmWpis as H"
                    + "  LEFT JOIN HarmCeny as P on (H.HarmId = P.HarmId)"
                    + " LEFT JOIN Towar as T on (P.towid = T.Towid)";

            String where4;
            // At this point awWynik2 holds only the second config value. The single-schedule path
            // runs when that value is null, when neither flag is on, or when magId is -1. The
            // shop-list path runs only when a flag is on and magId is a real shop.
            if ((awWynik2 == null) || !(_ModCentralaSieci != 0 || _ModCentralaNaModemach != 0) || (magId == -1)) {
                // Tylko pierwszy harmonogram spełniający warunki
                RefreshableView ds = SqlDbQueries.openVertIterator(plikDB, buildFirstHarmIdQuery(param, pSQL, zTowIdZHarmId, plikDB), pSQL, null, false);
                
                // When no schedule lies past the given id, where4 stays empty, the price query is
                // skipped and CzyOstatni becomes 1.
                if (ds.next()) {
                    // The id is converted to text and parsed back, so it appears in the SQL as a
                    // plain integer literal.
                    where4 = baseSQL + " WHERE H.HarmId = " + Integer.valueOf(Integer.parseInt(ds.getModel().getObject("HarmId").toString())).toString();
                } else {
                    where4 = "";
                }
            } else {
                // Harmonogramy, których ścieżka zawiera dany magazyn
                String harmIds = findHarmIdsForShop(param, pSQL, czyTylkoAktywne, magId, plikDB, needClose, zTowIdZHarmId);
                // An empty list is replaced by 0 so that the IN clause remains syntactically
                // valid.
                if (harmIds.length() == 0) {
                    harmIds = "0";
                }
                String exists = where + "select 1 from HarmWpis where HarmId in (" + harmIds + ") and HarmId=H.HarmId";
                // ORDER BY keeps each schedule's price rows adjacent, and HarmonogramMapper relies
                // on that to group them.
                where4 = baseSQL + " WHERE exists ( " + exists + " ) ORDER BY H.HarmId";
            }
            FieldStruct dokument3 = new FieldStruct();
            StructValue tabela = new StructValue(DataType4.STRUCT);
            if (where4.length() > 0) {
                RefreshableView ds = SqlDbQueries.openVertIterator(plikDB, where4, pSQL, new HarmonogramMapper(), false);

                while (ds.next()) {
                    tabela.add(ds.getModel());
                }
                ds.close();
            }
            
            // CzyOstatni is 1 when this call found no schedule rows and 0 otherwise.
            if (tabela.size() == 0) {
                dokument3.setInteger("CzyOstatni", 1);
            } else {
                dokument3.setInteger("CzyOstatni", 0);
            }
            dokument3.setTable("HarmWpis", tabela);
            return dokument3;
        } catch (DataException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            if (needClose) {
                plikDB.close();
            }
        }
    }
    
    /**
     * Walks the key rows in HarmId order and returns, as a comma-separated string, the HarmId of
     * the first row whose Shops list contains magId. It stops after that row. It returns an empty
     * string when no row matches. A DataException is printed, and whatever was collected up to
     * that point is returned.
     */
    public static String findHarmIdsForShop(FieldAccessor AParam, ArrayList pSQL, boolean czyTylkoAktywne, int magId, DbConnection plikDB, boolean needClose, int zHarmIdBecauseZTowIdIsWeirdArgName) throws SqlParseException
    {
        String pomListSites = "";
        RefreshableView ds = selectHarmonogramRows(AParam, pSQL, czyTylkoAktywne, plikDB, needClose, zHarmIdBecauseZTowIdIsWeirdArgName);
        try {
            while (ds.next()) {
                FieldAccessor dokument2 = ds.getModel();
                String SciezkaUzywana = dokument2.getString("Shops");
                if (SciezkaUzywana.length() != 0) {
                    // Shops: identyfikatory magazynów rozdzielone średnikami
                    String[] tab = SciezkaUzywana.split("[;]");
                    for (int i = 0; i < tab.length; i++) {
                        // Each part must parse as an integer; a non-numeric part throws
                        // NumberFormatException, which this method does not catch. For example,
                        // with Shops "3;7" and magId 7, the row's HarmId is appended.
                        if (Integer.parseInt(tab[i]) == magId) {
                            if (pomListSites.length() != 0) {
                                pomListSites += ",";
                            }
                            pomListSites += dokument2.getInteger("HarmId");
                        }
                    }
                }
                if (pomListSites.length() > 0) {
                    break;
                }
            }
        } catch (DataException ex) {
            ex.printStackTrace();
        }
        return pomListSites;
    }
    
    /**
     * Selects the schedule key rows after the given id. Filters are added only for parameters that
     * pass the hasField check, and the values are bound in pSQL in the same order as their
     * placeholders.
     */
    public static RefreshableView selectHarmonogramRows(FieldAccessor AParam, ArrayList pSQL, boolean czyTylkoAktywne, DbConnection plikDB, boolean needClose, int zHarmIdBecauseZTowIdIsWeirdArgName) throws SqlParseException {
        // The leading select keyword is added later, when countQuery is built. Rows come from
        // Zasob joined to HarmWpis, limited to Tabela 1021 and to ids above the given one.
        String where2 = ""
                + "Id as HarmId, Sciezka as Shops, Zmiana, Aktywny, WaznyDo, HarmTyp "
                + "FROM Zasob JOIN HarmWpis On Zasob.Id=HarmWpis.HarmId "
                + "WHERE Tabela=1021 and HarmWpis.HarmId>" + zHarmIdBecauseZTowIdIsWeirdArgName;
        
        String odnosnik = "Zmiana";
        String operatorAnd = " AND ";
        String pomSubSite = " ";
        try {
            // Each present filter appends its own AND clause, and for a named placeholder also
            // appends a matching entry to pSQL.
            if (AParam.hasField(odnosnik)) {
                where2 += operatorAnd + pomSubSite + odnosnik + pomSubSite + ">" + pomSubSite + ":" + odnosnik;
                pSQL.add(SqlDbQueries.paramDate(odnosnik, AParam.getDate(odnosnik)));
            }
            odnosnik = "Aktywny";
            if (AParam.hasField(odnosnik)) {
                where2 += operatorAnd + pomSubSite + odnosnik + pomSubSite + "=" + pomSubSite + ":" + odnosnik;
                pSQL.add(SqlDbQueries.paramInt(odnosnik, AParam.getInteger(odnosnik)));
            }
            odnosnik = "WaznyDo";
            if (AParam.hasField(odnosnik)) {
                where2 += operatorAnd + pomSubSite + odnosnik + pomSubSite + ">" + pomSubSite + "getdate()";
                pSQL.add(SqlDbQueries.paramDate(odnosnik, AParam.getDate(odnosnik)));
            }
            // When sprzedaz is true, harmtyp 0 and 1 are kept; when it is false, only harmtyp 2 is
            // kept.
            odnosnik = "sprzedaz";
            if (AParam.hasField(odnosnik)) {
                if (AParam.getBoolean(odnosnik)) {
                    where2 += operatorAnd + " ( harmtyp = 0 OR harmtyp = 1 )";
                } else {
                    where2 += operatorAnd + " harmtyp = 2 ";
                }
            }
        } catch (DataException ex) {
            ex.printStackTrace();
        }
        
        String countQuery = "select " + where2 + " order by Id";

        // HarmonogramKeyMapper collapses the rows per HarmId, which depends on the order by Id
        // above.
        return SqlDbQueries.openVertIterator(plikDB, countQuery, pSQL, new HarmonogramKeyMapper(), false);
    }

    /**
     * Builds a query for the smallest HarmId above zHarmId that passes the same filters as
     * selectHarmonogramRows. It limits the result to one row with TOP 1, or with LIMIT 1 on MySQL
     * and PostgreSQL. Bound values are appended to pSQL in the same order as their clauses.
     */
    private static String buildFirstHarmIdQuery(FieldAccessor AParam, ArrayList pSQL, int zHarmId, DbConnection plikDB) throws DataException, SqlParseException
    {
        String where;
        if ((plikDB.getDatabaseType() != DatabaseType.MYSQL)
                && (plikDB.getDatabaseType() != DatabaseType.POSTGRESQL)) {
            where = " SELECT TOP 1 HarmId FROM HarmWpis WHERE HarmId > " + zHarmId + " ";
        } else {
            where = " SELECT HarmId FROM HarmWpis WHERE HarmId > " + zHarmId + " ";
        }
        
        int banana = 0;
        String pomSubSite = " ";
        
        // banana is never nonzero, so each ternary evaluates to " AND " and every present filter
        // is joined with AND.
        if (AParam.hasField("Zmiana")) {
            where += ((banana != 0) ? ((banana = 0) != 0 ? "" : "") : " AND ") + pomSubSite + "Zmiana"
                    + pomSubSite + ">" + pomSubSite + ":Zmiana";
            pSQL.add(SqlDbQueries.paramDate("Zmiana", AParam.getDate("Zmiana")));
        }
        
        if (AParam.hasField("Aktywny")) {
            where += ((banana != 0) ? ((banana = 0) != 0 ? "" : "") : " AND ") + pomSubSite + "Aktywny"
                    + pomSubSite + "=" + pomSubSite + ":Aktywny";
            pSQL.add(SqlDbQueries.paramInt("Aktywny", AParam.getInteger("Aktywny")));
        }
        
        if (AParam.hasField("WaznyDo")) {
            where += ((banana != 0) ? ((banana = 0) != 0 ? "" : "") : " AND ") + pomSubSite + "WaznyDo"
                    + pomSubSite + ">" + pomSubSite + "getdate()";
            pSQL.add(SqlDbQueries.paramDate("WaznyDo", AParam.getDate("WaznyDo")));
        }
        
        if (AParam.hasField("sprzedaz")) {
            if (AParam.getBoolean("sprzedaz")) {
                where += ((banana != 0) ? ((banana = 0) != 0 ? "" : "")
                        : " AND ")
                        + " ( harmtyp = 0 OR harmtyp = 1 )";
            } else {
                where += ((banana != 0) ? ((banana = 0) != 0 ? "" : "") : " AND ") + " harmtyp = 2 ";
            }
        }
        
        // Only MySQL and PostgreSQL get LIMIT here; every other database type already has TOP 1
        // from the start of the query.
        if ((plikDB.getDatabaseType() == DatabaseType.MYSQL)
                || (plikDB.getDatabaseType() == DatabaseType.POSTGRESQL)) {
            where += " ORDER BY HarmId LIMIT 1 ";
        } else {
            where += " ORDER BY HarmId ";
        }
        return where;
    }
}
