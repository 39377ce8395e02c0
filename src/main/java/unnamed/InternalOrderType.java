/*
 * Internal order document type. Availability follows menu key 1003, and the column tree merges the
 * line source's lines with the default specs for the same key. Printing uses InternalOrderColumns
 * with every settings flag off. applyChanges resets the document's total from the item info and
 * marks the document not returned and active, ignoring the date and the price flag.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

class InternalOrderType
    extends
        PageTemplate {
    final LineSource source;

    InternalOrderType(boolean receiptDocumentAV,
                      boolean receiptDocumentEditableAV,
                      boolean docListPrintableAV, LineSource s) {
        super(receiptDocumentAV, receiptDocumentEditableAV,
              docListPrintableAV);
        this.source = s;
    }

    @Override
    public boolean isAvailable() {
        // Read from the current menu configuration on each call.
        return AppSettings.getMenuConfig().
               isEnabled(1003);
    }

    @Override
    public String getTitle() {
        return DeliveryMessages2.getInstance().getString(
                        "TVEDeliveryDocumentsFactory.Zamowienie_wewnetrzne") +
                "  ";
    }

    @Override
    public NodeTree getSource() {
        // Stays null when the source has no lines, so the merge receives only the defaults.
        NodeTree f2 =null;
        String[] ol = source.getLines();
        if (ol != null) {
            f2 = VisualElementsFactory.createOptionList("InternalOrder",ol);
        }
        NodeTree f1=VisualElementsFactory.createOptionList("InternalOrder",
                DocumentViewFactory.getColumnSpecsByDefault(1003),AppSettings.getMenuConfig());
        return DocumentViewFactory.mergeColumnDefinitions(f2, f1);
    }

    @Override
    public String getLabel() {
        return DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.ZAMOWIENIE");
    }

    @Override
    public PrintFormat3 createPanel(PaperSize2 layout) {

        // Unlike ExternalDeliveryType, no copy flag is passed here; all five boolean settings are
        // false and the trailing value is null.
        return VisualElementsFactory.createSettingsItem(new InternalOrderColumns(this), false, false,
                                        false, false, false, null,false);
    }

    @Override
    public void applyChanges(DocumentItem document, CalendarDate newDate,boolean ignored) throws DocumentException {
        // The total is taken from the product's first price level, then the document is
        // marked not returned and active.
        document.setTotal(document.getEditor().getItemInfo().getDiscountAt(1));
        document.setReturned(false);
        document.setActive(true);
    }

    @Override
    public IconProvider getKind() {
        return IconRegistry.internalOrder;
    }

    @Override
    public String getCode() {
        return "Order";
    }
}
