/*
 * Base JFrame for the tools: centers the window on the screen and shows error dialogs over it.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Główne okno programów narzędziowych: wyśrodkowanie na ekranie i proste komunikaty.
 */
public class BaseFrame extends JFrame {

    public BaseFrame() {
        super();
    }

    /**
     * Uses the current size, so call after pack or setSize; a wider frame goes off screen, e.g.
     * width 1200 on a 1024 screen gives x = -88.
     */
    protected void centerOnScreen() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation(
                (screenSize.width - getWidth()) / 2,
                (screenSize.height - getHeight()) / 2);
    }

    public void showError(String title, String message) {
        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
    }
}
