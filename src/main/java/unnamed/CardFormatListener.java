/*
 * Listener for customer card format changes: each time one arrives, it reloads the owner's formats
 * collection from the changed view.
 */
package unnamed;

class CardFormatListener implements FormatChangeListener {
	final CardFormatRepository owner;
	
	CardFormatListener(CardFormatRepository owner) {
		this.owner = owner;
	}

	@Override
	public DbObjectType2 getType() {
		return DbObjectType2.CUSTOMER_CARD_FORMAT;
	}

	@Override
	public void onChange(RefreshableView view, boolean isDefaultSender) {
		owner.formats.setFields(view);
	}

}
