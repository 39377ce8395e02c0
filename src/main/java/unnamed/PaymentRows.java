/*
 * Builds the input rows for one currency group of payments: each row has a padded label, a numeric
 * field and, depending on payment type, a button that opens an entry panel. In forced-cash mode
 * only the group's cash payment gets a row, held in slot 0. Otherwise every payment gets a row, in
 * the order set by PaymentComparator. The constructor also replaces context.closables with an
 * array sized to the row arrays. The button listeners write accepted panels into that array and
 * nominals into payments, at the row's index.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.utilities.numbers.INumber;

class PaymentRows {

    final CashOutOnClose context;
    private String name;
    private NumericField2[] textFields;
    private ArrayList[] lists;
    private JLabel[] labels;
    private KeyboardButton[] buttons;
    /**
     * Package-visible so the cash listeners can write accepted nominals into a row's payment; its
     * indexes match the row arrays.
     */
    SaleItemState[] payments;
    private SaleItemView group;
    /**
     * Row count reported by getRowCount. In forced-cash mode it is 1 if a cash payment was found
     * and 0 if not; otherwise it is the group's payment count.
     */
    private int cashCount;
    /**
     * A single array from NominalInputPanel.zeroValues, shared by every cash button of this
     * object, so all cash rows edit and total the same values.
     */
    INumber[] amounts;

    PaymentRows(CashOutOnClose context, SaleItemView group, boolean bForceCash) {
        super();
        this.context = context;
        this.cashCount = 0;
        this.name = new String(group.getCurrency().getName());
        this.group = group;
        this.cashCount = 0;
        amounts = NominalInputPanel.zeroValues();

        // Forced-cash mode: every array has one slot, so at most one row can exist.
        if (bForceCash) {

            // utwórz jeden wiersz tylko dla gotówki
            this.textFields = new NumericField2[1];
            this.lists = new ArrayList[1];
            this.labels = new JLabel[1];
            this.buttons = new KeyboardButton[1];
            this.context.closables = new Object[1];
            this.payments = new SaleItemState[1];
            int ppCount = group.getPaymentCount();
            // Scans all payments, and each cash payment overwrites slot 0, so with two cash
            // payments the later one is kept. A step that throws is printed and leaves its slot
            // null, and later steps that use that slot can then fail too.
            for (int i = 0; i < ppCount; i++) {
                try {
                    SaleItemState ppItem = group.getPayment(i);
                    if (ppItem.getPaymentType().getType() == PaymentFormType.CASH) {
                        this.cashCount = 1;
                        try {
                            // zachowaj obiekt
                            payments[0] = ppItem;
                        } catch (Exception ex1) {
                            ex1.printStackTrace();
                        }
                        try {
                            String label = group.getPayment(i).getPaymentType().getName();
                            // Pads the type name with spaces to at least 17 characters, so "Cash"
                            // gets 13 trailing spaces; longer names are kept whole.
                            while (label.length() < 17) {
                                label = label.concat(" ");
                            }
                            labels[0] = new JLabel(label);
                        } catch (Exception ex1) {
                            ex1.printStackTrace();
                        }
                        try {
                            textFields[0] = context.panelFactory.createNumericField(2, 9);
                            textFields[0].setFocusable(true);
                            textFields[0].setEditable(true);
                            textFields[0].setMaximumSize(textFields[0].getSize());
                        } catch (Exception ex1) {
                            ex1.printStackTrace();
                        }
                        try {
                            if (group.getPayment(i).getPaymentType().getType() == PaymentFormType.CASH) {
                                KeyboardButton button = context.panelFactory.createButton(IconRegistry.cashPln, IconPosition.ICON_ON_LEFT);
                                button.setMaximumSize(button.getSize());
                                button.setText(NonFoodMessages.getInstance().getString("TVECashOutOnClose.Nominal"));
                                button.addActionListener(new CashNominalListener(this, context, textFields[0], labels[0].getText(), i, group));
                                buttons[0] = button;
                            } else {
                                buttons[0] = null;
                            }
                        } catch (Exception ex1) {
                            ex1.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {

            // policz wiersze (funkcje płatnicze)
            this.cashCount = group.getPaymentCount();
            this.payments = new SaleItemState[cashCount];

            for (int i = 0; i < cashCount; i++) {
                try {
                    // A payment that fails to load is left null and the exception is dropped.
                    payments[i] = group.getPayment(i);
                } catch (Exception ex) {
                }
            }

            // posortuj płatności
            Arrays.sort(payments, new PaymentComparator(context));

            // stwórz potrzebną liczbę wierszy
            this.textFields = new NumericField2[cashCount];
            this.lists = new ArrayList[cashCount];
            this.labels = new JLabel[cashCount];
            this.context.closables = new Object[cashCount];
            this.buttons = new KeyboardButton[cashCount];

            // Each row's index i is what its listeners use for payments, closables and the field,
            // so the sort must happen before this loop.
            for (int i = 0; i < cashCount; i++) {

                try {
                    String label = payments[i].getPaymentType().getName();
                    while (label.length() < 17) {
                        label = label.concat(" ");
                    }
                    labels[i] = new JLabel(label);
                } catch (Exception ex1) {
                    ex1.printStackTrace();
                }

                try {
                    textFields[i] = context.panelFactory.createNumericField(2, 9);
                    textFields[i].setFocusable(true);
                    textFields[i].setEditable(true);
                    textFields[i].setMaximumSize(textFields[i].getSize());
                } catch (Exception ex1) {
                    ex1.printStackTrace();
                }

                try {
                    // Cash payments get a nominal button. The six listed non-cash types get a
                    // button labelled and named with the type name, plus a fresh list of their
                    // own. Any other type gets no button, so getButton returns null for that row.
                    if (payments[i].getPaymentType().getType() == PaymentFormType.CASH) {
                        KeyboardButton button = context.panelFactory.createButton(IconRegistry.cashPln, IconPosition.ICON_ON_LEFT);
                        button.setMaximumSize(button.getSize());
                        button.setText(NonFoodMessages.getInstance().getString("TVECashOutOnClose.Nominal"));
                        button.addActionListener(new CashAmountListener(this, context, textFields[i], labels[i].getText(), i, group));
                        buttons[i] = button;
                    } else if (payments[i].getPaymentType().getType() == PaymentFormType.CARD
                            || payments[i].getPaymentType().getType() == PaymentFormType.CREDIT
                            || payments[i].getPaymentType().getType() == PaymentFormType.MONEY_TRANSFER
                            || payments[i].getPaymentType().getType() == PaymentFormType.CHECK
                            || payments[i].getPaymentType().getType() == PaymentFormType.OTHER
                            || payments[i].getPaymentType().getType() == PaymentFormType.COUPON) {

                        KeyboardButton button = context.panelFactory.createButton(IconRegistry.cashPln, IconPosition.ICON_ON_LEFT);
                        button.setMaximumSize(button.getSize());
                        button.setText(payments[i].getPaymentType().getName());
                        button.setName(payments[i].getPaymentType().getName());
                        String txt = payments[i].getPaymentType().getName();
                        lists[i] = new ArrayList();
                        button.addActionListener(new NonCashPaymentListener(this, context, txt, i, textFields[i], lists[i], button));
                        buttons[i] = button;
                    } else {
                        buttons[i] = null;
                    }
                } catch (Exception ex1) {
                    ex1.printStackTrace();
                }

            }
        }

        // This runs over every slot. A slot left null, such as a missing cash row, is skipped.
        for (int i = 0; i < textFields.length; i++) {
            if (textFields[i] != null) {
                textFields[i].addFocusListener(new RowFocusListener(this, this.context));
            }
        }
    }

    public String getName() {
        return name;
    }

    public SaleItemView getGroup() {
        return group;
    }

    /**
     * Equals the row array length, except in forced-cash mode with no cash payment: then it is 0
     * while the arrays keep one slot.
     */
    public int getRowCount() {
        return cashCount;
    }

    /**
     * The index must be below the array length; a row whose creation step failed returns null
     * here.
     */
    public JTextField getTextField(int index) {
        return textFields[index];
    }

    public SaleItemState getPayment(int index) {
        return payments[index];
    }

    public JLabel getLabel(int index) {
        return labels[index];
    }

    public KeyboardButton getButton(int index) {
        return buttons[index];
    }

}
