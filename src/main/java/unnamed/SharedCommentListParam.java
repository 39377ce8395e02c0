/*
 * Edits one boolean parameter through a two-item Yes/No combo. The constructor builds the combo
 * and shows defaultValue, load copies the accessor's value into it, save writes the selection
 * back, and cancel asks the accessor to revert.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JComboBox;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Yes/No combo editor; index 0 means true and index 1 means false.
 */
class SharedCommentListParam implements ParamEditor2 {

    private ParamAccessor accessor;

    private JComboBox combo = null;

    private String name;

    /**
     * Only reset reads this, so changing it after construction affects later resets but not the
     * first selection.
     */
    boolean defaultValue = true;

    /**
     * The order of the two options must match selectValue() and save().
     */
    private String[] options = {
            MessagesBundle2.getInstance().getString("TLibParamsEditors.Tak_komentarz_pobierany_listy_dla_wplat"),
            MessagesBundle2.getInstance().getString("TLibParamsEditors.Nie") };

    /**
     * Field initializers run before this body, so options already holds both labels when the combo
     * is built.
     */
    SharedCommentListParam(String name, ParamAccessor accessor) {
        combo = new JComboBox(options);
        this.name = name;
        this.accessor = accessor;
        reset();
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
        // The items are the option labels, so the cast holds; with no selection this returns null.
        return (String) combo.getSelectedItem();
    }

    @Override
    public void reset() {
        selectValue(defaultValue);
    }

    private void selectValue(boolean flag) {
        if (flag)
            combo.setSelectedIndex(0);
        else
            combo.setSelectedIndex(1);
    }

    @Override
    public void load() {
        // A null stored value throws here; the value must be a Boolean.
        selectValue(((Boolean) accessor.getValue()).booleanValue());
    }

    @Override
    public void save() throws DbController, ApplicationException, CommandException,
            ConfigException2 {
        boolean flag = true;
        // If nothing is selected (index -1), true is saved.
        switch (combo.getSelectedIndex()) {
            case 0:
                flag = true;
                break;

            case 1:
                flag = false;
                break;
        }
        accessor.setValue(Boolean.valueOf(flag));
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
        // Only the accessor is reverted; the combo keeps its selection until load or reset runs.
        accessor.revert();
    }

}
