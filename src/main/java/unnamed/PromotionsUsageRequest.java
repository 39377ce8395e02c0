/*
 * Collects the promotion usages for one receipt and serializes them into a single request.
 * addUsage calls must come before toRequest, which converts each PromotionUsage in insertion
 * order. The gzPromotions flag picks both the array key and the request name: "promotionsUsage"
 * with "GzSendReceiptPromotionsUsage", or "counterPromoSet" with "SendReceiptPromoSetUsage".
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Raport o wykorzystaniu promocji
 */
public class PromotionsUsageRequest
{
	private final String radId;
	private final String receiptNumber;
	private final String receiptDate; //yyyy.MM.dd
	private final String receiptTime; //hh:mm:ss
	private final String action = "POST";
	private final String serviceProvider = "MP";
	private final ArrayList usages = new ArrayList();
	private boolean useGzPromotions;

	public PromotionsUsageRequest(String radId, String receiptNumber, CalendarDate clock, boolean gzPromotions)
	{
		this.radId = radId;
		this.receiptNumber = receiptNumber;
		// Date and time are fixed when the request object is created, not when toRequest runs. The
		// time uses the 24-hour HH pattern.
		this.receiptDate = clock.format2("yyyy.MM.dd");
		this.receiptTime = clock.format2("HH:mm:ss");
		this.useGzPromotions = gzPromotions;
	}

	public void addUsage(String promoId, int usage, HashMap eanWeights)
	{
		// Each usage keeps a reference back to this request, and the caller's eanWeights map is
		// stored as given.
		PromotionUsage promotionUsage = new PromotionUsage(this, promoId, usage, eanWeights);
		usages.add(promotionUsage);
	}
	
	public JsonObject toRequest() 
	{
		ArrayList usagesList = new ArrayList();
		for(Iterator it = usages.iterator(); it.hasNext();)
		{
			PromotionUsage pusg = (PromotionUsage)it.next();
			usagesList.add(pusg.toRequest());
		}
		
		JsonObject toRequest = new JsonObject();
	    toRequest.put("radId", radId);
		if(useGzPromotions)
		{
		    toRequest.putArray("promotionsUsage", usagesList);
		}
		else
		{
		    toRequest.putArray("counterPromoSet", usagesList);
		}
	    
	    
	    
	    toRequest.put("receiptNumber", receiptNumber);
	    toRequest.put("receiptDate", receiptDate);
	    toRequest.put("receiptTime", receiptTime);
	    
 		// eventId is the literal text "null", not a JSON null.
 		toRequest.put("eventId", "null");
		toRequest.put("action", action);
		toRequest.put("serviceProvider", serviceProvider);
		String requestName = "SendReceiptPromoSetUsage";
		if(useGzPromotions)
		{
			requestName = "GzSendReceiptPromotionsUsage";
		}
		toRequest.put("requestName", requestName);
		// mcuid repeats radId.
		toRequest.put("mcuid", radId);

		return toRequest;
	}
}
