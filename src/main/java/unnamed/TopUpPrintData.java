/*
 * Supplies the fields of one top-up receipt to PaymentCallback.handleTelekod; most of them are
 * fixed demo values. The masked flag is set for the second printout by PrepaidSession2. It
 * replaces the footer number with asterisks and drops the instruction text. The code field holds
 * the phone number passed in by TopUpEntry.
 */
package unnamed;

import java.awt.Image;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.ImageIcon;

import pl.com.galnolix.utilities.numbers.INumber;

class TopUpPrintData implements TelekodPrintout {
    final PrepaidSession2 session;

    private final boolean masked;
    private final String code;
    private final INumber amount;

    TopUpPrintData(PrepaidSession2 session, boolean masked, String code, INumber amount) {
        this.session = session;
        this.masked = masked;
        this.code = code;
        this.amount = amount;
    }

    @Override
    public String getStatusText() {
        return session.terminalId;
    }

    @Override
    public String getFooter() {
        // The masked printout shows asterisks where the unmasked one shows a fixed number.
        return masked ? "*************" : "1234567890123";
    }

    @Override
    public GregorianCalendar getIssueDate() {
        return new GregorianCalendar();
    }

    @Override
    public GregorianCalendar getPaymentDate() {
        GregorianCalendar gcal = new GregorianCalendar();
        // The payment date is three months after the current time, while the issue date is the
        // current time.
        gcal.add(Calendar.MONTH, 3);
        return gcal;
    }

    @Override
    public TelekodPaymentAction getAcceptMode() {
        return TelekodPaymentAction.ACCEPT_TELEKOD;
    }

    @Override
    public String getMaskedCode() {
        // The instruction text is printed only on the unmasked printout.
        return masked ? "" : "NA RAZ, DWA, TRZY? - w telefonie wpisz *123*TELEKOD# - naci\u015bnij przycisk zadzwo\u0144 - zaczekaj na potwierdzenie (SMS)";
    }

    @Override
    public String getRequestId() {
        return "12345678";
    }

    @Override
    public int getResultCode() {
        // Reports the session number given to the PrepaidSession2 constructor.
        return session.sessionNumber;
    }

    @Override
    public String getTitle() {
        return "102234";
    }

    @Override
    public String getTelecode() {
        return code;
    }

    @Override
    public String getNote() {
        return "";
    }

    @Override
    public String getSessionCode() {
        return "100032144";
    }

    @Override
    public String getSubtitle() {
        return "123";
    }

    @Override
    public String getProductName() {
        return "1235548954545";
    }

    @Override
    public INumber getAmount() {
        return amount;
    }

    @Override
    public String getDeviceId() {
        return "8956-2610-8852-5446-1090-4250";
    }

    @Override
    public Company getProductType() {
        return session.device;
    }

    @Override
    public String getPositionName() {
        return "Do\u0142adowanie";
    }

    @Override
    public String getHeading() {
        return "Got\u00f3wka";
    }

    @Override
    public Image getLogo() {
        try {
            // Any Throwable while loading the logo resource, including a missing resource, is
            // swallowed, and the receipt then gets no logo.
            return new ImageIcon(PrepaidSession2.class.getResource("/pl/com/galnolix/prepaid/devices/demo/via_moje_prn.png")).getImage();

        } catch (Throwable e) {
        }
        return null;
    }

}
