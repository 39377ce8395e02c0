/*
 * Stand-in for the Polskie ePłatności loyalty service, whose loyalty server cannot be had here.
 * It is not a client: it reaches no server, so building it fails with RuleException2 and the POS
 * starts without the PEP loyalty service (the error is shown, as for any service that does not
 * start). Only the members PaymentTerminal requires are here, and the three fields the
 * first-commit card wrapper (LoyaltyCardDevice) reads: its logger, terminal id and SOAP client.
 */
package unnamed;

import pl.com.galnolix.pinpad.PinpadDriver;
import pl.com.galnolix.pinpad.PinpadDriverFactory;
import pl.com.galnolix.pinpad.PinpadResult;

class PepLoyaltyService implements PaymentTerminal {

	private static final String REFUSED = "Serwer lojalnościowy Polskie ePłatności jest niedostępny.";

	final Logger2 pesContext;
	final String terminalId;
	final LoyaltyClient client;

	PepLoyaltyService(String sessionId, Logger2 logger, SectionParams params, String workingDir) throws RuleException2 {
		throw new RuleException2(REFUSED);
	}

	@Override
	public Transaction2 getActiveCard() throws DiscountException3 {
		throw new DiscountException3(REFUSED);
	}

	@Override
	public void setReceiptPrinter(CouponProcessor printer) {
	}

	@Override
	public Transaction2 openCard(String cardId, boolean enforceCard) {
		return null;
	}

	@Override
	public Transaction2 openCardByRequest(Customer2 request) throws RuleException2 {
		throw new RuleException2(REFUSED);
	}

	@Override
	public Transaction2 openCardByDevice(PinpadResult result, boolean enforceCard) throws RuleException2 {
		throw new RuleException2(REFUSED);
	}

	@Override
	public CardRuleSet startPayment(Value2 value, ReceiptEditor3 session) {
		return new EmptyRewards();
	}

	@Override
	public PinpadDriver getStatus() {
		return PinpadDriverFactory.createSpoofDriver();
	}

	@Override
	public boolean isCardAccepted(String cardId) {
		return false;
	}

	@Override
	public String getCardNumber() {
		return "PEPLoyaltyService";
	}

	@Override
	public String getCardType() {
		return "System lojalnościowy Polskie ePłatności";
	}

	@Override
	public void reset() {
	}

	@Override
	public void printLines(PromotionEntry[] lines, int discountMode, int voucherMode) {
	}

	@Override
	public void printLinesFrom(PromotionEntry[] promotionEntries, int lineOffset) {
	}

	@Override
	public void setListener(NameSetter listener) {
	}
}
