/*
 * Serializes one promotion's usage count, and optionally its per-EAN weights, into the JSON object
 * that PromotionsUsageRequest puts into its usage array.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import pl.com.galnolix.utilities.numbers.INumber;

class PromotionUsage
{
	final PromotionsUsageRequest owner;
	private final String promotionId;
	private final int usageCounter;
	private HashMap eanWeights = new HashMap();

	public PromotionUsage(PromotionsUsageRequest owner, String promotionId, int usageCounter, HashMap eanWeights)
	{
		this.owner = owner;
		this.promotionId = promotionId;
		this.usageCounter = usageCounter;
		this.eanWeights = eanWeights;
	}

	public JsonObject toRequest() 
	{
		JsonObject toRequest = new JsonObject();
		toRequest.put("promotionId", promotionId);
		// The count is sent as text, not as a JSON number.
		toRequest.put("usageCounter", String.valueOf(usageCounter));

		// The eanWeightPromoSet array is added only when at least one weight exists. Entries
		// follow HashMap iteration order, which is not fixed.
		if (eanWeights.size() > 0)
		{
			ArrayList list = new ArrayList();
			Iterator it = eanWeights.entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry pairs = (Map.Entry)it.next();
				JsonObject item = new JsonObject();
				item.put("ean", pairs.getKey());
				// Values must be INumber or the cast throws ClassCastException. Weights get two
				// decimals, so 1.5 becomes "1.50".
				item.put("weight", ((INumber)pairs.getValue()).toStringFormatted("0.00"));
				list.add(item);
			}
			toRequest.putArray("eanWeightPromoSet", list);
		}
		
		return toRequest;
	}
}
