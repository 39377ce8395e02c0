/*
 * Backs the station table model with the panel's state: the live stations list, the name field
 * text, and addItem, which replaces the name text rather than appending to it.
 */
package unnamed;

import java.util.ArrayList;

class StationTableModelSource implements StringListHolder {

    final DatabaseTabs context;
    final PosConfigPanel panel;

    StationTableModelSource(PosConfigPanel panel, DatabaseTabs context) {
        this.panel = panel;
        this.context = context;
    }

    public ArrayList getItems() {
        return this.panel.stations;
    }

    public String getText() {
        return this.panel.nameField.getText();
    }

    public void addItem(String name) {
        this.panel.nameField.setText(name);
    }
}
