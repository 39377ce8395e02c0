/*
 * Page template for the package rotation document. It is offered only when menu option 1016 is
 * enabled, merges stored lines with the default column specs for 1016 under the list name
 * "ObrotOpak", and prints with SupplierReturnIssuerColumns. applyChanges does nothing.
 */
package unnamed;

class PackageRotationDocumentsFactory extends PageTemplate {

    final LineSource source;

    PackageRotationDocumentsFactory(boolean age7, boolean blockSecondCopy, boolean confirmSelectedOnly, LineSource source) {
        super(age7, blockSecondCopy, confirmSelectedOnly);
        this.source = source;
    }

    @Override
    public boolean isAvailable() {
        return AppSettings.getMenuConfig().isEnabled(1016);
    }

    @Override
    public String getTitle() {
        // Two trailing spaces are appended to the title.
        return DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Obrot_opakowaniami") + "  ";
    }

    @Override
    public NodeTree getSource() {
        NodeTree optionList = null;
        final String[] lines = source.getLines();
        // When no lines come back, optionList stays null and the merge gets only the default list.
        if (lines != null) {
            optionList = VisualElementsFactory.createOptionList("ObrotOpak", lines);
        }
        // The list name "ObrotOpak" is used in both calls here and differs from the code
        // "PackageRotation" that getCode returns.
        return DocumentViewFactory.mergeColumnDefinitions(optionList, VisualElementsFactory.createOptionList("ObrotOpak", DocumentViewFactory.getColumnSpecsByDefault(1016), AppSettings.getMenuConfig()));
    }

    @Override
    public String getLabel() {
        return DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.OBROT_OPAKOWANIAMI");
    }

    @Override
    public PrintFormat3 createPanel(PaperSize2 paperSize) {
        // This uses SupplierReturnIssuerColumns and passes withCopy (the blockSecondCopy argument) for two flags.
        return VisualElementsFactory.createSettingsItem(new SupplierReturnIssuerColumns(this), false,
                withCopy, withCopy,
                true, true, null, false);
    }

    @Override
    public void applyChanges(DocumentItem item, CalendarDate changeDate, boolean plusChecked) {

    }

    @Override
    public IconProvider getKind() {
        return DocumentTypes.packageRotation;
    }

    @Override
    public String getCode() {
        // An identifier separate from the option list name used in getSource.
        return "PackageRotation";
    }
}
