package unnamed;

/**
 * Value handed to the room and table designer (UiNonFood/GastroRoomsDesign).
 */
class RoomDesignBinding extends ButtonBindingBase {

	RoomDesignBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return owner.context.getSettings().getDisplaySettings().getGastroRoomsDesign();
	}

	@Override
	public void setValue(Object value) {
		// Casts to String; the editor hands over the text as typed.
		owner.context.getSettings().getDisplaySettings().setGastroRoomsDesign((String) value);
	}
}
