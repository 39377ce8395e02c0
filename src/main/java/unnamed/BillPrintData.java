package unnamed;

import java.util.Calendar;
import java.util.GregorianCalendar;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Receipt data for one bill; most fields are fixed demo values, and only payee, amounts, code and
 * session fields come from the bill.
 */
class BillPrintData implements ExtendedTransactionInfo {

    private final BillEntry bill;
    final PrepaidSession2 session;
    
    BillPrintData(PrepaidSession2 session, BillEntry bill) {
        this.session = session;
        this.bill = bill;
    }

    @Override
    public String getPayee() {
        return bill.getPayee();
    }

    @Override
    public String getTerminalId() {
        return session.terminalId;
    }

    @Override
    public GregorianCalendar getExpiryDate() {
        // Expiry is computed at call time as one month from now, so repeated calls can differ.
        GregorianCalendar gcal = new GregorianCalendar();
        gcal.add(Calendar.MONTH, 1);
        return gcal;
    }

    @Override
    public GregorianCalendar getCurrentDate() {
        return new GregorianCalendar();
    }

    @Override
    public ErrorAction getPrintType() {
        return ErrorAction.ACCEPT_BILL;
    }

    @Override
    public String getFooter() {
        return "TPSA zawsze frontem do klienta!";
    }

    @Override
    public String getAccountNumber() {
        return "12354895454";
    }

    @Override
    public int getSessionNumber() {
        return session.sessionNumber;
    }

    @Override
    public String getSecondLine() {
        return "";
    }

    @Override
    public String getDescription() {
        return bill.getTitle() + DemoMessages2.getInstance().getString("TPrepaidSessionDemoPrepaid.Dla") + bill.getPayee();
    }

    @Override
    public String getMerchantId() {
        return "100032144";
    }

    @Override
    public int getCopies() {
        return 1;
    }

    @Override
    public int getPrinterWidth() {
        // Fixed printer width passed through to the print callback.
        return 125;
    }

    @Override
    public String getReferenceNumber() {
        return "1235548954545";
    }

    @Override
    public INumber getFee() {
        return bill.getFee();
    }

    @Override
    public INumber getCommission() {
        return bill.getAmount();
    }

    @Override
    public INumber getPayable() {
        // Payable is total minus commission and fee, which is the entered bill amount.
        return bill.getTotal().subtract(bill.getAmount()).subtract(bill.getFee());
    }

    @Override
    public INumber getTotal() {
        return bill.getTotal();
    }

    @Override
    public String getCardNumber() {
        return "8956-2610-8852-5446-1090-4250";
    }

    @Override
    public String getCode() {
        return bill.getId();
    }

    @Override
    public Company getDevice() {
        return session.device;
    }

    @Override
    public int getPrintFlags() {
        return 0;
    }

}
