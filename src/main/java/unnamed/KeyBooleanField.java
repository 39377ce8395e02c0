/*
 * An integer field that also implements KeyMarker; only the constructor sets the isKey flag.
 */
package unnamed;

class KeyBooleanField extends IntegerTableField implements KeyMarker {

	private boolean keyFlag = false;

	KeyBooleanField(final String name, final FieldAccessor udr, final boolean onInsertModeKey) {
		super(name, udr);
		this.keyFlag = onInsertModeKey;
	}

	@Override
	public boolean isKey() {
		return this.keyFlag;
	}
}
