/*
 * Presents an array of SerialInfo entries as rows with name, code and price columns. Each getter
 * reads row i of the array given at construction. Ids are resolved through a UdrIdFactory from
 * UdrIdFactoryProvider, and prices through the owner editor's contracts.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class ItemTableModel2 implements ItemSource4 {

	final ExternalDeliveryEditor3 owner;

	@Override
	public int getCount() {
		// Valid row indexes for every getter run from 0 to this count minus one; no bounds check
		// is made.
		return items.length;
	}

	@Override
	public String getItemCode(int i) {
		return items[i].getSerialCode();
	}

	@Override
	public Integer getItemId(int i) {
		// A DataException from the lookup is printed and null is returned, so callers must accept
		// a missing id.
		try {
			return idLookup.getIntValue(items[i].getSerialItemId());
		} catch (DataException dataexception) {
			dataexception.printStackTrace();
		}
		return null;
	}

	@Override
	public String getItemName(int i) {
		// The name column shows the serial number.
		return items[i].getSerialNumber();
	}

	@Override
	public INumber getItemPrice(int i) {
		// The contract purchase price of the serial's item; a failed lookup gives null.
		try {
			return owner.contracts.getPurchasePrice(items[i].getSerialItemId());
		} catch (DocumentException documentexception) {
			documentexception.printStackTrace();
		}
		return null;
	}

	@Override
	public INumber getItemQuantity(int i) {
		// Serial rows carry no quantity, so this is always null.
		return null;
	}

	@Override
	public String[] getColumnNames() {
		// The three labels are looked up on every call, in the order name, code, price, matching
		// the getters above.
		return (new String[] {
				DeliveryMessages2.getInstance().getString(
						"ADeliveryVisualEditor.Nazwa"),
				DeliveryMessages2.getInstance().getString(
						"ADeliveryVisualEditor.Kod"),
				DeliveryMessages2.getInstance().getString(
						"ADeliveryVisualEditor.Cena")
		});
	}

	SerialInfo items[];
	UdrIdFactory idLookup;

	public ItemTableModel2(ExternalDeliveryEditor3 mainpanel,
			SerialInfo aserialinfo[]) {
		owner = mainpanel;
		idLookup = null;
		items = aserialinfo;
		// Each model instance creates its own id factory.
		idLookup = UdrIdFactoryProvider.create();
	}
}
