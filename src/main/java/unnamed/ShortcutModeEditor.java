/*
 * Edits a NumberingMode through a four-option combo box and keeps a dependent BooleanComboEditor2
 * enabled only while an option other than the first is chosen. The mode given to the constructor
 * is the reset target. load and reset both go through selectMode, which maps the enum to a combo
 * index, and save maps the index back. ShortcutModeListener carries combo actions to the dependent
 * panel.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JComboBox;

import pl.com.galnolix.pcpos7.application.main.NumberingMode;
import pl.com.galnolix.pcpos7.application.main.DbController;

class ShortcutModeEditor implements ParamEditor2 {

    private ParamAccessor accessor;

    private JComboBox combo = null;

    private NumberingMode mode = NumberingMode.NONE;

    private String name;

    /**
     * This order is tied to selectMode and save: index 0 is NONE, 1 is ONELEVEL, 2 is
     * ONELEVEL_WITH_PRINTER_NUMBER and 3 is MULTILEVEL.
     */
    private String[] options = {
            MessagesBundle2.getInstance().getString("TLibParamsEditors.Nie"),
            "Tak, rec. jednopoziomowe",
            "Tak, rec. jednopoziomowe powi\u0105zane z numerem drukarki",
            "Tak, rec. jednopoziomowe i wielopoziomowe" };

    ShortcutModeEditor(String name, NumberingMode mode, ParamAccessor accessor,
                       BooleanComboEditor2 subPanel) {
        this.accessor = accessor;
        this.name = name;
        this.mode = mode;
        combo = new JComboBox(options);
        combo.addActionListener(new ShortcutModeListener(this, subPanel));

        // This reflects the combo's selection before reset picks the configured mode; later
        // selection changes reach subPanel through ShortcutModeListener.
        subPanel.setEnabled(isSelected());
        reset();
    }

    final boolean isSelected() {
        // Also true for index -1, when nothing is selected.
        return combo.getSelectedIndex() == 0 ? false : true;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Component getComponent() {
        return combo;
    }

    @Override
    public String getValueText() {
        return (String) combo.getSelectedItem();
    }

    @Override
    public void reset() {
        selectMode(mode);
    }

    private void selectMode(NumberingMode mode) {
        switch (mode) {
            case NONE:
                combo.setSelectedIndex(0);
                break;

            case ONELEVEL:
                combo.setSelectedIndex(1);
                break;

            case ONELEVEL_WITH_PRINTER_NUMBER:
                combo.setSelectedIndex(2);
                break;

            case MULTILEVEL:
                combo.setSelectedIndex(3);
                break;

            // Any other enum value falls back to the first option.
            default:
                combo.setSelectedIndex(0);
                break;
        }
    }

    @Override
    public void load() {
        selectMode((NumberingMode) accessor.getValue());
    }

    @Override
    public void save() throws DbController, ApplicationException, CommandException,
            ConfigException2 {
        // An index outside 0 to 3, such as -1, writes nothing.
        if (combo.getSelectedIndex() == 0)
            accessor.setValue(NumberingMode.NONE);
        else if (combo.getSelectedIndex() == 1)
            accessor.setValue(NumberingMode.ONELEVEL);
        else if (combo.getSelectedIndex() == 2)
            accessor.setValue(NumberingMode.ONELEVEL_WITH_PRINTER_NUMBER);
        else if (combo.getSelectedIndex() == 3)
            accessor.setValue(NumberingMode.MULTILEVEL);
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
