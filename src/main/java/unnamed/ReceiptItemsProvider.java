package unnamed;

import java.math.RoundingMode;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Lista pozycji zamówienia przekazywana jako opcje: kod, ilość, wartość
 * */
public class ReceiptItemsProvider implements OptionList {

	private int orderId;
	private OptionEntry options[];
	private SaleTransaction order;

	@Override
	public void setSelection(int orderId) {
		// Looks the order up at once; when none is found it stays null and both lists show empty.
		// A failed lookup reaches the caller unchecked.
		this.orderId = orderId;
		// odszukaj zamówienie
		try {
			order = MainApplication.getDatabase().getLineOptions().getOptionFlags(this.orderId, false);
		} catch (MessageException | ShiftException e) {
			order = null;
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	@Override
	public OptionEntry[] getOptions() {
		try {
			if (order == null)
				return new OptionEntry[0];

			ReceiptRepository lines = order.getLines();
			int size = lines.count();
			options = new OptionEntry[size];
			for (int p = 0; p < size; p++) {
				// Quantity is shown with 3 decimals and amount with 2, half-up, e.g. 1.2345 gives
				// "1.235".
				options[p] = new ReceiptItemOption(this, lines.getBarcodeAt(p),
						lines.getQuantityAt(p).asBigDecimal().setScale(3, RoundingMode.HALF_UP) + "",
						lines.getGrossAt(p).asBigDecimal().setScale(2, RoundingMode.HALF_UP) + "");
			}
		} catch (Exception e) {
			// A failure while reading the lines reaches the caller unchecked.
			e.printStackTrace();
			throw new IllegalStateException(e.getMessage(), e);
		}
		return options;
	}

	@Override
	public String getTitle() {
		try {
			if (order == null)
				return null;
			return order.getNumber() + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
