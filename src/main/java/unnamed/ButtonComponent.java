package unnamed;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * The Swing button of one panel key. Whenever its bounds change, the key's image is scaled again
 * to the new size.
 */
class ButtonComponent extends JButton {

    final CardPanelButton2 view;

    ButtonComponent(CardPanelButton2 view, BasicButtonUI ui) {
        super();
        this.view = view;
        if (ui != null) {
            setUI(ui);
        }
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        boolean resized = width != getWidth() || height != getHeight();
        super.setBounds(x, y, width, height);
        if (resized && view != null && view.image != null && width > 0 && height > 0) {
            setIcon(view.createIcon(new Rectangle(x, y, width, height)));
        }
    }
}
