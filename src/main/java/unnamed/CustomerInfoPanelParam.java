/*
 * Edits the text, font and colour of the customer information panel through a button that opens a
 * dialog. The prompt field holds the value being edited. reset puts a default prompt in it, load
 * replaces it with the accessor's value, and save writes it back. cancel lets the accessor revert.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.DbController;

class CustomerInfoPanelParam implements ParamEditor2 {

    private JButton button = null;

    private String name;

    private ParamAccessor accessor;

    PosWindow owner;

    /**
     * Shared with the dialog's listener, which receives this editor; getValueText reads its text,
     * so it must be non-null when called.
     */
    CustomerInfo4 prompt = null;

    CustomerInfoPanelParam(PosWindow owner, String name, String buttonLabel,
                     ParamAccessor accessor) {
        this.owner = owner;
        this.accessor = accessor;
        button = new JButton(buttonLabel);
        // The listener is given this editor rather than the prompt, so it can reach the current
        // prompt.
        button.addActionListener(new OpenDialogListener2(this));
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
        return prompt.getText();
    }

    @Override
    public void reset() {
        // Default prompt: an HTML text in a bold 30-point font, coloured black.
        prompt = new CustomerInfo4(
                "<HTML>Zeskanuj produkt<BR> lub wprowad\u017a kod", new Font(
                "Default", Font.BOLD, 30), Color.BLACK);
    }

    @Override
    public void load() {
        // After this, prompt is null if the accessor holds no value.
        prompt = (CustomerInfo4) accessor.getValue();
    }

    @Override
    public void save() throws DbController, ApplicationException, CommandException,
            ConfigException2 {
        accessor.setValue(prompt);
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
