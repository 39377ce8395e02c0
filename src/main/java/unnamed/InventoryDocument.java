/*
 * Describes the inventory document page: its title, label, icon and code, plus a column option
 * tree merging the LineSource's lines with the 1005 defaults under the "Inventory" key.
 * isAvailable always returns false, and the print panel is a check item over InventoryColumns.
 * applyChanges refreshes each item from current data before applyDefault. It sets the quantity
 * from the database device amount for the product, the total from stock and the volume from cost.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class InventoryDocument extends ActionPageTemplate {

    final LineSource mainController;

    InventoryDocument(boolean enabled, boolean editEnabled, boolean saveEnabled, ReceiptState item, boolean actionEnabled, LineSource filter) {
        super(enabled, editEnabled, saveEnabled, item, actionEnabled);
        mainController = filter;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public String getTitle() {
        return " " + Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Remanent") + "  ";
    }

    @Override
    public NodeTree getSource() {
        NodeTree documentOptionList = null;
        String[] filterNames = mainController.getLines();
        if (filterNames != null) {
            documentOptionList = VisualElementsFactory.createOptionList("Inventory", filterNames);
        }
        NodeTree defaultColumnOptionList = VisualElementsFactory.createOptionList("Inventory", DocumentViewFactory.getColumnSpecsByDefault(1005), AppSettings.getMenuConfig());
        return DocumentViewFactory.mergeColumnDefinitions(documentOptionList, defaultColumnOptionList);
    }

    @Override
    public String getLabel() {
        return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.REMANENT");
    }

    @Override
    public PrintFormat3 createPanel(PaperSize2 paperSize) {
        return VisualElementsFactory.createCheckItem(
                new InventoryColumns(this), true, true, true);
    }

    @Override
    public void applyChanges(DocumentItem item, CalendarDate today, boolean txClass) throws DocumentException, DataException {
        // Any failure reading the amount is printed and rethrown as DataException, so the later
        // setters and applyDefault do not run for that item.
        try {
            item.setQuantity(MainApplication.getDatabase().getDevice().getAmount(item.getEditor().getItemInfo().getProductId()));
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataException(e.getMessage(), e);
        }
        item.setTotal(item.getEditor().getItemInfo().getStock());
        item.setVolume(item.getEditor().getItemInfo().getCost());
        // applyDefault comes from the base template and runs last, after the item holds its new
        // quantity, total and volume.
        applyDefault(item, today);
    }

    @Override
    public IconProvider getKind() {
        return DocumentIcons.inventory;
    }

    @Override
    public String getCode() {
        return "Inventory";
    }
}
