/*
 * Keeps net, gross and tax amounts, each with its own value from before its first change. commit
 * rolls each one back on its own, and clearSaved drops all three snapshots so the current values
 * stay.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class AmountTriple {

    // wartości sprzed pierwszej zmiany; null gdy nie zapamiętano
    private INumber savedNet = null;
    private INumber net = TNumbersFactory.ZERO;
    private INumber savedGross = null;
    private INumber gross = TNumbersFactory.ZERO;
    private INumber savedTax = null;
    private INumber tax = TNumbersFactory.ZERO;

    public INumber getNet() {
        return net;
    }

    /**
     * As with the other holders, only the first change after clearSaved keeps the earlier net
     * value. Later calls replace the net but leave that snapshot alone.
     */
    public void setNet(INumber v) {
        if (savedNet == null) {
            savedNet = net;
        }
        net = v;
    }

    public void clearSaved() {
        savedNet = null;
        savedGross = null;
        savedTax = null;
    }

    // przywraca wartości sprzed pierwszej zmiany
    public void commit() {
        // Each of the three amounts goes back only if it has a snapshot. Amounts that were not
        // changed keep their current value, and all snapshots end up null.
        if (savedNet != null) {
            net = savedNet;
        }
        savedNet = null;
        if (savedGross != null) {
            gross = savedGross;
        }
        savedGross = null;
        if (savedTax != null) {
            tax = savedTax;
        }
        savedTax = null;
    }

    public AmountTriple() {
        gross = net = tax = TNumbersFactory.ZERO;
    }

    public AmountTriple(INumber n, INumber g, INumber t) {
        net = n;
        gross = g;
        tax = t;
    }

    /**
     * The copy gets the three current amounts and no snapshots.
     */
    public AmountTriple copy() {
        return new AmountTriple(net, gross, tax);
    }
}
