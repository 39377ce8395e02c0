/*
 * Action page template for the product shift document. It is never offered or selectable, because
 * isAvailable and isSelectable both return false. It builds its option tree from stored lines and
 * the default specs for 1013, prints with ProductShiftColumnSet, and applies base defaults for a
 * date in applyChanges.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

class ProductShiftDocumentsFactory extends ActionPageTemplate {

    final LineSource source;

    ProductShiftDocumentsFactory(boolean age7, boolean blockSecondCopy,
                                 boolean pertinent, ReceiptState owner,
                                 boolean printDocument, LineSource source) {
        // owner and printDocument go only to the base class; the line source stays here for
        // getSource.
        super(age7, blockSecondCopy, pertinent, owner, printDocument);
        this.source = source;
    }

    @Override
    public boolean isAvailable() {
        // Always false, whatever the menu configuration, unlike the other templates that check an
        // option number.
        return false;
    }

    @Override
    public String getTitle() {
        // One trailing space is appended to the title.
        return DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Dokument_przesuniecia_towarow_przecenionych") + " ";
    }

    @Override
    public NodeTree getSource() {
        // A null result leaves optionList null, so only the default list for 1013 carries content
        // into the merge.
        final String[] lines = source.getLines();
        NodeTree optionList = null;
        if (lines != null) {
            optionList = VisualElementsFactory.createOptionList("PrzesuniecieTowarowPrzecenionych", lines);
        }
        return DocumentViewFactory.mergeColumnDefinitions(optionList, VisualElementsFactory.createOptionList("PrzesuniecieTowarowPrzecenionych", DocumentViewFactory.getColumnSpecsByDefault(1013), AppSettings.getMenuConfig()));
    }

    @Override
    public String getLabel() {
        return DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Przesuniecie_towarow_przecenionych");
    }

    @Override
    public PrintFormat3 createPanel(PaperSize2 paperSize) {
        // duplex is passed to the layout and also picks the wide or compact column set in
        // ProductShiftColumnSet.
        return VisualElementsFactory.createSettingsItem(new ProductShiftColumnSet(this), false,
                duplex, true,
                false, false, null, false);
    }

    /**
     * Only the defaults for the date are applied; plusChecked is ignored, and a failure is printed
     * and not rethrown.
     */
    @Override
    public void applyChanges(DocumentItem item, CalendarDate changeDate, boolean plusChecked) {
        try {
            applyDefault(item, changeDate);
        } catch (DocumentException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public IconProvider getKind() {
        // The icon comes from IconRegistry, not from DocumentTypes as in the other templates.
        return IconRegistry.itemTransfer;
    }

    @Override
    public boolean isSelectable() {
        // Not selectable in any state.
        return false;
    }

    @Override
    public String getCode() {
        // An identifier separate from the option list name used in getSource.
        return "ProductShift";
    }
}
