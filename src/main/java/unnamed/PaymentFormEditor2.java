/*
 * Runs the dialog that edits one payment form through a PaymentFormEditor3. The constructor
 * snapshots the form's title, name, three selector indexes and isModified(); addListener then
 * receives the hosting PanelView and builds every control, key binding and listener. Save goes
 * through save(), which writes the identifier, saves the form, logs each value that differs from
 * the snapshot into the FieldList and closes. Cancel goes through setModal, which resets and
 * closes without saving. Both paths clear form and dialog, so one instance serves a single editing
 * session.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.keyboard.Key2;

/**
 * Controler edytowania formy platnosci.
 */
public class PaymentFormEditor2 implements WindowHandle {

    private JTextField identifierField = null;
    private Key2 saveKey = null;
    private Key2 cancelKey = null;
    /**
     * Set by addListener and set to null on save or cancel.
     */
    PanelView dialog = null;
    PaymentFormEditor3 form = null;
    private KeyboardButton saveButton = null;
    private KeyboardButton cancelButton = null;
    private JComboBox paymentTypeCombo = null;
    JComboBox serviceCombo = null;
    JComboBox couponServiceCombo = null;
    JCheckBox changeAllowedBox = null;
    JCheckBox authorizationBox = null;
    private IconProvider saveIcon = null;
    private IconProvider cancelIcon = null;
    private Font labelFont = null;
    private Font fieldFont = null;
    private final PosWindow window;
    private ReceiptKeyBindings keyBindings;
    /**
     * When false, setControlsEnabled locks the inputs and save() only shows the locked message.
     */
    private boolean editable = true;
    /**
     * Optional; when null, saving still works but no change is recorded.
     */
    private FieldList fieldList;
    private String originalName = null;
    private String originalIdentifier = null;
    /**
     * Each of the three indexes that holds -1 makes save() skip the change record for that
     * selector.
     */
    private int originalTypeIndex = -1;
    private int originalServiceIndex = -1;
    private int originalCouponServiceIndex = -1;
    /**
     * Taken from form.isModified(), the same value that seeds changeAllowedBox.
     */
    private boolean originalCashRemainder = false;
    private JTextField nameField = null;

    PaymentFormEditor2(
            PosWindow window,
            PaymentFormEditor3 form,
            Key2 saveKey,
            Key2 cancelKey,
            IconProvider saveIcon,
            IconProvider cancelIcon,
            Font labelFont,
            Font fieldFont,
            boolean editable,
            FieldList fieldList) {

        this.form = form;
        this.saveKey = saveKey;
        this.cancelKey = cancelKey;
        this.window = window;
        this.saveIcon = saveIcon;
        this.cancelIcon = cancelIcon;
        this.fieldFont = fieldFont;
        this.labelFont = labelFont;
        this.editable = editable;
        this.fieldList = fieldList;

        // The snapshot must be taken here, before the dialog exists: NameDocumentListener writes
        // each keystroke straight into the form's title, so afterwards the form alone cannot show
        // what was there before.
        originalName = form.getTitle();
        originalIdentifier = form.getName();
        originalTypeIndex = form.getNameField().getIndex();
        originalServiceIndex = form.getCodeField().getIndex();
        originalCouponServiceIndex = form.getDescriptionField().getIndex();
        originalCashRemainder = form.isModified();
    }

    /**
     * Builds a panel with a label and an identifier field whose document is an
     * UpperCaseLimitedDocument given 20; the field is kept in identifierField for save() and
     * setControlsEnabled.
     */
    private final JPanel buildIdentifierPanel(String identifier) {

        JLabel lbl = new JLabel(PaymentFormMessages.getInstance().getString("TVEPaymentForm.Zewnetrzny_identyfikator"));
        JPanel ret_val = new JPanel(new SpringLayout());

        identifierField = new JTextField(10);
        identifierField.setDocument(new UpperCaseLimitedDocument(this, 20));
        lbl.setFont(labelFont);
        identifierField.setFont(fieldFont);
        identifierField.setText(identifier);

        ret_val.add(lbl);
        ret_val.add(identifierField);

        ret_val.setBorder(BorderFactory.createTitledBorder(""));
        // Rows are component count / 2, so the two components here form one row of two columns.
        SpringLayoutGrid.makeCompactGrid(ret_val, ret_val.getComponentCount() / 2, 2, 10, 10, 10, 10);
        return ret_val;
    }

    /**
     * Saves first and then logs every change. If the save fails, the error is shown, the dialog
     * stays open and no change is registered.
     */
    final void save() {
        // A locked editor changes nothing and keeps the dialog open.
        if (!(editable)) {
            showLockedMessage();
        } else {

            try {
                // identifierField exists only when addListener built the identifier panel, that is
                // when form.isReadOnly() was true.
                if (identifierField != null) {
                    form.setName(identifierField.getText());
                }
                form.save();
            } catch (PaymentFormEditingException ex) {
                window.showError(
                        PaymentFormMessages.getInstance().getString("TVEPaymentForm.Blad"),
                        ex.getMessage(),
                        ex);
                // Because form and dialog are not cleared here, a second press of Save retries
                // with the current values.
                return;
            }

            if (fieldList != null) {
                // The identifier change is recorded against the identifier the form had when the
                // dialog opened.
                if ((identifierField != null) && (!(originalIdentifier.equals(identifierField.getText())))) {
                    fieldList.addText(originalIdentifier,
                            identifierField.getText(),
                            PaymentFormChangeProvider.changeExternalId);
                }

                // Compares with the snapshot rather than the text field, because the title was
                // already updated while the user typed.
                if (!(originalName.equals(form.getTitle()))) {
                    fieldList.addText(originalName,
                            form.getTitle(),
                            PaymentFormChangeProvider.changeName);
                }

                // The log holds labels, not indexes: a move from index 0 to 2 records
                // getSource().getValue(0) and getSource().getValue(2).
                if ((originalTypeIndex != -1) && (originalTypeIndex != form.getNameField().getIndex())) {
                    int idx = form.getNameField().getIndex();
                    fieldList.addText(form.getNameField().getSource().getValue(originalTypeIndex),
                            form.getNameField().getSource().getValue(idx),
                            PaymentFormChangeProvider.changePaymentFormType);
                }

                if ((originalServiceIndex != -1) && (originalServiceIndex != form.getCodeField().getIndex())) {
                    int idx = form.getCodeField().getIndex();
                    fieldList.addText(form.getCodeField().getSource().getValue(originalServiceIndex),
                            form.getCodeField().getSource().getValue(idx),
                            PaymentFormChangeProvider.changePaymentService);
                }

                if ((originalCouponServiceIndex != -1) && (originalCouponServiceIndex != form.getDescriptionField().getIndex())) {
                    int idx = form.getDescriptionField().getIndex();
                    fieldList.addText(form.getDescriptionField().getSource().getValue(originalCouponServiceIndex),
                            form.getDescriptionField().getSource().getValue(idx),
                            PaymentFormChangeProvider.changeVoucherService);
                }

                // Recorded as the strings "true" and "false".
                if (originalCashRemainder != form.isModified()) {
                    fieldList.addText(String.valueOf(originalCashRemainder),
                            String.valueOf(form.isModified()),
                            PaymentFormChangeProvider.changeCashRemainder);
                }
            }

            if (dialog != null) {
                dialog.close();
            }
            // From here form is null, so save() and setModal must not be called again on this
            // instance.
            form = null;
            dialog = null;

            close();
        }
    }

    @Override
    public void setModal(boolean modal) {
        // form.reset() runs before closing (in IndexedPaymentForm and NewPaymentForm it clears
        // owner.changed), and no change is written to the FieldList on this path.
        form.reset();

        if (dialog != null) {
            dialog.close();
        }

        form = null;
        dialog = null;
        close();
    }

    /**
     * Always throws, with an empty message; this handle reports no size, and getContentComponent
     * below behaves the same way.
     */
    @Override
    public Dimension getSize2() throws ProcessingException {
        throw new ProcessingException("");
    }

    /**
     * Fixed answers: always visible, never active, and a null location.
     */
    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    /**
     * Builds the whole dialog here rather than in the constructor; it reads form, so it must run
     * before save or cancel clear it.
     */
    @Override
    public void addListener(PanelView requester) {
        dialog = requester;
        dialog.getContainer().setLayout(new BorderLayout());
        // Fresh bindings for each build; refresh() later installs them as the keyboard dispatcher.
        keyBindings = new ReceiptKeyBindings();

        JPanel controlPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

        saveButton = window.createButton(saveIcon, IconPosition.ICON_ON_LEFT);
        saveButton.bindKeys(saveKey.getKeyCode(), keyBindings, saveKey.getModifiers());
        saveButton.setText(PaymentFormMessages.getInstance().getString("TVEPaymentForm.Zapisz"));
        saveButton.addActionListener(new SaveActionListener14(this));
        controlPanel.add(saveButton);

        cancelButton = window.createButton(cancelIcon, IconPosition.ICON_ON_LEFT);
        cancelButton.bindKeys(cancelKey.getKeyCode(), keyBindings, cancelKey.getModifiers());
        cancelButton.setText(PaymentFormMessages.getInstance().getString("TVEPaymentForm.Anuluj"));
        cancelButton.addActionListener(new CancelActionListener15(this));
        controlPanel.add(cancelButton);
        dialog.getContainer().add(controlPanel, BorderLayout.SOUTH);

        JPanel mainPanel = new JPanel(new SpringLayout());

        JLabel lbl = new JLabel(PaymentFormMessages.getInstance().getString("TVEPaymentForm.Nazwa"), SwingConstants.RIGHT);

        lbl.setFont(labelFont);
        nameField = new JTextField(10);
        // The name field's document is given 60, the identifier field's 20.
        nameField.setDocument(new UpperCaseLimitedDocument(this, 60));
        nameField.setFont(fieldFont);
        // The text is set before NameDocumentListener is added on the next line, so filling the
        // field does not write the title back into the form.
        nameField.setText(form.getTitle());
        nameField.getDocument().addDocumentListener(new NameDocumentListener(this));
        mainPanel.add(lbl);
        mainPanel.add(nameField);

        lbl = new JLabel(PaymentFormMessages.getInstance().getString("TVEPaymentForm.Typ_platnosci"), SwingConstants.RIGHT);
        lbl.setFont(labelFont);
        mainPanel.add(lbl);

        String[] list = new String[form.getNameField().getSource().count()];
        for (int i = 0; i < form.getNameField().getSource().count(); i++) {
            list[i] = new String(form.getNameField().getSource().getValue(i));
        }
        // Items are copied in source order, so combo index i and getSource().getValue(i) name the
        // same entry, which save() relies on when logging type changes.
        paymentTypeCombo = new JComboBox(list);
        paymentTypeCombo.setFont(fieldFont);
        paymentTypeCombo.addActionListener(new ComboPrimaryListener(this));
        // The listener is attached first and JComboBox fires an ActionEvent from setSelectedIndex,
        // so ComboPrimaryListener already runs for the initial value; an index outside -1..count-1
        // throws IllegalArgumentException.
        paymentTypeCombo.setSelectedIndex(form.getNameField().getIndex());
        mainPanel.add(paymentTypeCombo);

        lbl = new JLabel(PaymentFormMessages.getInstance().getString("TVEPaymentForm.Serwis_platnosci"), SwingConstants.RIGHT);
        lbl.setFont(labelFont);

        IndexedSelector tmpSelector = form.getCodeField();
        String[] tmpArray = new String[tmpSelector.getSource().count()];
        for (int i = 0; i < tmpSelector.getSource().count(); i++) {
            tmpArray[i] = tmpSelector.getSource().getValue(i);
        }

        serviceCombo = new JComboBox(tmpArray);
        serviceCombo.setToolTipText(PaymentFormMessages.getInstance().getString("TVEPaymentForm.Zewnetrzny_serwis_realizujacy_karty"));
        serviceCombo.setFont(fieldFont);
        serviceCombo.addActionListener(new ComboSecondaryListener(this));
        serviceCombo.setSelectedIndex(form.getCodeField().getIndex());
        mainPanel.add(lbl);
        mainPanel.add(serviceCombo);
        // Enabled state comes from form.isValid() here and from form.isDeletable() for the voucher
        // combo below.
        serviceCombo.setEnabled(form.isValid());

        lbl = new JLabel(PaymentFormMessages.getInstance().getString("TVEPaymentForm.Serwis_bonow"), SwingConstants.RIGHT);
        lbl.setFont(labelFont);

        tmpSelector = form.getDescriptionField();
        tmpArray = new String[tmpSelector.getSource().count()];

        for (int i = 0; i < tmpSelector.getSource().count(); i++) {
            tmpArray[i] = tmpSelector.getSource().getValue(i);
        }

        couponServiceCombo = new JComboBox(tmpArray);
        couponServiceCombo.setToolTipText(PaymentFormMessages.getInstance().getString("TVEPaymentForm.Zewnetrzny_serwis_akceptujacy_bony"));
        couponServiceCombo.setFont(fieldFont);
        couponServiceCombo.addActionListener(new ComboTertiaryListener(this));
        couponServiceCombo.setSelectedIndex(form.getDescriptionField().getIndex());
        mainPanel.add(lbl);
        mainPanel.add(couponServiceCombo);
        couponServiceCombo.setEnabled(form.isDeletable());

        // A blank label fills the left column so each checkbox sits in the control column of the
        // two-column grid.
        lbl = new JLabel("", SwingConstants.RIGHT);
        lbl.setFont(labelFont);
        changeAllowedBox = new JCheckBox(PaymentFormMessages.getInstance().getString("TVEPaymentForm.Reszta_dozwolona"));
        changeAllowedBox.setFont(labelFont);
        changeAllowedBox.setSelected(form.isModified());
        changeAllowedBox.addActionListener(new CheckBoxFirstListener(this));
        mainPanel.add(lbl);
        mainPanel.add(changeAllowedBox);

        lbl = new JLabel("", SwingConstants.RIGHT);
        lbl.setFont(labelFont);
        authorizationBox = new JCheckBox("Wymaga autoryzacji");
        authorizationBox.setFont(labelFont);
        authorizationBox.setSelected(form.isEditable());
        authorizationBox.addActionListener(new CheckBoxSecondListener(this));
        mainPanel.add(lbl);
        mainPanel.add(authorizationBox);

        // Twelve components, six label/control pairs, give six rows.
        SpringLayoutGrid.makeCompactGrid(mainPanel, mainPanel.getComponentCount() / 2, 2, 10, 10, 10, 10);
        JPanel receiptPanel = new JPanel(new BorderLayout());
        receiptPanel.add(mainPanel, BorderLayout.CENTER);

        // Only here is identifierField created; otherwise it stays null and save() leaves the
        // form's name untouched.
        if (form.isReadOnly()) {
            receiptPanel.add(buildIdentifierPanel(form.getName()), BorderLayout.SOUTH);
        }

        dialog.getContainer().add(receiptPanel, BorderLayout.CENTER);
        dialog.setTitle(PaymentFormMessages.getInstance().getString("TVEPaymentForm.Forma_platnosci") + form.getTitle());

        // Must come last: it touches saveButton, both checkboxes, nameField and paymentTypeCombo,
        // all created above.
        setControlsEnabled(editable);
    }

    @Override
    public Component getContentComponent() throws ProcessingException {
        throw new ProcessingException("");
    }

    @Override
    public void refresh() {

        // keyBindings is null until addListener has run, so before that refresh does nothing.
        if (keyBindings != null) {
            window.getKeyboard().setDispatcher(keyBindings);
        }
    }

    @Override
    public void close() {
        // Called at the end of both save and cancel.
        window.getKeyboard().reset();
    }

    @Override
    public void setResizable2(boolean resizable) {
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    private void showLockedMessage() {
        window.showMessage(
                PaymentFormMessages.getInstance().getString("TVEPaymentForm.Edycja_zablokowana"),
                PaymentFormMessages.getInstance().getString("TVEPaymentForm.Nie_mozna_edytowac_listy_form_platnosci"));
    }

    /**
     * Locks or unlocks the inputs and the save button; identifierField is handled only when it was
     * built.
     */
    private void setControlsEnabled(boolean enabled) {

        saveButton.setEnabled(enabled);
        changeAllowedBox.setEnabled(enabled);
        authorizationBox.setEnabled(enabled);
        nameField.setEditable(enabled);
        paymentTypeCombo.setEnabled(enabled);
        if (identifierField != null) {
            identifierField.setEditable(enabled);
        }
    }

}
