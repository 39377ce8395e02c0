/*
 * Customer order document type built on PageTemplate. It always reports itself unavailable, builds
 * its column tree from the line source merged with the default specs for key 1003, and prints
 * through a CustomerOrderColumns layout wrapped as a footer item. applyChanges leaves the document
 * untouched, whatever date or flag it receives.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

class CustomerOrderType
    extends
        PageTemplate {
    final LineSource source;

    CustomerOrderType(boolean receiptDocumentAV,
                      boolean receiptDocumentEditableAV,
                      boolean docListPrintableAV, LineSource s) {
        super(receiptDocumentAV, receiptDocumentEditableAV,
              docListPrintableAV);
        this.source = s;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public String getTitle() {
        return "Zam\u00f3wienie od odbiorcy  ";
    }

    @Override
    public NodeTree getSource() {
        // f2 stays null when the line source returns no lines, and the merge below then receives
        // null alongside the default definitions.
        NodeTree f2 =null;
        String[] ol = source.getLines();
        if (ol != null) {
            f2 = VisualElementsFactory.createOptionList("OrderFromCustomer",ol);
        }
        // Uses the same 1003 key and default specs as InternalOrderType, but under the list name
        // OrderFromCustomer.
        NodeTree f1=VisualElementsFactory.createOptionList("OrderFromCustomer",
                DocumentViewFactory.getColumnSpecsByDefault(1003),AppSettings.getMenuConfig());
        return DocumentViewFactory.mergeColumnDefinitions(f2, f1);
    }

    @Override
    public String getLabel() {
        return DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.ZAMOWIENIE");
    }

    @Override
    public PrintFormat3 createPanel(PaperSize2 layout) {

        // The paper size is not consulted; the column layout keeps a reference to this type so
        // that its column choice follows withCopy.
        return VisualElementsFactory.createFooterItem(new CustomerOrderColumns(this));
    }

    @Override
    public void applyChanges(DocumentItem document, CalendarDate newDate,boolean ignored) {
     }

    @Override
    public IconProvider getKind() {
        return IconRegistry.internalOrder;
    }

    @Override
    public String getCode() {
        return "OrderFromCustomer";
    }
}
