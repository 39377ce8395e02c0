/*
 * Translates a sale transaction and its receipt lines into a TransactionData record for the
 * postpiscan engine, converting monetary amounts to cents through toCents, and runs card payments
 * through a service looked up by type. mapReceipt drives the private mappers for items, tenders,
 * tax rates and discounts. mapPayments, hasCardPayment and findPaymentByForm all walk the payments
 * of the currency that findDefaultCurrency returns. runPayment builds its request with
 * buildPaymentRequest and turns a cancelled or unsuccessful result into an exception. Many read
 * failures are caught and skipped or logged, so the mappers may return partial lists instead of
 * throwing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import lombok.SneakyThrows;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Converts pcPos7 Transaction/TransactionItems objects into a {@link pl.com.galnolix.postpiscan.TransactionData}
 * and handles payment creation and execution.
 */
public class ReceiptMapper {

	/**
	 * The engine handed to PosDialogHandler for each card payment in runPayment.
	 */
	private  pl.com.galnolix.postpiscan.PosEngine handler;
	private Logger2 logger;
	/**
	 * Chooses in mapDiscounts between one reduction per discounted line and a single reduction for
	 * the whole transaction.
	 */
	private boolean perItemDiscount = true;
	/**
	 * Set as allowedParticularDiscounts on each main item entry; all of those entries share this
	 * one list instance.
	 */
	private List tagList = new ArrayList();

	public ReceiptMapper(  pl.com.galnolix.postpiscan.PosEngine handler, Logger2 logger, boolean perItemDiscount) {
		this.handler = handler;
		this.logger = logger;
		this.perItemDiscount = perItemDiscount;
		tagList.add("p");
		tagList.add("a");
	}

	/**
	 * Builds a TransactionData representation of the given transaction.
	 */
	public  pl.com.galnolix.postpiscan.TransactionData mapReceipt(SaleTransaction transaction, ReceiptRepository transactionItems) {

		// A null transaction yields null before any other value is read.
		if (transaction == null)
			return null;

		 pl.com.galnolix.postpiscan.TransactionData result = new pl.com.galnolix.postpiscan.TransactionData();

		result.transactionId = Integer.toString(transaction.getDocumentNumber());

		// Only a positive session balance marks the receipt overpaid; zero or a negative balance
		// does not.
		if (transaction.getSession().getBalance().signum() <= 0)
			result.overpaid = false;
		else
			result.overpaid = true;

		result.itemEntries = mapItems(transactionItems);

		// This is the raw line count, so it can exceed the number of entries when lines fail
		// mapping and are dropped.
		result.itemCount = transactionItems.count();

		result.totalWithTax = toCents(transaction.getTotal());//amount with VAT
		// The net total is the gross total minus sale VAT, e.g. a total of 12.30 with 2.30 VAT
		// gives 1000 cents.
		result.totalWithoutTax = toCents(transaction.getTotal().subtract(transaction.getSaleTagVat()));
		// A positive balance becomes change, and a negative one becomes the remaining amount with
		// its sign flipped, so at most one of the two is non-zero; e.g. a balance of -5.50 gives
		// change 0 and remainingAmount 550.
		result.change = toCents(transaction.getSession().getBalance().isNegative() ? TNumbersFactory.ZERO : transaction.getSession().getBalance());//overpaid
		result.remainingAmount = toCents(transaction.getSession().getBalance().isNegative() ? transaction.getSession().getBalance().negate() : TNumbersFactory.ZERO);//underpaid
		result.tax = toCents(transaction.getSaleTagVat());

		result.tenderEntries = mapPayments(transaction);

		result.taxEntries = mapTaxRates(transaction);

		result.priceReductionEntries = mapDiscounts(transaction, transactionItems);
		result.numberOfReceipts = -1;

		return result;
	}

	/**
	 * Builds one entry per receipt line, plus an extra non-voidable marketing entry when the
	 * line's product has a package id. That extra entry is read from the following line, which the
	 * loop then skips.
	 */
	private List mapItems(ReceiptRepository transactionItems) {

		List result = new ArrayList();
		for (int i = 0; i < transactionItems.count(); i++) {
			try {																	// only process if we have valid plu/group object
				final SaleLine transactionItem = transactionItems
						.getSaleLine(i);
				final Product2 plu = transactionItem.getProvider()
						.getProduct();
				pl.com.galnolix.postpiscan.ItemEntryData item = new pl.com.galnolix.postpiscan.ItemEntryData();
				pl.com.galnolix.postpiscan.ItemEntryData _item = null;
				// A non-integral quantity marks a weighed item. It is sent as quantity 1, with the
				// measured amount as a two-decimal string, e.g. 0.75 gives itemAmount "0.75".
				boolean weightItem = !transactionItem.getQuantity().isIntegral();
				item.seqNr = transactionItem.getLineId();
				item.entryId = Integer.toString(transactionItem.getLineId());
				item.voidable = true;			//only sellable
				item.itemCode = transactionItem
						.getCode();
				item.parentEntryId = null;
				item.originatingItemId = null;
				item.itemId = String.valueOf(transactionItem.getProductNumber());
				item.itemDescription = SaleItem3.stripMarkers(plu.getName());
				if (weightItem) {
					item.itemQuantity = 1;
					item.itemAmount = transactionItem.getQuantity().toStringFormatted("0.00");	// Volume as decimal value #.##
				} else {
					item.itemQuantity = transactionItem.getQuantity().asInt();
				}
				// itemPrice is the line's total rather than the unit price, e.g. 3 at 2.50 gives
				// 750 while referencePricePerUnit is 250.
				item.itemPrice = toCents(transactionItem.getTotal());
				item.referencePricePerUnit = toCents(plu.getPrice());	// Item single price in grosz.
				item.taxDescription = plu.getVat().getSymbol();
				item.referenceUnit = plu.getUnit().getName();
				item.minimumCustomerAge = SaleItem3.getArticleCount(plu);
				item.highRisk = SaleItem3.isVolumeRequired(plu);
				item.priceOverrideAllowed = plu.isPriceChangeAllowed();
				item.allowedParticularDiscounts = tagList;	// Handler-specific tags

				// BEGIN Handle marketing item
				try {
					Value2 promo = plu.getPackageId();
					// i is advanced before reading, so the outer loop does not map the consumed
					// marketing line a second time. The marketing entry's ids are that line's id
					// plus one.
					if (!promo.isNull()) {
						i++;
						SaleLine transItem2 = transactionItems.getSaleLine(i);
						Product2 plu2 = ReceiptRefundFactory.createSaleEditorById(promo);
						_item = new pl.com.galnolix.postpiscan.ItemEntryData();
						_item.seqNr = transItem2.getLineId() + 1;
						_item.entryId = String.valueOf(transItem2.getLineId() + 1);
						_item.voidable = false;
						_item.itemCode = transItem2.getCode();
						_item.parentEntryId = null;
						_item.originatingItemId = null;
						_item.itemId = String.valueOf(transItem2.getProductNumber());
						_item.itemDescription = plu2.getName();
						_item.itemQuantity = transItem2.getQuantity().asInt();
						// The price is recomputed as quantity times the marketing product's price
						// instead of taking the line total, e.g. 2 at 0.99 gives 198 cents.
						_item.itemPrice = toCents(transItem2.getQuantity().multiply(plu2.getPrice()));	// Item value in grosz
						_item.referencePricePerUnit = toCents(plu2.getPrice());	// Item single price in grosz.
						_item.taxDescription = plu2.getVat().getSymbol();
						_item.referenceUnit = plu2.getUnit().getName();
						_item.minimumCustomerAge = SaleItem3.getArticleCount(plu2);
						_item.highRisk = SaleItem3.isVolumeRequired(plu2);
					}
				} catch (Exception e) {
				}
				// The main entry is added even when the marketing block threw, and a marketing
				// entry always comes directly after its main entry.
				result.add(item);
				if (_item != null) {
					result.add(_item);
				}
				// END Handle marketing item
			} catch (ReceiptEditingException hr) {
			} catch (Exception e) {
			}												// nothing to do here. just don't add items which have no plu object
		}
		return result;
	}


	/**
	 * With perItemDiscount, emits one reduction for each line with a non-zero discount, numbered
	 * by line index. Otherwise it emits at most one reduction, numbered 1, for the transaction's
	 * discount total. Positive values get the discount label and negative ones the markup label.
	 */
	private List mapDiscounts(SaleTransaction transaction, ReceiptRepository transactionItems) {

		List result = new ArrayList();
		// per item
		if (perItemDiscount) {
			try {


				for (int i = 0; i < transactionItems.count(); i++) {
					try {
						final SaleLine transactionItem = transactionItems
								.getSaleLine(i);
						final Product2 plu = transactionItem.getProvider()
								.getProduct();
						if (!transactionItem.getDiscount().isZero()) {
							String discountName = transactionItem.getDiscount().isPositive() ? "Rabat do: " : "Narzut do: "; // Here, negative discount means a price raise (markup)
							pl.com.galnolix.postpiscan.PriceReductionData discount = new pl.com.galnolix.postpiscan.PriceReductionData();
							discount.seqNr = i;
							discount.entryId = Integer.toString(i);
							discount.voidable = false;
							// The sign only picks the label; e.g. a discount of -1.20 is sent as
							// amount 120 with the markup text.
							discount.amount = toCents(transactionItem.getDiscount().abs());
							discount.promotionText = discountName + transactionItem.getProvider().getProduct().getName();
							try {
								final Value2 marketingRecord = plu.getPackageId();// Can be null (no promotion)
								// The marketing line is skipped only for discounted lines, so the
								// marketing line after an undiscounted promoted line is still
								// checked on the next pass.
								if (marketingRecord.isNull()) { // No promotion
								} else { // item should be added to skip - next item
									i++;
								}
							} catch (Exception ex) {
							}
							result.add(discount);
						}
					} catch (ReceiptEditingException e) {
					}
					;		// just don't add items which have no plu object, since they were not sold
				}

			} catch (Exception e) {
				// A ReceiptEditingException skips just one line, but any other failure ends the
				// loop; the reductions gathered so far are kept and the error is logged.
				this.logger.log(Level.SEVERE, "Błąd odczytu rabatów", e);
			}
		} else {
			// on whole transaction
			if (!transaction.getDiscountTotal().isZero()) {			//if we have trans disct
				pl.com.galnolix.postpiscan.PriceReductionData discount = new pl.com.galnolix.postpiscan.PriceReductionData();
				discount.seqNr = 1;														//transaction discount
				discount.entryId = Integer.toString(1);
				discount.voidable = false;
				discount.amount = toCents(transaction.getDiscountTotal().abs());
				discount.promotionText = transaction.getDiscountTotal().isPositive() ? "Rabat" : "Narzut";
				result.add(discount);
			}
		}

		return result;
	}


	/**
	 * Emits one entry per VAT rate, numbered from 1. The amount before tax is gross minus tax,
	 * e.g. gross 123.00 with tax 23.00 gives 10000 cents.
	 */
	private List mapTaxRates(SaleTransaction transaction) {

		List result = new ArrayList();
		VatRateAmounts[] vatRates = transaction.getSaleVat();

		for (int i = 0; i < vatRates.length; i++) {
			final VatRateAmounts vatRate = vatRates[i];
			pl.com.galnolix.postpiscan.TaxEntryData taxRate = new pl.com.galnolix.postpiscan.TaxEntryData();
			taxRate.seqNr = i + 1;
			taxRate.taxDescription = "PTU " + vatRate.getVatRate().getSymbol() + "%";
			taxRate.tax = toCents(vatRate.getTaxAmount());
			taxRate.amountBeforeTax = toCents(vatRate.getGrossAmount().subtract(vatRate.getTaxAmount()));
			taxRate.percent = vatRate.getVatRate().getRate().asDouble();
			result.add(taxRate);
		}

		return result;
	}

	/**
	 * Lists the non-zero payments of the default currency, numbered by their index there, so the
	 * numbers can have gaps. Only cash is voidable and carries its amount as cashOutUponVoid;
	 * other types carry 0. On any failure it logs and returns what it has collected so far.
	 */
	private List mapPayments(SaleTransaction transaction) {
		List result = new ArrayList();
		try {
			SaleItemView currency = findDefaultCurrency(transaction);
			for (int i = 0; i < currency.getPaymentCount(); i++) {
				SaleItemState payment = currency.getPayment(i);
				if (!payment.getAmount().isZero()) {
					pl.com.galnolix.postpiscan.TenderEntryData paymentData = new pl.com.galnolix.postpiscan.TenderEntryData();
					paymentData.seqNr = i;
					paymentData.entryId = Integer.toString(i);
					paymentData.voidable = payment.getPaymentType().getType() == PaymentFormType.CASH;
					paymentData.tenderDescription = payment.getPaymentType().getName();
					paymentData.amount = toCents(payment.getAmount());
					paymentData.cashOutUponVoid = payment.getPaymentType().getType() == PaymentFormType.CASH ? paymentData.amount : 0;
					result.add(paymentData);
				}
			}
		} catch (Exception ex) {
			this.logger.log(Level.SEVERE, "Błąd odczytu płatności", ex);
		}

		return result;
	}

	/**
	 * Checks whether the transaction contains a card payment.
	 */
	public boolean hasCardPayment(SaleTransaction transaction) {
		// Returns true at the first non-zero payment of type CARD or CREDIT. Any failure,
		// including the lack of a default currency, is logged and reported as false.
		try {
			SaleItemView defaultCurrency = findDefaultCurrency(transaction);
			for (int i = 0; i < defaultCurrency.getPaymentCount(); i++) {
				SaleItemState payment = defaultCurrency.getPayment(i);
				if (!payment.getAmount().isZero()
						&& (payment.getPaymentType().getType() == PaymentFormType.CARD || payment.getPaymentType().getType() == PaymentFormType.CREDIT))
					return true;
			}
			return false;
		} catch (Exception ex) {
			this.logger.log(Level.SEVERE, "Błąd podczas sprawdzania płatności kartą", ex);
			return false;
		}
	}

	/**
	 * With no transaction, the state follows operatorSignedOn. With a transaction the flag is
	 * ignored: a non-negative balance with at least one line gives OPERATOR_SIGNED_ON, and
	 * anything else, including an empty transaction, gives TRANSACTION_ACTIVE.
	 */
	public pl.com.galnolix.postpiscan.OperatorStatus resolveOperatorState(boolean operatorSignedOn, SaleTransaction transaction) {
		pl.com.galnolix.postpiscan.OperatorStatus result = operatorSignedOn ? pl.com.galnolix.postpiscan.OperatorStatus.OPERATOR_SIGNED_ON
				: pl.com.galnolix.postpiscan.OperatorStatus.OPERATOR_SIGNED_OFF;
		if (transaction != null) {
			if (transaction.getSession().getBalance().signum() >= 0
					&& transaction.getLines().count() > 0)
				result = pl.com.galnolix.postpiscan.OperatorStatus.OPERATOR_SIGNED_ON;
			else
				result = pl.com.galnolix.postpiscan.OperatorStatus.TRANSACTION_ACTIVE;
		}
		return result;
	}

	/**
	 * Cash is always the first entry and allows both overpayment and underpayment; the card entry
	 * allows neither.
	 */
	public List getPaymentMethods() {
		List methods = new ArrayList();
		final pl.com.galnolix.postpiscan.TenderDescriptorData cash = new pl.com.galnolix.postpiscan.TenderDescriptorData();
		cash.tenderType = "cash";
		cash.overpayAllowed = true;
		cash.underpayAllowed = true;
		cash.minAmount = 0;
		cash.maxAmount = 0;
		methods.add(cash);

		// card payment is offered only when payment devices are configured
		if (MainApplication.getFuelPumpLink().getPaymentMethods().length != 0)
		{
			pl.com.galnolix.postpiscan.TenderDescriptorData card = new pl.com.galnolix.postpiscan.TenderDescriptorData();
			card.tenderType = "creditcard";
			card.overpayAllowed = false;
			card.underpayAllowed = false;
			card.minAmount = 0;
			card.maxAmount = 0;
			methods.add(card);
		}
		return methods;
	}

	@SneakyThrows
	public SaleItemState findPaymentByForm(SaleItemView currency, String form) {
		try {
			for (int i = 0; i < currency.getPaymentCount(); i++) {
				SaleItemState payment;
				try {
					payment = currency.getPayment(i);
				} catch (Exception ex) {
					throw new Exception(ex.getMessage());
				}
				if (payment.getPaymentType().getType() == PaymentFormType.CASH && form.equals("cash"))
					return payment;
				if (payment.getPaymentType().getType() == PaymentFormType.CARD && (form.equals("debitcard") || form.equals("creditcard")))
					return payment;
			}
		} catch (Exception ex) {
			this.logger.log(Level.SEVERE, "Błąd formy płatności: " + ex.toString());
			throw new Exception("Błąd formy płatności");
		}

		this.logger.log(Level.SEVERE, "Nieobsługiwana forma płatności");
		throw new Exception("Nieobsługiwana forma płatności");
	}

	/**
	 * Returns the first currency marked as default, skipping any currency that fails to load. If
	 * none is found it logs and throws; the callers in this class catch that exception rather than
	 * test for null.
	 */
	@SneakyThrows
	public SaleItemView findDefaultCurrency(SaleTransaction transaction) {

		SaleSession cashbox = transaction.getSession();
		for (int i = 0; i < cashbox.getCurrencyCount(); i++) {
			try {
				SaleItemView currency = cashbox.getCurrency(i);
				if (!currency.isDefault()) {
					continue;
				}
				return currency;
			} catch (Exception ex) {
				continue;
			}
		}
		this.logger.log(Level.SEVERE, "W programie nie zdefiniowano waluty domyślnej");
		throw new Exception("W programie nie zdefiniowano waluty domyślnej");
	}

	/**
	 * Creates a card payment through pump or POS.
	 */
	@SneakyThrows
	public void runPayment(String type, INumber amount, SaleTransaction transaction) {

		// Looks up the service for the type, binds a dialog handler to the engine and processes
		// the request synchronously. A cancel in the dialog is checked before the result, and an
		// unsuccessful result throws with its error message. Monitoring records are written before
		// and after processing only when a builder exists.
		CardReader2 pumpDevice = null;
		try {
			// connect with terminal
			pumpDevice = MainApplication.getFuelPumpLink().getService(type);

			PosDialogHandler ui = new PosDialogHandler(this.handler);
			TransactionData t = buildPaymentRequest(type, amount, transaction);

			// create and send command
			 TransactionHandler2 cmd = pumpDevice.createHandler(ui);
			if (MonitoringFactory.builder != null)
			{
				MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, CardPaymentResources.sessionStartDescriptor, "");
			}
			cmd.processSession(t);
			if (MonitoringFactory.builder != null)
			{
				MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, CardPaymentResources.paymentAcceptedDescriptor, String.valueOf(t.isSuccessful()));
			}

			// handle operation result
			if (ui.isCancelled()) {
				throw new Exception("Anulowano płatność");
			}
			if (!t.isSuccessful()) {
				throw new Exception(t.getErrorMessage());
			}
		} catch (Exception ex) {
			// Rethrown unchanged; @SneakyThrows lets checked exceptions escape.
			throw ex;
		}
	}

	public TransactionData buildPaymentRequest(String type, INumber amount, SaleTransaction transaction) {

		// If the operator or the payment info cannot be read, TID stays 0, MID stays empty and
		// info stays null, and the request is built anyway.
		int TID = 0;
		String MID = "";
		 Company info = null;
		try {
			TID = MainApplication.getCoreService().getSession().getOperator().getCashierNumber();
			MID = MainApplication.getCoreService().getSession().getOperator().getName();
			info = MainApplication.getDatabase().getDiscounts().getPaymentInfo();
		} catch (Exception ex) {
		}
		return PaymentFactory
				.createOperation(CpdOperation.CPD_Sale
						, false, amount, TNumbersFactory.ZERO, MainApplication.getCardPrinter().getRegisterNumber(), transaction.getDocumentNumber(), TID, MID, info, type,
						transaction.getPaymentSettings(), MainApplication.getProgramTitle(), MainApplication.getVersion(), MainApplication.getLicenseDate());
	}

	/**
	 * Scales by a thousand, e.g. 1.5 gives 1500.
	 */
	public int toThousandths(INumber value) {
		return value.multiply(TNumbersFactory.THOUSAND).asInt();
	}

	/**
	 * Scales by a hundred into a long, e.g. 12.34 gives 1234.
	 */
	public long toCents(INumber value) {
		return value.multiply(TNumbersFactory.HUNDRED).asLong();
	}

	/**
	 * The new callback receives this mapper together with the host.
	 */
	public DocumentFactory5 createLoyaltyHandler(PostPisHostController host) {
		return new LoyaltyCallback(this, host);
	}
}
