/*
 * Lists documents that return goods to an internal delivery, and opens the chosen one with
 * openInternalReturnDocument. Its "DocId" comes from the selected row. Any exception is printed
 * and shown in a dialog with a localized title.
 */
package unnamed;

/**
 * 
 * zwrot towaru z punktu do dostawy wewnętrznej
 * 
 */
class InternalDeliveryReturnPicker extends AbstractDocumentType {
    final BaseMainAppFrame mainFrame;

    public InternalDeliveryReturnPicker(Processor obj, BaseMainAppFrame window) {
        super(obj);
        this.mainFrame = window;
    }

    @Override
    public String getName() {
        return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz_dokument_zwrot_do_dostawy_wewnetrznej");
    }

    @Override
    public String getDescription() {
        return "Lista dokumentów: zwroty do dostaw wewnętrznych";
    }

    @Override
    public void setStatus(int i) {
        try {
            // The row index is passed to the source, which returns the identifier under "DocId".
            // The open helper does the loading and display.
            MiniMarketFunctions.openInternalReturnDocument(this.source.getIdentifier(i, "DocId"), this.mainFrame);
        } catch (Exception exception) {
            exception.printStackTrace();
            this.mainFrame.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"), exception.getMessage());
        }
    }
}
