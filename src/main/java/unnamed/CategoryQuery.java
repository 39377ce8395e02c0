/*
 * Reads categories and parameter values. loadCategories opens a grouping iterator over categories
 * joined to their parameters. loadParameterValues reads one page of parameter values that follow a
 * given (ParId, Wartosc) position and collects the grouped records into a StructValue. Both pass
 * false to the query helper and close the connection themselves in finally when bManage is true.
 */
package unnamed;

import java.util.ArrayList;

import lombok.SneakyThrows;

/**
 * Kategoria
 */
public class CategoryQuery {
    /**
     * Pobiera listę kategorii zestawianą jako wertykalna ze względu na parametr
     * @param db Połączenie do bazy
     * @param bManage Zarządzaj połączeniem
     * @return Otwarty iterator
     */
    public static RefreshableView loadCategories(DbConnection db, 
                                                             boolean bManage)
            throws SqlParseException {
        RefreshableView cursor = null;
        try {
            // Ordering by K.KatId keeps each category's rows adjacent, which CategoryMapper needs
            // for grouping.
            cursor = 
                    SqlDbQueries.openVertIterator(db, 
                      "select K.*, " + "KP.ParId, KP.Kolejnosc, " +
                      "KP.WartDom from Kategoria K left outer join" +
                      " KatParam KP on K.KatId=KP.KatId" +
                      "  order by K.KatId, KP.ParId", 
                        SqlDbQueries.newParamList(), 
                        new CategoryMapper(), false);
        } finally {
            // With bManage true, the connection is closed here, before the caller reads the
            // returned cursor.
            if (bManage) {
                db.close();
            }
        }
        return cursor;
    }

    /**
     * Pobiera porcję parametrów z wartościami, następujących po ostatnio odczytanej pozycji
     * @param db Połączenie do bazy
     * @param iLastParId Ostatnio odczytany parametr
     * @param iLastValue Ostatnio odczytana wartość
     * @param iLimit Maksymalna liczba wierszy
     * @param bManage Zarządzaj połączeniem
     * @return Struktura parametrów z wartościami
     */
    @SneakyThrows
    public static StructValue loadParameterValues(DbConnection db, 
                                                     int iLastParId,
                                                     int iLastValue,
                                                     int iLimit,
                                                     boolean bManage) {
        RefreshableView cursor = null;
        StructValue result =  new StructValue(DataType4.STRUCT);
        try {
            ArrayList params = SqlDbQueries.newParamList();

            String sClauseSelect = " P.PARID as PPARID, P.NAZWA as PNAZWA," + 
                                    " W.WARTOSC as WWARTOSC," + 
                                    " W.KOLEJNOSCLISTY AS WKOLEJNOSCLISTY," + 
                                    " W.TEKST as WTEKST" +
                                     "  FROM PARAMETR P LEFT OUTER JOIN PARWARTOSC W ON P.PARID=W.PARID ";
            // Keyset paging. If the last row read was ParId 5 with Wartosc 3, the next page starts
            // with ParId 5 values above 3, then moves on to any ParId above 5. The same id is
            // bound twice, under dLastParId and dLastParId1.
            String sLastValues = " where P.ParId>:dLastParId or " + 
                          "(P.ParId=:dLastParId1 and W.Wartosc>:dLastWartosc) ";
            String sCategoryIdOrderby = " ORDER By P.ParID, W.Wartosc ";

            // iLimit is written into the SQL text. For example, 100 gives "select top 100". MySQL
            // and PostgreSQL use a trailing "limit 100" instead.
            String sql = "select top " + Integer.toString(iLimit) + " " +
                                                sClauseSelect +
                                                sLastValues +
                                                sCategoryIdOrderby;
            if (db.getDatabaseType() == DatabaseType.MYSQL || db.getDatabaseType() == DatabaseType.POSTGRESQL) {
                sql = "select " + sClauseSelect +
                                sLastValues +
                                sCategoryIdOrderby + " limit " + Integer.toString(iLimit);
            }
            params.add(SqlDbQueries.paramInt("dLastParId", iLastParId));
            params.add(SqlDbQueries.paramInt("dLastParId1", iLastParId));
            params.add(SqlDbQueries.paramInt("dLastWartosc", iLastValue));
            // The limit counts joined rows, not parameters, so the last grouped record on a page
            // can hold only part of a parameter's values. The next page continues after the last
            // value read.
            cursor = 
                    SqlDbQueries.openVertIterator(db, sql,
                            params, 
                            new CategoryValueMapper(), false);
            // Loops while next, adding the current model each pass.
            while (cursor.next()) {
                result.add(cursor.getModel());
            }
            cursor.close();
        } catch (Throwable ex) {
            // Every failure, checked or not, is rethrown as Exception. @SneakyThrows lets the
            // method leave that out of its signature.
            throw new Exception(ex.getMessage(), ex);
        } finally {
            if (bManage) {
                db.close();
            }
        }
        return result;
    }
}
