/*
 * Chooses a concrete FrameConverter at construction and forwards buildMessage to it. The operator
 * and settings constructor wraps a PortConfigRecord with last set to false, while the
 * customer-totals constructor wraps a FullRecord2 and gives it the caller's last flag.
 */
package unnamed;

public class RecordWrapper implements FrameConverter {

    private FrameConverter wrapped;
    private final boolean last;

    public RecordWrapper(int operatorNumber, String operatorPassword, String serialNumber, int fiscalYear, double initialCashBalance, double initialPettyCashBalance, double vatBalance) throws FiscalException2 {
        this.last = false;
        this.wrapped = new PortConfigRecord(operatorNumber, operatorPassword, serialNumber, fiscalYear, initialCashBalance, initialPettyCashBalance, vatBalance);
    }

    /**
     * The eighteen value arguments are passed through in the same order, followed by last.
     */
    public RecordWrapper(int customerNumber, double customerSvcValue, double itemBalance, String customerName, String customerAddress, String customerPostalCode, String customerCity, String customerBuyerDNumber, double saleGross, double returnGross, double cancellationGross, double discountGross, double chargeGross, double svcCash, double ignoreCash, double totalIn, double totalOut, double negativeBalanceCorrection, boolean last) throws FiscalException2 {
        this.last = last;
        this.wrapped = new FullRecord2(customerNumber, customerSvcValue, itemBalance, customerName, customerAddress, customerPostalCode, customerCity, customerBuyerDNumber, saleGross, returnGross, cancellationGross, discountGross, chargeGross, svcCash, ignoreCash, totalIn, totalOut, negativeBalanceCorrection, last);
    }

    @Override
    public EcrPacket buildMessage(ChannelType channelType) {
        // There is no channel check here; the wrapped record decides what each ChannelType
        // produces.
        return wrapped.buildMessage(channelType);
    }
}
