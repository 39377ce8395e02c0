package unnamed;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on a login field counts as activity and moves the highlighted focus to that field.
 */
class FocusOnClickListener extends MouseAdapter {
    final LoginPanel dialog;

    FocusOnClickListener(LoginPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        this.dialog.resetIdleTimer();
        this.dialog.focusComponent((Component) event.getSource());
    }
}
