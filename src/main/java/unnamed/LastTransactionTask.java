package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class LastTransactionTask implements Runnable {
    final LastTransactionListener listener;

    LastTransactionTask(LastTransactionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Amounts are zero and most fields empty because only the last-transaction lookup is
        // requested; the session's terminal goes with it.
        TransactionData op = PaymentFactory.createOperation(CpdOperation.CPD_LastTransaction, true,
                TNumbersFactory.ZERO, TNumbersFactory.ZERO,
                MainApplication.getCardPrinter().getRegisterNumber(),
                0, 0, "", null, listener.screen.session.getTerminalId(), null, MainApplication.getProgramTitle(),
                MainApplication.getVersion(), MainApplication.getLicenseDate());
        // Processed the same way as any other operation through the panel's listener.
        listener.screen.listener.processSession(op);
    }
}
