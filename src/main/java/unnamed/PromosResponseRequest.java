/*
 * Collects PromotionCheck objects for one cash register and turns them into a PromotionsResponse
 * request body, each check becoming one element of the promotionsCheck array.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Potwierdzenie zapisania regul promocji: one check per received promotion, sent in the order
 * added.
 */
public class PromosResponseRequest
{
	private final String radId;
	private final String action = "POST";
	private final String serviceProvider = "MP";
	private final ArrayList checks = new ArrayList();

	public PromosResponseRequest(String radId)
	{
		this.radId = radId;
	}

	public void add(PromotionCheck check)
	{
		checks.add(check);
	}

	public JsonObject toRequest()
	{
		// The array is rebuilt on each call, so checks added after one request appear in the next.
		ArrayList checksList = new ArrayList();
		for(Iterator it = checks.iterator(); it.hasNext();)
		{
			checksList.add(((PromotionCheck)it.next()).toRequest());
		}

		JsonObject toRequest = new JsonObject();
		toRequest.put("radId", radId);
		toRequest.putArray("promotionsCheck", checksList);
		// eventId is the text "null", not a JSON null.
		toRequest.put("eventId", "null");
		toRequest.put("action", action);
		toRequest.put("serviceProvider", serviceProvider);
		toRequest.put("requestName", "PromotionsResponse");
		toRequest.put("mcuid", radId);
		return toRequest;
	}
}
