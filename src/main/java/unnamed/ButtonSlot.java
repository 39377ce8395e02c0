package unnamed;

import javax.swing.JButton;

/**
 * obsluga przycisku
 */
class ButtonSlot {
	/** guzik */
	JButton button;
	/** czy nie wyswietlac */
	private boolean hidden;
	/** czy zaktualizowany */
	private boolean fresh;
	/** czy usuniety */
	private boolean removed;

	final ClockPanel owner;

	/**
	 * A new slot starts visible, fresh and not removed.
	 */
	public ButtonSlot(ClockPanel owner, JButton button) {
		this.owner = owner;
		this.button = button;
		this.hidden = false;
		this.fresh = true;
		this.removed = false;
	}

	/**
	 * guzik
	 */
	JButton getButton() {
		return button;
	}

	/**
	 * czy niewidoczny
	 */
	boolean isHidden() {
		return hidden;
	}

	/**
	 * ustaw niewidoczny
	 */
	void hide() {
		this.hidden = true;
	}

	/**
	 * czy usuniety
	 */
	boolean isRemoved() {
		return removed;
	}

	/**
	 * ustaw usuniety
	 */
	void markRemoved() {
		// Removed slots are skipped by name lookups and left out when the bar is rebuilt.
		removed = true;
	}

	/**
	 * oznacz jako niezaktualizowany
	 */
	void markStale() {
		fresh = false;
	}
}
