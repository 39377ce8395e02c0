/*
 * Adapts a BillEntry and its session into the receipt data that the printer callback consumes.
 * Fields the bill does not hold are filled with fixed demo values. The money fields split the
 * bill's total so that getAmount plus getFee plus getInterest equals getTotal.
 */
package unnamed;

import java.util.Calendar;
import java.util.GregorianCalendar;

import pl.com.galnolix.utilities.numbers.INumber;

class BillPrintData implements ExtendedTransactionInfo {

    private final BillEntry bill;
    final PrepaidSession2 session;
    
    BillPrintData(PrepaidSession2 session, BillEntry bill) {
        this.session = session;
        this.bill = bill;
    }

    @Override
    public String getOperator() {
        return bill.getPayee();
    }

    @Override
    public String getTerminalId() {
        return session.terminalId;
    }

    @Override
    public GregorianCalendar getTimestamp() {
        GregorianCalendar gcal = new GregorianCalendar();
        // The timestamp is one month after the current time, while getDate returns the current
        // time.
        gcal.add(Calendar.MONTH, 1);
        return gcal;
    }

    @Override
    public GregorianCalendar getDate() {
        return new GregorianCalendar();
    }

    @Override
    public ErrorAction getAction() {
        return ErrorAction.ACCEPT_BILL;
    }

    @Override
    public String getMessage() {
        return "TPSA zawsze frontem do klienta!";
    }

    @Override
    public String getCashier() {
        return "12354895454";
    }

    @Override
    public int getNumber() {
        return 125;
    }

    @Override
    public String getDateText() {
        return "";
    }

    @Override
    public String getCardType() {
        // Joins the bill title, the localized "Dla" message and the payee, which is the same
        // wording addNextBill uses in its price prompt.
        return bill.getTitle() + DemoMessages2.getInstance().getString("TPrepaidSessionDemoPrepaid.Dla") + bill.getPayee();
    }

    @Override
    public String getSerial() {
        return "100032144";
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getLineCount() {
        // Reports the session number given to the PrepaidSession2 constructor.
        return session.sessionNumber;
    }

    @Override
    public String getReceiptNumber() {
        return "1235548954545";
    }

    @Override
    public INumber getFee() {
        return bill.getFee();
    }

    @Override
    public INumber getInterest() {
        return bill.getAmount();
    }

    @Override
    public INumber getAmount() {
        // Subtracting the hundredth and the fee from the total leaves the amount stored in the
        // bill: for a stored 250, 253.49 - 2.50 - 0.99 = 250.
        return bill.getTotal().subtract(bill.getAmount()).subtract(bill.getFee());
    }

    @Override
    public INumber getTotal() {
        return bill.getTotal();
    }

    @Override
    public String getSlipNumber() {
        return "8956-2610-8852-5446-1090-4250";
    }

    @Override
    public String getAuthCode() {
        // The bill code that the user scanned serves as the authorization code.
        return bill.getId();
    }

    @Override
    public Company getCompany() {
        return session.device;
    }

    @Override
    public int getErrorCode() {
        return 0;
    }

}
