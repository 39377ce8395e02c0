/*
 * Column-info view of a loyalty card entry that exposes the raw code, the code without its first
 * three characters and a date.
 */
package unnamed;

class LoyaltyRecord implements ColumnInfo2 {

	final PimLoyaltyCard owner;
	
	private CalendarDate date;
	private final String rawCode;
	private final String code;

	LoyaltyRecord(PimLoyaltyCard owner) {
		this.owner = owner;
		date = null;
		rawCode = "";
		code = "";
	}

	LoyaltyRecord(PimLoyaltyCard owner, CardInfo2 cardInfo, String rawCode) {
		this.owner = owner;

		// Read-only cards get today plus two years, falling back to today on DateException; other
		// cards take the card's own date.
		if (cardInfo.readOnly) {
			CalendarDate nm = DateFactory.now();
			try {
				this.date = DateFactory.of(nm.getYear() + 2, nm.getMonth(), nm.getDayOfMonth());
			} catch (DateException e) {
				this.date = nm;
			}
		}
		else
			this.date = cardInfo.date;
		this.rawCode = rawCode;
		// For example, "ABC123" gives "123"; a raw code shorter than three characters throws.
		this.code = rawCode.substring(3);
	}
	
	@Override
	public String getTableName() {
		return rawCode;
	}

	@Override
	public CalendarDate getDefault() {
		return date;
	}

	@Override
	public boolean isNullable() {
		return date != null;
	}

	@Override
	public Value2 getForeground() {
		return null;
	}

	@Override
	public Value2 getBackground() {
		return null;
	}

	@Override
	public String getAlias() {
		return code;
	}

}
