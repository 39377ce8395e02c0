/*
 * Adapts a DocumentItem's editor to TradeDocument for the markdown transfer panel. Read methods
 * delegate to the editor and catch any DocumentException, log it at INFO and return a fallback.
 * The default slot is fetched from the editor once and cached. getReceipt and canRemoveItem give
 * fixed answers, and refresh and addItem do nothing.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;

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
    public DeviceStore getDefaultSlot() {
        try {
            // The slot is cached after the first successful lookup; if the editor throws, the
            // field stays null and the next call retries.
            if (this.deviceStore == null) {
                this.deviceStore = this.item.getEditor().getDefaultSlot();
            }
        } catch (DocumentException e) {
            MainApplication.getLogger().log(Level.INFO, "", e);
        }
        return this.deviceStore;
    }

    @Override
    public int getCount() {
        try {
            return this.item.getEditor().getCount();
        } catch (DocumentException e) {
            MainApplication.getLogger().log(Level.INFO, "", e);
            // -1 marks a count that could not be read.
            return -1;
        }
    }

    @Override
    public Receipt14 getReceipt() {
        return null;
    }

    @Override
    public boolean isEmpty() {
        try {
            return this.item.getEditor().isEmpty();
        } catch (DocumentException e) {
            MainApplication.getLogger().log(Level.INFO, "", e);
            // The document is treated as empty when the editor cannot be reached.
            return true;
        }
    }

    @Override
    public void clear() {
        try {
            this.item.getEditor().clear();
        } catch (DocumentException e) {
            MainApplication.getLogger().log(Level.INFO, ElementMessages.getBundle().getString("ADeliveryVisualEditor.Nie_udalo_ustawic_sie_pustej_pozycji_towarowej"), e);
        }
    }

    @Override
    public boolean canRemoveItem(final int displayedquantity) {
        return false;
    }

    @Override
    public void selectItem(final String code) throws DocumentException, ProductLookupException, ProductSaveException, CategoryException, DataException {
        this.item.getEditor().selectItem(code);
    }

    @Override
    public void refresh() {
    }

    @Override
    public boolean canSelectItem(final int newquantity) throws DocumentException, ProductException, DataException {
        // The editor's check is called only for its exceptions, which propagate; when it returns
        // normally, true is returned.
        this.item.getEditor().canRemoveItem(newquantity);
        return true;
    }

    @Override
    public void addItem(final String start, final INumber end, final boolean step) {
    }
}
