package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

/**
 * Keyboard use of the panel keys: the arrow keys move the focus to the previous or next key, Enter
 * and Space press the focused key.
 */
class ButtonKeyListener3 extends KeyAdapter {
    final CardPanelButton2 view;
    final JButton button;

    ButtonKeyListener3(CardPanelButton2 view, JButton button) {
        this.view = view;
        this.button = button;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_UP:
                if (view.owner != null) {
                    view.owner.onPreviousKey();
                    e.consume();
                }
                break;
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_DOWN:
                if (view.owner != null) {
                    view.owner.onNextKey();
                    e.consume();
                }
                break;
            case KeyEvent.VK_ENTER:
            case KeyEvent.VK_SPACE:
                button.doClick();
                e.consume();
                break;
            default:
                break;
        }
    }
}
