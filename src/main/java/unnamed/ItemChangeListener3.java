/*
 * Item listener shared by the font dialog's lists and checkboxes; any change rebuilds the font and
 * its preview through updateFont.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener3 implements ItemListener {

        final FontChooserDialog2
            dialog;

        ItemChangeListener3(FontChooserDialog2 dialog) {
            this.dialog = dialog;
        }

        public void itemStateChanged(ItemEvent e) {
            dialog.updateFont();
        }
    }
