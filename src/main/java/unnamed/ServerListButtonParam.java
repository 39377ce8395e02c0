/*
 * Parameter editor that holds a SettingStateVisitor read from a ParamAccessor and shows a button
 * that opens the servers editor through ServerListButtonAction. load fetches the object. save
 * writes that same object back only when one was loaded. cancel asks the accessor to revert. reset
 * does nothing, so the constructor's reset() call has no effect.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.DbController;

class ServerListButtonParam implements ParamEditor2 {
    private JButton button = null;
    private String label;
    private ParamAccessor valueSource;
    SettingStateVisitor serverValue;
    PosWindow context;

    ServerListButtonParam(PosWindow posContext, String title, ParamAccessor accessor) {
        context = posContext;
        valueSource = accessor;
        button = new JButton(openEditorLabel);
        button.addActionListener(new ServerListButtonAction(this));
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
        // SettingStateVisitor; a null value passes and sends later clicks to the error branch.
        serverValue = (SettingStateVisitor) valueSource.getValue();
    }

    @Override
    public void save() throws DbController, ApplicationException, CommandException, ConfigException2 {
        // Skipping null means a save without a prior successful load leaves the accessor's value
        // untouched.
        if (serverValue != null) {
            valueSource.setValue(serverValue);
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
