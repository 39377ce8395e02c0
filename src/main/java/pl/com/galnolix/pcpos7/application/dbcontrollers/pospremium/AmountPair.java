package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Para kwot netto i brutto
 */
class AmountPair {

	final PosPremiumDbController3 context;

	/**Suma kwot netto*/
	private INumber net;
	/**Suma kwot brutto*/
	private INumber gross;

	/**
	 * The ZERO defaults are overwritten at once, so the given amounts become the starting sums. A
	 * null amount would make accumulate fail.
	 */
	public AmountPair(PosPremiumDbController3 controller, INumber net, INumber gross) {
		this.context = controller;
		this.net = TNumbersFactory.ZERO;
		this.gross = TNumbersFactory.ZERO;
		this.net = net;
		this.gross = gross;
	}

	/**
	 * Dodaj podane kwoty do sumy
	 * @param net kwota netto
	 * @param gross kwota brutto
	 */
	public void accumulate(INumber net, INumber gross) {
		// add returns the new sum, which is stored back. For example, a net of 10 plus 2.5 becomes
		// 12.5.
		this.net = this.net.add(net);
		this.gross = this.gross.add(gross);
	}

	/**
	 * @return kwota netto
	 */
	public INumber getNet() {
		return net;
	}

	/**
	 * @return kwota brutto
	 */
	public INumber getGross() {
		return gross;
	}

}
