/*
 * Exposes a FreeBee session's card number as the table name of a ColumnInfo2; every other property
 * is empty, null or false.
 */
package unnamed;

class FreeBeeCardInfo implements ColumnInfo2 {
	final FreeBeeSession owner;

	FreeBeeCardInfo( FreeBeeSession freeBeeReceiptProcess ) {
		owner = freeBeeReceiptProcess;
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
		return null;
	}

	@Override
	public boolean isNullable() {
		return false;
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
