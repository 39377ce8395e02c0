/*
 * Callback that receives a PosPremiumConnection through accept and is released with close.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.DetailedException;
import unnamed.DataException;

public interface RowConsumer {

	public void accept(PosPremiumConnection conn) throws DetailedException, DataException;
	public void close();
}
