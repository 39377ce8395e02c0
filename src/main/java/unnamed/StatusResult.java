/*
 * Parses the attributes of an XML status reply body into a state, a deposit amount, an error code,
 * an error message and numeric warning codes, and builds a ValueRecord from them. Warning codes
 * stay numeric and become messages through DispenserWarning only when asked. The state crosses to
 * ProcessState by its label text.
 */
package unnamed;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class StatusResult implements StatusProvider {
    private final DeviceState3 state;
    private final BigDecimal depositValue;
    private final int[] warningCodes;
    private final int errorCode;
    private final String errorMessage;

    public StatusResult(XmlNode2 body) {
        // An unknown state label becomes DeviceState3.ERROR.
        state = DeviceState3.fromLabel(body.getAttribute("state"));
        depositValue = AmountConverter.fromProtocolString(body.getAttribute("depositValue"));
        // Text that is not numeric throws NumberFormatException out of the constructor.
        errorCode = Integer.valueOf(body.getAttribute("errorCode"));
        errorMessage = body.getAttribute("errorMessage");
        String v = body.getAttribute("warningCodes");
        // Splitting an empty string gives one empty part, which the check below turns into zero
        // codes. For example, "3,7" gives {3, 7}. Spaces are not trimmed, so "3, 7" fails to
        // parse.
        String[] parts = v.split(",");
        if (parts.length == 1 && parts[0].isEmpty()) { // no warnings
            parts = new String[0];
        }
        warningCodes = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            warningCodes[i] = Integer.valueOf(parts[i]);
        }
    }

    public DeviceState3 getState() {
        return state;
    }

    public BigDecimal getDepositValue() {
        return depositValue;
    }

    public String[] getWarningMessages() {
        String[] messages = new String[warningCodes.length];
        for (int i = 0; i < messages.length; i++) {
            DispenserWarning w = DispenserWarning.fromCode(warningCodes[i]);
            // Unknown codes get their number appended: code 123 becomes the unknown description
            // followed by " Kod błędu: 123".
            if (w == DispenserWarning.UNKNOWN)
                messages[i] = w.getDescription() + " Kod błędu: " + String.valueOf(warningCodes[i]);
            else
                messages[i] = w.getDescription();
        }
        return messages;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public ValueRecord getStatus() {
        // The mapping goes through label text, so each DeviceState3 label needs a ProcessState
        // with the same label.
        ProcessState state = ProcessState.fromLabel(getState().getLabel());
        return new ValueRecord(state, TNumbersFactory.createNumber(getDepositValue()), getErrorMessage(), getWarningMessages());
    }
}
