package unnamed;

/**
 * Product side of one ReceiptLineEditor: the product and barcode of the line's item.
 */
class ReceiptLineScanner implements ScanResultProvider {

	final ReceiptLineEditor line;

	ReceiptLineScanner(ReceiptLineEditor line) {
		this.line = line;
	}

	@Override
	public Product2 getProduct() {
		try {
			return this.line.item.getProduct();
		} catch (ReceiptException2 e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	@Override
	public String getBarcode() throws ReceiptEditingException {
		try {
			return this.line.item.getBarcode();
		} catch (ReceiptException2 e) {
			throw new ReceiptEditingException(ReceiptError.ITEM_BARCODE_NOT_FOUND, e, e.getMessage());
		}
	}

	/** The product counts as missing exactly when reading it throws ReceiptException2. */
	@Override
	public boolean isEnabled() {
		try {
			this.line.item.getProduct();
		} catch (ReceiptException2 e) {
			return true;
		}
		return false;
	}

	/** The barcode of the line's product. */
	@Override
	public String[] getCodes() {
		Product2 product = getProduct();
		if (product == null || product.getBarcode() == null) {
			return new String[0];
		}
		return new String[] { product.getBarcode() };
	}

	@Override
	public DeviceStore getStore() {
		throw new UnsupportedOperationException("ReceiptEditor2 holds no product store for its lines");
	}

	@Override
	public int getScanCount() {
		throw new UnsupportedOperationException("ReceiptEditor2 holds no product key index for its lines");
	}

	@Override
	public void applyTo(int count, ProductInfoProvider provider) throws ReceiptEditingException {
		throw new UnsupportedOperationException("ReceiptEditor2 holds no product lookup for its lines");
	}

	@Override
	public ScanOutcome scan(String code, ProductInfoProvider provider, AddMode mode, boolean decode) {
		throw new UnsupportedOperationException("ReceiptEditor2 holds no product lookup by code for its lines");
	}
}
