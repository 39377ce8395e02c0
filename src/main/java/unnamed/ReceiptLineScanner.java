package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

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
			return this.line.item.getName();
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

	/**
	 * Index of the line's product in the product table of the store; -1 when either the line's
	 * product or its place in the table cannot be read.
	 */
	@Override
	public int getScanCount() {
		ProductTable3 table = ReceiptRefundFactory.getSession().getDevice().getState();
		try {
			return table.indexOfProduct(this.line.item.getProduct().getCode());
		} catch (ReceiptException2 | ProductQueryException e) {
			return -1;
		} finally {
			table.dispose();
		}
	}

	/**
	 * Gives the line the product at index productIndex of the product table. The provider, when
	 * given, may supply the base price and the quantity; the product's base price and one stay
	 * where it supplies none.
	 */
	@Override
	public void applyTo(int productIndex, ProductInfoProvider provider) throws ReceiptEditingException {
		RecordStore2 store = ReceiptRefundFactory.getSession().getDevice();
		ProductTable3 table = store.getState();
		Product2 product;
		try {
			product = ReceiptRefundFactory.createSaleEditor(store.peekRecord(table.getProductId(productIndex)));
		} finally {
			table.dispose();
		}
		INumber price = product.getBasePrice();
		INumber amount = TNumbersFactory.ONE;
		if (provider != null) {
			try {
				ItemSelector2 selector;
				if (product.isPrepaid()) {
					selector = provider.select(product, product.getName(), this.line.lines.editor.fiscal.getLoadHandler());
				} else {
					selector = provider.select(product);
				}
				// Price, amount and apply are each optional; a refused one leaves its default.
				try {
					price = selector.getPrice();
				} catch (ReceiptEditingException e) {
				}
				try {
					amount = selector.getAmount();
				} catch (ReceiptEditingException e) {
				}
				try {
					selector.apply();
				} catch (ReceiptEditingException e) {
				}
			} catch (DeviceException2 | RuntimeException e) {
				throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRODUCT_FROM_LIST_ERROR, e);
			}
		}
		try {
			this.line.item.setProduct(product);
			this.line.item.setNetAmount(price);
		} catch (ReceiptException2 e) {
			throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRODUCT_FROM_LIST_ERROR, e);
		}
		this.line.setQuantity(amount);
	}

	@Override
	public ScanOutcome scan(String code, ProductInfoProvider provider, AddMode mode, boolean decode) {
		throw new UnsupportedOperationException("ReceiptEditor2 holds no product lookup by code for its lines");
	}
}
