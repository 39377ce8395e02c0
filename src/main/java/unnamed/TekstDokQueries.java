/*
 * Reads and writes TekstDok rows, each tying a DokId and a Znaczenie code to a text. Writers cut
 * the text to 255 characters and then either check for an existing row, delete it first, or update
 * in place. The DokId finders build a key text from value, tekstId, znaczenie and, in most, a
 * millisecond time. They search for it exactly or with LIKE, most prefer documents whose Dok row
 * has Aktywny = 1, and all return -1 when nothing fits. Most public methods close the connection
 * when finished if their bclose or needclose flag is true.
 */
package unnamed;

import java.util.ArrayList;

public class TekstDokQueries {

    /**
     * Column order in these SELECTs does not matter, because TekstDokMapper looks columns up by
     * name.
     */
    private static String selectTekstQuery() {
        return "select tekst,dokid,znaczenie From tekstdok WHERE dokid=? and znaczenie=?";
    }

    private static String selectTekstByDokIdQuery() {
        return "select tekst,dokid,znaczenie From tekstdok WHERE dokid=? ";
    }

    public static FieldAccessor findTekst(int dokId, int znaczenieDok, DbConnection connection, boolean needclose) throws SqlParseException, DataException {
        FieldAccessor ret;
        ArrayList arglist = DbFactory.newParamList();
        // Positional parameters: 1 binds dokid and 2 binds znaczenie, matching the order of the ?
        // marks.
        arglist.add(DbFactory.createParam(1, dokId));
        arglist.add(DbFactory.createParam(2, znaczenieDok));
        // Returns null when no TekstDok row has this dokid and znaczenie pair.
        ret = DbFactory.readStructOrNull(connection, selectTekstQuery(), arglist, new TekstDokMapper(), needclose);
        return ret;
    }

    public static ValueList3 loadTekstList(int dokId, DbConnection connection, boolean bclose) throws DataException, SqlParseException {
        ArrayList arglist = DbFactory.newParamList();
        arglist.add(DbFactory.createParam(1, dokId));
        StructValue teksty = new StructValue(DataType4.STRUCT);
        RefreshableView tekstiter = DbFactory.readIterator(connection, selectTekstByDokIdQuery(), arglist, new TekstDokMapper(), false);
        while (tekstiter.next()) {
            teksty.add(tekstiter.getModel());
        }
        // The iterator is closed after the last row is added; an empty result leaves teksty empty.
        tekstiter.close();

        return teksty;
    }

    public static void saveTekstFromRecord(FieldAccessor r, DbConnection connection, String tablename, boolean bclose) throws SqlParseException, DataException {
        Integer dokId = (Integer) null;
        // Each field is read only when hasField reports true for it.
        if (r.hasField("dokid")) {
            dokId = r.getInteger("dokid");
        }
        Integer znaczenie = (Integer) null;
        if (r.hasField("znaczenie")) {
            znaczenie = r.getInteger("znaczenie");
        }
        String tekst = "";
        if (r.hasField("tekst")) {
            tekst = r.getString("tekst");
        }
        // Nothing is written unless both keys are present; a record without a tekst field saves an
        // empty string.
        if (znaczenie != null && dokId != null) {
            saveTekst((int) dokId, (int) znaczenie, tekst, connection, bclose);
        }
    }

    public static void saveTekst(int dokId, int znaczenie, String tekst, DbConnection connection, boolean bclose) throws SqlParseException {
        try {
            String sql = "select DokId from TekstDok where DokId = :dDokId and Znaczenie = :dZnaczenie";
            ArrayList args = SqlDbQueries.newParamList();
            args.add(SqlDbQueries.paramInt("dDokId", dokId));
            args.add(SqlDbQueries.paramInt("dZnaczenie", znaczenie));
            // Passing false here leaves closing to the finally block, so the connection is still
            // open for the write that follows.
            FieldAccessor istext = SqlDbQueries.readStructOrNull(connection, sql, args, null, false);

            ArrayList insargs = SqlDbQueries.newParamList();
            insargs.add(SqlDbQueries.paramInt("dDokId", dokId));
            insargs.add(SqlDbQueries.paramInt("dZnaczenie", znaczenie));
            // Truncates to 255 characters before binding; for example, a 300-character text is
            // stored as its first 255.
            if (tekst.length() > 255) {
                tekst = tekst.substring(0, 255);
            }
            insargs.add(SqlDbQueries.paramString("dTekst", tekst));

            String sqlQuery = "insert into TekstDok(DokId, Znaczenie, Tekst) Values(:dDokId, :dZnaczenie, :dTekst)";
            // An existing row for this DokId and Znaczenie is updated instead, so this method does
            // not add a second row for a pair it has found.
            if (istext != null) {
                sqlQuery = "update TekstDok set Tekst = :dTekst where DokId = :dDokId and Znaczenie = :dZnaczenie";
            }
            // Both statements use the same three named parameters, so one argument list serves
            // either.
            SqlDbQueries.executeWrite(connection, sqlQuery, insargs, "", false);
        } finally {
            if (bclose) {
                connection.close();
            }
        }
    }

    public static int insertTekst(int dokId, int znaczenie, String tekst, DbConnection connection, boolean bclose) throws SqlParseException, DataException {
        try {
            // Removes any row with this pair first, with bclose false so the connection stays
            // open, so the insert replaces rather than adds.
            deleteTekst(connection, dokId, znaczenie, false);
            if (tekst.length() > 255) {
                tekst = tekst.substring(0, 255);
            }
            String sqlQuery = "\n Insert Into TekstDok(dokid,znaczenie,tekst) Values(?,?,?) \n";
            ArrayList arglist = DbFactory.newParamList();
            arglist.add(DbFactory.createParam(1, dokId));
            arglist.add(DbFactory.createParam(2, znaczenie));
            arglist.add(DbFactory.createParam(3, tekst));
            // Returns whatever DbFactory.write reports for the insert.
            return DbFactory.write(connection, sqlQuery, arglist, "", false);
        } finally {
            if (bclose) {
                connection.close();
            }
        }
    }

    public static int updateTekst(int dokId, int znaczenie, String tekst, DbConnection connection, boolean bclose) throws SqlParseException, DataException {
        try {
            if (tekst.length() > 255) {
                tekst = tekst.substring(0, 255);
            }
            // Parameter order is tekst, dokId, znaczenie, matching the ? marks. When no row has
            // the pair, nothing is inserted.
            String sqlQuery = "\n update TekstDok set Tekst = ? where DokId = ? and Znaczenie = ? \n";
            ArrayList arglist = DbFactory.newParamList();
            arglist.add(DbFactory.createParam(1, tekst));
            arglist.add(DbFactory.createParam(2, dokId));
            arglist.add(DbFactory.createParam(3, znaczenie));
            return DbFactory.write(connection, sqlQuery, arglist, "", false);
        } finally {
            if (bclose) {
                connection.close();
            }
        }
    }

    public static int findDokIdByTekst(String value, int tekstId, CalendarDate data, int znaczenie, DbConnection connection, boolean bclose, int selltypeId) throws SqlParseException {
        // Builds the key as value;tekstId;znaczenie;millis. For example, "P1", 3, 16 and 1000 ms
        // give "P1;3;16;1000".
        String tekst = value + ";" + tekstId + ";" + znaczenie + ";" + data.toJavaDate().getTime();
        if (selltypeId > 0) {
            // A selltypeId of 0 or less adds nothing; 2 would give "P1;3;16;1000;2".
            tekst = tekst + ";" + selltypeId;
        }
        // The shared helper binds 16 as znaczenie, so the znaczenie argument only affects the key
        // text.
        return findDokIdByQuery(tekst, "Select dokid from TekstDok WHERE tekst = ? and znaczenie=? order by dokid desc", connection, bclose);
    }

    public static int findActiveDokId(String value, int tekstId, CalendarDate data, int znaczenie, DbConnection connection, boolean bclose, int selltypeId, int typDok) throws SqlParseException {
        String tekst = value + ";" + tekstId + ";" + znaczenie + ";" + data.toJavaDate().getTime();
        if (selltypeId > 0) {
            tekst = tekst + ";" + selltypeId;
        }
        // Rows are ordered by DokId descending, and znaczenie is bound to 16 below regardless of
        // the argument.
        String query="select td.DokId from TekstDok td join Dok d on (d.DokId=td.DokId) WHERE tekst = :dTekst and znaczenie=:dZnaczenie and d.TypDok=:dTypDok and d.Aktywny=:dAktywny order by td.dokid desc";
        try {
            ArrayList args = SqlDbQueries.newParamList();
            args.add(SqlDbQueries.paramString("dTekst", tekst));
            args.add(SqlDbQueries.paramInt("dZnaczenie", 16));
            args.add(SqlDbQueries.paramInt("dTypDok", typDok));
            args.add(SqlDbQueries.paramInt("dAktywny", 1));
            
            // The first pass looks only at documents with Aktywny = 1; false leaves closing to the
            // finally block.
            FieldAccessor readStructOrNull = SqlDbQueries.readStructOrNull(connection,query,args, null, false);
            if (readStructOrNull!=null) {
                return DataUtils.toInt(readStructOrNull.getObject("DokId"));
            }

            // The second pass repeats the query for Aktywny = 0 and returns -1 if that also finds
            // nothing.
            args = SqlDbQueries.newParamList();
            args.add(SqlDbQueries.paramString("dTekst", tekst));
            args.add(SqlDbQueries.paramInt("dZnaczenie", 16));
            args.add(SqlDbQueries.paramInt("dTypDok", typDok));
            args.add(SqlDbQueries.paramInt("dAktywny", 0));
            
            readStructOrNull = SqlDbQueries.readStructOrNull(connection,query,args,null, false);
            
            if (readStructOrNull==null) {
                return -1;
            }
            return DataUtils.toInt(readStructOrNull.getObject("DokId"));
        } catch (Throwable ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            if (bclose) {
                connection.close();
            }
        }
    }

    public static int findDokIdLike(String value, int tekstId, CalendarDate data, int znaczenie, DbConnection connection, boolean bclose) throws SqlParseException {
        // Starts the key without a time; for example, "A", 5 and 16 give "A;5;16;".
        String tekst = value + ";" + tekstId + ";" + znaczenie + ";";
        String time = String.valueOf(data.toJavaDate().getTime());
        // When the millisecond value has at least three digits, its first three digits plus % are
        // appended, so 1234567 ms gives "A;5;16;123%". Shorter values leave the key without a
        // wildcard.
        if (time.length() > 2) {
            tekst = tekst + time.substring(0, 3);
            tekst = tekst + "%";
        }
        return findDokIdByQuery(tekst, "Select dokid from TekstDok WHERE tekst like ? and znaczenie = ? order by dokid desc", connection, bclose);
    }

    // Prefers an active document; falls back to the first inactive one found.
    private static int findDokIdByQuery(String tekst, String query, DbConnection connection, boolean bclose) throws SqlParseException {
        try {
            try {
                RowTransformer coldictmapper = DbFactory.newColumnMapConverter("dokid", "dokid");
                ArrayList arglist = DbFactory.newParamList();
                arglist.add(DbFactory.createParam(1, tekst));
                // Parameter 2 is always 16, whatever znaczenie the callers passed.
                arglist.add(DbFactory.createParam(2, 16));
                RefreshableView recordStruct_ = DbFactory.readIterator(connection, query, arglist, coldictmapper, false);
                Integer result = (Integer) null;
                Integer notaktywny = (Integer) null;

                String aktywnyquery = "Select aktywny from Dok WHERE dokid = ?";
                // The loop stops at the first active document, so with ORDER BY dokid DESC it is
                // the highest matching id.
                while (recordStruct_.next() && result == null) {
                    FieldAccessor struct_ = recordStruct_.getModel();
                    int id = struct_.getInteger("dokid").intValue();
                    // Ids of 0 or below are skipped without a Dok lookup.
                    if (id > 0) {
                        RowTransformer aktywnomapper = DbFactory.newColumnMapConverter("aktywny", "aktywny");
                        ArrayList aktywnoarglist = DbFactory.newParamList();
                        aktywnoarglist.add(DbFactory.createParam(1, id));
                        // Each candidate costs one extra query reading Dok.aktywny; a missing Dok
                        // row leaves the candidate unused.
                        FieldAccessor record = DbFactory.readStructOrNull(connection, aktywnyquery, aktywnoarglist, aktywnomapper, false);
                        if (record != null && record.getInteger("aktywny").intValue() == 1) {
                            result = new Integer(id);
                        }

                        // Only the first inactive id is kept, so a later inactive row does not
                        // replace it.
                        if (record != null && record.getInteger("aktywny").intValue() == 0 && notaktywny == null) {
                            notaktywny = new Integer(id);
                        }
                    }
                }

                recordStruct_.close();
                if (result == null) {
                    result = notaktywny;
                }

                // -1 means no matching row had either an active or an inactive Dok.
                return result == null ? -1 : result.intValue();
            } catch (DataException ex) {
                // Data errors while reading rows are rethrown as SqlParseException with a Polish
                // message; the finally block still closes the connection when bclose is set.
                throw new SqlParseException("Odczyt powiązania dokumentów POS z TekstDok", ex);
            }
        } finally {
            if (bclose) {
                connection.close();
            }

        }
    }

    public static int findDokIdByPrefix(String value, int tekstId, int znaczenie, DbConnection connection, boolean bclose) throws SqlParseException, DataException {
        String query = "Select dokid from TekstDok WHERE tekst like ? and znaczenie=? ";
        ArrayList arglist = DbFactory.newParamList();
        // The pattern ends in ;% so any suffix after the znaczenie part matches; for example, "A",
        // 5 and 16 give "A;5;16;%".
        arglist.add(DbFactory.createParam(1, value + ";" + tekstId + ";" + znaczenie + ";%"));
        arglist.add(DbFactory.createParam(2, 16));
        // There is no ORDER BY, so with several matches the query does not fix which DokId comes
        // back. bclose is passed straight to the read.
        FieldAccessor record = DbFactory.readStructOrNull(connection, query, arglist, new DokIdMapper(), bclose);
        int id = -1;
        if (record != null) {
            id = record.getInteger("dokid");
        }
        return id;

    }

    public static void deleteTekst(DbConnection connection, int dokId, int znaczenie, boolean bclose) throws SqlParseException, DataException {
        String query = "delete from TekstDok where DokId=? and Znaczenie=?";
        ArrayList arglist = DbFactory.newParamList();
        arglist.add(DbFactory.createParam(1, dokId));
        arglist.add(DbFactory.createParam(2, znaczenie));
        try {
            // Closing is left to DbFactory.write through bclose; insertTekst passes false here.
            DbFactory.write(connection, query, arglist, "", bclose);
        } catch (SqlParseException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        }
    }
}
