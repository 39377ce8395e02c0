package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;

/**
 * Keyboard handling of one button of a button grid: the arrows move focus to the neighbouring
 * button the panel names (previous, next, one row up or down), and Enter clicks the button when
 * released.
 */
class ButtonKeyListener6 implements KeyListener {

	final ButtonPanel4 owner;
	final ButtonPanel4 panel;
	private final JButton button;

	ButtonKeyListener6(ButtonPanel4 owner, ButtonPanel4 panel, JButton button) {
		this.owner = owner;
		this.panel = panel;
		this.button = button;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		int index = indexOfButton();
		if (index < 0) {
			return;
		}
		int target;
		switch (e.getKeyCode()) {
		case KeyEvent.VK_LEFT:
			target = panel.previousIndex(index);
			break;
		case KeyEvent.VK_RIGHT:
			target = panel.nextIndex(index);
			break;
		case KeyEvent.VK_UP:
			target = panel.previousRowIndex(index);
			break;
		case KeyEvent.VK_DOWN:
			target = panel.nextRowIndex(index);
			break;
		default:
			return;
		}
		// The arrow keys only move focus; at the edge of the grid focus stays where it is.
		e.consume();
		if (target >= 0) {
			panel.getComponent(target).requestFocusInWindow();
		}
	}

	private int indexOfButton() {
		for (int i = 0; i < panel.getComponentCount(); i++) {
			if (panel.getComponent(i) == button) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			button.doClick();
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}
}
