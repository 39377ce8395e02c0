package unnamed;

/**
 * Code of the carrier bag product (Application/AdvertisementCode).
 */
class AdvertisementCodeBinding extends ButtonBindingBase {

	AdvertisementCodeBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return owner.context.getSettings().getOptions().getAdvertisementCode();
	}

	@Override
	public void setValue(Object value) {
		// Casts to String; the editor hands over the text as typed.
		owner.context.getSettings().getOptions().setAdvertisementCode((String) value);
	}
}
