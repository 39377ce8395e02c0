/*
 * Represents a loyalty card in a sale as a flat-rate discount that carries no amount. The
 * constructor normalises the card number and asks the owning service's client for the card details
 * once. Those details, or null if the lookup fails, decide the promo snapshot, the customer column
 * and the client name. setLocked reverses the sale's points on the server and only logs the
 * outcome, so a failed correction never reaches the caller.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class LoyaltyCardDevice
	extends AbstractFlatRateDiscount
	implements Transaction2
{
	/**
	 * Service that supplies the context, client and terminal id for the card lookup and the points
	 * correction.
	 */
	private final PepLoyaltyService owner;
	/**
	 * Normalised number as stored; server calls use extractCardNumber of it, while card sessions
	 * receive it unchanged.
	 */
	final String cardNumber;
	/**
	 * Null when the lookup failed; the getters then fall back to their card-less variants.
	 */
	private CardDetails cardInfo = null;

	LoyaltyCardDevice(PepLoyaltyService device, String cardNo, boolean doValidate) {
		super(device.pesContext);

		this.owner = device;

		// An 8-character number that is all digits gets the ten-digit prefix; any other number
		// is kept as given.
		if ((cardNo.length() == 8) && (StringUtils.containsOnly(cardNo, StringUtils.DIGITS))) {
			// For example, 12345678 becomes the prefix followed by 12345678, an 18-character
			// value.
			this.cardNumber = ("9616000014" + cardNo);
		} else {
			this.cardNumber = cardNo;
		}

		// A PaymentException2 leaves cardInfo null instead of failing construction; other
		// exceptions propagate.
		try {
			this.cardInfo = this.owner.client.getCardDetails(
				this.owner.terminalId,
				extractCardNumber(this.cardNumber)
			);
		} catch (PaymentException2 err) {
			this.cardInfo = null;
		}
	}

	@Override
	public void finish(ReceiptEditor3 receipt) {
	}

	@Override
	public CardSession2 startCardSession(Value2 id, SaleDocument sale) {
		return new LoyaltyCardSession(this.owner, sale, this.cardNumber);
	}

	@Override
	public PromoOptions getSnapshot() {
		PromoOptions snapshot = null;

		if (this.cardInfo != null)
			snapshot = new LoyaltyPromoOptions(this, this.cardInfo);
		else
			snapshot = new LoyaltyPromoOptions(this);

		return snapshot;
	}

	@Override
	public ColumnInfo2 getCustomer() {
		ColumnInfo2 customer = null;

		if (this.cardInfo != null)
			customer = new LoyaltyColumnInfo(this, this.cardInfo);
		else
			customer = new LoyaltyColumnInfo(this);

		return customer;
	}

	@Override
	public String getTransactionId() {
		String clientName = "";

		if (this.cardInfo != null)
			clientName = this.cardInfo.clientName;

		return clientName;
	}

	@Override
	public INumber getTotal() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public boolean isClosed() {
		String effectiveCardNo = extractCardNumber(this.cardNumber);

		// Reports false only when the extracted number consists entirely of zeros; any other
		// number gives true.
		if (StringUtils.containsOnly(effectiveCardNo, StringUtils.ZEROES))
			return false;
		else
			return true;
	}

	@Override
	public boolean hasDiscountOfSource(DiscountMode mode, INumber minimumAmount) {
		return true;
	}

	@Override
	public boolean isEmpty3() {
		return true;
	}

	@Override
	public void applyCoupon(PaymentFormType paymentForm, String orderId, ReceiptEditor3 receipt) {
	}

	@Override
	public void setLocked(boolean ignoreFiscalError, SaleDocument sale) {
		// When ignoreFiscalError is true, nothing is sent to the server.
		if (ignoreFiscalError == false) {
			try {
				CorrectPointsResult result = this.owner.client.correctPoints(
					this.owner.terminalId,
					DateFactory.now(),
					sale.getTotalValue(),
					StringUtils.parseIntOr(sale.getCashierNumber(), 0),
					sale.getReceiptNumber()
				);

				// The corrected points are logged with the sign flipped, so a server value of -50
				// shows as 50.
				String message = String.format(
					"Anulowano punkty. par: %s, kwota: %s, pkt. przed: %d, pkt.: %d",
					sale.getReceiptNumber(),
					sale.getTotalValue().toStringFormatted("0.00"),
					result.pointsBeforeTrx,
					result.pointsCorrected * -1
				);

				this.owner.pesContext.log(Level.INFO, message);
			} catch (Throwable err) {
				// Any failure, including an Error, is logged as SEVERE and swallowed.
				String message = String.format(
					"Błąd korekty punktów. \"%s\"",
					err.getMessage()
				);

				this.owner.pesContext.log(Level.SEVERE, message);
			}
		}
	}

	@Override
	public List filterLines(CouponSet coupons) {
		return new ArrayList();
	}

	@Override
	public PromotionEntry[] getVouchers() {
		return new PromotionEntry[0];
	}

	@Override
	public PromotionEntry[] getPayments() {
		return new PromotionEntry[0];
	}

	@Override
	public String getCurrency() {
		return "";
	}

	@Override
	public void applyOptions(SaleDocument sale, DocumentFactory5 docFactory) {
		// Nie wykonuje żadnego kodu.
	}

	@Override
	public void cancel(ReceiptEditor3 receipt) {
		// Nie wykonuje żadnego kodu.
	}

	@Override
	public int getLineCount() {
		return -1;
	}

	@Override
	public CouponStatus createSnapshot(ReceiptEditor3 receipt) {
		return new BasicPointsOption(false, false, "");
	}

	private String extractCardNumber(String trackData) {
		String cardNo = "";

		// Three formats are tried in order: a GLOBSOFT-prefixed track with exactly three carets,
		// then a track with exactly two equals signs, and otherwise every digit in the input. For
		// example, ;1234=5678=9 yields 1234 once the leading semicolon is dropped.
		if ((trackData.startsWith("GLOBSOFT") || trackData.startsWith("%GLOBSOFT")) && (StringUtils.countOccurrences(trackData, "^") == 3)) {
			// Numer karty to drugie pole danych rozdzielanych znakiem '^'.
			cardNo = StringUtils.splitPart(trackData, 1, "^");
		} else if (StringUtils.countOccurrences(trackData, "=") == 2) {
			cardNo = StringUtils.splitPart(trackData, 0, "=");

			if (cardNo.startsWith(";"))
				cardNo = cardNo.substring(1);
		} else {
			cardNo = StringUtils.keepChars(trackData, StringUtils.DIGITS);
		}

		// All three paths end in fitToLength with 20, so server calls and isClosed see numbers of
		// the same length.
		cardNo = StringUtils.fitToLength(cardNo, 20);

		return cardNo;
	}

	@Override
	public boolean isRefund() {
		return false;
	}

	@Override
	public void setRefund(boolean isRefund) {
	}

	@Override
	public void setPending(boolean isPending) {
	}

	@Override
	public void setTotal(INumber amount) {
	}
}
