package unnamed;

import java.math.BigInteger;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Product editor for one ReceiptLine6. It resolves the line's product through the line's context
 * and writes product and price back to the receipt.
 */
class ProductLineEditor implements ScanResultProvider {

	private RecordStore2 session = null;
	final ReceiptLine6 item;
	private DeviceStore lineData = null;
	private final ItemChangeModel model = new ItemChangeModel();

	@Override
	public ItemChangeModel getModel() {
		return this.model;
	}

	/**
	 * The session store is taken once here and reused for every later lookup by key or name.
	 */
	ProductLineEditor(ReceiptLine6 line) throws ProductSaveException, ShiftException, AmbiguousCodeException {
		this.item = line;
		this.session = ReceiptRefundFactory.getSession().getDevice();
		this.lineData = ComponentFactory4.createBuilderWithParent(PosServices.createStoreWriter(this.session), line.context.productTable,
				PosServices.createItemProvider(), PosServices.createPosProvider(),
				ReceiptRefundFactory.getSettings(), line.context.currencyCatalog,
				PosServices.createDocumentBuilder(MainApplication.getDatabase().getCashDrawer()),
				PosServices.createReportBuilder(MainApplication.getDatabase().getScale()),
				line.context.productCodes, MainApplication.getDisplayManager());
	}

	@Override
	public DeviceStore getStore() {
		return this.lineData;
	}

	@Override
	public String[] getCodes() {

		return new String[0];
	}

	@Override
	public String getBarcode() {
		return "";
	}

	/**
	 * Returns -1 when either the receipt item or its product cannot be read; both failures are
	 * swallowed.
	 */
	@Override
	public int getScanCount() {
		int x = -1;
		try {
			x = this.item.context.productTable.indexOfProduct(this.item.context.receipt.getLine(this.item.lineIndex).getProduct().getCode());
		} catch (ReceiptException2 | ProductQueryException e) {
		}
		return x;
	}

	@Override
	public Product2 getProduct() {
		try {
			return this.item.context.receipt.getLine(this.item.lineIndex).getProduct();
		} catch (ReceiptException2 e) {
			e.printStackTrace();
			ReceiptRefundFactory.getSettings().log(Level.INFO,
					Messages.getInstance().getString("TReceiptRefundEditor.Blad_przy_pobieraniu_produktu_dla_linii_paragonu"), e); //$NON-NLS-1$
			return null;
		}
	}

	/**
	 * The product counts as missing exactly when reading it throws ReceiptException2.
	 */
	@Override
	public boolean isEnabled() {
		try {
			this.item.context.receipt.getLine(this.item.lineIndex).getProduct();
		} catch (ReceiptException2 e) {
			return true;
		}
		return false;
	}

	/**
	 * productId selects the catalogue record, which is written to this editor's receipt line. x
	 * is set to 1 only when the selector supplied a price, which decides the base price used.
	 */
	@Override
	public void applyTo(int productId, ProductInfoProvider searchEditor) throws ReceiptEditingException {
		int x = 0;
		INumber y = null;
		INumber amount = TNumbersFactory.ONE;
		try {
			// getRecord reports a missing product (MessageException, "Brak_produktu" below) and a
			// database error (ShiftException), the failures this method handles.
			Product2 product = ReceiptRefundFactory.createSaleEditor(this.session.getRecord(this.item.context.productTable.getKeyByIndex(productId)));
			if (searchEditor != null) {
				y = product.getBasePrice();
				amount = TNumbersFactory.ONE;
				try {
					ItemSelector2 li;
					if (product.isPrepaid()) {
						li = searchEditor.select(product, product.getName(), this.item.context.sessionHolder.getLicenseDate());
					} else {
						li = searchEditor.select(product);
					}
					// Price, amount and apply are each optional. A failure in one leaves the
					// defaults in place and does not stop the others.
					try {
						y = li.getPrice();
						x = 1;
					} catch (ReceiptEditingException e) {
					}
					try {
						amount = li.getAmount();
					} catch (ReceiptEditingException e) {
					}
					try {
						li.apply();
					} catch (ReceiptEditingException e) {
					}
				} catch (RuntimeException e) {
					throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRODUCT_FROM_LIST_ERROR, e);
				}
			}
			this.item.context.receipt.getLine(this.item.lineIndex).setProduct(product);
			if (x != 0) {
				try {
					this.item.context.receipt.getLine(this.item.lineIndex).setNetAmount(y);
				} catch (ReceiptException2 e) {
				}
			} else {
				try {
					this.item.context.receipt.getLine(this.item.lineIndex).setNetAmount(product.getBasePrice());
				} catch (ReceiptException2 e) {
				}
			}
			// The line quantity is set to the amount, which is 1 unless the selector gave another
			// value.
			this.item.setQuantity(amount);
		} catch (ShiftException e) {
			throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRODUCT_FROM_LIST_ERROR, e);
		} catch (MessageException e) {
			ReceiptRefundFactory.getSettings().log(Level.INFO, Messages.getInstance().getString("TReceiptRefundEditor.Brak_produktu"), e); //$NON-NLS-1$
		} catch (ProductQueryException e) {
			ReceiptRefundFactory.getSettings().log(Level.INFO, "", e); //$NON-NLS-1$
		}
	}

	@Override
	public ScanOutcome scan(String code, ProductInfoProvider searchEditor, AddMode addMode, boolean quantityQuery) {
		try {
			boolean modifier = false;
			INumber count = TNumbersFactory.ONE;
			try {
				ReceiptItem7 ident = ComponentFactory4.createComponentByName(code, PosServices.createItemProvider());
				try {
					String name = "";
					name = ident.getCode();
					// Numeric codes are normalised through BigInteger, so " 000123 " becomes
					// "123". If parsing fails, the code is used as read, untrimmed.
					if (ident.isNumericCode()) {
						try {
							name = new BigInteger(name.trim()).toString();
						} catch (NumberFormatException e) {
						}
					}
					// The first key for the name is used; a name without a key is an unknown code.
					Value2 keys[] = this.session.getKeysByName(name);
					if (keys.length == 0) {
						throw new ReceiptEditingException(ReceiptError.ITEM_BARCODE_NOT_FOUND, null, code);
					}
					ReceiptProduct product = ReceiptRefundFactory.createSaleEditor(this.session.peekRecord(keys[0]));
					// The multiplier stays 1 when the price level code is not configured.
					INumber multiplier = TNumbersFactory.ONE;
					try {
						multiplier = product.getMultiplierByCode(ident.getLabel());
					} catch (ConfigException e) {
					}
					// Refreshes the VAT rate from the VAT rate store only when prices come from the
					// product.
					if (this.item.context.priceFromProduct) {
						product.setVatRate(ReceiptRefundFactory.getSession().getScale().loadRecord(product.getVat().getId()));
					}
					this.item.context.receipt.getLine(this.item.lineIndex).setProduct(product, code);
					this.item.setQuantity(multiplier.multiply(count));
				} catch (MessageException e) {
					throw new ReceiptEditingException(ReceiptError.NONE, e.getCause(), e.getMessage());
				}
				// modifier is never set to true, so this block always runs. A VALUE or QUANTITY
				// barcode overrides the quantity set just above, and other kinds keep it.
				if (!modifier) {
					try {
						switch (ident.getInterpretation()) {
						case VALUE:
							this.item.setQuantity(ident.calculate(this.item.context.receipt.getLine(this.item.lineIndex).getPrice()));
							break;
						case QUANTITY:
							this.item.setQuantity(ident.getNumber());
							break;
						default:
							break;
						}
					} catch (BarcodeFormatException e) {
					}
				}
			} catch (ShiftException e) {
				throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRODUCT_BY_BARCODE_ERROR, e);
			}
			return ScanOutcome.PRODUCT_FOUND;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
