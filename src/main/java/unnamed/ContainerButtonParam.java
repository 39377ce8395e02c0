/*
 * Parameter editor that holds a GastroSettings object read from a ParamAccessor and shows a button
 * that opens an editor on it through ContainerButtonAction. load fetches the object. save writes
 * that same object back only when one was loaded. cancel asks the accessor to revert. reset does
 * nothing, so the constructor's reset() call has no effect.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.DbController;

class ContainerButtonParam implements ParamEditor2 {
    private JButton button = null;
    private String label;
    private ParamAccessor valueSource;
    GastroSettings dataValue;
    PosWindow context;

    ContainerButtonParam(PosWindow posContext, String title, ParamAccessor accessor) {
        context = posContext;
        valueSource = accessor;
        button = new JButton(getValueText());
        button.addActionListener(new ContainerButtonAction(this));
        label = title;
        reset();
    }

    @Override
    public String getName() {
        return label;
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
    public void load() {
        // The cast throws ClassCastException if the accessor holds anything other than a
        // GastroSettings; a null value passes and sends later clicks to the error branch.
        dataValue = (GastroSettings) valueSource.getValue();
    }

    @Override
    public void save() throws DbController, ApplicationException, CommandException, ConfigException2 {
        // Skipping null means a save without a prior successful load leaves the accessor's value
        // untouched.
        if (dataValue != null) {
            valueSource.setValue(dataValue);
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
        valueSource.revert();
    }
}
