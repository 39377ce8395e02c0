/*
 * Callback that receives a document's total, tax and net amounts together.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface TotalsListener {

    public void onTotalsChanged( INumber total, INumber tax, INumber net );

}
