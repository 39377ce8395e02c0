package unnamed;

/**
 * Room save key of the receipt screen ("Zapis na pokój", the bill put on a hotel room): the
 * receipt is accepted as a gastro receipt, the document kind the gastronomy program keeps its
 * bills under (FrozenReceiptRegistry reads the table name from it).
 */
class ReceiptRoomSaveAction extends DocumentTypeSaveAction {

    ReceiptRoomSaveAction(GastroReceiptPanel screen) {
        super(screen, DocumentType6.RECEIPT_GASTRO);
    }
}
