/*
 * External delivery document type whose column tree depends on a withCorrection flag and whose
 * print settings depend on the inherited withCopy flag. getSource merges the line source's lines,
 * if any, with the product column specs for key 1001. It uses the ExternalDeliveryWithCorrection
 * name when correction is on. Printing follows the factory's shared printEnabled switch, and
 * applying changes reapplies the defaults for the new date.
 */
package unnamed;

/**
 * Dokument "Dostawa zewnętrzna", wraz z opcja dopisania wartości korekty
 * asortymentu.
 *
 */
class ExternalDeliveryType
        extends
        ActionPageTemplate {
    final LineSource source;
    final boolean withCorrection;
    
    ExternalDeliveryType(boolean externalAcceptanceDocumentAV,
            boolean quickDeliveryDocumentAV,
            boolean productsListEnabled,
            ReceiptState itemsHolder,
            boolean separateTransactions, LineSource s,
            boolean withCorrection) {
        super(externalAcceptanceDocumentAV,
                quickDeliveryDocumentAV,
                productsListEnabled,
                itemsHolder,
                separateTransactions);
        this.source = s;
        this.withCorrection = withCorrection;
    }

    @Override
    public boolean isAvailable() {
        // Availability follows menu key 1001, read from the current configuration on each call and
        // independent of the constructor's privilege flags.
        return AppSettings.getMenuConfig().
                isEnabled(1001);
    }

    @Override
    public String getTitle() {
        return DeliveryMessages2.getInstance()
                .getString("TVEDeliveryDocumentsFactory.Dokument_przyjecia_zewnetrznego")
                + " ";
    }

    @Override
    public NodeTree getSource() {
        String[] ol = source.getLines();
        NodeTree f2 = null;
        if (ol != null) {
            // Uses the same naming rule as f1 below, so saved lines and defaults are built under
            // one list name for either value of the flag.
            f2 = VisualElementsFactory.createOptionList(withCorrection ? "ExternalDeliveryWithCorrection"
                    : "ExternalDelivery", ol);
        }
        NodeTree f1;
        // The two branches differ only in the list name; withCorrection is also passed to the spec
        // lookup itself.
        if (withCorrection)
            f1 = VisualElementsFactory.createOptionList("ExternalDeliveryWithCorrection",
                    DocumentViewFactory.
                    getProductColumnSpecsForType(1001,
                    withCorrection), AppSettings.getMenuConfig());
        else
        f1 = VisualElementsFactory.createOptionList("ExternalDelivery",
                DocumentViewFactory.
                getProductColumnSpecsForType(1001,
                withCorrection), AppSettings.getMenuConfig());
        return DocumentViewFactory.mergeColumnDefinitions(f2,f1);
    }

    @Override
    public String getLabel() {
        return DeliveryMessages2.getInstance()
                .getString("TVEDeliveryDocumentsFactory.PRZYJECIE_ZEWNETRZNE");
    }

    /**
     * The paper size is ignored; the copy flag is followed by three fixed true flags, a null and a
     * final false.
     */
    @Override
    public PrintFormat3 createPanel(PaperSize2 layout) {

        // The copy flag is passed for two settings at once.
        return VisualElementsFactory.createSettingsItem(new ExternalDeliveryColumns(this), withCopy, withCopy, true,
                true, true, null,false);
    }

    @Override
    public void applyChanges(DocumentItem document, CalendarDate newDate,boolean  ignored)
    throws DocumentException {


        // The price-changed flag is ignored; the defaults are reapplied for the new date, and any
        // DocumentException they raise propagates to the caller.
        this.applyDefault(document, newDate);
    }

    @Override
    public IconProvider getKind() {
        return DocumentTypes.deliveryExternalIcon;
    }

    @Override
    public boolean isPrintable() {
        // Reads the factory's static switch on each call rather than a per-instance setting.
        return DeliveryDocumentFactory2.printEnabled;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public String getCode() {
        return "ExternalDelivery";
    }

}
