/*
 * Supplies each item's name, barcodes, unit, two prices and stock from a refreshed product table,
 * after narrowing the table's group selection to match a filter scope. Unsupported scopes leave
 * the table loaded but report zero items. Each getter rethrows any failure wrapped in an
 * Exception, which @SneakyThrows lets escape without a throws clause.
 */
package unnamed;

import java.util.logging.Level;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class InventoryStockSource implements StockDataSource {
	final PriceLabelFactory owner;

	boolean unsupportedFilter = false;
	private ProductTable3 inventory = null;

	InventoryStockSource(PriceLabelFactory factory, RecordStore2 stock, FilterSet filterSet) {
		owner = factory;
		this.inventory = stock.getState();
		this.inventory.refresh();
		// ALL keeps whatever group selection the refreshed table has; only the two ALMOST scopes
		// rebuild it.
		if (ItemSelection.ALL != filterSet.getScope()) {
			if ((ItemSelection.ALMOST_ALL == filterSet.getScope()) || (ItemSelection.ALMOST_NONE == filterSet.getScope())) {
				// select only the categories that match the chosen scope
				this.inventory.getGroupFilter().getAllocation().clearSelection();
				ReceiptPrinter names = this.inventory.getGroupFilter().getAllocation().createPrinter();
				// Example with groups A, B and C and filter names {A}: ALMOST_ALL selects B and C,
				// while ALMOST_NONE selects only A.
				for(int i = 0; i < names.getLineCount(); i++) {
					try {
						if ((ItemSelection.ALMOST_ALL == filterSet.getScope()) && (!filterSet.getNames().contains(names.getValue(i).toString()))) {
							try {
								this.inventory.getGroupFilter().getAllocation().addSelectedIndex(i);
							} catch (ProductLoadException | CategoryException exc) {
								// A group that cannot be selected is only printed, and the loop
								// moves on to the next group.
								exc.printStackTrace();
							}
						}
						if ((ItemSelection.ALMOST_NONE == filterSet.getScope()) && (filterSet.getNames().contains(names.getValue(i).toString()))) {
							try {
								this.inventory.getGroupFilter().getAllocation().addSelectedIndex(i);
							} catch (ProductLoadException | CategoryException exc) {
								exc.printStackTrace();
							}
						}
					} catch (CodeGroupException exc) {
						// A CodeGroupException while reading or matching a group is logged as
						// severe and that group is skipped; the remaining groups are still
						// processed.
						this.owner.logger.log(Level.SEVERE, "Ładowanie towarów do inwentaryzatora po zaznaczonych asortymentach", exc);
					}
				}
			} else {
				// Any other scope sets this flag, so getCount reports zero while the table stays
				// loaded until clear.
				this.unsupportedFilter = true;
			}
		}
	}

	@Override
	public void clear() {
		if (this.inventory != null) {
			this.inventory.dispose();
		}
	}

	@Override
	public int getCount() {
		return this.unsupportedFilter ? 0 : this.inventory.size();
	}

	@Override
	@SneakyThrows
	public String getProductName(int index) {
		try {
			return this.inventory.getName(index);
		} catch (Throwable exc) {
			throw new Exception(exc);
		}
	}

	@Override
	@SneakyThrows
	public String[] getCodes(int index) {
		try {
			return this.inventory.getBarcodes(index);
		} catch (Throwable exc) {
			throw new Exception(exc);
		}
	}

	@Override
	@SneakyThrows
	public String getUnit(int index) {
		try {
			return this.inventory.getUnitName(index);
		} catch (Throwable exc) {
			throw new Exception(exc);
		}
	}

	@Override
	@SneakyThrows
	public INumber getSalePrice(int index) {
		try {
			// Both price getters read getPrice1 for the same index, with true here and false in
			// getLimit.
			return this.inventory.getPrice1(index, true);
		} catch (Throwable exc) {
			throw new Exception(exc);
		}
	}

	@Override
	@SneakyThrows
	public INumber getLimit(int index) {
		try {
			return this.inventory.getPrice1(index, false);
		} catch (Throwable exc) {
			throw new Exception(exc);
		}
	}

	@Override
	@SneakyThrows
	public INumber getStock(int index) {
		try {
			return TNumbersFactory.createNumber(this.inventory.getStock(index));
		} catch (Throwable exc) {
			throw new Exception(exc);
		}
	}

}
