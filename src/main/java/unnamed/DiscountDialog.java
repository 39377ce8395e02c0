/*
 * Builds and runs a dialog in which the cashier enters a discount amount for the current sale,
 * then passes it to the loyalty terminal as a payment. The host calls addListener with a panel,
 * which gets a prompt, an input row and OK/Cancel buttons. The input row gains plus and minus step
 * buttons only when the rule's gross amount, which the messages call the nominal, is positive. The
 * calculator keypad, the step buttons and OK all work on the shared discountField, and
 * validateDiscount checks every value. confirm validates the amount, calls addPayment and closes
 * the panel only on success.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DiscountDialog implements WindowHandle {

    /**
     * Key definitions whose codes and modifiers are bound to the OK and Cancel buttons in
     * createFooterPanel.
     */
    private final Key2 cancelKey = PosKeyDefinitions.CANCEL;
    private final Key2 okKey = PosKeyDefinitions.OK;
    /**
     * Package-visible so CalcOpener can open the number input with it; used here to create buttons
     * and show error messages.
     */
    final PosWindow componentFactory;
    private KeyboardButton cancelButton = null;
    private KeyboardButton okButton = null;
    /**
     * Panel received in addListener; disposeDialog sets it to null, so a second dispose does
     * nothing.
     */
    private PanelView dialog;
    private ReceiptKeyBindings keyHandler;
    /**
     * Created in createInputPanel; package-visible because CalcOpener reads it and
     * NominalSelectionHandler writes it.
     */
    JTextField discountField;
    /**
     * Supplies the starting value, the net upper limit, the gross step, and the tax and product
     * passed to addPayment.
     */
    AmountSummary2 discountRule;
    private SaleTransaction order;

    public DiscountDialog(PosWindow componentFactory, SaleTransaction order, AmountSummary2 discountRule) {
        super();
        this.componentFactory = componentFactory;
        this.order = order;
        this.discountRule = discountRule;

    }

    /**
     * Size, location and state are not tracked; these members return fixed answers.
     */
    @Override
    public Dimension getSize2() {
        return null;
    }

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

    @Override
    public void addListener(PanelView dialog) {
        this.dialog = dialog;
        dialog.setTitle("Rabat za punkty z reguły PC-Loyalty");
        // Must exist before createFooterPanel runs, because the OK and Cancel keys are bound to
        // this handler there.
        keyHandler = new ReceiptKeyBindings();
        dialog.getContainer().setLayout(new BorderLayout());
        dialog.getContainer().add(createHeaderPanel(), BorderLayout.NORTH);

        // The input panel is built before the footer, and building it creates discountField.
        dialog.getContainer().add(createInputPanel(), BorderLayout.CENTER);
        dialog.getContainer().add(createFooterPanel(), BorderLayout.SOUTH);

    }

    private JPanel createHeaderPanel() {
        JPanel res = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 10));
        res.add(new JLabel("Wprowadź wartość rabatu:"));
        return res;
    }

    private JPanel createInputPanel() {
        discountField = new JTextField(5);
        String text = null;
        INumber toFormat;
        // Starting value: the breakdown's valueB when it is above zero, otherwise the rule's
        // discount. For example, valueB 0 and discount 12.5 show "12.50".
        if (discountRule.getBreakdown().getValueB().isPositive()) {
            toFormat = discountRule.getBreakdown().getValueB();
        } else {
            toFormat = discountRule.getDiscount();
        }

        discountField.setText(toFormat.toStringFormatted("0.00"));
        discountField.setFont(new Font("Arial", Font.PLAIN, 20));
        // A positive gross gives the panel with plus and minus step buttons. Zero or a negative
        // gross gives the plain field-and-calculator row.
        if (discountRule.getGross().isPositive()) {
            return createNominalPanel();
        } else {
            return createSimplePanel();
        }
    }

    /**
     * Three rows in one column: plus button, then field with calculator, then minus button, in a
     * grid sized 300 by 175.
     */
    private JPanel createNominalPanel() {

        JPanel inputPanel = new JPanel(new SpringLayout());
        JPanel calcPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        calcPanel.add(discountField);
        calcPanel.add(createCalcButton());
        calcPanel.setBorder(BorderFactory.createEmptyBorder(0, 105, 0, 0));

        KeyboardButton minusButton = componentFactory.createButtonForSize(IconRegistry.MINUS, IconPosition.ICON_ON_LEFT, 75);
        // Each step button gets an AmountAdjustListener with a signed step. With a gross of 5.00,
        // minus passes -5.00 and plus passes 5.00.
        minusButton.addActionListener(new AmountAdjustListener(this, discountRule.getGross().negate()));

        KeyboardButton plusButton = componentFactory.createButtonForSize(IconRegistry.PLUS, IconPosition.ICON_ON_LEFT, 75);
        plusButton.addActionListener(new AmountAdjustListener(this, discountRule.getGross()));

        inputPanel.add(wrapCentered(plusButton));
        inputPanel.add(calcPanel);
        inputPanel.add(wrapCentered(minusButton));

        inputPanel.setPreferredSize(new Dimension(300, 175));
        // One row per component added above, in a single column.
        SpringLayoutGrid.makeCompactGrid(inputPanel, inputPanel.getComponentCount(), 1, 0, 5, 0, 0);

        // The fixed-size grid is wrapped in a centered flow panel rather than added directly.
        JPanel res = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));

        res.add(inputPanel);

        return res;
    }

    private JPanel wrapCentered(JComponent button) {
        JPanel res = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        res.add(button);
        return res;
    }

    /**
     * Each call makes a new button with its own CalcOpener, so each input-panel variant has its
     * own calculator button.
     */
    private KeyboardButton createCalcButton() {
        KeyboardButton calcButton = componentFactory.createButtonForSize(IconRegistry.CALCULATOR, IconPosition.ICON_ON_LEFT,
                50);
        calcButton.setPreferredSize(new Dimension(40, 40));
        // CalcOpener keeps this dialog to reach discountField and componentFactory.
        calcButton.addActionListener(new CalcOpener(this));
        return calcButton;

    }

    private JPanel createSimplePanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

        panel.add(discountField);

        panel.add(createCalcButton());

        return panel;
    }

    private JPanel createFooterPanel() {
        JPanel res = new JPanel(new FlowLayout());

        okButton = componentFactory.createButton(IconRegistry.OK, IconPosition.ICON_ON_LEFT);
        okButton.setText("OK");
        okButton.bindKeys(okKey.getKeyCode(), keyHandler, okKey.getModifiers());
        // OK goes through OkClickHandler to confirm; Cancel is handled by DismissListener.
        okButton.addActionListener(new OkClickHandler(this));

        cancelButton = componentFactory.createButton(IconRegistry.CANCEL, IconPosition.ICON_ON_LEFT);
        cancelButton.setText("Anuluj");
        cancelButton.bindKeys(cancelKey.getKeyCode(), keyHandler, cancelKey.getModifiers());
        cancelButton.addActionListener(new DismissListener(this));

        res.add(okButton);
        res.add(cancelButton);
        return res;
    }

    /**
     * Validation runs before the loyalty service is reached, so an out-of-range value never gets
     * to addPayment.
     */
    protected void confirm() {
        // The same checks as the keypad path are applied to whatever text is in the field at the
        // moment OK is pressed.
        INumber discount = TNumbersFactory.createNumber(discountField.getText());
        if (!validateDiscount(discount)) {
            return;
        }

        PcLoyaltyTerminal service = MainApplication.getDialogFactory().getSettings();

        // The amount sent is parsed again from the same field text that passed validation.
        INumber value = TNumbersFactory.createNumber(discountField.getText().toString());

        try {
            // The order is cast to ReceiptEditor2 for the adapter; tax and product come from the
            // discount rule. A failed cast, like any failure inside addPayment, lands in the catch
            // below.
            service.addPayment(new LoyaltyTransInfoAdapter((ReceiptEditor2) this.order), this.order.getTransaction(), value,
                    this.discountRule.getTax(), this.discountRule.getBreakdown().getProduct());
            // The panel closes only after addPayment returns. On failure the error message is
            // shown and the dialog stays open for another try.
            setModal(false);
        } catch (Exception e) {
            e.printStackTrace();
            componentFactory.showMessage("Błąd", "Nie udało się przeliczyć wartości paragonu");
        }

    }

    /**
     * Returns the Cancel button, which is null until the footer has been built.
     */
    @Override
    public Component getContentComponent() {
        return cancelButton;
    }

    /**
     * Installs the key handler as the keypad dispatcher once addListener has created it; before
     * that, refresh does nothing.
     */
    @Override
    public void refresh() {
        if (keyHandler != null)
            MainApplication.getKeypad().setDispatcher(keyHandler);
    }

    @Override
    public void close() {
        MainApplication.getKeypad().reset();
    }

    /**
     * Ignores the argument: both true and false dispose the panel.
     */
    @Override
    public void setModal(boolean modal) {
        disposeDialog();
    }

    private void disposeDialog() {
        if (dialog != null) {
            dialog.close();
            dialog = null;
        }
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

    /**
     * Shared by confirm and NominalSelectionHandler. It shows a message for the first rule that
     * fails and returns false. The value must not be negative and must not exceed net; with a
     * positive gross, a non-zero value must also be at least the gross.
     */
    public boolean validateDiscount(INumber discount) {
        INumber sumDiscount = discount;

        if (sumDiscount.isNegative()) {
            this.componentFactory.showMessage("Wartość rabatu nie może być ujemna",
                    "Wartość rabatu nie może być ujemna");
            return false;
        }
        // Only values strictly above net fail. With net 50.00, entering 50.00 passes and 60.00
        // fails.
        if (discount.compareTo(this.discountRule.getNet()) > 0) {
            this.componentFactory.showMessage("Błąd",
                    "Maksymalna dopuszczalna wartość rabatu: " + discountRule.getNet().toStringFormatted("0.00"));
            return false;
        }

        // a positive nominal restricts the discount to its multiples
        if (this.discountRule.getGross().isPositive() && !sumDiscount.isZero()) {
            // With a gross of 5.00, entering 3.00 fails here, before the remainder test.
            if (sumDiscount.compareTo(this.discountRule.getGross()) < 0) {
                this.componentFactory.showMessage("Błąd",
                        "Wartość rabatu nie może być mniejsza niż nominał. Nominał rabatu: "
                                + discountRule.getGross().toStringFormatted("0.00"));
                return false;
            }
            // Remainder test: with a gross of 5.00, 15.00 leaves 0 and passes, while 12.50 leaves
            // 2.50 and fails.
            if (!sumDiscount.divideAndRemainder(this.discountRule.getGross())[1].isZero()) {

                this.componentFactory.showMessage("Błąd", "Wartość rabatu może być wyłącznie wielokrotnością nominału: "
                        + discountRule.getGross().toStringFormatted("0.00"));
                return false;
            }
        }
        return true;
    }
}
