package unnamed;

import java.math.BigInteger;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Product side of one ReceiptLineEditor: the product and barcode of the line's item. The line is
 * reached only through item(), editor(), setQuantity() and getPrice(); ItemPropertiesImpl overrides
 * them to serve a ReceiptItemEditor the same way.
 */
class ReceiptLineScanner implements ScanResultProvider {

	/** The line served; null in a subclass that overrides the four line accessors. */
	final ReceiptLineEditor line;
	private DeviceStore store = null;
	private final ItemChangeModel model = new ItemChangeModel();

	@Override
	public ItemChangeModel getModel() {
		return this.model;
	}

	ReceiptLineScanner(ReceiptLineEditor line) {
		this.line = line;
	}

	/** The edited item of the line. */
	ReceiptItem5 item() {
		return this.line.item;
	}

	/** The receipt editor of the line: its currencies and its terminal. */
	ReceiptEditor2 editor() {
		return this.line.lines.editor;
	}

	void setQuantity(INumber amount) throws ReceiptEditingException {
		this.line.setQuantity(amount);
	}

	INumber getPrice() {
		return this.line.getPrice();
	}

	@Override
	public Product2 getProduct() {
		try {
			return item().getProduct();
		} catch (ReceiptException2 e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	@Override
	public String getBarcode() throws ReceiptEditingException {
		try {
			return item().getName();
		} catch (ReceiptException2 e) {
			throw new ReceiptEditingException(ReceiptError.ITEM_BARCODE_NOT_FOUND, e, e.getMessage());
		}
	}

	/** The product counts as missing exactly when reading it throws ReceiptException2. */
	@Override
	public boolean isEnabled() {
		try {
			item().getProduct();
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

	/** The product list over the store's records, built on first use as ProductLineEditor builds it. */
	@Override
	public DeviceStore getStore() {
		if (this.store == null) {
			try {
				buildStore();
			} catch (ProductSaveException | AmbiguousCodeException e) {
				throw sneakyThrow(e);
			}
		}
		return this.store;
	}

	/** Builds the product list over the store's records. */
	void buildStore() throws ProductSaveException, AmbiguousCodeException {
		RecordStore2 records = ReceiptRefundFactory.getSession().getDevice();
		this.store = ComponentFactory4.createBuilderWithParent(PosServices.createStoreWriter(records), records.getState(),
				PosServices.createItemProvider(), PosServices.createPosProvider(),
				ReceiptRefundFactory.getSettings(), editor().currencyCatalog,
				PosServices.createDocumentBuilder(MainApplication.getDatabase().getCashDrawer()),
				PosServices.createReportBuilder(MainApplication.getDatabase().getScale()),
				PosServices.createCashierSource(), MainApplication.getDisplayManager());
	}

	/**
	 * Index of the line's product in the product table of the store; -1 when either the line's
	 * product or its place in the table cannot be read.
	 */
	@Override
	public int getScanCount() {
		ProductTable3 table = ReceiptRefundFactory.getSession().getDevice().getState();
		try {
			return table.indexOfProduct(item().getProduct().getCode());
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
		// the product table of this line's store, as the product panel shows (and sorts) it
		Product2 product = ReceiptRefundFactory.createSaleEditor(store.peekRecord(getStore().getTable().getProductId(productIndex)));
		INumber price = product.getBasePrice();
		INumber amount = TNumbersFactory.ONE;
		if (provider != null) {
			try {
				ItemSelector2 selector;
				if (product.isPrepaid()) {
					selector = provider.select(product, product.getName(), editor().getLoadSession());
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
			item().setProduct(product);
			// the product's price in loyalty points (a gift issue takes them)
			item().setLoyaltyPointsPrice(product.getAmount2());
			// The base price and the selling price of the line, as InvoiceEditor gives a new line both.
			item().setNetAmount(price);
			item().setPrice(price);
		} catch (ReceiptException2 | ReceiptEditingWarning e) {
			throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRODUCT_FROM_LIST_ERROR, e);
		}
		setQuantity(amount);
	}

	/**
	 * Gives the line the product of the first record found for the scanned code (a numeric code
	 * without its leading zeros) and the quantity of the code's price level multiplier, or the one the
	 * provider gives (its select(product).getAmount()); a VALUE or QUANTITY barcode gives the quantity
	 * it holds instead. A code with no record throws.
	 */
	@Override
	public ScanOutcome scan(String code, ProductInfoProvider provider, AddMode mode, boolean decode) throws ReceiptEditingException {
		try {
			RecordStore2 records = ReceiptRefundFactory.getSession().getDevice();
			ReceiptItem7 ident = ComponentFactory4.createComponentByName(code, PosServices.createItemProvider());
			String name = ident.getCode();
			if (ident.isNumericCode()) {
				try {
					name = new BigInteger(name.trim()).toString();
				} catch (NumberFormatException e) {
				}
			}
			Value2[] keys = records.getKeysByName(name);
			if (keys.length == 0) {
				throw new ReceiptEditingException(ReceiptError.ITEM_BARCODE_NOT_FOUND, null, code);
			}
			ReceiptProduct product = ReceiptRefundFactory.createSaleEditor(records.peekRecord(keys[0]));
			// The multiplier stays 1 when the price level code is not configured.
			INumber multiplier = TNumbersFactory.ONE;
			try {
				multiplier = product.getMultiplierByCode(ident.getLabel());
			} catch (ConfigException e) {
			}
			item().setProduct(product, code);
			// the product's price in loyalty points (a gift issue takes them)
			item().setLoyaltyPointsPrice(product.getAmount2());
			// The line sells at the product's price (of the code's price level), as applyTo gives it.
			item().setNetAmount(product.getBasePrice());
			item().setPrice(product.getBasePrice());
			setQuantity(multiplier);
			// the quantity the line's source gives (e.g. an imported order's line), where it gives one
			if (provider != null) {
				try {
					setQuantity(provider.select(product).getAmount());
				} catch (ReceiptEditingException e) {
				}
			}
			try {
				switch (ident.getInterpretation()) {
				case VALUE:
					setQuantity(ident.calculate(getPrice()));
					break;
				case QUANTITY:
					setQuantity(ident.getNumber());
					break;
				default:
					break;
				}
			} catch (BarcodeFormatException e) {
			}
		} catch (MessageException e) {
			throw new ReceiptEditingException(ReceiptError.NONE, e.getCause(), e.getMessage());
		} catch (ShiftException | ReceiptException2 | ReceiptEditingWarning e) {
			throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRODUCT_BY_BARCODE_ERROR, e);
		}
		return ScanOutcome.PRODUCT_FOUND;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
