package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Any key released except F2 opens the text input dialog for the search field while the field has
 * focus and is enabled.
 */
class SearchKeyListener2 implements KeyListener {

    final DocumentSearchPanel owner;
    final Component searchComponent;

    SearchKeyListener2(final DocumentSearchPanel owner, final Component searchComponent) {
        this.owner = owner;
        this.searchComponent = searchComponent;
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() != KeyEvent.VK_F2) {
            if (searchComponent.hasFocus() && searchComponent.isEnabled()) {
                owner.editSearchText(searchComponent);
            }
        }
    }
}
