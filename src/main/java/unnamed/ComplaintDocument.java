package unnamed;

/**
 * Complaint document; never offered since isAvailable always returns false.
 */
class ComplaintDocument extends PageTemplate {

    final MainController mainController;

    ComplaintDocument(boolean enabled, boolean editEnabled, boolean saveEnabled, MainController filter) {
        super(enabled, editEnabled, saveEnabled);
        mainController = filter;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public String getCaption() {
        return " " + Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Reklamacja") + "  ";
    }

    @Override
    public DocumentContext getColumnOptions() {
        DocumentContext documentOptionList = null;
        String[] filterNames = mainController.getFilterNames();
        if (filterNames != null) {
            documentOptionList = ColumnFactory.createOptionList("Reclamation", filterNames);
        }
        return OptionLists.mergeColumnDefinitions(
                documentOptionList,
                ColumnFactory.createOptionList(
                        "Reclamation",
                        OptionLists.getColumnSpecsByDefault(1006),
                        AppSettings.getMenuConfig()));
    }

    @Override
    public String getTitle() {
        return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.REKLAMACJA");
    }

    @Override
    public ReportDocument createPrintLayout(PaperSize2 paperSize) {
        return ColumnFactory.createHeaderItem(new ComplaintColumns(this));
    }

    @Override
    public void prepareItem(DocumentItem item, CalendarDate today, boolean nextYearSetting) {
    }

    @Override
    public IconProvider getIcon() {
        return DocumentIcons.reclamation;
    }

    @Override
    public String getDocumentKey() {
        return "Reclamation";
    }

}
