/*
 * Handles a picture chosen from the database. onSelect records the chosen key; the action then
 * builds a button carrying the stored image, hands it to the owner's ButtonPicker and closes the
 * owner's dialog, logging any close failure as severe.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JButton;

class DbImageListener implements ImageSelectionListener2 {

    private String dbKey;
    final ShortcutsEditor editorSettings;
	final PosWindow appContext;
	final ImageShortcutPanel owner;

	DbImageListener(ImageShortcutPanel owner, ShortcutsEditor editor, PosWindow appContext) {
		this.owner = owner;
		this.editorSettings = editor;
		this.appContext = appContext;
	}

    @Override
    public void onSelect(String string) {
        this.dbKey = string;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // With no key, or a blank one, the click does nothing and the dialog stays open.
        if (this.dbKey == null || this.dbKey.isEmpty()) {
            return;
        }
        JButton jButton = new JButton();
        // The cast requires that the lookup returns a BufferedImage for this key.
        BufferedImage bufferedImage = (BufferedImage)this.owner.editorSettings.parentContext.get(this.dbKey, false);
        jButton.setIcon(new ImageIcon(bufferedImage));
        // The name is the key with a "[dbase]" prefix, so key "logo" gives "[dbase]logo".
        jButton.setName("[dbase]" + this.dbKey);
        this.owner.sourceCancel.select(jButton);
        try {
            this.owner.setModal(true);
        } catch (ProcessingException e) {
            appContext.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
    }

}
