/*
 * Opens a font chooser over the window holding the clicked button, preset to the customer info's
 * font, then stores the chosen font in info and restyles the panel.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontChooserListener2 implements ActionListener {

    final CustomerTextPanel panel;

    FontChooserListener2(CustomerTextPanel panel) {
        this.panel = panel;
    }

    @Override
	public void actionPerformed(ActionEvent actionEvent) {
        Object object = StringUtils.findWindow(actionEvent.getSource());
        if (object == null) {
            return;
        }
        Font font = null;
        // Only Dialog and Frame owners are handled; for any other window, font stays null.
        if (object instanceof Dialog) {
            font = FontChooserDialog2.showDialog((Dialog)object, "", this.panel.info.getFont());
        } else if (object instanceof Frame) {
            font = FontChooserDialog2.showDialog((Frame)object, "", this.panel.info.getFont());
        }
        // A null result leaves both info and the text area unchanged.
        if (font == null) {
            return;
        }
        this.panel.info.setFont(font);
        this.panel.applyStyle();
	}

}
