package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Dane diagnostyczne PCMP: program version and build, time of sending, pcmpuid, PC-Market version
 * and the taxpayers (DiagnosticsGroup) with their shops and cash registers. toJson gives the body
 * of the V2 route, toRequest adds the request fields of the unversioned route.
 */
public class PcmpDiagnosticsRequest
{
	private final String version;
	private final String build;
	private final String date; //yyyy.MM.dd HH:mm:ss
	private final String pcmpuid;
	private final String pcMarketVersion;
	private final List groups;

	/**
	 * The time is formatted once here, so later changes to clock do not reach the request.
	 */
	public PcmpDiagnosticsRequest(String version, String build, CalendarDate clock, String pcmpuid, String pcMarketVersion, List groups)
	{
		this.version = version;
		this.build = build;
		this.date = clock.format2("yyyy.MM.dd HH:mm:ss");
		this.pcmpuid = pcmpuid;
		this.pcMarketVersion = pcMarketVersion;
		this.groups = groups != null ? groups : new ArrayList();
	}

	public JsonObject toJson()
	{
		ArrayList taxpayers = new ArrayList();
		for(Iterator it = groups.iterator(); it.hasNext();)
		{
			DiagnosticsGroup group = (DiagnosticsGroup)it.next();
			ArrayList shops = new ArrayList();
			for(Iterator is = group.getSections().iterator(); is.hasNext();)
			{
				DiagnosticsSection section = (DiagnosticsSection)is.next();
				ArrayList cashes = new ArrayList();
				for(Iterator ic = section.getItems().iterator(); ic.hasNext();)
				{
					DiagnosticsItem item = (DiagnosticsItem)ic.next();
					JsonObject cash = new JsonObject();
					cash.put("serial", item.getSerial());
					cash.put("lastDocument", item.getLastDocument());
					cash.put("programVersion", item.getProgramVersion());
					cashes.add(cash);
				}
				JsonObject shop = new JsonObject();
				shop.put("shopId", section.getShopId());
				shop.putArray("cashes", cashes);
				shops.add(shop);
			}
			JsonObject taxpayer = new JsonObject();
			taxpayer.put("nip", group.getNip());
			taxpayer.putArray("shops", shops);
			taxpayers.add(taxpayer);
		}

		JsonObject json = new JsonObject();
		json.put("pcmpuid", pcmpuid);
		json.put("version", version);
		json.put("build", build);
		json.put("date", date);
		json.put("pcMarketVersion", pcMarketVersion);
		json.putArray("taxpayers", taxpayers);
		return json;
	}

	public JsonObject toRequest()
	{
		JsonObject toRequest = toJson();
		toRequest.put("eventId", "null");
		toRequest.put("action", "POST");
		toRequest.put("serviceProvider", "MP");
		toRequest.put("requestName", "PcmpDiagnostics");
		toRequest.put("mcuid", pcmpuid);
		return toRequest;
	}
}
