/*
 * Popup editor for the quantity, price or pack values of one DocumentItem on a receipt.
 * positionPopup computes a screen spot and asks the parent window to show the popup. The parent
 * hands over a PanelView through addListener, which lays out the fields for the current inputMode
 * and fills them through refreshValues. Enter, OK, cancel, scale and mode keys reach the panel
 * through VirtualKeyboardHandler and the listener classes, which read its package-private fields
 * directly. OK runs submit, which validates the fields, writes the values into the item and sets
 * confirmed; setModal then fires the header table's OK or cancel action and closes the dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class QuantityInputPanel implements WindowHandle {

    /**
     * Installed as the parent keyboard's dispatcher by refresh; it must exist before the buttons
     * are built, because each button binds its keys to it.
     */
    private ReceiptKeyBindings keyboard;
    PosWindow parent = null;
    /**
     * On-screen keyboard; it stays null unless useKeyboard is set, so each use first checks it or
     * useKeyboard.
     */
    KeyNavigable keyboardWindow = null;
    /**
     * Set by positionPopup and cleared by setModal, so a second positionPopup call while the popup
     * is open does nothing.
     */
    private boolean busy = false;
    protected KeyboardButton modeButton;
    protected KeyboardButton weighButton;
    protected KeyboardButton okButton;
    protected KeyboardButton cancelButton;
    JTextField quantityField = createField();
    JTextField priceField = createField();
    JTextField packCountField = createField();
    JTextField packSizeField = createField();
    JTextField valueField = createField();
    JTextField packPriceField = createField();
    /**
     * Popup size passed to the positioner; it stays 0 by 0 when there is no on-screen keyboard.
     */
    private int panelWidth = 0;
    private int panelHeight = 0;
    /**
     * Vertical space added to the keyboard's preferred height when the popup is sized.
     */
    private static int extraHeight = 120;
    PanelView dialog;
    private DocumentItem saleItem;
    private SplitTablePanel dialogHolder;
    /**
     * setModal reads this flag to choose between the OK and the cancel action.
     */
    boolean confirmed = false;
    private boolean useKeyboard = false;
    private ReceiptState receiptContext;
    /**
     * Screen position computed by positionPopup and returned by getLocation.
     */
    Point location = null;
    /**
     * Holds the label and field pairs; rebuildFields empties and refills it on each mode change.
     */
    private JPanel fieldsPanel = new JPanel(new SpringLayout());
    /**
     * Selects the layout, the validation and the write-back: 0 is quantity and price, 1 is
     * quantity and value, 3 is pack count, pack size and pack price; other values get no fields.
     */
    int inputMode = 0;
    CellEditorOptions inputSettings = null;

    QuantityInputPanel(PosWindow parentWindow, ReceiptState receiptContext, DocumentItem item, CellEditorOptions editorOptions, SplitTablePanel holder, boolean useKeyboard) throws ProcessingException {

        this.parent = parentWindow;
        this.receiptContext = receiptContext;
        this.saleItem = item;
        this.inputSettings = editorOptions;
        this.dialogHolder = holder;
        this.useKeyboard = useKeyboard;

        // The handler must be created before createButtons, which binds the mode, cancel and scale
        // keys to it.
        createKeyboardHandler();
        createKeyboardPanel();
        createButtons();

        for (JTextField field : new JTextField[]{quantityField, priceField, packCountField, packSizeField, valueField, packPriceField}) {
            field.addFocusListener(new FieldFocusListener2(this, field));
        }

        // Price-type fields follow the price-editable setting, while the quantity and pack-count
        // fields stay editable.
        for (JTextField field : new JTextField[]{priceField, valueField, packPriceField}) {
            field.setEditable(inputSettings.isPriceEditable());
        }
        packSizeField.setEditable(inputSettings.isPackSizeEditable());
        // The starting mode comes from the item; a lot count of 1003 with positive stock switches
        // it to pack mode 3.
        inputMode = item.getUnitCount();
        if (item.getLotCount() == 1003) {
            if (item.getStock().isPositive()) {
                inputMode = 3;
            }
        }
    }

    private void createKeyboardPanel() throws ProcessingException {
        if (!useKeyboard) {
            return;
        }

        try {
            // The keyboard view is created through the parent window, and any failure is rethrown
            // as ProcessingException, so the constructor fails with it.
            keyboardWindow = parent.createDocumentView(null, this.getContentComponent(), false, false, false);

            // Example: a keyboard preferring 400 by 250 gives a popup of 403 by 370.
            panelWidth = keyboardWindow.getComponent().getPreferredSize().width + 3;
            panelHeight = keyboardWindow.getComponent().getPreferredSize().height + extraHeight;

        } catch (Exception e) {
            throw new ProcessingException(e.getMessage(), e);
        }
    }

    @Override
    public synchronized void setModal(boolean b) {
        if (confirmed) {
            dialogHolder.getHeaderTable().getActionMap().get("AkcjaPoOknieWprowadzIloscOk").actionPerformed(null);
        } else {
            dialogHolder.getHeaderTable().getActionMap().get("AkcjaPoOknieWprowadzIloscCancel").actionPerformed(null);
        }

        // Focus goes back to the header table before the dialog closes, and busy is reset last so
        // that positionPopup can show the popup again.
        dialogHolder.getHeaderTable().requestFocus();
        if (dialog != null) {
            dialog.close();
        }

        busy = false;
    }

    @Override
    public void close() {
        // Removes the top set of key bindings from the parent window's keyboard.
        parent.getKeyboard().popBindings();
    }

    /**
     * Fills every field from the item, including fields not laid out in the current mode, so
     * hidden fields already hold text if the mode is switched later.
     */
    public void refreshValues() {

        try {

            INumber price = saleItem.getPrice();
            INumber qty = saleItem.getStock();

            // When the item has no stock, the item info's group weight is used instead, both as
            // the divisor and as the pack size shown.
            if (qty.isZero()) {
                qty = saleItem.getItemInfo().getGroupWeight();
            }

            INumber packQty = TNumbersFactory.ZERO;
            // Checking for zero avoids dividing by zero, and packQty then stays 0; for example, 24
            // divided by 6 gives 4.0000, which is shown without trailing zeros.
            if (!qty.isZero()) {
                packQty = price.divideStd(qty, 4);
            }

            INumber fieldPriceVal = TNumbersFactory.ZERO;
            INumber price_;
            // Sale mode shows weight for gross or cost for net; otherwise it shows total for gross
            // or tax for net, matching the brutto or netto suffix from createUnitLabel.
            if (inputSettings.isSaleMode()) {
                price_ = inputSettings.isGross() ? saleItem.getWeight() : saleItem.getCost();
            } else {
                price_ = inputSettings.isGross() ? saleItem.getTotal() : saleItem.getTax();
            }

            INumber TotalPrice = saleItem.getBalance();
            // Without a stored balance the pack price is derived, for example 2.50 times 6 gives
            // 15.00.
            if (TotalPrice.isZero()) {
                TotalPrice = price_.multiply(qty).round(2);
            }

            int miejscPoprzecinku = saleItem.getItemInfo().getUnitInfo().getPrecision();

            String field1Value = "";
            // A non-negative precision formats with no decimals; a negative one allows that many
            // decimals with trailing zeros dropped, so -3 shows 1.125 or 1.25.
            if (miejscPoprzecinku >= 0) {
                field1Value = price.toStringFormatted("0");
            } else {
                field1Value = price.toStringFormattedNoTrailingZeros(miejscPoprzecinku * -1);
            }
            quantityField.setText(field1Value);
            priceField.setText(price_.toStringFormatted("0.00"));
            packPriceField.setText(TotalPrice.toStringFormatted("0.00"));

            packCountField.setText(packQty.toStringFormattedNoTrailingZeros(3));
            packSizeField.setText(qty.toStringFormatted("0.00"));

        } catch (Exception e) {
            // Errors are only printed, so fields set before the failure keep their new text and
            // the rest keep the old.
            e.printStackTrace();
        }
    }

    @Override
    public void addListener(PanelView dialog) {

        this.dialog = dialog;

        rebuildFields();

        this.dialog.getContainer().setLayout(new BorderLayout());

        JPanel panel4 = new JPanel(new SpringLayout());

        // The side column holds the scale button only when a scale is enabled and the mode button
        // only when modes are configured, and its grid gets one row per button added.
        if (inputSettings.isScaleEnabled()) {
            JPanel red4 = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
            red4.add(weighButton);
            panel4.add(red4);
        }

        if (inputSettings.getInputModes().length > 0) {
            JPanel red5 = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
            red5.add(modeButton);
            panel4.add(red5);
        }

        panel4.setBorder(BorderFactory.createEmptyBorder(0, 0, 15, 0));
        SpringLayoutGrid.makeCompactGrid(panel4,
                panel4.getComponentCount(), 1, //rows, cols
                0, 0, //initX, initY
                0, 0);//xPad, yPad

        // Fields sit above the side buttons in one column, placed at the top of the dialog.
        JPanel panel = new JPanel(new SpringLayout());
        panel.add(fieldsPanel);
        panel.add(panel4);

        SpringLayoutGrid.makeCompactGrid(panel,
                panel.getComponentCount(), 1, //rows, cols
                10, 10, //initX, initY
                3, 3);//xPad, yPad
        this.dialog.getContainer().add(panel, BorderLayout.NORTH);

        // The keyboard fills the middle only when it was created in the constructor.
        if (useKeyboard) {
            this.dialog.getContainer().add(keyboardWindow.getComponent(), BorderLayout.CENTER);
        }

        FlowLayout flow = new FlowLayout(FlowLayout.CENTER, 1, 1);
        JPanel buttonsPanel = new JPanel(flow);
        buttonsPanel.add(okButton);
        buttonsPanel.add(cancelButton);

        this.dialog.getContainer().add(buttonsPanel, BorderLayout.SOUTH);

        // Values are filled after the layout is built, so the fields show the item's current data
        // when the dialog opens.
        refreshValues();
    }

    /**
     * Rebuilds the field grid for inputMode and focuses the first field of that mode; dialog must
     * already be set because the title is written here.
     */
    final void rebuildFields() {
        // Clearing first lets repeated calls from ModeToggleListener replace the previous layout
        // instead of adding to it.
        fieldsPanel.removeAll();
        switch (inputMode) {
            case 0: {
                JLabel l0 = new JLabel("Ilość:");
                // A fixed label width of 130 pixels keeps the label column aligned between modes.
                l0.setPreferredSize(new Dimension(130, l0.getPreferredSize().height));
                l0.setHorizontalAlignment(SwingConstants.RIGHT);
                fieldsPanel.add(l0);

                JPanel red0 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                red0.add(quantityField);
                fieldsPanel.add(red0);

                if (inputSettings.showsPriceField()) {
                    dialog.setTitle("Podaj ilość i cene");
                    fieldsPanel.add(createLabel("Cena:"));

                    JPanel red1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                    red1.add(priceField);
                    red1.add(createUnitLabel());

                    fieldsPanel.add(red1);
                } else {
                    dialog.setTitle("Podaj ilość");
                    // An empty label and a hidden field keep the count at four, so the two-column
                    // grid still gets two full rows.
                    fieldsPanel.add(new JLabel(""));
                    JTextField invisibleField = new JTextField("");
                    invisibleField.setVisible(false);
                    fieldsPanel.add(invisibleField);
                }
                SpringLayoutGrid.makeCompactGrid(fieldsPanel,
                        fieldsPanel.getComponentCount() / 2, 2, //rows, cols
                        0, 0, //initX, initY
                        3, 3);//xPad, yPad

                quantityField.requestFocus();
                break;
            }

            case 1: {
                dialog.setTitle("Podaj wartość i ilość");

                JLabel l0 = new JLabel("Ilość:");
                l0.setPreferredSize(new Dimension(130, l0.getPreferredSize().height));
                l0.setHorizontalAlignment(SwingConstants.RIGHT);
                fieldsPanel.add(l0);

                JPanel red0 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                red0.add(quantityField);
                fieldsPanel.add(red0);

                if (inputSettings.showsPriceField()) {
                    fieldsPanel.add(createLabel("Wartość:"));

                    JPanel red1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                    red1.add(valueField);
                    red1.add(createUnitLabel());

                    fieldsPanel.add(red1);
                }
                // Without the value field only two components remain, which gives a single row.
                SpringLayoutGrid.makeCompactGrid(fieldsPanel,
                        fieldsPanel.getComponentCount() / 2, 2, //rows, cols
                        0, 0, //initX, initY
                        3, 3);//xPad, yPad

                quantityField.requestFocus();
                break;
            }
            case 3: {
                dialog.setTitle("Podaj ilość i cenę opakowań");

                JLabel l0 = new JLabel("Ilość opak. zbiorczych:");
                l0.setPreferredSize(new Dimension(130, l0.getPreferredSize().height));
                fieldsPanel.add(l0);

                JPanel red0 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                red0.add(packCountField);
                red0.add(createLabel(" X "));
                red0.add(packSizeField);

                fieldsPanel.add(red0);

                fieldsPanel.add(new JLabel("Cena opakowania:"));

                JPanel red2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                red2.add(packPriceField);
                red2.add(createUnitLabel());

                fieldsPanel.add(red2);

                // Pack mode always adds exactly four cells, so the rows are fixed at 2.
                SpringLayoutGrid.makeCompactGrid(fieldsPanel,
                        2, 2, //rows, cols
                        0, 0, //initX, initY
                        3, 3);//xPad, yPad

                packCountField.requestFocus();
                break;
            }
            // Other modes leave the panel empty and set no title.
            default:
                break;
        }
    }

    private JLabel createLabel(String text) {
        JLabel label = new JLabel(text);
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        return label;
    }

    private JLabel createUnitLabel() {
        // Suffix shown after price fields: brutto for gross settings, netto otherwise.
        JLabel label = new JLabel(inputSettings.isGross() ? " brutto" : " netto");
        label.setForeground(Color.BLUE);
        label.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
        return label;
    }

    private void createKeyboardHandler() {
        // With the on-screen keyboard, the handler is also given the keyboard window.
        if (useKeyboard) {
            keyboard = new VirtualKeyboardHandler(this, keyboardWindow);
        } else {
            keyboard = new VirtualKeyboardHandler(this);
        }
    }

    private void createButtons() {

        // Each button gets its keys bound to the panel's handler and a listener that acts on this
        // panel.
        modeButton = parent.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
        modeButton.bindKeys(PosKeyDefinitions.inputModeKey.getKeys(), keyboard, PosKeyDefinitions.inputModeKey.getDescription());
        modeButton.setText("Zmiana sposobu wprowadzania");
        modeButton.addActionListener(new ModeToggleListener(this));

        // OK has no key binding of its own; Enter reaches it through the doClick in KeyHandler.
        okButton = parent.createButton(KeyIcons.keyNumOkLevel, IconPosition.ICON_ON_LEFT);
        okButton.addActionListener(new ConfirmListener2(this));
        cancelButton = parent.createButton(KeyIcons.keyNumNoLevel, IconPosition.ICON_ON_LEFT);
        cancelButton.bindKeys(PosKeyDefinitions.cancelKey.getKeys(), keyboard, "");
        cancelButton.addActionListener(new CancelListener8(this));

        // The scale button is built at size 40 and is added to the layout only when a scale is
        // enabled.
        weighButton = parent.createButtonForSize(IconRegistry.scaleReading, IconPosition.ICON_ON_LEFT, 40);
        weighButton.bindKeys(PosKeyDefinitions.scaleKey.getKeys(), keyboard, PosKeyDefinitions.scaleKey.getDescription());
        weighButton.setText("Pobierz wagę");
        weighButton.addActionListener(new WeighListener(this));
    }

    /**
     * These WindowHandle members report null or false; getLocation is the one that returns
     * computed state.
     */
    @Override
    public Component getContentComponent() {
        return null;
    }

    @Override
    public Point getLocation() {
        return location;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public Dimension getSize2() {
        return null;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public void setResizable2(boolean b) {
    }

    @Override
    public void refresh() {

        //propagate keyboard bindings back to the Main Window
        if (keyboard != null) {
            parent.getKeyboard().setDispatcher(keyboard);
        }
    }

    /**
     * Shows the popup near the given point unless it is already showing.
     */
    public synchronized void positionPopup(java.awt.Point point, java.awt.Point pointOnScreen) {
        if (busy) {
            return;
        }

        // panelWidth and panelHeight are 0 here when there is no on-screen keyboard.
        location = PopupPositioner.computePopupPosition(point, pointOnScreen, panelWidth, panelHeight);

        parent.showTabDialog(this, true);
        // busy is set after showing and is cleared only by setModal.
        busy = true;
    }

    private JTextField createField() {
        // Six columns wide with right-aligned text for numbers.
        JTextField f = new JTextField(6);
        f.setHorizontalAlignment(JTextField.RIGHT);
        return f;
    }

    /**
     * Checks the fields of the current mode, then checks the quantity's precision against the
     * item's unit. On the first failure it shows a message, focuses the field where one applies
     * and returns false.
     */
    public boolean validate() {
        try {
            switch (inputMode) {
                case 0: {

                    if (quantityField.getText().length() <= 0) {
                        parent.showMessage("Wypełnj pole ilość", "Wypełnj pole ilość");
                        quantityField.requestFocus();
                        return false;
                    }
                    if (inputSettings.showsPriceField()) {
                        if (priceField.getText().length() <= 0) {
                            parent.showMessage("Wypełnj pole cena", "Wypełnj pole cena");
                            priceField.requestFocus();
                            return false;
                        }
                    }

                    break;
                }
                case 1: {
                    if (quantityField.getText().length() <= 0) {
                        parent.showMessage("Wypełnj pole ilość", "Wypełnj pole ilość");
                        quantityField.requestFocus();
                        return false;
                    }
                    if (inputSettings.showsPriceField()) {
                        if (valueField.getText().length() <= 0) {
                            valueField.requestFocus();
                            parent.showMessage("Wypełnj pole wartość", "Wypełnj pole wartość");
                            return false;
                        }
                    }

                    break;
                }

                case 3: {
                    if (packCountField.getText().length() <= 0) {
                        packCountField.requestFocus();
                        parent.showMessage("Wypełnj pole ilość opakowań zbiorczych", "Wypełnj pole ilość opakowań zbiorczych");
                        return false;
                    }
                    if (packSizeField.getText().length() <= 0) {
                        packSizeField.requestFocus();
                        parent.showMessage("Wypełnj pole", "Wypełnij pole");
                        return false;
                    }
                    if (packPriceField.getText().length() <= 0) {
                        packPriceField.requestFocus();
                        parent.showMessage("Wypełnj pole cena opakowania", "Wypełnij pole cena opakowania");
                        return false;
                    }
                    // The pack price must parse to a non-zero number; unparsable text throws and
                    // ends in the catch with false.
                    if (TNumbersFactory.createNumber(packPriceField.getText()).isZero()) {
                        packPriceField.requestFocus();
                        parent.showMessage("Cena opakowania nie może być 0", "Cena opakowania nie może być 0");
                        return false;
                    }
                    break;
                }
                default:
                    break;
            }

            // This runs for every mode and reads quantityField even in mode 3, where that field is
            // not on screen and still holds the text from refreshValues.
            INumber qty = TNumbersFactory.createNumber(quantityField.getText());
            if (!saleItem.getItemInfo().getUnitInfo().isMultipleOf(qty)) {
                parent.showMessage(DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Blad"), DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Precyzja_ilosci_nie_jest_zgodna_z_wymagana_przez_jednostke_miary"));
                return false;
            }

            return true;
        } catch (Exception u) {
            u.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the entered values into the item between setFixed(true) and setFixed(false),
     * then activates it. confirmed is set only when validation passes and nothing throws, and
     * callers check it to decide whether to close.
     */
    final void submit() throws DocumentException {
        if (!validate()) {
            return;
        }
        try {
            // Lot count 1003 takes its own path with unit id 0 whatever the mode; only mode 3
            // fills stock, and other modes write zero stock.
            if (saleItem.getLotCount() == 1003) {
                saleItem.setFixed(true);
                saleItem.setUnitId(0);
                INumber count = TNumbersFactory.createNumber(quantityField.getText());
                INumber weight = TNumbersFactory.ZERO;

                // Example: 4 packs of 12 give a minimum of 48 and a stock of 12.
                if (inputMode == 3) {
                    INumber value = TNumbersFactory.createNumber(packCountField.getText());
                    weight = TNumbersFactory.createNumber(packSizeField.getText());
                    count = value.multiply(weight);
                }
                saleItem.setStock(weight);
                saleItem.setMinimum(count);

                saleItem.setFixed(false);
                saleItem.setActive(true);
            } else {

                // Modes 0 and 1 write only the quantity; mode 3 also writes the pack size as stock
                // and the pack price as balance, and the unit id records the mode.
                switch (inputMode) {
                    case 0: {

                        saleItem.setFixed(true);
                        saleItem.setUnitId(inputMode);
                        saleItem.setMinimum(TNumbersFactory.createNumber(quantityField.getText()));

                        saleItem.setFixed(false);
                        saleItem.setActive(true);

                        break;
                    }

                    case 1: {

                        saleItem.setFixed(true);
                        saleItem.setUnitId(inputMode);
                        saleItem.setMinimum(TNumbersFactory.createNumber(quantityField.getText()));

                        saleItem.setFixed(false);
                        saleItem.setActive(true);
                        break;
                    }
                    case 3: {
                        INumber value = TNumbersFactory.createNumber(packCountField.getText());
                        INumber weight = TNumbersFactory.createNumber(packSizeField.getText());
                        INumber packPrice = TNumbersFactory.createNumber(packPriceField.getText());
                        INumber count = value.multiply(weight);

                        saleItem.setFixed(true);
                        saleItem.setUnitId(inputMode);
                        saleItem.setStock(weight);
                        saleItem.setMinimum(count);
                        saleItem.setBalance(packPrice);

                        saleItem.setFixed(false);
                        saleItem.setActive(true);
                        break;
                    }
                    // Any other mode writes nothing yet still reaches confirmed = true.
                    default:
                        break;
                }
            }

            // Needs all of the following: the database config is enabled, the lot count is 1001,
            // the editor's item info is flagged deleted and its category period is open. In that
            // case the lot window is shown before confirmed is set.
            if (MainApplication.getDatabase().getConfig().isEnabled()) {
                if (saleItem.getLotCount() == 1001) {
                    if (saleItem.getEditor().getItemInfo().isDeleted()) {
                        if (saleItem.getEditor().getItemInfo().getCategory() != null) {
                            if (saleItem.getEditor().getItemInfo().getCategory().getPeriodStatus() == PeriodStatus.PERIOD_OPEN) {
                                LotSelector.showLotWindow(true, saleItem, receiptContext, parent);
                            }
                        }
                    }
                }
            }
            confirmed = true;
        } catch (Exception e) {
            throw e;
        }
    }
}
