/*
 * Holds one bill entered at the till and derives its money figures: the stored amount, a hundredth
 * of it and a fixed 0.99 fee. BillPrintData reads these getters to build the printed receipt, and
 * the session reads them to compose its confirmation message.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class BillEntry implements PaymentDetail {

    private final INumber amount;
    private final String payee;
    private final String title;
    private final String code;
    final PrepaidSession2 session;

    BillEntry(PrepaidSession2 session, String payee, String title, String code, INumber amount) {
        this.session = session;
        this.amount = TNumbersFactory.createNumber(amount);
        this.payee = new String(payee);
        this.title = new String(title);
        this.code = new String(code);
    }

    @Override
    public INumber getFee() {
        return TNumbersFactory.createNumber("0.99");
    }

    @Override
    public INumber getAmount() {
        // Divides the stored amount by TNumbersFactory.HUNDRED, passing 2 as the second argument,
        // so a stored 250 gives 2.50.
        return amount.divideStd(TNumbersFactory.HUNDRED, 2);
    }

    @Override
    public String getPayee() {
        return payee;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getId() {
        return code;
    }

    @Override
    public INumber getTotal() {
        // Adds the stored amount, its hundredth from getAmount and the fee, so a stored 250 gives
        // 250 + 2.50 + 0.99 = 253.49.
        return TNumbersFactory.sum(amount, getAmount(), getFee());
    }

    ExtendedTransactionInfo createPrintData() {
        return new BillPrintData(session, this);
    }

    @Override
    public BillType getBillType() {
        return BillType.BILL;
    }

    @Override
    public String getTerminalId() {
        return session.manager.getName();
    }
}
