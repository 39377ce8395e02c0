package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal text entry of the card panels editor (panel names, key codes, table numbers); editCode
 * returns the entered text, or the original value when the dialog is cancelled.
 */
public class NameInputDialog extends JPanel {
    private JDialog dialog = null;
    private final JTextField valueField = new JTextField(24);
    private String originalValue;
    private String result;
    private boolean numericRequired = false;

    public NameInputDialog() {
        super(new BorderLayout());
        JButton okButton = new JButton(Messages11.getInstance().getString("TCpConfigPanelsListPanel.OK"));
        okButton.addActionListener(e -> onOk());
        JButton cancelButton = new JButton(Messages11.getInstance().getString("TCpConfigPanelsListPanel.Anuluj"));
        cancelButton.addActionListener(e -> onCancel());
        valueField.addActionListener(e -> onOk());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(okButton);
        buttons.add(cancelButton);
        add(valueField, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    /**
     * When set, only digits are accepted (for example a table number).
     */
    void setNumericRequired(boolean numericRequired) {
        this.numericRequired = numericRequired;
    }

    /**
     * Blocks until the dialog closes. Never returns null: a null value is edited as "".
     */
    String editCode(String value, String header, CardPanelsManager parent) {
        originalValue = value != null ? value : "";
        result = originalValue;
        valueField.setText(originalValue);
        dialog = new JDialog(parent.getDialog());
        dialog.add(this);
        dialog.setModal(true);
        dialog.setTitle(header);
        dialog.pack();
        dialog.setLocationRelativeTo(parent.getDialog());
        dialog.setVisible(true);
        dialog.dispose();
        return result;
    }

    final void onOk() {
        String text = valueField.getText();
        if (numericRequired && !text.matches("[0-9]+")) {
            // The dialog stays open until a number is entered or it is cancelled.
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        result = text;
        dialog.setVisible(false);
    }

    final void onCancel() {
        result = originalValue;
        dialog.setVisible(false);
    }
}
