package unnamed;

/**
 * Zadanie odczytu zdarzen PCMP for the given pcmpuid. toJson gives the bare body of the V2 route,
 * toRequest the same body with the request fields of the unversioned route.
 */
public class PcmpEventsRequest
{
	private final String pcmpuid;

	public PcmpEventsRequest(String pcmpuid)
	{
		this.pcmpuid = pcmpuid;
	}

	public JsonObject toJson()
	{
		JsonObject json = new JsonObject();
		json.put("pcmpuid", pcmpuid);
		return json;
	}

	public JsonObject toRequest()
	{
		JsonObject toRequest = toJson();
		toRequest.put("eventId", "null");
		toRequest.put("action", "POST");
		toRequest.put("serviceProvider", "MP");
		toRequest.put("requestName", "GetPcmpEvents");
		toRequest.put("mcuid", pcmpuid);
		return toRequest;
	}
}
