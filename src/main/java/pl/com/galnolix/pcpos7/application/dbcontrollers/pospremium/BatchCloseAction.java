/*
 * Callback whose invoke tells every view listener registered on the owning PromotionBook, in list
 * order, that its data has changed.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.List;

import unnamed.Callback2;
import unnamed.ViewListener;

class BatchCloseAction implements Callback2
{

	final PromotionBook owner;

	BatchCloseAction(PromotionBook owner)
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
