package unnamed;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the enabled search field opens the text input dialog for it.
 */
class SearchMouseListener extends MouseAdapter {

    final DocumentSearchPanel owner;
    final Component searchComponent;

    SearchMouseListener(final DocumentSearchPanel owner, final Component searchComponent) {
        this.owner = owner;
        this.searchComponent = searchComponent;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (searchComponent.isEnabled()) {
            owner.editSearchText(searchComponent);
        }
    }
}
