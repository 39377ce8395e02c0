/*
 * Lets the user pick one string from a list in a modal dialog and returns it. showDialog fills the
 * combo, preselects the current value and then waits until onOk or onCancel hides the dialog.
 * onCancel first puts the original value back, so both paths return whatever the combo then shows.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ListSelectionPanel extends JPanel {
    private JButton okButton;
    private JDialog dialog = null;
    private CardPanelsManager parent = null;
    private String originalValue;
    private JButton cancelButton;
    private JComboBox listCombo;

    public ListSelectionPanel() {
        buildLayout();
    }

    private void buildLayout() {
        setLayout(new ConstraintLayout());
        add(getOkButton()
        , new Pair(new IndexedRange(98, 10, 10)
        , new IndexedRange(38, 12, 12)));
        add(getCancelButton()
        , new Pair(new IndexedRange(155, 10, 10)
        , new IndexedRange(38, 12, 12)));
        add(getListCombo()
        , new Pair(new IndexedRange(12, 296, 12, 12)
        , new IndexedRange(7, 12, 12)));
        // showDialog copies the panel's size onto each new dialog, so this value sets the dialog's
        // size.
        setSize(320, 112);
    }

    private JComboBox getListCombo() {
        if (listCombo == null) {
            listCombo = new JComboBox();
            listCombo.setDoubleBuffered(false);
            listCombo.setBorder(null);
        }
        return listCombo;
    }

    private JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = new JButton();
            cancelButton.setText(Messages11.getInstance().getString("TCpConfigPanelsListPanel.Anuluj"));
            cancelButton.addActionListener(new ListSelectionCancelListener(this));
        }
        return cancelButton;
    }

    private JButton getOkButton() {
        if (okButton == null) {
            okButton = new JButton();
            okButton.setText(Messages11.getInstance().getString("TCpConfigPanelsListPanel.OK"));
            okButton.addActionListener(new ListSelectionOkListener(this));
        }
        return okButton;
    }

    /**
     * Because the dialog is modal, setVisible(true) does not return until a button handler hides
     * it. Each call builds a new dialog, and adding this panel to it moves the panel out of any
     * earlier one. items must not be empty, since the result is looked up by the selected index.
     */
    String showDialog(String[] items, String value, String header, CardPanelsManager parent) {
        this.parent = parent;
        originalValue = value;
        dialog = new JDialog(parent.getDialog());
        dialog.add(this);
        dialog.setModal(true);
        dialog.setTitle(header);
        dialog.setSize(getSize());
        getListCombo().setModel(new DefaultComboBoxModel<>(items));
        selectValue(value);
        dialog.setLocationRelativeTo(parent.getDialog());
        dialog.setVisible(true);
        dialog.dispose();
        return items[getListCombo().getSelectedIndex()];
    }

    /**
     * The loop runs over the whole model without stopping, so with duplicate entries the last
     * match stays selected. A null or unmatched value leaves the selection as it was.
     */
    void selectValue(String value) {
        for (int i = 0; i < getListCombo().getModel().getSize(); i++) {
            if (((String)getListCombo().getModel().getElementAt(i)).equals(value))
                getListCombo().setSelectedIndex(i);
        }
    }

    final void onOk(ActionEvent e) {
        dialog.setVisible(false);
    }

    final void onCancel(ActionEvent e) {
        // Resetting to the first item beforehand means that when originalValue is not in the list,
        // the first item is returned rather than the choice the user abandoned.
        getListCombo().setSelectedIndex(0);
        selectValue(originalValue);
        dialog.setVisible(false);
    }
}
