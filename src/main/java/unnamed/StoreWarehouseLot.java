/*
 * Row model for SklepPrtMag. load probes the table for three optional columns, and fillFields
 * declares those columns only where they were found. isUpgraded separately reports whether
 * SklepPrtMag and SklepRozPrtMag both exist and Wersja_7_2 holds a matching upgrade row. clone
 * copies values into a fresh instance.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

import lombok.SneakyThrows;

//----------------------------------------------------------------------------------------------------------------------------
public class StoreWarehouseLot extends ParamBase implements Cloneable {
    /**
     * Set to true only by load and read by each later fillFields, so instances built before load
     * lack these fields.
     */
    private static boolean fIstniejeSklepKontrId = false;
    private static boolean fIstniejeNrPozycji = false;
    private static boolean fIstniejeRezerwacja = false;

    private String[] fKlucz = {
            "SklepId",
            "SklepTowId",
            "PMId"
    };
    /**
     * Names Zmiana, declared below with defineDate.
     */
    private String[] fMonitor = {
            "Zmiana"
    };
    private String fTabela = "SklepPrtMag";

    //------------------------------------------------------------------------------------------------------------------------------
    public static void load(DbConnection connection,
                            boolean closeConnection) throws DataException {
        try {
            // Passes false, so the connection is closed only by finally; the checks below use
            // lowercase names.
            HashSet<String> colNames = SqlDbQueries.getColumnNames(connection, "SklepPrtMag", false);
            if (colNames.contains("sklepkontrid")) {
                fIstniejeSklepKontrId = true;
            }
            if (colNames.contains("nrpozycji")) {
                fIstniejeNrPozycji = true;
            }
            if (colNames.contains("rezerwacja")) {
                fIstniejeRezerwacja = true;
            }
        } catch (SqlParseException e) {
            e.printStackTrace();
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }

    //------------------------------------------------------------------------------------------------------------------------------
    public StoreWarehouseLot() {
        super();
        fillFields(new FieldStruct());
    }

    //------------------------------------------------------------------------------------------------------------------------------
    private void fillFields(FieldAccessor record) {
        params = new HashMap<>();
        defineInteger("SklepId", record);
        defineInteger("SklepTowId", record);
        defineInteger("PMId", record);
        defineInteger("SklepMagId", record);
        defineInteger("Status", record);
        // Optional fields sit among the fixed ones rather than at the end, each only when load
        // found its column.
        if (fIstniejeSklepKontrId) {
            defineInteger("SklepKontrId", record);
        }
        // Data and DataWazn use defineTimestamp, while Zmiana uses defineDate.
        defineTimestamp("Data", record);
        defineInteger("KolejnyWDniu", record);
        defineString("NrDostawy", record);
        if (fIstniejeNrPozycji) {
            defineInteger("NrPozycji", record);
        }
        defineString("NrPartii", record);
        defineTimestamp("DataWazn", record);
        defineNumber("CenaZak", record);
        defineInteger("Stawka", record);
        defineNumber("Dostarczono", record);
        defineNumber("Pozostalo", record);
        defineDate("Zmiana", record);
        if (fIstniejeRezerwacja) {
            defineNumber("Rezerwacja", record);
        }
        markAllSaved();
    }

    //------------------------------------------------------------------------------------------------------------------------------
    @SneakyThrows
    public static boolean isUpgraded(DbConnection connection,
                                     boolean closeConnection) {
        // All three lookups pass false, so the connection stays open across them and is closed at
        // most once, in finally.
        try {
            // sprawdz struktury
            boolean lTabelaSklepPrtMagIstnieje = SqlDbQueries.tableExists("SklepPrtMag", connection, false);
            boolean lTabelaSklepRozPrtMagIstnieje = SqlDbQueries.tableExists("SklepRozPrtMag", connection, false);
            // sprawdz upgrade
            boolean lUpgradeIstnieje = false;
            if (SqlDbQueries.tableExists("Wersja_7_2", connection, false)) {
                // The view is closed only after the loop. If reading a row throws, that close
                // is skipped.
                RefreshableView view = SqlDbQueries.openRowIterator(connection, "select * from Wersja_7_2", SqlDbQueries.newParamList(), null, false);
                while (view.next()) {
                    FieldAccessor record = view.getModel();
                    // A row matches only when Upgrade is 117 and Status is 1; a row with Upgrade
                    // 117 and Status 0 is skipped, and break ends the loop at the first match.
                    if ((record.getInteger("Upgrade").intValue() == 117) &&
                            (record.getInteger("Status").intValue() == 1)) {
                        lUpgradeIstnieje = true;
                        break;
                    }
                }
                view.close();
            }
            // Example: both tables present but no matching row gives false.
            return lTabelaSklepPrtMagIstnieje && lTabelaSklepRozPrtMagIstnieje && lUpgradeIstnieje;
        } catch (Throwable e) {
            // Any failure, including a runtime exception, is rethrown as a plain Exception with
            // the same message and the original as its cause.
            throw new Exception(e.getMessage(), e);
        } finally {
            if (closeConnection && connection != null) {
                connection.close();
            }
        }
    }

    //------------------------------------------------------------------------------------------------------------------------------
    @Override
    public Object clone() {
        // The new instance's own map receives this object's values through copyInto.
        StoreWarehouseLot result = new StoreWarehouseLot();
        copyInto(result.params);
        return result;
    }
}
