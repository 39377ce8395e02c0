/*
 * Builds one promotion from a JSON object, copying its scalar fields and then its product entries.
 * For type "MX" (code 5005) the entries are grouped into sets, each a PointsResult built from
 * required weight, set price and that set's LoyaltyItems. For every other type the flat "eans"
 * array becomes a list of LoyaltyItems, where a product that is already listed is not added again.
 * Which of two entries for the same product survives depends on isPriceReduction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/** 
 * naliczanie i korzystanie z promocji
 */
public class Promotion
{
	private String promotionId;
	private long rowId;
	private String type;
	private String status;
	private String positionDescription;
	private String advertisement;
	private String dateFrom;
	private String dateTo;
	private int limit = 0;
	private String promotionName; //nazwa promocji bez jej opisu (pełnego)
	
	/**
	 * For "MX" promotions only sets is filled. For every other type only items is filled, and the
	 * other list stays empty.
	 */
	ArrayList items = new ArrayList();
	ArrayList sets = new ArrayList();
	
	public Promotion(JsonObject promotion) throws HttpException, ServiceException
	{
		promotionId = promotion.getString("promotionId");
		rowId = promotion.getLong("rowId");
		type = promotion.getString("type");
		status = promotion.getString("status");
		
		positionDescription = promotion.getString("positionDescription");
		advertisement = promotion.getString("advertisement");
		dateFrom = promotion.getString("dateFrom");
		dateTo = promotion.getString("dateTo");
		limit = promotion.getInt("limit");
		
		// promotionName is optional and stays null when the key is absent.
		if(promotion.has("promotionName"))
		{
			promotionName = promotion.getString("promotionName");
		}
		

			if (getTypeCode() == 5005)
			{
				//to jest mix&match wiec podzielic na zestawy
				JsonArray setsArray = promotion.getArray("sets");
				for(int i=0; i<setsArray.length(); i++)
				{
					JsonObject s = setsArray.getObject(i);
					List eansInSet = new ArrayList();
					
					JsonArray jarray2 = s.getArray("eans");
					for(int j=0; j<jarray2.length(); j++)
					{
						JsonObject card = jarray2.getObject(j);	
						LoyaltyItem item = new LoyaltyItem(card);
						eansInSet.add(item);
					}
					
					// Required weight and set price arrive as strings and are turned into INumber
					// values.
					INumber reqWeight = TNumbersFactory.createNumber(s.getString("requiredWeight"));
					INumber setPrice = TNumbersFactory.createNumber(s.getString("setPrice"));
					PointsResult srs = new PointsResult(reqWeight, setPrice, eansInSet);
					sets.add(srs);
				}
			}
			else
			{
				JsonArray jarray = promotion.getArray("eans");
				for(int i=0; i<jarray.length(); i++)
				{
					JsonObject card = jarray.getObject(i);	
					LoyaltyItem newItem = new LoyaltyItem(card);
					
					boolean colliding = false;
					// The loop does not stop at the first match, so every existing entry for the
					// same product is compared and may be replaced.
					for (int j=0; j<items.size(); j++)
					{
						LoyaltyItem item = (LoyaltyItem)items.get(j);
						if ((LoyaltyItem.sameProduct(newItem,item)))
						{
							//kolizja - wyszukaj lepszy rabat
							int compare = newItem.getDiscount().compareTo(item.getDiscount());
							if (isPriceReduction() && compare > 0)// new>old
								items.set(j, newItem);//zamiana
							else if (!isPriceReduction() && compare < 0)//new<old
								items.set(j, newItem);//zamiana
							colliding = true;
						}
					}
					//brak kolizji z nowym
					if (!colliding)
						items.add(newItem);
				}
			}
	}
	

	/**
	 * Maps the type text to a numeric code. Any unlisted text yields -1, which matches neither the
	 * "MX" branch nor isPriceReduction, so such a promotion is parsed as a flat list that keeps
	 * the smaller discount on collisions.
	 */
	public int getTypeCode()
	{
		if (type.equals("ZW"))
			return 5004; 
		else if (type.equals("WP"))
			return 5003;
		else if (type.equals("WC"))
			return 5002;
		else if (type.equals("PR"))
			return 5001;
		else if (type.equals("OO"))
			return 5000;
		else if (type.equals("MX"))
			return 5005;
		else
			return -1;
	}
	
	/**
	 * True only for type "PR", which flips the collision rule in the constructor to keep the
	 * larger discount.
	 */
	public boolean isPriceReduction()
	{
		if (getTypeCode() == 5001)
			return true;
		return false;
	}

	public String getPromotionId()
	{
		return promotionId;
	}


	public String getPositionDescription()
	{
		return positionDescription;
	}


	public String getAdvertisement()
	{
		return advertisement;
	}
	
	public int getLimit()
	{
		return limit;
	}

	public String getDateFrom()
	{
		return dateFrom;
		
	}
	public String getDateTo()
	{
		return dateTo;
	}

	public ArrayList getItems()
	{
		return items;
	}

	public ArrayList getSets()
	{
		return sets;
	}

	public String getPromotionName()
	{
		return promotionName;
	}
}
