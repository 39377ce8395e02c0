package unnamed;

/**
 * Customer card view of a Polskie ePłatności loyalty card (LoyaltyCardDevice): the table name is
 * the card number and the default is the card's validity date, when the card details were read;
 * without them the card has no expiry date.
 */
class LoyaltyColumnInfo implements ColumnInfo2 {

	final LoyaltyCardDevice owner;

	private final CalendarDate validityDate;

	LoyaltyColumnInfo(LoyaltyCardDevice owner) {
		this.owner = owner;
		this.validityDate = null;
	}

	LoyaltyColumnInfo(LoyaltyCardDevice owner, CardDetails cardInfo) {
		this.owner = owner;
		this.validityDate = cardInfo.validityDate;
	}

	@Override
	public String getTableName() {
		return owner.cardNumber;
	}

	@Override
	public String getAlias() {
		return "";
	}

	@Override
	public CalendarDate getDefault() {
		return validityDate;
	}

	@Override
	public boolean isNullable() {
		return validityDate != null;
	}

	@Override
	public Value2 getForeground() {
		return null;
	}

	@Override
	public Value2 getBackground() {
		return null;
	}
}
