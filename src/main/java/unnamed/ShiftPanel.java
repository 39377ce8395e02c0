/*
 * One shift tile: a coloured panel with the shift's title and its default-currency cash amount,
 * preceded by a blinking icon only when the owner has a cash limit enabled. The owner creates it,
 * colours it through setStatusColor and feeds amounts through updateCashAmount. updateCashAmount
 * also sets the blinking flag that the tile's own one-second timer reads. Selection shows as a
 * black border, set by updateBorder or a mouse press and cleared by the owner.
 */
package unnamed;

import java.awt.Color;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

class ShiftPanel extends JPanel {

    private JPanel colorPanel;
    private JLabel cashLabel;
    private JLabel titleLabel;
    JLabel iconLabel; //ikona zmiany
    ImageIcon activeIcon;
    Icon inactiveIcon;
    Timer blinkTimer; //miganie zmian
    boolean blinking; //czy zmiana ma miganie
    Value2 cashier;
    ShiftStatus status;
    private String shortcut;
    private String shiftName;
    final CashierShiftPanel owner;

    ShiftPanel(CashierShiftPanel owner, ShiftStatus status, String title, Value2 code, String shortcut) {
        super();
        this.owner = owner;
        this.status = status;
        this.cashier = code;
        this.shortcut = shortcut;
        this.shiftName = title;
        this.setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        this.inactiveIcon = new ShiftIcon(this, owner);
        this.activeIcon = new ImageIcon();
        this.activeIcon = IconRegistry.partialShiftPickup.getIcon(50, false);

        iconLabel = new JLabel();
        iconLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        // Starts on the inactive icon. The timer swaps it only while blinking is set.
        iconLabel.setIcon(inactiveIcon);
        iconLabel.setVerticalAlignment(SwingConstants.BOTTOM);

        // Without a cash limit the icon label is never shown, so the blinking flag has no visible
        // effect.
        if (owner.cashLimitEnabled) {
            this.add(iconLabel);
        }

        cashLabel = new JLabel();
        cashLabel.setFont(owner.font);
        cashLabel.setHorizontalAlignment(SwingConstants.CENTER);
        cashLabel.setForeground(Color.BLACK);
        titleLabel = new JLabel();
        // titleLabel must exist before this call, which writes its first text without the
        // shortcut.
        updateLabel(false);
        titleLabel.setFont(owner.font);
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        colorPanel = new JPanel();
        colorPanel.setLayout(new GridBagLayout());
        colorPanel.add(titleLabel, owner.createConstraints(0, 0, 1));
        colorPanel.add(cashLabel, owner.createConstraints(0, 1, 1));
        this.add(colorPanel);
        this.setBorder(new LineBorder(new Color(236, 233, 216), 1, true));
        this.addMouseListener(new ShiftPanelMouseListener(this, owner));

        blinkTimer = new Timer(1000, new BlinkTimerListener(this, owner));
        blinkTimer.start();

    }

    public void updateLabel(boolean showShortcut) {
        String shortcutLabel = "";
        if (showShortcut) {
            // For example, shortcut "3" gives "<title> [K: 3]". An empty shortcut adds nothing,
            // even when shortcuts are shown.
            shortcutLabel = shortcut.length() > 0 ? " [K: " + shortcut + "]" : "";
        }
        titleLabel.setText(shiftName + shortcutLabel);
    }

    public void updateCashAmount(SaleDocument2 change) {
        // Walks every part, keeping only default-currency parts and, in them, only cash payments.
        // When several match, the last one decides the label and the flag; with none, both keep
        // their previous values.
        int count = change.getIndex();
        for (int x = 0; x < count; x++) {
            SalePart currencyGroup = change.getPart(x);
            Currency4 currency = currencyGroup.getPartKey();
            if (currency.isDefault()) {
                for (int y = 0; y < currencyGroup.getIndex(); y++) {
                    SaleItem5 payment = currencyGroup.getItem(y);
                    if (payment.getTaxGroup().getPaymentType() == PaymentFormType.CASH) {
                        String currencyName = payment.getDeposit().toStringFormatted("0.00") + " " + currency.getAbbreviation();
                        cashLabel.setText(currencyName);
                        // Blinking stops only when the limit is enabled and the cash, as an
                        // integer, is within it. With a limit of 500, an amount of 450 stays still
                        // and 600 blinks.
                        if (owner.cashLimitEnabled && owner.cashLimit >= payment.getDeposit().asInt()) {
                            blinking = false;
                        } else {
                            blinking = true;
                        }
                    }
                }
            }
        }
    }

    public void setStatusColor(ShiftStatus status) {

        // Statuses the switch does not list, such as SHIFT_STATUS_ERROR, keep this light grey.
        Color background = Color.GRAY.brighter();
        switch (status) {
            case SHIFT_STATUS_CLEARED:
                background = new Color(160, 160, 255);
                break;
            case SHIFT_STATUS_CLOSED:
                background = new Color(160, 160, 255);
                break;
            case SHIFT_STATUS_DAY_CLOSED:
                background = new Color(160, 160, 255);
                break;
            case SHIFT_STATUS_LOCK:
                background = new Color(255, 180, 180);
                break;
            case SHIFT_STATUS_OPEN:
                background = new Color(180, 255, 180);
                break;
        }
        colorPanel.setBackground(background);
    }

    public void updateBorder(Value2 selection) {
        try {
            // Only sets the black border on a match and never clears it, so callers reset all
            // borders first. A comparison failure is printed and leaves the border as it was.
            if (selection.compareTo(cashier) == 0) {
                this.setBorder(new LineBorder(Color.BLACK, 1, true));
            }
        } catch (DataException e) {
            e.printStackTrace();
        }
    }

}
