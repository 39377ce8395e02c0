/*
 * Edits one text code, optionally a table number, in a modal dialog. editCode shows the starting
 * code, waits until onOk or onCancel hides the dialog, then returns the field's text. Cancel first
 * writes the starting code back, so it returns that code unchanged. With numericRequired set, onOk
 * accepts only integers of at least 1, and Enter and Escape in the field press OK and Cancel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TableNumberPanel extends JPanel {
    private JButton okButton;
    private JTextField codeField;
    private JDialog dialog = null;
    private CardPanelsManager parent = null;
    private String originalValue;
    private JButton cancelButton;
    /**
     * False by default. onOk reads it on every press, so it takes effect if set before the user
     * confirms.
     */
    private boolean numericRequired = false;

    public TableNumberPanel() {
        buildLayout();
    }

    public void setNumericRequired(boolean numericRequired) {
        this.numericRequired = numericRequired;
    }

    private void buildLayout() {
        setLayout(new ConstraintLayout());
        add(getCancelButton()
        , new Pair(new IndexedRange(155, 12, 12)
        , new PairedFrame(38, 12, 26)));
        add(getOkButton()
        , new Pair(new IndexedRange(98, 12, 12)
        , new PairedFrame(38, 12, 26)));
        add(getCodeField()
        , new Pair(new PairedFrame(12, 12, 4)
        , new IndexedRange(12, 44, 44)));
        setSize(316, 76);
    }

    private JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = new JButton();
            cancelButton.setText(Messages11.getInstance().getString("TCpConfigCodePanel.Anuluj"));
            cancelButton.addActionListener(new TableNumberCancelListener(this));
        }
        return cancelButton;
    }

    private JTextField getCodeField() {
        if (codeField == null) {
            codeField = new JTextField();
            // editCode overwrites this text before the dialog is shown.
            codeField.setText("jTextField0");
            codeField.addKeyListener(new TableNumberKeyListener(this));
        }
        return codeField;
    }

    private JButton getOkButton() {
        if (okButton == null) {
            okButton = new JButton();
            okButton.setText(Messages11.getInstance().getString("TCpConfigCodePanel.OK"));
            okButton.addActionListener(new TableNumberOkListener(this));
        }
        return okButton;
    }

    /**
     * codeField is built by the constructor and parent is stored here before the modal wait, so
     * both are set when the handlers run. pack() then resizes the dialog to its components'
     * preferred sizes.
     */
    String editCode(String startCode, String header, CardPanelsManager parent) {
        this.parent = parent;
        originalValue = startCode;
        dialog = new JDialog(parent.getDialog());
        dialog.add(this);
        dialog.setModal(true);
        dialog.setTitle(header);
        dialog.setSize(getSize());
        codeField.setText(startCode);
        dialog.setLocationRelativeTo(parent.getDialog());
        dialog.pack();
        dialog.setVisible(true);
        dialog.dispose();
        return codeField.getText();
    }

    final void onOk(ActionEvent e) {
        // Integer.parseInt does not trim, so " 5" is refused as not a number, as are "", "abc" and
        // values beyond int range such as "3000000000". "0" and "-2" parse but fail the positive
        // check. Either error returns early and keeps the dialog open.
        if (numericRequired) {
            String val = getCodeField().getText();
            try {
                if (Integer.parseInt(val) < 1 ) {
                    parent.showError(Messages11.getInstance().getString("TCpConfigCodePanel.Niepoprawny_numer_stolika_Numer_stolika_musi_byc_wiekszy_od_zera"));
                    return;
                }
            }
            catch (NumberFormatException nfe) {
                parent.showError(Messages11.getInstance().getString("TCpConfigCodePanel.Niepoprawny_numer_stolika_Numer_stolika_musi_byc_liczba"));
                return;
            }
        }
        dialog.setVisible(false);
    }

    final void onKeyPressed(KeyEvent e) {
        // Key char 10 is the line feed sent by Enter and 27 is Escape. doClick runs the buttons'
        // listeners, so Enter passes through the same validation as clicking OK.
        if (e.getKeyChar() == 10)
            okButton.doClick();
        if (e.getKeyChar() == 27)
            cancelButton.doClick();
    }

    final void onCancel(ActionEvent e) {
        codeField.setText(originalValue);
        dialog.setVisible(false);
    }
}
