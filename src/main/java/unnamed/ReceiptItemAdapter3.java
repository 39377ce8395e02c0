package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Adapts a DocumentItem to TradeDocument by routing calls to the item's editor.
 */
class ReceiptItemAdapter3 implements TradeDocument {
    DocumentItem item;
    private DeviceStore deviceStore;
    final MarkdownTransferPanel panel;

    ReceiptItemAdapter3(final MarkdownTransferPanel panel, final DocumentItem item) {
        super();
        this.panel = panel;
        this.deviceStore = null;
        this.item = item;
    }

    @Override
    public DeviceStore getDeviceStore() {
        try {
            if (this.deviceStore == null) {
                this.deviceStore = this.item.getEditor().getDeviceStore();
            }
        } catch (DocumentException e) {
            MainApplication.getLogger().log(Level.INFO, "", e);
        }
        return this.deviceStore;
    }

    @Override
    public int getQuantity() {
        try {
            return this.item.getEditor().getQuantity();
        } catch (DocumentException e) {
            MainApplication.getLogger().log(Level.INFO, "", e);
            return -1;
        }
    }

    @Override
    public Receipt14 getReceipt() {
        return null;
    }

    @Override
    public boolean isItemEmpty() {
        try {
            return this.item.getEditor().isItemEmpty();
        } catch (DocumentException e) {
            MainApplication.getLogger().log(Level.INFO, "", e);
            return true;
        }
    }

    @Override
    public void clearItem() {
        try {
            this.item.getEditor().clearItem();
        } catch (DocumentException e) {
            MainApplication.getLogger().log(Level.INFO, ElementMessages.getBundle().getString("ADeliveryVisualEditor.Nie_udalo_ustawic_sie_pustej_pozycji_towarowej"), e);
        }
    }

    @Override
    public boolean changeQuantity(final int newquantity) throws DocumentException, ProductException {
        this.item.getEditor().setQuantity(newquantity);
        return true;
    }

    @Override
    public void enterCode(final String code) throws DocumentException, ProductLookupException, ProductSaveException, CategoryException {
        this.item.getEditor().enterCode(code);
    }

    @Override
    public void refresh() {
    }

    @Override
    public boolean changeDisplayedQuantity(final int displayedquantity) {
        return false;
    }

    @Override
    public void setValue(final String start, final INumber end, final boolean step) {
    }
}
