/*
 * Abstract panel base whose subclasses must implement switching their controls on or off.
 */
package unnamed;

import javax.swing.JPanel;

public abstract class EditablePanel extends JPanel {

    public EditablePanel() {
    }

    public abstract void setControlsEnabled(boolean enabled);


}
