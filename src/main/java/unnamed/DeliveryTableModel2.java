/*
 * Adapts an array of serial records to an item source: each index maps to one record, giving its
 * serial number as name, its serial code, an integer id and a price from the owner's contracts,
 * with quantity fixed at one per serial. Failed id or price lookups are printed and returned as
 * null.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DeliveryTableModel2 implements ItemSource4 {

    SerialInfo[] items;
    UdrIdFactory lookup;
    final ExternalDeliveryEditor owner;

    public DeliveryTableModel2(ExternalDeliveryEditor owners, SerialInfo[] items) {
        owner = owners;
        lookup = null;
        this.items = items;
        // The lookup replaces the null set above and must exist before getItemId is called.
        lookup = UdrIdFactoryProvider.create();
    }

    @Override
    public String getItemName(int index) {
        return items[index].getSerialNumber();
    }

    @Override
    public Integer getItemId(int index) {
        try {
            if (false) throw (DataException) null;
            // The serial item id is converted through the lookup, so callers must accept a null id
            // when it fails.
            return lookup.getIntValue(items[index].getSerialItemId());
        } catch (DataException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public String getItemCode(int index) {
        return items[index].getSerialCode();
    }

    @Override
    public INumber getItemPrice(int index) {
        // The price is looked up by serial item id in the owner's contract price list; a failed
        // lookup is returned as null.
        try {
            return owner.contracts
                    .getPurchasePrice(items[index].getSerialItemId());
        } catch (DocumentException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public INumber getItemQuantity(int index) {
        return TNumbersFactory.ONE;
    }

    @Override
    public String[] getColumnNames() {
        // A new array of three localized headers, name, code and price, is built on every call.
        return new String[]
                {
                        DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Nazwa"),
                        DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Kod"),
                        DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Cena")
                };
    }
}
