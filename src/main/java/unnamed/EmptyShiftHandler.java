/*
 * A payment section that stays disabled and hidden and reports an empty totals array; it only
 * keeps the shift listener that created it.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;

class EmptyShiftHandler implements PaymentSection {

	final CashierShiftListener shiftListener;

	EmptyShiftHandler(CashierShiftListener shiftListener){
		this.shiftListener = shiftListener;
	}

	@Override
	public SaleTotals[] getTotals(){
		return new SaleTotals[0];
	}

	@Override
	public boolean isEnabled(){
		return false;
	}

	@Override
	public boolean isVisible(){
		return false;
	}
}
