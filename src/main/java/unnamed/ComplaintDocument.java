/*
 * Describes the complaint document page: its title, label, icon and code, plus a column option
 * tree. That tree merges the lines from the LineSource with the default column specs for 1006
 * under the same "Reclamation" key. isAvailable always returns false, applyChanges leaves items
 * unchanged, and the print panel is a header item built over ComplaintColumns.
 */
package unnamed;

class ComplaintDocument extends PageTemplate {

    final LineSource mainController;

    ComplaintDocument(boolean enabled, boolean editEnabled, boolean saveEnabled, LineSource filter) {
        super(enabled, editEnabled, saveEnabled);
        mainController = filter;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public String getTitle() {
        return " " + Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Reklamacja") + "  ";
    }

    @Override
    public NodeTree getSource() {
        // Stays null when the LineSource returns no lines, so mergeColumnDefinitions then receives
        // only the defaults.
        NodeTree documentOptionList = null;
        String[] filterNames = mainController.getLines();
        if (filterNames != null) {
            documentOptionList = VisualElementsFactory.createOptionList("Reclamation", filterNames);
        }
        return DocumentViewFactory.mergeColumnDefinitions(
                documentOptionList,
                VisualElementsFactory.createOptionList(
                        "Reclamation",
                        DocumentViewFactory.getColumnSpecsByDefault(1006),
                        AppSettings.getMenuConfig()));
    }

    @Override
    public String getLabel() {
        return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.REKLAMACJA");
    }

    @Override
    public PrintFormat3 createPanel(PaperSize2 paperSize) {
        return VisualElementsFactory.createHeaderItem(new ComplaintColumns(this));
    }

    @Override
    public void applyChanges(DocumentItem item, CalendarDate today, boolean nextYearSetting) {
    }

    @Override
    public IconProvider getKind() {
        return DocumentIcons.reclamation;
    }

    @Override
    public String getCode() {
        return "Reclamation";
    }

}
