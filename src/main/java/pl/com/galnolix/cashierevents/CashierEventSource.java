/*
 * Event listener that can also register further listeners through addListener.
 */
package pl.com.galnolix.cashierevents;

public interface CashierEventSource extends CashierEventListener {

	void addListener(CashierEventListener listener);

}
