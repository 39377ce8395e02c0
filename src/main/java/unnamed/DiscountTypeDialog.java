/*
 * Builds a window asking how a discount is applied on a refund, offering a whole-discount button
 * and a proportional button whose keys are bound in one ReceiptKeyBindings group. addListener
 * receives the PanelView and lays out the label and both buttons, and refresh makes that group the
 * keypad dispatcher. Choosing proportional sets discountMode to 1 and calls setModal, which closes
 * the panel and resets the keypad. getSize2 reports a fixed 550 by 200, and the other window
 * queries return null or false.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class DiscountTypeDialog implements WindowHandle {

    /**
     * Buttons, key group and panel stay null until addListener runs, so refresh before that does
     * nothing.
     */
    DiscountTypeDialog(ReceiptRefundView owner, PosWindow buttonFactory) throws EReceiptOperationException {
        owner_ = owner;
        proportionalButton = null;
        totalButton = null;
        discountMode = 0;
        dialog = null;
        this.buttonFactory = buttonFactory;
    }
    
    /**
     * The value argument is ignored: any call closes the attached panel if there is one, drops the
     * reference and resets the keypad through close().
     */
    @Override
    public void setModal(boolean value) throws ProcessingException {        
        if (dialog != null) {
            dialog.close();
        }
        dialog = null;
        close();
    }

    @Override
    public void close() {
        MainApplication.getKeypad().reset();
    }

    @Override
    public void addListener(PanelView window) {
        dialog = window;
        dialog.getContainer().setLayout(new BorderLayout());

        // A fresh key group is created on each addListener call, and refresh dispatches to the
        // latest one.
        selectionGroup = new ReceiptKeyBindings();

        JLabel label = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptRefund.W_jaki_sposob_ma_byc_uwzgledniony_rabat"));
        label.setFont(ApplicationContext.getScaledFont());

        proportionalButton = buttonFactory.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);

        proportionalButton.bindKeys(PosKeyDefinitions.proportionalKey.getKeys(),
                selectionGroup,
                PosKeyDefinitions.proportionalKey.getLabel());
        proportionalButton.setText(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Wartosc_rabatu_proporcjonalna_do_ceny_produkt\u00f3w_na_zwrocie"));
        // The proportional choice records mode 1 and then closes this dialog.
        proportionalButton.addActionListener(new ProportionalDiscountListener2(DiscountTypeDialog.this));

        totalButton = buttonFactory.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);

        totalButton.bindKeys(PosKeyDefinitions.wholeInvoiceKey.getKeys(),
                selectionGroup,
                PosKeyDefinitions.wholeInvoiceKey.getLabel());
        totalButton.setText(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Caly_rabat_na_zwrocie"));
        totalButton.addActionListener(new ConfirmListener12(DiscountTypeDialog.this));

        JPanel buttonPanel = new JPanel(new SpringLayout());
        buttonPanel.add(label);
        buttonPanel.add(totalButton);
        buttonPanel.add(proportionalButton);
        // Three rows by one column, in the order added: label, whole-discount button, proportional
        // button.
        SpringLayoutGrid.makeCompactGrid(buttonPanel, 3, 1,
                10,10,
                10,10);
        dialog.getContainer().add(buttonPanel, BorderLayout.CENTER);
        dialog.setTitle(NonFoodMessages.getInstance().getString("TVEReceiptRefund.W_jaki_sposob_ma_byc_uwzgledniony_rabat"));
    }

    final ReceiptRefundView owner_;    
    private KeyboardButton proportionalButton;
    private KeyboardButton totalButton;
    /**
     * Starts at 0; ProportionalDiscountListener2 sets it to 1.
     */
    int discountMode = 0;
    private final PosWindow buttonFactory;
    private ReceiptKeyBindings selectionGroup;
    private PanelView dialog = null;

@Override
public java.awt.Component getComponent2() {
 return null;
}
@Override
public boolean isEnabled2() {
 return false;
}
@Override
public void setResizable2(boolean resizable) {
}
@Override
public java.awt.Dimension getSize2() {
 return new java.awt.Dimension(550,200);
}
@Override
public boolean isActive() {
 return false;
}
@Override
public boolean isVisibleOnScreen() {
 return false;
}
@Override
public java.awt.Point getLocation() {
 return null;
}
@Override
public java.awt.Component getContentComponent() {
 return null;
}

@Override
public void refresh() {
         
            // Reinstalls this dialog's key group as the keypad dispatcher so its keys work again
            // after another dispatcher took over; this is a no-op before addListener.
            if (selectionGroup!=null) {
                MainApplication.getKeypad().setDispatcher(selectionGroup);
                }
        }

    public int getDiscountMode() {
        return discountMode;
    }

}
