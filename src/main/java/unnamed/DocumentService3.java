package unnamed;

import java.util.ArrayList;
import java.util.Date;

/**
 * Activation of a saved PCM document (Dok): the document becomes active (Aktywny 1), optionally
 * gets a new daily number (KolejnyWDniu) and, in the stock-moving form, first applies its lines to
 * the warehouse stock (Istw).
 */
public class DocumentService3 {

    /**
     * Applies the document's lines to the stock (Pcm72Istw.aktualizujStanyDok with
     * cenaSzczegol and uSklepFlagi), then activates it as activateDocumentWithoutStockChange does.
     * Returns the document's KolejnyWDniu after activation.
     */
    public static int activateDocumentAndUpdateStock(DbConnection connection, int dokId, boolean cenaSzczegol,
            ItemKind2 uSklepFlagi, boolean assignDayNumber, boolean closeConnection) throws SqlParseException {
        try {
            Pcm72Istw.aktualizujStanyDok(connection, dokId, cenaSzczegol, uSklepFlagi, false);
            return activateDocumentWithoutStockChange(connection, dokId, assignDayNumber, false);
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }

    /**
     * Sets Aktywny to 1 on the Dok row dokId without touching stock. With assignDayNumber the
     * document gets the next daily number of its Data (AssociationChecker.countForDate); otherwise
     * it keeps its own. Returns the document's KolejnyWDniu, 0 when it has none.
     */
    public static int activateDocumentWithoutStockChange(DbConnection connection, int dokId, boolean assignDayNumber,
            boolean closeConnection) throws SqlParseException {
        try {
            FieldAccessor dok = AssociationChecker.findRecord(dokId, connection, false);
            if (dok == null) {
                throw new SqlParseException("Brak dokumentu o DokId=" + dokId);
            }
            Integer kolejnyWDniu = dok.getInteger("KolejnyWDniu");
            if (assignDayNumber) {
                kolejnyWDniu = Integer.valueOf(AssociationChecker.countForDate(DateFactory.fromDate(dok.getDate("Data")), connection, false));
            }

            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInteger("dKolejny", kolejnyWDniu));
            params.add(SqlDbQueries.paramInt("dDokId", dokId));
            SqlDbQueries.executeWrite(connection, "update Dok set Aktywny = 1, KolejnyWDniu = :dKolejny where DokId = :dDokId", params, "", false);

            return kolejnyWDniu == null ? 0 : kolejnyWDniu.intValue();
        } catch (DataException e) {
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }

    /**
     * Fills the header fields of a document being saved from the incoming record: warehouse
     * (magid), document type (TypDok), operator (Uzid: OperatorExtId, else the lowest active
     * operator), dates (Data from IssueDateTime, DataDod from DeliveryDateTime, DataPom as Data),
     * the time code Param6 of the issue date, and the record's DocumentType and Descriptions.
     * A record without IssueDateTime is dated now.
     */
    public static void fillDocumentFields(ReceiptState2 state, DbConnection connection, FieldAccessor rec, FieldStruct fields,
            int magId, int docType, boolean closeConnection) throws SqlParseException, DataException {
        try {
            fields.setInteger("magid", Integer.valueOf(magId));
            fields.setInteger("TypDok", Integer.valueOf(docType));

            Integer uzId;
            if (rec.hasField("OperatorExtId") && rec.getObject("OperatorExtId") != null) {
                uzId = Integer.valueOf(rec.getString("OperatorExtId"));
            } else {
                uzId = Integer.valueOf(OperatorDao.minOperatorId(connection, false));
            }
            fields.setInteger("Uzid", uzId);

            Date issueDate = new Date();
            if (rec.hasField("IssueDateTime") && rec.getDate("IssueDateTime") != null) {
                issueDate = rec.getDate("IssueDateTime");
            }
            Date deliveryDate = issueDate;
            if (rec.hasField("DeliveryDateTime") && rec.getDate("DeliveryDateTime") != null) {
                deliveryDate = rec.getDate("DeliveryDateTime");
            }
            fields.setDate("Data", issueDate);
            fields.setDate("DataDod", deliveryDate);
            fields.setDate("DataPom", issueDate);
            fields.setInteger("Param6", Integer.valueOf(LookupUtils.toSeconds(DateFactory.fromDate(issueDate))));

            if (rec.hasField("DocumentType") && rec.getInteger("DocumentType") != null) {
                fields.setInteger("DocumentType", rec.getInteger("DocumentType"));
            }
            if (rec.hasField("Descriptions") && rec.getTable("Descriptions") != null) {
                fields.setTable("Descriptions", rec.getTable("Descriptions"));
            }
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }

    /**
     * Takes the next number of the docType numbering (DocNumberService.loadDocNumbering, which
     * saves the advanced counter) and formats it with the counters, the issue date and the
     * warehouse. With targetMagId the counters and the warehouse placeholder are those of the
     * target warehouse.
     */
    public static String nextDocumentNumber(DbConnection connection, int docType, int magId, Date issueDate, Integer targetMagId)
            throws SqlParseException, DbConnectionException, DataException {
        int numberingMagId = targetMagId != null ? targetMagId.intValue() : magId;
        FieldAccessor numbering = DocNumberService.loadDocNumbering(connection, docType, numberingMagId, true, false);

        DisplayLayout placeholders = DocNumberService.getDefaultFormatter();
        placeholders.setCursorX(numbering.getInteger("counter").intValue());
        placeholders.setCursorY(numbering.getInteger("countermag").intValue());
        placeholders.setAlignment(DateFactory.fromDate(issueDate));
        placeholders.setFontSize(Integer.valueOf(numberingMagId));

        return DocNumberService.applyFormatter(numbering.getString("format"), placeholders);
    }

    /**
     * Saves an MP-type document (a transfer receipt or a return, with TargetShopId and
     * IsForCentral merged in by the caller) the way the franchise receiving variant in
     * CashierClearingService saves the same record: through DocumentSaver.saveRenumberedDocument,
     * numbered online, with the write flag key of option. forceRefresh is taken as the callers pass
     * it and not used by this save.
     */
    public static FieldAccessor saveDocument(DbConnection connection, FieldAccessor rec, ReceiptState2 state, boolean lockUpdate,
            boolean forceRefresh, Labeled2 option) throws SqlParseException, DbConnectionException, DataException {
        return DocumentSaver.saveRenumberedDocument(connection, rec, true, state, lockUpdate, option);
    }

    /**
     * Stock step of an approved MP document update (DocumentSource 3 or 4): applies the lines of the
     * stored document named by the record's DocId to the stock of its own warehouse, as
     * activateDocumentAndUpdateStock does before activating (cenaSzczegol, no shop flags). magId is
     * taken as the callers pass it and not used.
     */
    public static void applyChanges(DbConnection connection, FieldAccessor rec, int magId) throws SqlParseException, DataException {
        Pcm72Istw.aktualizujStanyDok(connection, Integer.parseInt(rec.getString("DocId")), true, ItemKind2.Nie, false);
    }

    /**
     * Activation step of an approved MP document update: the stored document named by the record's
     * DocId becomes active with the next daily number, without touching stock again.
     */
    public static void finishChanges(DbConnection connection, FieldAccessor rec) throws SqlParseException, DataException {
        activateDocumentWithoutStockChange(connection, Integer.parseInt(rec.getString("DocId")), true, false);
    }

    /**
     * Lot step of an approved MP document update, run between the stock step (applyChanges) and
     * the activation (finishChanges): the lots (Partia) of the stored document named by the
     * record's DocId get their remaining quantities recalculated after the stock change, and the
     * update is logged.
     */
    public static void applyChangesWithLog(DbConnection connection, FieldAccessor rec, Logger2 log) throws SqlParseException, DataException, DbException {
        int dokId = Integer.parseInt(rec.getString("DocId"));
        StockLot3.recalcForDocument(connection, dokId);
        if (log != null) {
            log.log(java.util.logging.Level.INFO, "Zaktualizowano stany dokumentu MP DokId = " + dokId);
        }
    }

    /**
     * Update of an MP document that is not active (IsActive missing or 0): only the record itself
     * is stored, that is its descriptions (type, description) become the texts (TekstDok) of the
     * stored document named by DocId; stock and activation are left untouched.
     */
    public static void storeDocument(DbConnection connection, FieldAccessor rec) throws SqlParseException, DataException {
        int dokId = Integer.parseInt(rec.getString("DocId"));
        if (rec.hasField("Descriptions") && rec.getTable("Descriptions") != null) {
            ValueList3 descriptions = rec.getTable("Descriptions");
            for (int i = 0; i < descriptions.size(); i++) {
                FieldAccessor d = (FieldAccessor) descriptions.getItem(i);
                TekstDokQueries.saveTekst(dokId, d.getInteger("type").intValue(), d.getString("description"), connection, false);
            }
        }
    }

    /**
     * Saves a linked sales document (CashierClearingService.sendLinkedDocument) through
     * DocumentSaver.saveDocument, which creates it or updates it when IsDokUpdate is set. lockUpdate
     * decides, with the option's flag, whether the write flag keyed by the option's name is set;
     * keepStatus is handed on; update is already carried by the option.
     */
    public static FieldAccessor saveSalesDocument(ReceiptState2 state, DbConnection connection, FieldAccessor rec, boolean keepStatus,
            boolean update, boolean lockUpdate, Logger2 log, Labeled2 option) throws SqlParseException, DbConnectionException, DataException, ImportException {
        FieldAccessor saved = DocumentSaver.saveDocument(connection, rec, state, lockUpdate, option, keepStatus);
        if (log != null) {
            log.log(java.util.logging.Level.FINE, "Zapisano dokument sprzedazy" + (update ? " (aktualizacja)" : ""));
        }
        return saved;
    }
}
