package unnamed;

/**
 * Data field - a marketing message sent by the loyalty server with a points award.
 */
class MarketingMessage implements CardRule {

	final PointsAwardResult owner;

	MarketingMessage(PointsAwardResult owner) {
		this.owner = owner;
	}

	/**
	 * Returns the server's marketing text as the only code.
	 */
	@Override
	public String[] getCardCodes() {
		return new String[]{owner.marketingMessage};
	}

	/**
	 * Active, required and exclusive, as ProfitCardLoyalty marks the server's marketing message.
	 */
	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public boolean isRequired() {
		return true;
	}

	@Override
	public boolean isExclusive() {
		return true;
	}
}
