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
	 * Never active, required or exclusive: it only carries the message.
	 */
	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public boolean isRequired() {
		return false;
	}

	@Override
	public boolean isExclusive() {
		return false;
	}
}
