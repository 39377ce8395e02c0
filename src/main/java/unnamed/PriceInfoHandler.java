package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Product picker behind the delivery editor's product list window. It puts the chosen product on
 * the editor's new row through the row's own editor, with the editor's row handlers attached
 * before and the document type's changes applied after, as a scanned product is added.
 */
class PriceInfoHandler implements TradeDocument {

    final DeliveryVisualEditor owner;
    DocumentItem item;
    final DeviceStore slot;
    boolean accepted;

    PriceInfoHandler(DeliveryVisualEditor owner, DocumentItem item, DeviceStore slot) {
        this.owner = owner;
        this.item = item;
        this.slot = slot;
        this.accepted = false;
    }

    /**
     * Points the picker at the next new row; nothing is accepted for it yet.
     */
    void reset(DocumentItem item) {
        this.item = item;
        this.accepted = false;
    }

    boolean isAccepted() {
        return accepted;
    }

    @Override
    public DeviceStore getDefaultSlot() {
        return slot;
    }

    @Override
    public int getCount() {
        try {
            return item.getEditor().getCount();
        } catch (DocumentException e) {
            MainApplication.getLogger().log(Level.INFO, "", e);
        }
        return -1;
    }

    @Override
    public boolean canSelectItem(int row)
            throws DocumentException, ProductLookupException, ProductSaveException, CategoryException, ProductException, DataException {
        owner.attachListeners(item);
        if (!item.getEditor().canSelectItem(row)) {
            return false;
        }
        owner.parentModel.applyChanges(item, owner.getDocumentDate(), owner.lotMode);
        accepted = true;
        return true;
    }

    @Override
    public boolean canRemoveItem(int row) {
        return false;
    }

    @Override
    public void selectItem(String code)
            throws DocumentException, ProductLookupException, ProductSaveException, CategoryException, DataException {
        owner.attachListeners(item);
        item.getEditor().selectItem(code);
        owner.parentModel.applyChanges(item, owner.getDocumentDate(), owner.lotMode);
        accepted = true;
    }

    @Override
    public void addItem(String code, INumber quantity, boolean flag) {
    }

    @Override
    public boolean isEmpty() {
        try {
            return item.getEditor().isEmpty();
        } catch (DocumentException e) {
            MainApplication.getLogger().log(Level.INFO, "", e);
        }
        return true;
    }

    @Override
    public void clear() {
        try {
            item.getEditor().clear();
        } catch (DocumentException e) {
            MainApplication.getLogger().log(Level.INFO, DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_udalo_ustawic_sie_pustej_pozycji_towarowej"), e);
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public Receipt14 getReceipt() {
        return null;
    }
}
