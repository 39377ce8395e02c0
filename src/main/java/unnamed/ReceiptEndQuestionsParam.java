/*
 * Edits the end-of-receipt questions as a single button in a settings list. load copies the
 * accessor's current ProductLineSet into selected, save writes selected back through the accessor,
 * and cancel asks the accessor to revert. Clicks on the button go to an ObjectButtonListener built
 * with this editor.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.DbController;

class ReceiptEndQuestionsParam implements ParamEditor2 {

    PosWindow owner;

    private JButton button = null;

    private String name;

    private ParamAccessor accessor;

    /**
     * Value held between load and save; it is null until load runs, so a save before any load
     * writes null.
     */
    pl.com.galnolix.pcpos7.application.main.ProductLineSet selected;

    ReceiptEndQuestionsParam(PosWindow owner, String name, String buttonLabel,
                       String windowTitle, ParamAccessor accessor) {
        this.accessor = accessor;
        this.owner = owner;
        button = new JButton(buttonLabel);
        this.name = name;
        button.addActionListener(new ObjectButtonListener(this));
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

    @Override
    public void reset() {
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

    @Override
    public void load() {
        // The cast fails if the accessor returns anything but a ProductLineSet.
        selected = (pl.com.galnolix.pcpos7.application.main.ProductLineSet) accessor.getValue();
    }

    @Override
    public void save() throws DbController, ApplicationException, CommandException,
            ConfigException2 {
        accessor.setValue(selected);
    }
}
