package unnamed;

/**
 * Wraps a view and adds a constant ShopNumber field to every row. Iteration and close go
 * straight to the delegate.
 */
class ShopNumberResultSet implements RefreshableView {

	private RefreshableView delegate = null;

	private int shopNumber = -1;

	public ShopNumberResultSet(RefreshableView delegate, int shopNumber) {
		this.delegate = delegate;
		this.shopNumber = shopNumber;
	}

	@Override
	public void close() {
		delegate.close();
	}

	@Override
	public FieldAccessor getModel() throws DataException {
		// Each call to getModel builds a new mutable copy of the delegate's row.
		FieldStruct result = DataUtils.toMutable(delegate.getModel());
		result.setInteger("ShopNumber", shopNumber);
		return result;
	}

	@Override
	public boolean next() throws DataException {
		return delegate.next();
	}

	@Override
	public String getTitle() {
		return "";
	}

}
