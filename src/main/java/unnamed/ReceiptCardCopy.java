/*
 * Holds a snapshot of a card rule: its codes and its three flags are copied when it is built, and
 * the getters return those copies.
 */
package unnamed;

class ReceiptCardCopy implements CardRule {

	private String[] codes = null;

	private boolean required = false;

	private boolean exclusive = false;

	private boolean active = false;

	final ReceiptCustomer owner;

	public ReceiptCardCopy(ReceiptCustomer owner, CardRule rule) {
		this(owner, rule.getCardCodes(), rule.isRequired(), rule.isExclusive(), rule.isActive());
	}

	public ReceiptCardCopy(ReceiptCustomer owner, String[] codes, boolean lock, boolean exclusive2, boolean classic) {
		this.owner = owner;
		required = lock;
		exclusive = exclusive2;
		this.active = classic;
		// Each code is copied into a new array, so later changes to the source rule's array are
		// not seen here.
		this.codes = new String[codes.length];

		for (int i = 0; i < codes.length; i++) {
			this.codes[i] = new String(codes[i]);
		}
	}

	@Override
	public String[] getCardCodes() {
		// Returns the internal array itself, not a further copy.
		return codes;
	}

	@Override
	public boolean isRequired() {
		return required;
	}

	@Override
	public boolean isExclusive() {
		return exclusive;
	}

	@Override
	public boolean isActive() {
		return active;
	}
}
