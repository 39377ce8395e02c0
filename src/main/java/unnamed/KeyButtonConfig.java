package unnamed;

import java.awt.event.ActionListener;

import pl.com.galnolix.keyboard.Key2;

/**
 * Konfiguracja przycisku klawiatury ekranowej
 */
class KeyButtonConfig implements ToolbarItem {

	/** dla kazdego klawisza zapamietywany jest wirtualny kod dla klawiatury */
	private Key2 key = null;
	/** funkcja jaka ma byc wykonywana przez przycisk */
	private IconProvider action = null;
	/** czy przycisk jest dostepny */
	private boolean enabled = true;
	/** Szerokosc przycisku */
	private int width = 100;
	private IconPosition iconPosition = IconPosition.ICON_ON_LEFT;
	/** Czy klawisz jest nacisniety */
	private boolean selected = false;
	/** Akcja wykonywana przez przycisk - pomocnicze */
	private ActionListener listener = null;

	KeyButtonConfig(Key2 key_, IconProvider action_) {
		key = key_;
		action = action_;
	}

	KeyButtonConfig(Key2 key_, IconProvider action_, boolean onoff_, int width_, IconPosition position_) {
		key = key_;
		action = action_;
		enabled = onoff_;
		width = width_;
		iconPosition = position_;
	}
	
	KeyButtonConfig(Key2 key_, IconProvider action_, boolean onoff_, int width_, IconPosition position_,
			ActionListener listener_) {
		key = key_;
		action = action_;
		enabled = onoff_;
		width = width_;
		iconPosition = position_;
		listener = listener_;
	}

	@Override
	public boolean isVisible() {
		// Visibility follows the selected flag, which no constructor sets, so it stays false.
		return selected;
	}

	@Override
	public IconProvider getMode() {
		return action;
	}

	@Override
	public Key2 getKeyboardKey() {
		return key;
	}

	@Override
	public int getPosition() {
		// The width is what is returned as the position.
		return width;
	}

	@Override
	public IconPosition getSupport() {
		return iconPosition;
	}

	@Override
	public ActionListener getActionListener() {
		return listener;
	}
}
