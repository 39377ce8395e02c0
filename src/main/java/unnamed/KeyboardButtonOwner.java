package unnamed;

/**
 * Owner of keyboard button actions: the button panel whose buttons the bound keys click.
 */
class KeyboardButtonOwner {

	final ButtonPanel4 panel;

	KeyboardButtonOwner(ButtonPanel4 panel) {
		this.panel = panel;
	}
}
