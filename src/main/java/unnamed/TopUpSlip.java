/*
 * Printable voucher slip built from a purchased BillPosition and its PayUpDevice, with every field
 * read once in the constructor. Some getters return fields under other names. getProductName gives
 * the bill's error code, getStatusText the device's POS id, getDeviceId the purchase tid, and
 * getProductType the device's printer company. The masked form serves the customer copy; the
 * unmasked form carries the real telecode and the product code.
 */
package unnamed;

import java.awt.Image;
import java.util.GregorianCalendar;

import javax.swing.ImageIcon;

import pl.com.galnolix.utilities.numbers.INumber;

public class TopUpSlip implements TelekodPrintout {

    private final String sessionCode;
    private final String telecode;
    private final GregorianCalendar issueDate;
    private final GregorianCalendar paymentDate;
    private final TelekodPaymentAction acceptMode;
    private final String maskedCode;
    private final String subtitleText;
    private final int resultCode;
    private final String footerText;
    private final String heading;
    private final String productName;
    private final String statusText;
    private final String requestId;
    private final String note;
    private final INumber amount;
    private final String deviceId;
    private final Company productType;
    private final String positionName;
    private final String headingText;

    public TopUpSlip(BillPosition position, PayUpDevice device, boolean maskedTelecode) {
        this.sessionCode = device.sessionCode;
        this.issueDate = position.issueDate;
        this.paymentDate = position.paymentDate;
        this.acceptMode = TelekodPaymentAction.ACCEPT_TELEKOD;
        this.subtitleText = "";
        this.resultCode = device.resultCode;
        this.footerText = "";
        this.heading = "";
        // The error code from the transaction info, exposed as the product name.
        this.productName = position.errorCode;
        this.statusText = device.posTid;
        // Always "0", from BillPosition.getZeroCode.
        this.requestId = position.getZeroCode();
        this.note = "";
        this.amount = position.amount;
        this.deviceId = position.sessionId;
        this.productType = device.printer;
        this.positionName = position.productName;
        // The card heading is used only when the payment method is sp_Card; a null method gives
        // the cash heading.
        this.headingText = position.paymentMethod == TenderType2.sp_Card ? "KARTA PŁATNICZA" : "GOTÓWKA";

        if (maskedTelecode) {
            // Built from the telecode's length alone, so the real telecode text never enters this
            // slip; the product code is left empty as well.
            this.telecode = StringUtils.mask("", position.resultText.length(), position.resultText.length(), '?');
            this.maskedCode = "";
        } else {
            // The original gets the server's result text as its telecode, and the product code, or
            // "" when that is null.
            this.telecode = position.resultText;
            this.maskedCode = position.productCode == null ? "" : position.productCode;
        }
    }

    @Override
    public String getSessionCode() {
        return sessionCode;
    }

    @Override
    public String getTelecode() {
        return telecode;
    }

    @Override
    public GregorianCalendar getIssueDate() {
        return issueDate;
    }

    @Override
    public GregorianCalendar getPaymentDate() {
        return paymentDate;
    }

    @Override
    public TelekodPaymentAction getAcceptMode() {
        return acceptMode;
    }

    @Override
    public String getMaskedCode() {
        return maskedCode;
    }

    @Override
    public String getTitle() {
        // Title, subtitle and footer all come from fields the constructor sets to empty strings.
        return subtitleText;
    }

    @Override
    public String getSubtitle() {
        return footerText;
    }

    @Override
    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String getFooter() {
        return heading;
    }

    @Override
    public String getProductName() {
        return productName;
    }

    @Override
    public String getStatusText() {
        return statusText;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public String getNote() {
        return note;
    }

    @Override
    public INumber getAmount() {
        return amount;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public Company getProductType() {
        return this.productType;
    }

    @Override
    public String getPositionName() {
        return positionName;
    }

    @Override
    public String getHeading() {
        return headingText;
    }

    @Override
    public Image getLogo() {
        try {
            // Loads the image anew on each call; any Throwable during loading gives null instead
            // of propagating.
            return new ImageIcon(TopUpSlip.class.getResource("/pl/com/galnolix/prepaid/devices/payup/payup.png")).getImage();
        } catch (Throwable ex) {
            return null;
        }
    }

}
