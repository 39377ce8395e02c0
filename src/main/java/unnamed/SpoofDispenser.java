/*
 * Implements DeviceService with no device behind it. The operation and registration methods do
 * nothing, the name and description are fixed, it always reports ready, and its status is idle
 * with a zero amount and no warnings.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class SpoofDispenser implements DeviceService {
    @Override
    public String getName() {
        return "Spoof";
    }

    @Override
    public String getDescription() {
        return "Spoof";
    }

    @Override
    public void close() {

    }

    @Override
    public void addListener(DispenserListener listener) {

    }

    @Override
    public void setLabel(String label) {

    }

    @Override
    public void start6(OperationMode2 mode, INumber amount) {

    }

    @Override
    public NumberRange getRange() {
        // The range is delegated to a ZeroAmountSource built around this instance.
        return new ZeroAmountSource(this);
    }

    @Override
    public void setAmount(INumber amount) {

    }

    @Override
    public ValueRecord getStatus2() {
        // Each call builds a new record: IDLE, a zero amount, empty main warning text and an empty
        // warning array.
        return new ValueRecord(ProcessState.IDLE, TNumbersFactory.ZERO, "", new String[] {});
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void setCallback(Operator2 callback) {
    }

}
