/*
 * Decodes the data fields of a status packet into a status code, a deposit amount and warning
 * codes, then turns them into a ValueRecord. The constructor does all of the parsing and fails
 * early on short packets. getStatus only maps the stored code to a ProcessState and copies the
 * warning descriptions.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DispenserStatusResponse implements StatusProvider {

    private final StatusCode statusCode;
    private final INumber depositValue;
    private final WarningCode[] warnings;
    private final WarningCode[] fatalWarnings;

    /**
     * Needs at least two data fields. Field 0 holds the status character, field 1 the amount text,
     * and the optional field 2 holds one warning code per character.
     */
    public DispenserStatusResponse(RawPacket packet) throws ProtocolException2 {
        if (packet.data.length < 2) {
            throw new ProtocolException2("Nieprawidłowy pakiet statusu otrzymany z opłatomatu");
        }

        // Only the first character counts, and it is passed to fromCode as its numeric value.
        statusCode = StatusCode.fromCode(packet.data[0].charAt(0));
        INumber depositValue1;
        try {
            // Text that cannot be parsed becomes zero rather than rejecting the whole packet.
            depositValue1 = TNumbersFactory.createNumber(packet.data[1]).moveDecimalPoint(-2);
        } catch (NumberFormatException e) {
            depositValue1 = TNumbersFactory.ZERO;
        }
        depositValue = depositValue1;

        if (packet.data.length > 2) {
            String rawWarnings = packet.data[2];
            warnings = new WarningCode[rawWarnings.length()];
            for (int i = 0; i < rawWarnings.length(); i++) {
                warnings[i] = WarningCode.fromCode(rawWarnings.charAt(i));
            }
            // Fatal warnings keep their packet order, and getStatus reports only the first one as
            // the main warning.
            ArrayList<WarningCode> fwarnings = new ArrayList<>();
            for (WarningCode w : warnings) {
                if (w.fatal) {
                    fwarnings.add(w);
                }
            }
            fatalWarnings = fwarnings.toArray(new WarningCode[fwarnings.size()]);
        } else {
            warnings = new WarningCode[0];
            fatalWarnings = new WarningCode[0];
        }
    }

    @Override
    public ValueRecord getStatus() {
        ProcessState state;
        switch (statusCode) {
            case x00_IDLE:
                state = ProcessState.IDLE;
                break;
            case x01_IN_PROGRES:
                state = ProcessState.ACTIVE;
                break;
            case x02_DISPENSING:
                state = ProcessState.DISPOSING;
                break;
            case x03_FINISHED:
                state = ProcessState.FINISHED;
                break;
            case xFF_ERROR:
                state = ProcessState.ERROR;
                break;
            // x04_REFILLING, xF0_SERVICE and x99_UNKNOWN have no case of their own, so they land
            // here and become ERROR.
            default:
                state = ProcessState.ERROR;
                break;
        }
        // With no fatal warning the main text is empty, while the array below lists every warning,
        // fatal or not.
        String warning = this.fatalWarnings.length != 0 ? this.fatalWarnings[0].description: "";
        String[] warnings = new String[this.warnings.length];
        for(int i=0; i<warnings.length; i++) {
            warnings[i] = this.warnings[i].description;
        }
        return new ValueRecord(state, depositValue, warning, warnings);
    }

    @Override
    public String toString() {
        return String.format("%s %s", statusCode.toString(), depositValue.toString());
    }

}
