/*
 * Stand-in for a card session with the Polskie ePłatności loyalty server, which cannot be had
 * here (see PepLoyaltyService). It reaches no server: asking for its result is refused with
 * RuleException2, and the session counts as done at once so nothing waits on it.
 */
package unnamed;

class LoyaltyCardSession implements CardSession2 {

	private static final String REFUSED = "Serwer lojalnościowy Polskie ePłatności jest niedostępny.";

	final PepLoyaltyService owner;
	final SaleDocument sale;
	final String cardNumber;

	LoyaltyCardSession(PepLoyaltyService owner, SaleDocument sale, String cardNumber) {
		this.owner = owner;
		this.sale = sale;
		this.cardNumber = cardNumber;
	}

	@Override
	public void setTimeout(long delaySeconds) throws RuleException2 {
		throw new RuleException2(REFUSED);
	}

	@Override
	public PromoSummary getResult() throws RuleException2 {
		throw new RuleException2(REFUSED);
	}

	@Override
	public boolean isDone() {
		return true;
	}

	@Override
	public void close() {
	}
}
