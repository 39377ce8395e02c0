/*
 * Keeps a ParsedDateRule parameter that ObjectButtonWithValueListener edits after a button press.
 * The value starts as null and reset leaves it alone, so only the constructor, load and the
 * listener set it. save writes whatever is held, null included, and cancel asks the accessor to
 * revert.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.DbController;

class ObjectButtonEditorWithValue implements ParamEditor2 {

    pl.com.galnolix.pcpos7.application.main.ParsedDateRule value;

    private JButton button;

    private String name;

    private ParamAccessor accessor;

    PosWindow owner;

    ObjectButtonEditorWithValue(PosWindow owner, String name, String buttonLabel,
                                ParamAccessor accessor) {
        this.owner = owner;
        this.accessor = accessor;
        button = new JButton(buttonLabel);
        value = null;
        button.addActionListener(new ObjectButtonWithValueListener(this));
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

    /**
     * The value text is always openEditorLabel, not a rendering of the rule.
     */
    @Override
    public String getValueText() {
        return openEditorLabel;
    }

    /**
     * Does nothing, so a reset keeps the current rule.
     */
    @Override
    public void reset() {
    }

    @Override
    public void load() {
        value = (pl.com.galnolix.pcpos7.application.main.ParsedDateRule) accessor.getValue();
    }

    @Override
    public void save() throws DbController, ApplicationException, CommandException,
            ConfigException2 {
        accessor.setValue(value);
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
