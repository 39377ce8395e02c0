package pl.com.galnolix.retail.loyalty.fleet.personalisator;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import unnamed.ConstraintLayout;
import unnamed.IndexedRange;
import unnamed.Pair;
import unnamed.PairedFrame;

public class PinEntryPanel
    extends JPanel
{
    private JButton okButton;
    private JPasswordField pinField;
    private JDialog dialog = null;
    private JButton cancelButton;


    public PinEntryPanel()
    {
        buildLayout();
    }


    private void buildLayout()
    {
        setLayout(new ConstraintLayout());
        // pin field
        add(
            getPinField(),
            new Pair(
                new PairedFrame(
                    12, 12, 4),
                new IndexedRange(
                    12, 12, 12)));
        // cancel button
        add(
            getCancelButton(),
            new Pair(
                new IndexedRange(
                    98, 10, 10),
                new IndexedRange(
                    38, 12, 12)));
        // OK button
        add(
            getOkButton(),
            new Pair(
                new IndexedRange(
                    155, 10, 10),
                new IndexedRange(
                    38, 12, 12)));
        setSize(320, 112);
    }


    private JButton getCancelButton()
    {
        if (cancelButton == null) {
            cancelButton = new JButton();
            cancelButton.setText("Anuluj");
            cancelButton.addActionListener(new PinCancelListener(this));
        }
        return cancelButton;
    }


    private JTextField getPinField()
    {
        if (pinField == null) {
            pinField = new JPasswordField();
            pinField.setText("jTextField0");
            pinField.addKeyListener(new PinKeyListener(this));
        }
        return pinField;
    }


    private JButton getOkButton()
    {
        if (okButton == null) {
            okButton = new JButton();
            okButton.setText("OK");
            okButton.addActionListener(new PinOkListener(this));
        }
        return okButton;
    }


    /**
     * Shows a modal dialog with the given text and returns what was entered
     * (empty when cancelled).
     */
    String askPin(
        String pin,
        String title,
        boolean pinHidden)
    {
        dialog = new JDialog();
        dialog.add(this);
        dialog.setModal(true);
        dialog.setTitle(title);
        dialog.setSize(getSize());
        pinField.setText(pin);
        pinField.setEchoChar(
            pinHidden
                ? '#'
                : '\u0000');
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
        dialog.dispose();
        return String.valueOf(pinField.getPassword());
    }


    final void hideDialog(
        ActionEvent event)
    {
        dialog.setVisible(false);
    }


    final void onKeyPressed(
        KeyEvent event)
    {
        if (event.getKeyChar() == '\n') {
            okButton.doClick();
        }
        if (event.getKeyChar() == KeyEvent.VK_ESCAPE) {
            cancelButton.doClick();
        }
    }


    final void onCancel(
        ActionEvent event)
    {
        pinField.setText("");
        dialog.setVisible(false);
    }

}
