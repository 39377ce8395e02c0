/*
 * Parses a promotions reply. It reads requestId and, when present, the raw promotions text, then
 * turns each element of "promotionsTable", or of "promoSetTable" when the first is absent, into a
 * Promotion in array order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PromotionsResponse
{
	private String requestId = null; //id z requestu o promocje
	private String promotionsTableStr = null; //zachowana treść jsona z promocjami
	
	private List promotions = new ArrayList();

	public PromotionsResponse(JsonObject response) throws HttpException, ServiceException
	{
		requestId = response.getString("requestId");
		// Optional, so it stays null when the key is missing.
		if(response.has("promotionsTableStr"))
		{
			promotionsTableStr = response.getString("promotionsTableStr");
		}

		JsonArray responsePromotions = null;
		// "promotionsTable" takes precedence when both keys are present.
		if(response.has("promotionsTable"))
		{
			responsePromotions =  response.getArray("promotionsTable");
		}
		else if(response.has("promoSetTable"))
		{
			responsePromotions =  response.getArray("promoSetTable");
		}
		
		// HttpException and ServiceException from any Promotion propagate unchanged, so one bad
		// entry fails the whole response.
		for(int i = 0; i < responsePromotions.length(); i++)
		{
			JsonObject promoObj = responsePromotions.getObject(i);
			Promotion promo = new Promotion(promoObj);
			promotions.add(promo);
		}
	}

	public List getPromotions()
	{
		return promotions;
	}
	
	public String getPromotionsTableStr()
	{
		return promotionsTableStr;
	}
}
