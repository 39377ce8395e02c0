package unnamed;

import java.util.ArrayList;

/**
 * Reads and writes the JM table of units of measure.
 */
public class UnitOfMeasure2 {
    /**
     * Pobiera jednostki miar
     * @return SQL
     */
    public static String selectAllSql() {
        return "SELECT JMid,Nazwa,Precyzja FROM JM";
    }

    /**
     * Pobiera wszystkie jednostki miar
     * @param db Połączenie do bazy
     * @param bManage Czy zarządzać połączeniem
     * @return Otwarty iterator
     */
    public static RefreshableView loadAll(DbConnection db, boolean bManage) throws SqlParseException {
        ArrayList params = DbFactory.newParamList();
        return DbFactory.readIterator(db, selectAllSql(), params, new UnitOfMeasureMapper2(), bManage);
    }

    /**
     * Zapytanie zapisu jednostki miary do bazy
     * @param iIdJm Jeśli to null to dodajemy, inaczej modyfikujemy
     * @return SQL
     */
    private static String saveSql(Integer iIdJm) {
        // A null id means a new row, so the INSERT leaves JMid to the database.
        if (iIdJm == null) {
            return "INSERT INTO JM(Nazwa,Precyzja) Values" + "(:Nazwa,:Precyzja)";
        } else {
            return "UPDATE JM SET Nazwa=:Nazwa,Precyzja=:Precyzja WHERE "
            + "JMid=:JMid";
        }
    }

    /**
     * Zapisuje jednostkę miary
     * @param struct Struktura
     * @param db Baza
     * @param sAsLogInApps Login
     * @param bManage Czy zarządzać połączeniem do bazy
     * @return Zwraca id jednstki miary dla widoczności
     * @throws SqlParseException
     */
    public static int save(FieldAccessor struct, 
                           DbConnection db, 
                           String sAsLogInApps, 
                           boolean bManage) throws SqlParseException, DataException {
        Integer iIdJm = null;
        // Each field is copied only when hasField returns true; otherwise the default stays: null
        // id, empty name, precision 1.
        if (struct.hasField("JMid")) {
            iIdJm = struct.getInteger("JMid");
        }
        String sUnitOfMeasure = "";
        if (struct.hasField("Nazwa")) {
            sUnitOfMeasure = struct.getString("Nazwa");
        }
        // With Precyzja left unset, precision defaults to 1.
        Integer iUnitOfMeasure = 1;
        if (struct.hasField("Precyzja")) {
            iUnitOfMeasure = struct.getInteger("Precyzja");
        }
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramString("Nazwa", sUnitOfMeasure));
        params.add(SqlDbQueries.paramInteger("Precyzja", iUnitOfMeasure));
        if (iIdJm != null) {
            params.add(SqlDbQueries.paramInteger("JMid", iIdJm));
            // An update returns the given id; the write result is ignored and an empty login is
            // passed.
            SqlDbQueries.executeWrite(db, saveSql(iIdJm), 
                            params, "", bManage);
            return iIdJm;
        } else {
            // An insert returns whatever write returns for that call with the login.
            return SqlDbQueries.executeWrite(db, saveSql(iIdJm), 
                                   params, sAsLogInApps, bManage);
        }
    }

}
