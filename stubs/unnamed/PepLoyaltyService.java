/*
 * Stand-in for the Polskie ePłatności loyalty service, whose loyalty server is not part of this
 * project. It reads section PEPLoyaltyService (TID, COM_Host, COM_SSLKeyStoragePassword,
 * COM_ConnectTimeoutSec, COM_ReadTimeoutSec) and makes the program's SOAP client (LoyaltyClient)
 * for the server at COM_Host (here PepLoyaltyServerStandIn); a card number given on the receipt
 * opens the program's card wrapper (LoyaltyCardDevice), which reads the card from the server.
 * Only the members PaymentTerminal requires are here, and the three fields LoyaltyCardDevice reads:
 * its logger, terminal id and SOAP client.
 */
package unnamed;

import pl.com.galnolix.pinpad.PinpadDriver;
import pl.com.galnolix.pinpad.PinpadDriverFactory;
import pl.com.galnolix.pinpad.PinpadResult;

class PepLoyaltyService implements PaymentTerminal {

	private static final String REFUSED = "System lojalnościowy Polskie ePłatności obsługuje tylko karty klientów.";

	final Logger2 pesContext;
	final String terminalId;
	final LoyaltyClient client;

	PepLoyaltyService(String sessionId, Logger2 logger, SectionParams params, String workingDir) throws RuleException2 {
		pesContext = logger;
		terminalId = params.getStringOr("TID", "00000000");
		try {
			client = new LoyaltyClient(params.getStringOr("COM_Host", "https://lojalnoscdev.dorlavio.pl/LoYWS1/"),
					params.getIntOr("COM_ConnectTimeoutSec", 10) * 1000, params.getIntOr("COM_ReadTimeoutSec", 30) * 1000,
					StringUtils.withTrailingSeparator(workingDir) + "pepClient.jks",
					params.getStringOr("COM_SSLKeyStoragePassword", ""), "", logger);
		} catch (PaymentException2 e) {
			throw new RuleException2(e.getMessage(), e);
		}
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
		return new LoyaltyCardDevice(this, cardId, enforceCard);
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
		return true;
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
