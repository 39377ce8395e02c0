/*
 * Drives one sale receipt for an outside client and turns each request into a reply packet.
 * openReceipt starts a receipt and its first line. The two-argument addProduct and verifyAge check
 * a scanned article, waitForWeight polls the scale, the three-argument addProduct describes the
 * line, and commitLine saves it. Line edits, discounts, payments and printing work on the same
 * receipt, line repository and current line, which closeReceipt clears. Amounts travel as integer
 * strings: money in hundredths and weight in thousandths, with incoming amounts divided by one
 * hundred.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import lombok.SneakyThrows;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReceiptSession2 {
	private ScannerWindow settings;

	private Logger2 logger;
	private PaymentService paymentHelper;
	/**
	 * How long waitForWeight keeps polling, in milliseconds. It is divided by 1000 with integer
	 * division for the seconds shown in info panels, so 2500 becomes 2.
	 */
	private int weightTimeoutMs;

	/**
	 * receipt, items and currentSale are set together by openReceipt and cleared together by
	 * closeReceipt. isOpen tests the first two, while the sale methods test currentSale.
	 */
	private SaleTransaction receipt = null;
	private ReceiptRepository items = null;
	private SaleLine currentSale = null;
	/**
	 * The last weight or quantity found by addProduct or waitForWeight. readWeight reports it, and
	 * the three-argument addProduct passes it into the sale item.
	 */
	private INumber weight = null;
	/**
	 * Reset by every openReceipt and set by confirmAge. Once it is true, verifyAge stops asking
	 * for an age check on this receipt.
	 */
	private boolean ageVerified = false;
	/**
	 * Volatile so that readers on other threads see addPayment's writes. It is true only while
	 * addPayment runs.
	 */
	private volatile boolean paymentInProgress = false;

	ReceiptSession2(ScannerWindow settings, Logger2 logger, int weightTimeoutMs) {
		this.settings = settings;
		this.logger = logger;
		this.weightTimeoutMs = weightTimeoutMs;
		this.paymentHelper = new PaymentService(settings);
	}

	public boolean isOpen() {
		return receipt != null && items != null;
	}

	public boolean isPaying() {
		return paymentInProgress;
	}

	@SneakyThrows
	public Packet2 openReceipt() throws ScaleException2 {
		try {
			// Zamknij istniejący paragon jeśli jest otwarty
			if (receipt != null) {
				// A receipt still held is cancelled and disposed before a new one replaces it, so
				// two calls in a row do not keep two receipts.
				receipt.cancel(true, null);
				receipt.dispose();
			}

			boolean vat = ApplicationContext.getSettings().isVatEnabled();
			boolean fiscal = false;
			boolean recycling = true;
			boolean q4 = true;
			boolean ppDiscount = false;
			boolean disablePriceEdit = false;

			// Only the VAT option comes from settings; the other options are fixed.
			// ReceiptSettings gives the receipt the session manager's price-level schedule.
			this.receipt = ReceiptRefundFactory.createReceipt(
				IngredientCheckMode.YES, true, vat, fiscal,
				recycling, q4, ppDiscount,
				new ReceiptSettings(this), disablePriceEdit,
				false, false,
				TNumbersFactory.ZERO, TNumbersFactory.ZERO, false,
				CheckIngredientsMode.NO,
				false, false, false, false,
				false, false, VdprMode.VDPR_STANDARD, 0, false
			);
			// begin runs before the lines are fetched. The first line is created and activated
			// straight away, so currentSale exists as soon as the receipt opens.
			this.receipt.begin();

			items = receipt.getLines();
			currentSale = items.newLine(true);
			currentSale.setActive(true);

			receipt.getTransactionContext();

			ageVerified = false;

			TransactionStartedMessage msg = new TransactionStartedMessage();
			msg.setStartedOk("true");
			// The reply carries the receipt's document number as the transaction number.
			msg.setTxnNumber(Integer.toString(receipt.getDocumentNumber()));
			return msg;
		} catch (Exception e) {
			throw new ScaleException2(e);
		}
	}

	@SneakyThrows
	public Packet2 addProduct(String article, String qty) {
		try {
			if (currentSale == null) {
				throw new Exception("Nieotwarty paragon");
			}

			ScanResultProvider provider = currentSale.getProvider();
			SaleItemAdapter item = new SaleItemAdapter(article, qty, null);

			if (provider.scan(article, item, AddMode.NO, false) != ScanOutcome.PRODUCT_FOUND) {
				throw new Exception("Nie znaleziono produktu - " + article);
			}

			Product2 product = currentSale.getProvider().getProduct();

			if (item.hasQuantityLimit() || item.isWeighted(product)) {
				// A fractional quantity already on the line is taken as the weight instead of
				// reading the scale.
				if (item.hasFractionalQuantity()) {
					weight = currentSale.getQuantity();
				} else {
					weight = MainApplication.getScaleService().readWeight();
				}
				ConfirmWeightPacket reply = new ConfirmWeightPacket();
				// The weight is sent in thousandths, so 1.25 becomes 1250.
				reply.setWeight(formatThousandths(weight));
				return reply;
			}

			// For other items, the quantity sent with the article is stored as the weight, which
			// the three-argument addProduct then uses.
			weight = item.getQuantityValue();
			ConfirmItemPacket reply = new ConfirmItemPacket();
			reply.setItemCode(article);
			return reply;
		} catch (ScaleException ex) {
			// When the scale cannot be read, the client gets a non-blocking info panel instead of
			// an error.
			PanelInfoMessage displayOnly = new PanelInfoMessage();
			displayOnly.setShowPanel(true);
			displayOnly.setBlocking(false);
			displayOnly.setTimeout(weightTimeoutMs / 1000);
			displayOnly.setInformation("Umieść towar na wadze w celu zważenia");
			return displayOnly;
		} catch (Exception e) {
			// Any other failure, including an unknown article or no open receipt, becomes a
			// not-found selling error marked as notified.
			ScaleException2 dp = new ScaleException2(e);
			dp.setErrorType(OperationType2.SellingItem);
			dp.setErrorSource(ItemErrorType.NotFound);
			dp.setNotified(true);
			throw dp;
		}
	}

	/**
	 * Reports the stored weight without reading the scale. addProduct or waitForWeight must have
	 * set it first.
	 */
	public Packet2 readWeight() {
		ConfirmWeightPacket reply = new ConfirmWeightPacket();
		reply.setWeight(formatThousandths(weight));
		return reply;
	}

	@SneakyThrows
	public Packet2 waitForWeight() {
		// Polls the scale with a 10 ms pause after each failed read. A successful read returns a
		// reply with the panel hidden. Once weightTimeoutMs has passed since the first try, the
		// last scale error message becomes a need-weight error.
		long startTime = System.currentTimeMillis();
		while (true) {
			try {
				weight = MainApplication.getScaleService().readWeight();
				PanelInfoMessage displayOnly = new PanelInfoMessage();
				displayOnly.setShowPanel(false);
				displayOnly.setBlocking(false);
				displayOnly.setTimeout(weightTimeoutMs / 1000);
				return displayOnly;
			} catch (ScaleException ex) {
				if (System.currentTimeMillis() - startTime >= weightTimeoutMs) {
					String message = ex == null ? "Towar nie został zważony" : ex.getLocalizedMessage();
					ScaleException2 dp = new ScaleException2(message);
					dp.setErrorType(OperationType2.SellingItem);
					dp.setErrorSource(ItemErrorType.NeedWeight);
					throw dp;
				}
			}

			StringUtils.pause(10);
		}
	}

	public void confirmAge() {
		this.ageVerified = true;
	}

	@SneakyThrows
	public Packet2 verifyAge(String article) {
		try {
			if (currentSale == null) {
				throw new Exception("Nieotwarty paragon");
			}

			ScanResultProvider provider = currentSale.getProvider();
			SaleItemAdapter item = new SaleItemAdapter(article, "1", null);

			if (provider.scan(article, item, AddMode.NO, false) != ScanOutcome.PRODUCT_FOUND) {
				throw new Exception("Nie znaleziono produktu - " + article);
			}

			Product2 product = currentSale.getProvider().getProduct();

			if (item.isArticleSale(product) && !ageVerified) {
				AgeCheckPacket reply = new AgeCheckPacket();
				reply.setInformation("Weryfikacja wieku dla towaru: " + SaleItemAdapter.stripMarkers(product.getName()));
				return reply;
			}
		} catch (Exception e) {
			// Not-found errors here are not marked as notified, unlike in the two-argument
			// addProduct.
			ScaleException2 dp = new ScaleException2(e);
			dp.setErrorType(OperationType2.SellingItem);
			dp.setErrorSource(ItemErrorType.NotFound);
			throw dp;
		}

		return new UnknownPacket();
	}

	/**
	 * With no receipt open, a temporary one is opened for the lookup and closed again afterwards.
	 * If the lookup fails, the temporary receipt is closed as well.
	 */
	@SneakyThrows
	public Packet2 getProductInfo(String article) throws ScaleException2 {
		boolean autoOpen = false;
		try {
			if (currentSale == null) {
				autoOpen = true;
				openReceipt();
			}

			ScanResultProvider provider = currentSale.getProvider();
			SaleItemAdapter item = new SaleItemAdapter(article, "1", null);

			if (provider.scan(article, item, AddMode.NO, false) != ScanOutcome.PRODUCT_FOUND) {
				logger.log(Level.INFO, "Nie znaleziono produktu - " + article);
				throw new Exception("Nie znaleziono produktu - " + article);
			}

			PriceEnquiryMessage reply = new PriceEnquiryMessage();
			reply.setItemCode(article);
			reply.setItemDesc(SaleItemAdapter.stripMarkers(currentSale.getProvider().getProduct().getName()));
			// The price is the line total after the scan, in hundredths, so 4.99 becomes 499.
			reply.setItemPrice(formatHundredths(currentSale.getTotal()));

			if (autoOpen) {
				closeReceipt(true);
			}

			return reply;
		} catch (Exception e) {
			if (autoOpen) {
				try {
					// A failure while closing is only logged, so the lookup error is the one that
					// gets thrown.
					closeReceipt(true);
				} catch (Exception ce) {
					logger.log(Level.INFO, "Nie zamknięto paragonu");
				}
			}
			ScaleException2 dp = new ScaleException2(e);
			dp.setErrorType(OperationType2.SellingItem);
			dp.setErrorSource(ItemErrorType.NotFound);
			throw dp;
		}
	}

	@SneakyThrows
	public Packet2[] addProduct(String article, String qty, boolean showEAN) {
		try {
			if (currentSale == null) {
				throw new Exception("Nieotwarty paragon");
			}

			List<Packet2> list = new ArrayList<Packet2>();

			ScanResultProvider provider = currentSale.getProvider();
			SaleItemAdapter item = new SaleItemAdapter(article, qty, weight);

			if (provider.scan(article, item, AddMode.NO, false) != ScanOutcome.PRODUCT_FOUND) {
				throw new ReceiptEditingException(ReceiptError.ITEM_NOT_FOUND);
			}

			Product2 product = currentSale.getProvider().getProduct();

			// Weighed or limited items report the line quantity as a weight in thousandths. Other
			// items report it as the integer from asInt.
			boolean weighed = item.isWeighted(currentSale.getProvider().getProduct()) || item.hasQuantityLimit();
			ItemInfoMessage reply = new ItemInfoMessage();
			reply.setReceiptPosition(currentSale.getLineId());
			reply.setItemCode(article);
			reply.setDescription(SaleItemAdapter.stripMarkers(product.getName()));
			reply.setExtendedPrice(formatHundredths(currentSale.getPrice()));
			reply.setUnitPrice(formatHundredths(product.getPrice()));
			reply.setSold(showEAN);
			reply.setDiscountable(product.isDiscountForCardAllowed());
			if (weighed) {
				reply.setWeight(formatThousandths(currentSale.getQuantity()));
			} else {
				reply.setQuantity(Integer.toString(currentSale.getQuantity().asInt()));
			}
			list.add(reply);

			// Sprawdź powiązane produkty
			try {
				// A product with a package id gets a second reply for the linked product, numbered
				// one line after the current one. Its price is its unit price times the current
				// quantity, so 0.50 times 6 gives 300. A failure here drops only this extra reply.
				Value2 linked = product.getPackageId();
				if (!linked.isNull()) {
					Product2 linkedProduct = ReceiptRefundFactory.createSaleEditor(
						ReceiptRefundFactory.getSession().getDevice().requireRecord(linked)
					);

					ItemInfoMessage reply2 = new ItemInfoMessage();
					reply2.setReceiptPosition(currentSale.getLineId() + 1);
					reply2.setItemCode(article);
					reply2.setDescription(SaleItemAdapter.stripMarkers(linkedProduct.getName()));
					reply2.setExtendedPrice(formatHundredths(linkedProduct.getPrice().multiply(currentSale.getQuantity())));
					reply2.setUnitPrice(formatHundredths(linkedProduct.getPrice()));
					reply2.setSold(showEAN);
					reply2.setQuantity(Integer.toString(currentSale.getQuantity().asInt()));
					list.add(reply2);
				}
			} catch (Exception e) {
				// Ignoruj błędy powiązań
			}

			return list.toArray(new Packet2[0]);
		} catch (Exception e) {
			ScaleException2 dp = new ScaleException2(e);
			dp.setErrorType(OperationType2.SellingItem);
			dp.setErrorSource(ItemErrorType.NotFound);
			throw dp;
		}
	}

	@SneakyThrows
	public void commitLine() {
		try {
			currentSale.commit();
		} catch (Exception e) {
			ScaleException2 dp = new ScaleException2(e);
			dp.setErrorType(OperationType2.SellingItem);
			dp.setErrorSource(ItemErrorType.NotFound);
			throw dp;
		}
	}

	@SneakyThrows
	public void setNip(String nip) throws ScaleException2 {
		try {
			if (receipt == null) {
				openReceipt();
			}

			// Sprawdź czy NIP/kod jest poprawny
			if (!ApplicationContext.getInstance().isKnownCode(nip)) {
				throw new Exception("NIP niepoprawny");
			}
			receipt.getTransactionContext().setNip(nip);
		} catch (Exception e) {
			ScaleException2 dp = new ScaleException2(e);
			dp.setErrorType(OperationType2.Unknown);
			dp.setErrorSource(ItemErrorType.Unknown);
			throw dp;
		}
	}

	@SneakyThrows
	public Packet2 attachCustomer(String customerID) throws ScaleException2 {
		try {
			receipt.getTransactionContext().assignCardNumber(customerID, null);
			LoyaltyCardReply reply = new LoyaltyCardReply();
			reply.setCardDetails(customerID);
			if (receipt.getTransactionContext().getSavedCardNumber() != null) {
				reply.setMessage(receipt.getTransactionContext().getSavedCardNumber());
			}
			reply.setAccepted(true);
			return reply;
		} catch (Exception e) {
			ScaleException2 dp = new ScaleException2(e);
			dp.setErrorType(OperationType2.Unknown);
			dp.setErrorSource(ItemErrorType.Unknown);
			throw dp;
		}
	}

	/**
	 * Searches for the line whose line id equals lineNumber, not its index, and removes it by
	 * index. Lines that cannot be read are skipped, and an id that is absent removes nothing.
	 */
	public void cancelLine(String productLookup, int lineNumber) throws ScaleException2 {
		try {
			ReceiptRepository repo = items;
			for (int i = 0; i < repo.count(); i++) {
				SaleLine sl = null;
				try {
					sl = repo.getSaleLine(i);
				} catch (ReceiptEditingException ex) {
					continue;
				}
				if (sl.getLineId() == lineNumber) {
					receipt.getLines().removeLine(i, true);
					break;
				}
			}
		} catch (Exception e) {
			throw new ScaleException2(e);
		}
	}

	/**
	 * Finds the line by id, as cancelLine does. The quantity string is in hundredths, so "250"
	 * sets 2.50. The line is committed and read again so that the reply carries its recalculated
	 * price.
	 */
	public Packet2[] changeQuantity(String productLookup, int lineNumber, String quantityStr) {
		List<Packet2> list = new ArrayList<Packet2>();
		boolean found = false;

		try {
			ReceiptRepository repo = items;
			for (int i = 0; i < repo.count(); i++) {
				SaleLine sl = null;
				try {
					sl = repo.getSaleLine(i);
				} catch (ReceiptEditingException ex) {
					continue;
				}
				if (sl.getLineId() == lineNumber) {
					found = true;
					sl.setQuantity(
						TNumbersFactory.createNumber(quantityStr)
							.divideStd(TNumbersFactory.HUNDRED, 2)
					);

					sl.commit();
					SaleLine mSaleLine = repo.getSaleLine(i);

					PriceOverrideMessage reply = new PriceOverrideMessage();
					reply.setSuccess(true);
					reply.setValue(formatHundredths(mSaleLine.getPrice()));
					list.add(reply);
					break;
				}
			}

			// When no line matches, the result is a failure reply followed by error info instead
			// of an exception.
			if (!found) {
				PriceOverrideMessage msg = new PriceOverrideMessage();
				msg.setSuccess(false);
				list.add(msg);

				ScaleException2 dp = new ScaleException2("Brak podanej pozycji!");
				list.add(dp.toErrorInfo());
			}
		} catch (Exception e) {
			// An exception discards any replies already built, so the client sees only the failure
			// pair.
			list.clear();
			PriceOverrideMessage msg = new PriceOverrideMessage();
			msg.setSuccess(false);
			list.add(msg);

			ScaleException2 dp = new ScaleException2(e);
			list.add(dp.toErrorInfo());
		}

		return list.toArray(new Packet2[0]);
	}

	public Packet2[] applyLineDiscount(String productLookup, int lineNumber, String discountType, String amount) {
		List<Packet2> list = new ArrayList<Packet2>();
		boolean found = false;

		try {
			ReceiptRepository repo = items;
			for (int i = 0; i < repo.count(); i++) {
				SaleLine sl = null;
				try {
					sl = repo.getSaleLine(i);
				} catch (ReceiptEditingException ex) {
					continue;
				}
				if (sl.getLineId() == lineNumber) {
					found = true;

					// Type 1 is an amount in hundredths. It is turned into a rate against the
					// price before discount, which is the price plus the existing discount.
					// Example: 500 on a 20.00 line with no discount gives 5.00 / 20.00 = 0.25,
					// times 100 = 25 percent.
					if (discountType != null && discountType.equals("1")) { // wartość
						INumber mValue = TNumbersFactory.createNumber(amount)
							.divideStd(TNumbersFactory.HUNDRED, 2);
						INumber mPrice = mValue
							.divideStd(sl.getPrice().add(sl.getDiscount()), 5)
							.multiply(TNumbersFactory.HUNDRED);
						sl.applyDiscount(DiscountMode.RATE, mPrice, true, DiscountSource2.NOT_DEFINED);
					} else if (discountType != null && discountType.equals("2")) { // procent
						INumber mValue = TNumbersFactory.createNumber(amount);
						sl.applyDiscount(DiscountMode.RATE, mValue, true, DiscountSource2.NOT_DEFINED);
					}

					sl.commit();
					SaleLine mSaleLine = repo.getSaleLine(i);

					// A committed line that still has no discount is turned into a failure by the
					// catch below.
					if (mSaleLine.getDiscount().isZero()) {
						throw new Exception("Nie przypisano rabatu do pozycji");
					}

					ItemDiscountReply reply = new ItemDiscountReply();
					reply.setSuccess(true);
					reply.setValue(formatHundredths(mSaleLine.getDiscount()));
					list.add(reply);
					break;
				}
			}

			if (!found) {
				ItemDiscountReply msg = new ItemDiscountReply();
				msg.setSuccess(false);
				list.add(msg);

				ScaleException2 dp = new ScaleException2("Brak podanej pozycji!");
				list.add(dp.toErrorInfo());
			}
		} catch (Exception e) {
			list.clear();
			ItemDiscountReply msg = new ItemDiscountReply();
			msg.setSuccess(false);
			list.add(msg);

			ScaleException2 dp = new ScaleException2(e);
			list.add(dp.toErrorInfo());
		}

		return list.toArray(new Packet2[0]);
	}

	/**
	 * Type 1 is an amount in hundredths applied as a value, and type 2 is a rate. The reply
	 * carries the receipt's whole discount total. Any other type returns a reply with no success
	 * set, and errors set success to false.
	 */
	public Packet2 applyReceiptDiscount(String discountType, String amount) {
		TotalDiscountMessage rep = new TotalDiscountMessage();

		try {
			if (discountType != null && discountType.equals("1")) { // wartość
				INumber mValue = TNumbersFactory.createNumber(amount)
					.divideStd(TNumbersFactory.HUNDRED, 3);
				receipt.applyDiscount(DiscountMode.VALUE, mValue, DiscountSource2.NOT_DEFINED);
				rep.setValue(formatHundredths(receipt.getDiscountTotal()));
				rep.setSuccess(true);
			} else if (discountType != null && discountType.equals("2")) { // procent
				INumber mValue = TNumbersFactory.createNumber(amount);
				receipt.applyDiscount(DiscountMode.RATE, mValue, DiscountSource2.NOT_DEFINED);
				rep.setValue(formatHundredths(receipt.getDiscountTotal()));
				rep.setSuccess(true);
			}
		} catch (Exception e) {
			rep.setSuccess(false);
		}

		return rep;
	}

	/**
	 * Calls finishSale on the open receipt and replies that tender was entered. With no receipt
	 * open, it throws.
	 */
	public Packet2 finalizeReceipt() throws ScaleException2 {
		if (receipt != null) {
			try {
				receipt.finishSale();
			} catch (ReceiptEditingException e) {
				throw new ScaleException2(e);
			}
			return new TenderEnteredMessage();
		}
		throw new ScaleException2("Nieotwarty paragon");
	}

	@SneakyThrows
	public Packet2 addPayment(String methodCode, String currencyCode, String amountStr) {
		try {
			paymentInProgress = true;
			INumber mAdd = TNumbersFactory.ZERO;
			INumber mBalance = receipt.getSession().getRemaining();
			INumber mTender = TNumbersFactory.createNumber(amountStr)
				.divideStd(TNumbersFactory.HUNDRED, 2);

			if (mBalance.signum() <= 0) {
				throw new Exception("Płatności pokrywają już wartość paragonu");
			}

			SaleSession pos = receipt.getSession();
			SaleItemView mPayView = paymentHelper.findDefaultCurrency(receipt);

			SaleItemState item = paymentHelper.findPaymentForm(mPayView, methodCode, currencyCode);

			if (item.getPaymentType().getType() == PaymentFormType.CARD) {
				mAdd = mBalance;
				paymentHelper.runPayment(item.getPaymentType().getCode(), mAdd, receipt);
				item.setAmount(item.getAmount().add(mAdd));
			} else if (item.getPaymentType().getType() == PaymentFormType.CASH) {
				mAdd = mTender;
				item.setAmount(item.getAmount().add(mAdd));
			} else {
				throw new Exception("Nieobsługiwana forma płatności");
			}

			// A negative balance after subtracting means overpayment; it becomes positive change,
			// which is recorded as the amount paid on the payment view. An exact or partial
			// payment leaves zero and records nothing. Example: 30.00 due and 50.00 cash gives
			// -20.00, so 20.00 is recorded.
			mBalance = mBalance.subtract(mAdd);
			if (mBalance.signum() < 0) { // Korekta reszty
				mBalance = mBalance.negate();
			} else if (mBalance.signum() > 0) {
				mBalance = TNumbersFactory.ZERO;
			}

			if (!mBalance.isZero()) {
				mPayView.setAmountPaid(mBalance);
			}
			item.apply();
			mPayView.commit();
			pos.commit();

			TenderAcceptedMessage details = new TenderAcceptedMessage();
			details.setRemoved(false);
			details.setTenderStyle(methodCode);
			details.setTenderType(currencyCode);
			details.setTenderValue(formatHundredths(mAdd));
			details.setTenderDescription(item.getPaymentType().getName());
			return details;
		} catch (Exception e) {
			ScaleException2 dp = new ScaleException2(e);
			dp.setErrorType(OperationType2.AddingTender);
			dp.setErrorSource(ItemErrorType.Unknown);
			throw dp;
		} finally {
			// Clears the flag on success and on failure alike.
			paymentInProgress = false;
		}
	}

	@SneakyThrows
	public Packet2 closeReceipt(boolean postMarked) throws ScaleException2 {
		try {
			if (receipt != null) {
				if (!receipt.isFinished()) {
					receipt.cancel(postMarked, null);
				}
			}
			if (receipt != null) {
				receipt.dispose();
				receipt = null;
			}
			items = null;
			currentSale = null;

			return new TransactionVoidedMessage();
		} catch (Exception e) {
			ScaleException2 dp = new ScaleException2(e);
			dp.setErrorType(OperationType2.FiscalError);
			dp.setErrorSource(ItemErrorType.Unknown);
			throw dp;
		}
	}

	@SneakyThrows
	public Packet2 printReceipt() {
		try {
			if (receipt == null) {
				throw new Exception("Nieotwarty paragon");
			}

			INumber mBalance = receipt.getSession().getRemaining();
			// czy tenderowana kwota jest mniejsza niż wartosc paragonu
			if (items.count() == 0 || (mBalance.signum() > 0)) {
				return new UnknownPacket();
			}

			// Drukowanie paragonu
			BlockingCallback cb = new BlockingCallback();
			receipt.print(cb, paymentHelper.createLoyaltyService(settings), DocumentType6.RECEIPT);
			// awaitResult runs before complete, so the receipt is completed and closed only after
			// the print reports back.
			cb.awaitResult();

			receipt.complete();
			closeReceipt(true);
			return new TransactionFinishedMessage();
		} catch (Exception e) {
			ScaleException2 dp = new ScaleException2(e);
			dp.setErrorType(OperationType2.FiscalError);
			dp.setErrorSource(ItemErrorType.Unknown);
			throw dp;
		}
	}

	/**
	 * Without a receipt, the totals message is returned empty. A negative remaining balance shows
	 * as zero due. The tender total is the total minus the remaining balance, so a 30.00 total
	 * with -20.00 remaining gives 50.00 tendered.
	 */
	public Packet2 getSummary() {
		TotalsMessage payload = new TotalsMessage();
		if (receipt != null) {
			payload.setTransactionTotal(formatHundredths(receipt.getTotal()));
			INumber balance = receipt.getSession().getRemaining();
			if (balance.signum() == -1) {
				payload.setBalanceDue(formatHundredths(TNumbersFactory.ZERO));
			} else {
				payload.setBalanceDue(formatHundredths(balance));
			}
			payload.setTenderTotal(formatHundredths(receipt.getTotal().subtract(balance)));
			payload.setDiscountTotal(formatHundredths(receipt.getDiscountTotal()));
			payload.setLoyaltyTotal(formatHundredths(TNumbersFactory.ZERO));
		}
		return payload;
	}

	/**
	 * Converts an amount to an integer string of hundredths, for example 12.5 to 1250.
	 */
	private String formatHundredths(INumber value) {
		return value.multiply(TNumbersFactory.HUNDRED).toStringFormattedNoTrailingZeros(0);
	}

	/**
	 * Converts to thousandths the same way, so 0.375 becomes 375.
	 */
	private String formatThousandths(INumber value) {
		return value.multiply(TNumbersFactory.THOUSAND).toStringFormattedNoTrailingZeros(0);
	}
}
