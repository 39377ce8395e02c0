package unnamed;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

/**
 * Print and column setup for the external order document; availability follows menu setting 1012.
 */
class ExternalOrderDocument extends PageTemplate {

    final MainController mainController;

    ExternalOrderDocument(boolean enabled, boolean editEnabled, boolean saveEnabled, MainController filter) {
        super(enabled, editEnabled, saveEnabled);
        mainController = filter;
    }

    @Override
    public boolean isAvailable() {
        // Visible only when the menu configuration enables entry 1012, the same code used for the
        // default column specs below.
        return AppSettings.getMenuConfig().isEnabled(1012);
    }

    @Override
    public String getCaption() {
        return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Zamowienie_zewnetrzne") + "  ";
    }

    @Override
    public DocumentContext getColumnOptions() {
        DocumentContext documentOptionList = null;
        String[] filterNames = mainController.getFilterNames();
        if (filterNames != null) {
            documentOptionList = ColumnFactory.createOptionList("ZamowienieZewnetrzne", filterNames);
        }
        return OptionLists.mergeColumnDefinitions(
                documentOptionList,
                ColumnFactory.createOptionList(
                        "ZamowienieZewnetrzne",
                        OptionLists.getColumnSpecsByDefault(1012),
                        AppSettings.getMenuConfig()));
    }

    @Override
    public String getTitle() {
        return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Zamowienie");
    }

    @Override
    public ReportDocument createPrintLayout(PaperSize2 paperSize) {
        return ColumnFactory.createSettingsItem(
                new ExternalOrderColumns(this), false, false, false, false, false, null, false);
    }

    @Override
    public void prepareItem(DocumentItem item, CalendarDate today, boolean nextYearSetting) {
    }

    @Override
    public IconProvider getIcon() {
        return IconRegistry.externalOrder;
    }

    @Override
    public String getDocumentKey() {
        return "OrderExternal";
    }
}
