package unnamed;

import java.util.ArrayList;

/**
 * Reads stored PCM documents (Dok) for the data exchange tables (CashierClearingService
 * readTableDocuments, readTableDocumentsReversed, readDocumentsByType): the document rows with the
 * external DocId of the converter and, when lines are asked for, their items (PozDok) as DocItems.
 */
public class LotAllocationReader {

    /**
     * Documents of type docType of cash register kasaId dated from startDate to endDate, oldest
     * first. mainSystemId is taken as the callers pass it and not used.
     */
    public static ValueList3 readLots(DbConnection connection, CalendarDate startDate, CalendarDate endDate, int mainSystemId,
            int kasaId, int docType, ExternalIdMapper converter, boolean withLines, boolean closeConnection) throws SqlParseException {
        return readByDate(connection, startDate, endDate, kasaId, docType, converter, withLines, "asc", closeConnection);
    }

    /** As readLots, newest document first. */
    public static ValueList3 readLotsAlt(DbConnection connection, CalendarDate startDate, CalendarDate endDate, int mainSystemId,
            int kasaId, int docType, boolean withLines, ExternalIdMapper converter, boolean closeConnection) throws SqlParseException {
        return readByDate(connection, startDate, endDate, kasaId, docType, converter, withLines, "desc", closeConnection);
    }

    /**
     * Active documents of type docType whose kind (Opcja2, as the cash documents of the shift
     * report carry it) is docSubType; negative selects the documents with a total (Razem) below
     * zero, otherwise those of zero or more.
     */
    public static ValueList3 readLotsByType(DbConnection connection, int docType, int docSubType, boolean negative,
            ExternalIdMapper converter, boolean closeConnection) throws SqlParseException {
        try {
            ArrayList params = DbFactory.newParamList();
            params.add(DbFactory.createParam(1, docType));
            params.add(DbFactory.createParam(2, docSubType));
            String sql = "Select * From Dok Where TypDok=? And Opcja2=? And Aktywny=1 And Razem" + (negative ? "<0" : ">=0")
                    + " Order By DokId";
            return readRows(connection, sql, params, converter, false);
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }

    private static ValueList3 readByDate(DbConnection connection, CalendarDate startDate, CalendarDate endDate, int kasaId,
            int docType, ExternalIdMapper converter, boolean withLines, String order, boolean closeConnection) throws SqlParseException {
        try {
            ArrayList params = DbFactory.newParamList();
            params.add(DbFactory.createParam(1, kasaId));
            params.add(DbFactory.createParam(2, docType));
            params.add(DbFactory.createParam(3, startDate));
            params.add(DbFactory.createParam(4, endDate));
            String sql = "Select Dok.* From Dok Join DokKasa On Dok.DokId=DokKasa.DokId"
                    + " Where DokKasa.KasaId=? And Dok.TypDok=? And Dok.Data>=? And Dok.Data<=?"
                    + " Order By Dok.Data " + order + ", Dok.DokId " + order;
            return readRows(connection, sql, params, converter, withLines);
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }

    private static ValueList3 readRows(DbConnection connection, String sql, ArrayList params, ExternalIdMapper converter,
            boolean withLines) throws SqlParseException {
        try {
            StructValue rows = new StructValue(DataType4.STRUCT);
            ArrayList dokIds = new ArrayList();
            RefreshableView iter = DbFactory.readIterator(connection, sql, params, (RowTransformer) null, false);
            while (iter.next()) {
                FieldStruct row = DataUtils.toMutable(iter.getModel());
                int dokId = row.getInteger("DokId").intValue();
                row.setString("DocId", converter != null ? converter.formatExternalId(dokId) : String.valueOf(dokId));
                rows.add(row);
                dokIds.add(Integer.valueOf(dokId));
            }
            iter.close();
            if (withLines) {
                for (int i = 0; i < rows.size(); i++) {
                    FieldStruct row = (FieldStruct) rows.getItem(i);
                    ArrayList lineParams = DbFactory.newParamList();
                    lineParams.add(DbFactory.createParam(1, ((Integer) dokIds.get(i)).intValue()));
                    StructValue lines = new StructValue(DataType4.STRUCT);
                    RefreshableView lineIter = DbFactory.readIterator(connection, "Select * From PozDok Where DokId=? Order By Kolejnosc",
                            lineParams, (RowTransformer) null, false);
                    while (lineIter.next()) {
                        lines.add(lineIter.getModel());
                    }
                    lineIter.close();
                    row.setTable("DocItems", lines);
                }
            }
            return rows;
        } catch (DataException e) {
            throw new SqlParseException(e.getMessage(), e);
        }
    }
}
