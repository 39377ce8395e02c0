/*
 * Callback whose invoke walks the owning PromotionBook's listener list in order and calls
 * notifyChanged on each listener.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.List;

import unnamed.Callback2;
import unnamed.ViewListener;

class BatchCloseTask implements Callback2
{

	final PromotionBook owner;

	BatchCloseTask(PromotionBook owner)
	{
		this.owner = owner;
	}

	@Override
	public void invoke()
	{
		for (ViewListener listener : (List<ViewListener>) this.owner.listeners)
		{
			listener.notifyChanged();
		}
	}

}
