package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.logging.Level;

/**
 * Reads the document (Dok) row that an association or a saved document points at, by its DokId.
 */
public class AssociationChecker {

    /**
     * Returns the Dok row, or null when no row has this id.
     */
    public static FieldAccessor findRecord(int dokId, DbConnection connection, boolean closeConnection) throws SqlParseException {
        try {
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dDokId", dokId));
            return SqlDbQueries.readStructOrNull(connection, "select * from Dok where DokId = :dDokId", params, (RowTransformer) null, false);
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }

    /**
     * Dispenser settings of one document line, read by DispenserMapper from Cecha1 of its Partia
     * row; null when the line has no Partia row.
     */
    public static FieldAccessor findFuelDispenser(DbConnection connection, int dokId, int kolejnosc, boolean closeConnection) throws SqlParseException {
        try {
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dDokId", dokId));
            params.add(SqlDbQueries.paramInt("dKolejnosc", kolejnosc));
            return SqlDbQueries.readStructOrNull(connection, "select Cecha1 from Partia where DokId = :dDokId and Kolejnosc = :dKolejnosc", params, new DispenserMapper(), false);
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }

    /** Same as findRecord. */
    public static FieldAccessor readDocument(int dokId, DbConnection connection, boolean closeConnection) throws SqlParseException {
        return findRecord(dokId, connection, closeConnection);
    }

    /**
     * Next daily number (KolejnyWDniu) for a document dated data: the day's highest number plus one,
     * 1 when the day has no documents yet.
     */
    public static int countForDate(CalendarDate data, DbConnection connection, boolean closeConnection) throws SqlParseException {
        try {
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramDateTime("dData", data));
            FieldAccessor row = SqlDbQueries.readStructOrNull(connection, "select max(KolejnyWDniu) as maxkolejny from Dok where Data = :dData", params, (RowTransformer) null, false);
            Object max = row == null ? null : row.getObject("maxkolejny");
            return max == null ? 1 : DataUtils.toInt(max) + 1;
        } catch (DataException e) {
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }

    /**
     * UzId for a new document of warehouse magId: the user of the warehouse's latest Dok row; when
     * the warehouse has no documents yet, the smallest UzId of Uzytkownik, the same fallback author
     * the price documents use. 0 when neither gives a value.
     */
    public static int findUnitId(int magId, DbConnection connection, boolean closeConnection) throws SqlParseException {
        try {
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dMagId", magId));
            FieldAccessor row = SqlDbQueries.readStructOrNull(connection, "select UzId from Dok where DokId = (select max(DokId) from Dok where MagId = :dMagId)", params, (RowTransformer) null, false);
            Object uzId = row == null ? null : row.getObject("UzId");
            if (uzId == null) {
                row = SqlDbQueries.readStructOrNull(connection, "select min(UzId) as minid from Uzytkownik", SqlDbQueries.newParamList(), (RowTransformer) null, false);
                uzId = row == null ? null : row.getObject("minid");
            }
            return uzId == null ? 0 : DataUtils.toInt(uzId);
        } catch (DataException e) {
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }

    /**
     * Gives the Dok row dokId the daily number kolejnyWDniu, used when a document moves to another
     * day (the number is countForDate of the new day).
     */
    public static void relinkDocument(int dokId, Integer kolejnyWDniu, DbConnection connection, boolean closeConnection) throws SqlParseException {
        try {
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInteger("dKolejny", kolejnyWDniu));
            params.add(SqlDbQueries.paramInt("dDokId", dokId));
            SqlDbQueries.executeWrite(connection, "update Dok set KolejnyWDniu = :dKolejny where DokId = :dDokId", params, "", false);
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }

    /**
     * Activates a document that was written inactive (Aktywny 0) once its totals, VAT breakdown and
     * texts are in place, as the fiscal report save does for its report and invoice. The document
     * keeps the daily number it was written with.
     */
    public static void refreshDocument(Integer dokId, DbConnection connection, boolean closeConnection) throws SqlParseException {
        DocumentService3.activateDocumentWithoutStockChange(connection, dokId.intValue(), false, closeConnection);
    }

    /**
     * Association check run when a status text (meaning 119) is saved for document dokId: the text
     * must belong to a stored Dok row, otherwise the save fails.
     */
    public static void check(int dokId, DbConnection connection, boolean closeConnection) throws SqlParseException {
        if (!exists(dokId, connection, closeConnection)) {
            throw new SqlParseException("Brak dokumentu o DokId=" + dokId);
        }
    }

    /** True when a Dok row has this id. */
    public static boolean exists(int dokId, DbConnection connection, boolean closeConnection) throws SqlParseException {
        return findRecord(dokId, connection, closeConnection) != null;
    }

    /**
     * DataPom of a new document: the day of data with the database server's current time of day,
     * so documents of one day keep the order in which they were written.
     */
    public static CalendarDate nextDate(CalendarDate data, DbConnection connection, boolean closeConnection) throws SqlParseException, DataException {
        try {
            CalendarDate serverTime = SqlDbQueries.getServerTime(connection, false);
            try {
                return DateFactory.of(data.getYear(), data.getMonth(), data.getDayOfMonth(),
                        serverTime.getHour(), serverTime.getMinute(), serverTime.getSecond());
            } catch (DateException e) {
                throw new DataException(e.getMessage(), e);
            }
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }

    /**
     * Saves a Dok row from the fields of record. A record with a DokId above zero updates that row
     * (NrDok is set to nrDok only when nrDok is not empty) and returns its DokId.
     * Otherwise a new row is inserted with NrDok set to nrDok; the database assigns DokId, read back
     * with idQuery (DbConnection.getDatabaseName()), and the new DokId is returned.
     */
    public static int saveDocument(FieldAccessor record, String nrDok, DbConnection connection, String idQuery, boolean closeConnection, Logger2 log) throws SqlParseException, DataException {
        try {
            // hasValue is true when the field is present with a value.
            if (record.hasValue("DokId") && record.getInteger("DokId").intValue() > 0) {
                update(record, nrDok, connection, log);
                return record.getInteger("DokId").intValue();
            }
            String columns = "NrDok";
            String values = ":dNrDok";
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramString("dNrDok", nrDok));
            for (Iterator i = record.fieldNames(); i.hasNext(); ) {
                TypedField field = (TypedField) i.next();
                String name = field.getName();
                if (name.equalsIgnoreCase("DokId") || name.equalsIgnoreCase("NrDok")) {
                    continue;
                }
                columns += "," + name;
                values += ",:d" + name;
                params.add(toParam("d" + name, field));
            }
            String sql = "insert into Dok (" + columns + ") values (" + values + ")";
            int dokId = SqlDbQueries.executeWrite(connection, sql, params, idQuery, false);
            if (dokId <= 0) {
                throw new SqlParseException("Nie odczytano identyfikatora zapisanego dokumentu " + nrDok);
            }
            if (log != null) {
                log.log(Level.FINE, "Zapisano dokument " + nrDok + ", DokId = " + dokId);
            }
            return dokId;
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }

    /**
     * Updates the Dok row named by the DokId field of record with its other fields; a record holding
     * only DokId writes nothing.
     */
    public static void writeRecord(FieldAccessor record, DbConnection connection, boolean closeConnection, Logger2 log) throws SqlParseException, DataException {
        try {
            update(record, "", connection, log);
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }

    /**
     * Writes the fields of record other than DokId to the row named by DokId; a non-empty nrDok
     * replaces the record's NrDok.
     */
    private static void update(FieldAccessor record, String nrDok, DbConnection connection, Logger2 log) throws SqlParseException, DataException {
        Integer dokId = record.getInteger("DokId");
        String assignments = "";
        ArrayList params = SqlDbQueries.newParamList();
        if (nrDok.length() > 0) {
            assignments = "NrDok=:dNrDok";
            params.add(SqlDbQueries.paramString("dNrDok", nrDok));
        }
        for (Iterator i = record.fieldNames(); i.hasNext(); ) {
            TypedField field = (TypedField) i.next();
            String name = field.getName();
            if (name.equalsIgnoreCase("DokId") || (nrDok.length() > 0 && name.equalsIgnoreCase("NrDok"))) {
                continue;
            }
            if (assignments.length() > 0) {
                assignments += ",";
            }
            assignments += name + "=:d" + name;
            params.add(toParam("d" + name, field));
        }
        if (assignments.length() == 0) {
            return;
        }
        params.add(SqlDbQueries.paramInteger("dDokIdKey", dokId));
        SqlDbQueries.executeWrite(connection, "update Dok set " + assignments + " where DokId = :dDokIdKey", params, "", false);
        if (log != null) {
            log.log(Level.FINE, "Zaktualizowano dokument DokId = " + dokId);
        }
    }

    private static StringParameter toParam(String name, TypedField field) throws SqlParseException, DataException {
        Object value = field.getValue();
        if (value == null && field.getType() != DataType4.STRING) {
            return SqlDbQueries.paramTyped(name, field.getType() == DataType4.BIGDECIMAL ? DataType3.NUMBER
                    : field.getType() == DataType4.DATE ? DataType3.TIMESTAMP : DataType3.INTEGER);
        } else if (value instanceof Integer) {
            return SqlDbQueries.paramInteger(name, (Integer) value);
        } else if (value instanceof BigDecimal) {
            return SqlDbQueries.paramBigDecimal(name, (BigDecimal) value);
        } else if (value instanceof Date) {
            return SqlDbQueries.paramDate(name, (Date) value);
        }
        return SqlDbQueries.paramString(name, value == null ? null : value.toString());
    }
}
