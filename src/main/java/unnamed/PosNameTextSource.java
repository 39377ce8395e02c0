/*
 * Supplies the station name field's current text as the title, read fresh at each call;
 * PosConfigPanel registers it with the control panel.
 */
package unnamed;

class PosNameTextSource implements TitleProvider {

    final DatabaseTabs context;
    final PosConfigPanel panel;

    PosNameTextSource(PosConfigPanel panel, DatabaseTabs context) {
        this.panel = panel;
        this.context = context;
    }

    public String getTitle() {
        return this.panel.nameField.getText();
    }
}
