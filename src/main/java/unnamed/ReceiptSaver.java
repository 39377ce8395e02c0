package unnamed;

/**
 * Saves a recipe (Formula) document of the cashier clearing: the TypDok 25 document with its items,
 * texts and links, as ReceiptTemplateLoader.saveReceiptDocument writes it.
 */
class ReceiptSaver {

    /**
     * Returns DokId, ExtDokId and DocItems of the saved document. A new document's id is read back
     * with the connection's id query (DbConnection.getDatabaseName(), as the clearing's other new
     * documents do). autoPriceEw and fifoPriceInMag are the recipe price settings that decide how
     * the totals' prices are normalized. isSupported is taken as the caller passes it and not used.
     */
    static FieldAccessor save(int operatorId, int warehouseId, int cashDeskId, ReceiptItems receiptItems, String documentNumber,
            int numberInDay, boolean isSupported, DbConnection session, Logger2 logger, int autoPriceEw, int fifoPriceInMag)
            throws DocumentException, SqlParseException, DateException, DataException {
        return ReceiptTemplateLoader.saveReceiptDocument(operatorId, warehouseId, cashDeskId, receiptItems, documentNumber,
                numberInDay, session.getDatabaseName(), session, logger, autoPriceEw, fifoPriceInMag);
    }
}
