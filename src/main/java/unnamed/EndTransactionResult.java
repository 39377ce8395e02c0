/*
 * Holds the deposited, dispensed and rejected totals of a finished transaction, built either from
 * an END response packet or from given numbers. Through NumberRange it exposes deposited as getMin
 * and dispensed as getMax.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class EndTransactionResult implements NumberRange {
    private final INumber totalDeposited;
    private final INumber totalDispensed;
    private final INumber totalRejected;

    /**
     * Needs at least seven data fields and reads the totals from fields 4, 5 and 6, moving each
     * one's decimal point two places. Unlike the status packet, this does not catch parse
     * exceptions, so they propagate.
     */
    EndTransactionResult(RawPacket packet) throws ProtocolException2 {
        if (packet.data.length < 7) {
            throw new ProtocolException2("Nieprawidłowy pakiet odpowiedzi na END otrzymany z opłatomatu");
        }
        this.totalDeposited = TNumbersFactory.createNumber(packet.data[4]).moveDecimalPoint(-2);
        this.totalDispensed = TNumbersFactory.createNumber(packet.data[5]).moveDecimalPoint(-2);
        this.totalRejected = TNumbersFactory.createNumber(packet.data[6]).moveDecimalPoint(-2);
    }

    public EndTransactionResult(INumber totalDeposited, INumber totalDispensed, INumber totalRejected) {
        this.totalDeposited = totalDeposited;
        this.totalDispensed = totalDispensed;
        this.totalRejected = totalRejected;
    }

    @Override
    public INumber getMin() {
        return totalDeposited;
    }

    @Override
    public INumber getMax() {
        return totalDispensed;
    }
}
