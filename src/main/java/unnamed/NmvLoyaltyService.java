package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainWindow;
import pl.com.galnolix.pinpad.PinpadDriver;
import pl.com.galnolix.pinpad.PinpadDriverFactory;
import pl.com.galnolix.pinpad.PinpadResult;

/**
 * Stand-in for the NMV loyalty system's service, whose server is not part of this project and
 * whose protocol the project does not hold. It is not a client: creating it succeeds, so the POS
 * starts with the NMV loyalty service registered, and it accepts no card. Only the members
 * PaymentTerminal requires are here; each refuses or answers nothing.
 */
class NmvLoyaltyService implements PaymentTerminal {

	private static final String REFUSED = "System lojalnościowy NMV nie przyjmuje kart.";

	NmvLoyaltyService(MainWindow posSettings, String dataDir, SectionParams config, Logger2 logger) throws RuleException2 {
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
		return "NMVLoyalty";
	}

	@Override
	public String getCardType() {
		return "System lojalnościowy NMV";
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
