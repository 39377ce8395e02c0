package unnamed;

/**
 * Zadanie odczytu promocji dla kasy (radId). The flag picks the promotions table (true) or the
 * promo set table (false) of the reply, in step with the request name.
 */
public class PromosRequest
{
	private final String radId;
	private final String action = "POST";
	private final String serviceProvider = "MP";
	private final boolean useGzPromotions;

	public PromosRequest(String radId, boolean gzPromotions)
	{
		this.radId = radId;
		this.useGzPromotions = gzPromotions;
	}

	public JsonObject toRequest()
	{
		JsonObject toRequest = new JsonObject();
		toRequest.put("radId", radId);
		toRequest.put("eventId", "null");
		toRequest.put("action", action);
		toRequest.put("serviceProvider", serviceProvider);
		toRequest.put("requestName", useGzPromotions ? "GzGetPromotions" : "GetPromoSet");
		toRequest.put("mcuid", radId);
		return toRequest;
	}
}
