package unnamed;

import java.awt.Image;
import java.util.GregorianCalendar;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Dane wydruku potwierdzenia płatności TELEKOD: kody sesji i telekodu, daty, kwota, teksty
 * nagłówka i stopki oraz logo.
 */
public interface TelekodPrintout {

    String getSessionCode();

    String getTelecode();

    GregorianCalendar getIssueDate();

    GregorianCalendar getPaymentDate();

    TelekodPaymentAction getAcceptMode();

    String getMaskedCode();

    String getTitle();

    String getSubtitle();

    int getResultCode();

    String getFooter();

    String getProductName();

    String getStatusText();

    String getRequestId();

    String getNote();

    INumber getAmount();

    String getDeviceId();

    Company getProductType();

    String getPositionName();

    String getHeading();

    Image getLogo();

    // No printout holds a packet number yet.
    default String getPacketNumber() {
        return null;
    }

    // The cashier printed on the slip: ConsoleFiscalPrinter prints getSessionCode() as the
    // slip's cashier, so it stands for the identifier, the name and the id alike.
    default Cashier getCashier() {
        return new PaymentEntryImpl(getSessionCode(), "", getSessionCode(), getSessionCode(), "");
    }
}
