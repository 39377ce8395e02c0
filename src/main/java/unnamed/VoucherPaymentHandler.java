/*
 * Answers PriceResolver queries through the POS window: isPaid asks a yes/no question, and
 * requestVoucherValue opens a number input starting at zero.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class VoucherPaymentHandler implements PriceResolver {

    private PosWindow cashDesk = null;

    public VoucherPaymentHandler(PosWindow cashDesk) {
        super();
        this.cashDesk = cashDesk;
    }

    @Override
    public boolean isPaid(String saleReceiptId, String paymentFormName) {
        // Only a YES answer counts as paid; any other answer gives false.
        if (cashDesk.askQuestion(saleReceiptId, paymentFormName) == YesNoOption.YES) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public INumber requestVoucherValue(String amountLabel, int applyWithSign, boolean down) {

        // down selects 0 rather than 2 for the sixth argument, and applyWithSign is passed through
        // unchanged.
        return ApplicationContext.getInstance().getNumberInput(cashDesk,
                "Płatność bonem", amountLabel, TNumbersFactory.ZERO, null,
                down ? 0 : 2, applyWithSign, false, false, false, true, true);
    }
}
