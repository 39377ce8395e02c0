/*
 * Holds a SavedValuesStore parameter that PanelButtonListener opens. value stays null until load
 * supplies it, and save skips writing while it is null, so the stored value is not replaced by
 * null.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.DbController;

class PanelButtonEditor implements ParamEditor2 {

    private JButton button = null;

    private String name;

    private ParamAccessor accessor;

    SavedValuesStore value;

    PosWindow owner;

    PanelButtonEditor(PosWindow owner, String name, ParamAccessor accessor) {
        this.owner = owner;
        this.accessor = accessor;

        // getValueText returns only openEditorLabel, so it does not depend on fields set below.
        button = new JButton(getValueText());

        button.addActionListener(new PanelButtonListener(this));

        this.name = name;

        reset();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Component getComponent() {
        return button;
    }

    @Override
    public String getValueText() {
        return openEditorLabel;
    }

    /**
     * Does nothing, so a reset keeps the loaded store.
     */
    @Override
    public void reset() {
    }

    @Override
    public void load() {
        value = (SavedValuesStore) accessor.getValue();
    }

    @Override
    public void save() throws DbController, ApplicationException, CommandException,
            ConfigException2 {
        if (value != null) {
            accessor.setValue(value);
        }
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isLabel() {
        return false;
    }

    @Override
    public void cancel() {
        accessor.revert();
    }
}
