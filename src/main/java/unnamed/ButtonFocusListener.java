package unnamed;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Shows which key has the keyboard focus: the focused key takes the theme's focus colour and gets
 * its own colour back when the focus leaves.
 */
class ButtonFocusListener implements FocusListener {
    final CardPanelButton2 view;

    ButtonFocusListener(CardPanelButton2 view) {
        this.view = view;
    }

    @Override
    public void focusGained(FocusEvent e) {
        ButtonTheme theme = view.item.getParent();
        Color focus = (theme == null) ? null : theme.getFocusColor();
        if (focus != null) {
            view.getButton().setBackground(focus);
        }
        view.getButton().repaint();
    }

    @Override
    public void focusLost(FocusEvent e) {
        view.getButton().setBackground(view.item.getBackground());
        view.getButton().repaint();
    }
}
