package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Card terminal operation on any amount from the receipt screen: the cashier types the amount,
 * and the operation runs in the card payment dialog on the first online payment method that
 * allows it, as the receipt and document payments run theirs (ReceiptPaymentDialog,
 * ExternalDocumentEditor). The keys ButtonActionDispatcher creates are its subclasses, one an
 * operation.
 */
class CardOperationAction implements ActionListener {

    final GastroReceiptPanel screen;

    private final CpdOperation operation;

    CardOperationAction(GastroReceiptPanel screen, CpdOperation operation) {
        this.screen = screen;
        this.operation = operation;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String title = operation == CpdOperation.CPD_Refund
                ? pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.cardRefundKey.getDescription()
                : pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.cardSaleKey.getDescription();
        String text = screen.askText(title, "");
        if (text == null || text.length() == 0) {
            return;
        }
        INumber amount;
        try {
            amount = TNumbersFactory.createNumber(text.replace(',', '.'));
        } catch (RuntimeException ex) {
            screen.dialogs.showWarning("", ex.getMessage());
            return;
        }
        if (!amount.isPositive()) {
            return;
        }
        PaymentMethod2 method = findPaymentMethod();
        if (method == null) {
            return;
        }
        TransactionData request = PaymentFactory.createOperation(operation,
                true,
                amount, TNumbersFactory.ZERO,
                MainApplication.getCardPrinter().getRegisterNumber(),
                0, 0, "", null,
                method.getCode(), null,
                MainApplication.getProgramTitle(), MainApplication.getVersion(),
                MainApplication.getLicenseDate());
        try {
            DialogContent dialogContent = ApplicationContext.createCardPaymentDialog(screen.dialogs, request);
            screen.dialogs.showTabDialog(dialogContent, true);
        } catch (ServiceException7 ex) {
            screen.dialogs.showWarning("", ex.getMessage());
        }
        screen.refreshView();
    }

    /**
     * The first online payment method; a refund takes the first online one that is refundable.
     */
    private PaymentMethod2 findPaymentMethod() {
        for (PaymentMethod2 method : MainApplication.getFuelPumpLink().getPaymentMethods()) {
            if (method.isOnline() && (operation != CpdOperation.CPD_Refund || method.isRefundable())) {
                return method;
            }
        }
        return null;
    }
}
