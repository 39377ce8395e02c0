/*
 * Builds a modal dialog that shows a message, an optional checkbox and a close button tied to a
 * keyboard key. The constructor lays out the parts and points the shared KeyboardReader at this
 * dialog's key bindings. closeDialog undoes that by resetting the reader before disposing the
 * window. isChecked reports the checkbox state, or false when no checkbox was built.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyboardReader;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;

final class CheckBoxDialog extends JDialog {

    /**
     * Stays null when checkText is empty, and isChecked relies on that to return false.
     */
    private Checkbox checkBox = null;
    private final JLabel messageLabel = new JLabel();
    private final KeyboardButton closeButton;
    private final ReceiptKeyBindings keyHandler = new ReceiptKeyBindings();
    private final PosWindow parentWindow;
    private final KeyboardReader keyboardHelper;

    CheckBoxDialog(PosWindow parent, String title, String message, String checkText, boolean initialState, Key2 closeKey, Font font, KeyboardReader keyboardHelper) {
        this.keyboardHelper = keyboardHelper;
        this.parentWindow = parent;

        messageLabel.setFont(font);
        messageLabel.setText(message);

        closeButton = this.parentWindow.createButton(IconRegistry.CLOSE, IconPosition.ICON_ON_LEFT);
        closeButton.setText(MessagesBundle.getInstance().getString("TSimpleDialogWithCheckBox.Zamknij"));
        // The close key's key codes and label are bound through keyHandler, which becomes the
        // reader's dispatcher further down.
        closeButton.bindKeys(closeKey.getKeys(), keyHandler, closeKey.getLabel());
        closeButton.addActionListener(new ButtonActionListener(this));
        JPanel main = new JPanel(new BorderLayout());
        getContentPane().add(main);

        JPanel dialogPanel = new JPanel(new SpringLayout());

        dialogPanel.add(messageLabel);
        // An empty checkText gives a one-row grid holding only the message; otherwise the checkbox
        // becomes a second row. Both layouts use 10-pixel padding and gaps.
        if (checkText.length() > 0) {
            checkBox = new Checkbox(checkText);
            checkBox.setState(initialState);
            dialogPanel.add(checkBox);

            SpringLayoutGrid.makeCompactGrid(dialogPanel,
                    2, 1,
                    10, 10,
                    10, 10);
        } else {
            SpringLayoutGrid.makeCompactGrid(dialogPanel,
                1, 1,
                10, 10,
                10, 10);
        }

        main.add(dialogPanel, BorderLayout.CENTER);

        JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER));
        p.add(closeButton);
        main.add(p, BorderLayout.SOUTH);

        setTitle(title);
        setSize(new Dimension(600, 400));
        setResizable(false);
        setLocationRelativeTo(null);

        // From here on, keyboard input goes to this dialog's bindings until closeDialog resets the
        // reader.
        keyboardHelper.setDispatcher(keyHandler);
        // The title-bar close button does nothing, so the window is not closed from there.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    
        pack();
        setModal(true);

    }

    final void closeDialog() {
        // Resetting first detaches this dialog's key bindings from the reader before the window is
        // released.
        keyboardHelper.reset();
        super.dispose();
    }

    boolean isChecked() {
        if (this.checkBox != null) {
            return checkBox.getState();
        }
        return false;
    }

}
