/*
 * Routes the Save button press to panel.save(), which stores every control and closes the dialog.
 */
package unnamed;

class KitchenSaveActionListener implements java.awt.event.ActionListener {

    final KitchenSettingsPanel panel;

    KitchenSaveActionListener(KitchenSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent evt) {
        this.panel.save();
    }
}
