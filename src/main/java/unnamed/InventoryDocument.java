package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Inventory (stock count) document; it is never offered because isAvailable always returns false.
 */
class InventoryDocument extends ActionPageTemplate {

    final MainController mainController;

    InventoryDocument(boolean enabled, boolean editEnabled, boolean saveEnabled, DeliveryDocument item, boolean actionEnabled, MainController filter) {
        super(enabled, editEnabled, saveEnabled, item, actionEnabled);
        mainController = filter;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public String getCaption() {
        return " " + Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Remanent") + "  ";
    }

    @Override
    public DocumentContext getColumnOptions() {
        DocumentContext documentOptionList = null;
        String[] filterNames = mainController.getFilterNames();
        if (filterNames != null) {
            documentOptionList = ColumnFactory.createOptionList("Inventory", filterNames);
        }
        DocumentContext defaultColumnOptionList = ColumnFactory.createOptionList("Inventory", OptionLists.getColumnSpecsByDefault(1005), AppSettings.getMenuConfig());
        return OptionLists.mergeColumnDefinitions(documentOptionList, defaultColumnOptionList);
    }

    @Override
    public String getTitle() {
        return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.REMANENT");
    }

    @Override
    public ReportDocument createPrintLayout(PaperSize2 paperSize) {
        return ColumnFactory.createCheckItem(
                new InventoryColumns(this), true, true, true);
    }

    @Override
    public void prepareItem(DocumentItem item, CalendarDate today, boolean txClass) throws DataException {
        try {
            item.setQuantity(MainApplication.getDatabase().getStockLevels().getQuantity(item.getEditor().getProduct().getId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Total and volume are copied from the product before completeItem, so completion sees
        // them.
        item.setTotal(item.getEditor().getProduct().getTotal());
        item.setVolume(item.getEditor().getProduct().getVolume());
        completeItem(item, today);
    }

    @Override
    public IconProvider getIcon() {
        return DocumentIcons.inventory;
    }

    @Override
    public String getDocumentKey() {
        return "Inventory";
    }
}
