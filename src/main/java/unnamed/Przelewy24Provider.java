/*
 * The payment driver for Przelewy24 BLIK. The constructor reads the gateway credentials and the
 * receipt print mode from settings once. createTransaction hands this provider to a
 * TransactionExecutor, which reads these package-private fields directly. Its capability flags are
 * fixed: enabled, not deferred, and no refund, cancel or cashback.
 */
package unnamed;

class Przelewy24Provider implements Driver {

	final SectionParams settings;
	final FiscalPrinter2 context;
	final Logger2 logger;

	final String address;
	final int merchantId;
	final int posId;
	final String email;
	final String crc;
	final String secretId;
	
	ReceiptCopyMode printMode;

	Przelewy24Provider(SectionParams settings, FiscalPrinter2 context, Logger2 logger) {

		this.settings = settings;
		this.context = context;
		// A child logger named P24; the executor and the client both log through it.
		this.logger = LoggerFactory.createChildLogger("P24", logger);

		this.address = settings.getStringOr("Przelewy24_Address", "https://secure.przelewy24.pl");
		this.merchantId = settings.getIntOr("Przelewy24_MerchantId", 0);
		this.posId = settings.getIntOr("Przelewy24_PosId", 0);
		this.email = settings.getStringOr("Przelewy24_Email", "");
		this.crc = settings.getStringOr("Przelewy24_CRC", "");
		this.secretId = settings.getStringOr("Przelewy24_SecretId", "");
		
		try {
			// An unset key yields NONE; an unknown name makes valueOf throw, which also falls back
			// to NONE.
			this.printMode = ReceiptCopyMode.valueOf(settings.getStringOr("P24_PrintMode", ReceiptCopyMode.NONE.toString()));
		} catch (Exception e) {
			this.printMode = ReceiptCopyMode.NONE;
		}				
	}

	@Override
	public TransactionHandler2 createTransaction(PaymentUi ui) {
		return new TransactionExecutor(ui, this);
	}

	@Override
	public String getDisplayName() {
		return "Przelewy24";
	}

	@Override
	public String getCode() {
		return "Przelewy24";
	}

	@Override
	public void close() {
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean isDeferred() {
		return false;
	}

	@Override
	public boolean supportsRefund() {
		return false;
	}

	@Override
	public boolean supportsCancel() {
		return false;
	}

	@Override
	public boolean isCashbackAllowed() {
		return false;
	}

}
