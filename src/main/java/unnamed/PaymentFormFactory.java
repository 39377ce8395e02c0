/*
 * Central constructors for the payment-form types: blank or source-backed forms, a controller over
 * a form, a list, and a table model over that list. It also converts between PaymentFormType and
 * the integer codes 0 to 6.
 */
package unnamed;

import javax.swing.table.TableModel;

/**
 * Fabryka obiektów na formę płatności.
 */
public class PaymentFormFactory {

    /**
     * NewPaymentForm uses this for forms that are not yet in a list.
     */
    public static PaymentForm3 createEmptyForm() {
        return new PaymentForm4();
    }

    public static PaymentForm3 createFormFromSource(FieldAccessor srcData) {
        return new PaymentForm4(srcData);
    }

    public static PaymentFormEditor3 createFormController(PaymentForm3 form,
            boolean readOnlyList,
            boolean cardAllowed,
            PaymentMethod2[] cardTypes,
            Service2[] cardProviders) {
        return new PaymentFormEditor(form, readOnlyList,
                cardAllowed, cardTypes, cardProviders);
    }

    public static PaymentFormList2 createFormList(RefreshableView refreshable,
            PaymentFormChangeListener changeReceiver,
            boolean readOnly,
            boolean cardAllowed,
            boolean useDescriptions,
            PaymentMethod2[] cardTypes,
            Service2[] cardProviders) throws PaymentFormLoadException {
        return new PaymentFormList(refreshable, changeReceiver, readOnly, cardAllowed, useDescriptions, cardTypes, cardProviders);
    }

    public static TableModel createTableModel(PaymentFormList2 paymentFormList,
            String name,
            String type,
            String isDefault) {
        return new PaymentFormListTableModel(paymentFormList, name, type, isDefault);
    }

    public static PaymentFormType kindFromCode(int code) {
        switch (code) {
            case 0:
                return PaymentFormType.CASH;
            case 1:
                return PaymentFormType.CREDIT;
            case 2:
                return PaymentFormType.CARD;
            case 3:
                return PaymentFormType.CHECK;
            case 4:
                return PaymentFormType.COUPON;
            case 5:
                return PaymentFormType.MONEY_TRANSFER;
            case 6:
                return PaymentFormType.OTHER;
        }
        // Any other code, e.g. -1 or 7, falls back to CASH, so out-of-range input is never
        // rejected.
        return PaymentFormType.CASH;
    }

    /**
     * Inverse of kindFromCode: for c in 0..6, codeFromKind(kindFromCode(c)) == c, while an
     * out-of-range code such as 9 comes back as 0. A null kind throws NullPointerException at the
     * switch.
     */
    public static int codeFromKind(PaymentFormType kind) {
        switch (kind) {
            case CASH:
                return 0;
            case CREDIT:
                return 1;
            case CARD:
                return 2;
            case CHECK:
                return 3;
            case COUPON:
                return 4;
            case MONEY_TRANSFER:
                return 5;
            case OTHER:
                return 6;
        }
        // Reached only for a constant not listed above.
        return 0;
    }
}
