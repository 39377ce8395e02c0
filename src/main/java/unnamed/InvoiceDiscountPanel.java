/*
 * Builds a small dialog asking how a discount should be applied, with three buttons that each set
 * discountMode to 0, 1 or 2 and then call setModal. addListener must run first: it stores the
 * dialog, creates the key bindings and lays out a label above the buttons in a four-row grid.
 * refresh hands those bindings to the keypad as its dispatcher, and close resets the keypad.
 * Callers read the chosen mode through getDiscountMode.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class InvoiceDiscountPanel implements WindowHandle  {
    final InvoiceDialog owner;
    /**
     * 0 until a button is pressed; each button listener stores its own mode here before setModal
     * runs.
     */
    int discountMode;
    /**
     * Null until addListener attaches a dialog, and null again after setModal.
     */
    private PanelView dialog;
    private KeyboardButton noDiscountButton;
    private KeyboardButton proportionalButton;
    private KeyboardButton wholeInvoiceButton;
    /**
     * Created in addListener; refresh leaves the keypad alone while this is still null.
     */
    private ReceiptKeyBindings buttonGroup;
    private final PosWindow buttonFactory;

    InvoiceDiscountPanel(InvoiceDialog invoiceDialog, PosWindow buttonFactory) {
        this.noDiscountButton = null;
        this.proportionalButton = null;
        this.wholeInvoiceButton = null;
        this.discountMode = 0;
        this.dialog = null;
        this.owner = invoiceDialog;
        this.buttonFactory = buttonFactory;
    }

    /**
     * Every discount button ends here: closes the dialog if one is attached, drops the
     * reference and restores the keypad bindings.
     */
    @Override
    public void setModal(boolean bl) {
        if (this.dialog != null) {
            this.dialog.close();
        }
        // Cleared so a second click cannot close the dialog again.
        this.dialog = null;
        this.close();
    }

    @Override
    public void close() {
        // Resets the keypad; refresh is what installs buttonGroup as its dispatcher.
        MainApplication.getKeypad().reset();
    }

    @Override
    public void addListener(PanelView dialog) {
        this.dialog = dialog;
        // BorderLayout so that the button grid added at the end fills the centre.
        this.dialog.getContainer().setLayout(new BorderLayout());
        // All three buttons bind their keys into this one group, which refresh later gives to the
        // keypad.
        this.buttonGroup = new ReceiptKeyBindings();
        JLabel jLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEInvoice.W_jaki_sposob_ma_byc_uwzgledniony_rabat"));
        jLabel.setFont(ApplicationContext.getScaledFont());
        this.noDiscountButton = this.buttonFactory.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
        this.noDiscountButton.bindKeys(PosKeyDefinitions.noDiscountKey.getKeyCode(), this.buttonGroup, PosKeyDefinitions.noDiscountKey.getModifiers());
        this.noDiscountButton.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Bez_uwzgledniania_rabatu"));
        // Each listener stores its mode in discountMode and then calls setModal, closing the
        // dialog.
        this.noDiscountButton.addActionListener(new NoDiscountListener(this));

        this.proportionalButton = this.buttonFactory.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
        this.proportionalButton.bindKeys(PosKeyDefinitions.proportionalKey.getKeyCode(), this.buttonGroup, PosKeyDefinitions.proportionalKey.getModifiers());
        this.proportionalButton.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Wartosc_rabatu_proporcjonalna_do_ceny_produktow_na_fakturze"));
        this.proportionalButton.addActionListener(new ProportionalDiscountListener(this));

        this.wholeInvoiceButton = this.buttonFactory.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
        this.wholeInvoiceButton.bindKeys(PosKeyDefinitions.wholeInvoiceKey.getKeyCode(), this.buttonGroup, PosKeyDefinitions.wholeInvoiceKey.getModifiers());
        this.wholeInvoiceButton.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Caly_rabat_na_fakturze"));
        this.wholeInvoiceButton.addActionListener(new WholeInvoiceDiscountListener(this));

        JPanel jPanel = new JPanel(new SpringLayout());
        jPanel.add(jLabel);
        jPanel.add(this.noDiscountButton);
        jPanel.add(this.proportionalButton);
        jPanel.add(this.wholeInvoiceButton);
        // Four rows and one column, holding the label and then the three buttons in order, with
        // 10-pixel margins and gaps.
        SpringLayoutGrid.makeCompactGrid(jPanel, 4, 1, 10, 10, 10, 10);
        this.dialog.getContainer().add(jPanel, "Center");
        this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVEInvoice.W_jaki_sposob_ma_byc_uwzgledniony_rabat"));
    }

    @Override
    public Component getContentComponent() {
        // Returns null; the content is placed in the attached dialog's container instead.
        return null;
    }

    @Override
    public Point getLocation() {
        return null;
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
        // Fixed size of 550 by 200 whatever the content.
        return new Dimension(550, 200);
    }

    @Override
    public void setResizable2(boolean bl) {
    }

    @Override
    public void refresh() {
        // Guards against a refresh that comes before addListener has built the bindings.
        if (this.buttonGroup != null) {
            MainApplication.getKeypad().setDispatcher(this.buttonGroup);
        }
    }

    public int getDiscountMode() {
        return this.discountMode;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }
}
