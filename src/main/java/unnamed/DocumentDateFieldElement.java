/*
 * Builds a labeled issue-date row for a document panel and keeps it in step with a ReceiptState:
 * the field starts at the model's issue date, reload copies the model into the field, and commit
 * copies the field back. Date changes reach the editor's updateVatRates through
 * DocumentDateChangeForwarder. The spinner's text field joins the store's focus chain, and
 * getSource returns an action that fires the picker button's listeners.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;

class DocumentDateFieldElement implements PanelView2 {

    private JPanel panel;
    DateSpinnerField dateField;
    private String caption;
    /**
     * Gets the spinner's text field through onAdd at the end of the constructor.
     */
    LifecycleListener store;
    /**
     * Read by reload and written by commit.
     */
    private ReceiptState context;

    DocumentDateFieldElement(String caption, final PosWindow owner, final LifecycleListener store, final ReceiptState model, boolean age, final DeliveryVisualEditor documentItem, int iconSize) {
        this.caption = caption;
        this.store = store;
        context = model;
        panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JLabel label = new JLabel(DeliveryMessages2.getInstance().getString("TVEDeliveryElementsFactory.Data_wystawienia") + ": ");
        dateField = new DateSpinnerField(owner);
        dateField.setMode(DateFieldKind.Date);
        // The icon size scales the picker: with iconSize 12 the button is 24 by 24 and both arrow
        // icons are requested at 60.
        dateField.getPickerButton().setPreferredSize(new Dimension(2 * iconSize, 2 * iconSize));
        // The pressed and normal icons differ only in the boolean passed to getIcon.
        dateField.getPickerButton().setPressedIcon(KeyIcons.keyArrowDown.getIcon(5 * iconSize, true));
        dateField.getPickerButton().setIcon(KeyIcons.keyArrowDown.getIcon(5 * iconSize, false));
        ((JSpinner.DefaultEditor) dateField.getSpinner().getEditor()).getTextField().setBorder(BorderFactory.createCompoundBorder(null, javax.swing.BorderFactory.createLineBorder(java.awt.Color.white, 2)));
        VisualElementsFactory.addFocusHighlight(((JSpinner.DefaultEditor) dateField.getSpinner().getEditor()).getTextField());
        // The initial value is set before the date listener is attached, so this first set cannot
        // reach updateVatRates through the forwarder.
        dateField.setDateValue(model.getIssueDate());
        dateField.addDateListener(new DocumentDateChangeForwarder(this, documentItem));
        ((JSpinner.DefaultEditor) dateField.getSpinner().getEditor()).getTextField().addKeyListener(new DocumentDateKeyListener(this));
        panel.add(label);
        panel.add(dateField);
        // The store gets the text field, not the spinner.
        this.store.onAdd(((JSpinner.DefaultEditor) dateField.getSpinner().getEditor()).getTextField());
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public CommandHandler getSource() {
        return new DocumentDateActionInvoker(this);
    }

    @Override
    public String getLabel() {
        return caption;
    }

    @Override
    public void setEditable(boolean select) {
        // The spinner and picker button are always switched together.
        dateField.getSpinner().setEnabled(select);
        dateField.getPickerButton().setEnabled(select);
    }

    @Override
    public void reload() {
        dateField.setDateValue(context.getIssueDate());
    }

    @Override
    public void commit() {
        // Writes whatever the field holds into the model's issue date, with no checks.
        context.setIssueDate(dateField.getDateValue());
    }

    @Override
    public void storeDescription(int direction) {
        
    }

    @Override
    public Component getComponent() {
        // Returns the whole DateSpinnerField, not the text field that was handed to the store.
        return dateField;
    }
}
