/*
 * Models one receipt line for loyalty processing: barcode, name, group, VAT, quantity, amount and
 * a list of Discount2 entries. The full constructor is used when building a receipt; its UUID is
 * what Receipt9.addDiscountToItem matches to attach discounts. fromRecord rebuilds a partial line
 * from an XML node. toJson serialises the line with its discounts, and compareWith tests equality
 * field by field, including the discounts in order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class LoyaltyReceiptItem implements Comparable
{
	private UUID uuid = null;
	private String barcode = null;
	private String name = null;
	private String groupName = null;
	
	private INumber vat = null;
	private INumber quantity = null;	
	private INumber amount = null;
	
	/**
	 * May be null. toJson and compareWith allow for that, but addDiscount needs a list to be
	 * present.
	 */
	private ArrayList discounts = null;
	
	//================================================================================================
	private LoyaltyReceiptItem()
	{
	}

	//================================================================================================
	public LoyaltyReceiptItem(UUID aUuid, String aBarcode, String aName, String aGroupName, INumber aVat, INumber aQuantity, INumber aAmount, ArrayList aDiscounts)
	{
		//useful for discound adding
		uuid = aUuid;
		
		barcode = aBarcode;
		name = aName;
		groupName = aGroupName;
		vat = aVat;
		quantity = aQuantity;
		amount = aAmount;
		discounts = aDiscounts;
	}

	//================================================================================================
	public void addDiscount(Discount2 discount)
	{
		discounts.add(discount);
	}
	
	//================================================================================================
	XmlElement toJson()
	{
		XmlElement xe = new XmlElement("item", "");
		xe.createChild("barcode", barcode);
		xe.createChild("name", name);
		xe.createChild("groupName", groupName);
		// VAT is written as the integer from asInt, quantity with four decimals and amount with
		// two.
		xe.createChild("vat", String.valueOf(vat.asInt()));
		xe.createChild("quantity", quantity.toStringFormatted("0.0000"));
		xe.createChild("amount", amount.toStringFormatted("0.00"));
		
		// The discountItems element is left out entirely when the list is null or empty.
		if((null != discounts) && (discounts.size() > 0))
		{
			XmlElement xe3 = new XmlElement("discountItems", "");
			for(Iterator i = discounts.iterator(); i.hasNext();)
			{
				Discount2 d = (Discount2)i.next();
				xe3.addChild(d.toJson());
			}

			xe.addChild(xe3);
		}

		return xe;
	}

  static LoyaltyReceiptItem fromRecord(XmlNode2 aNode)
  {
    // Uses the private no-argument constructor and fills only quantity, amount and barcode. uuid,
    // name, groupName, vat and discounts stay null, so callers must not pass such an item to
    // toJson or compareWith, which dereference vat and name.
    LoyaltyReceiptItem item = new LoyaltyReceiptItem();

    String quantity = aNode.getAttribute("quantity");
    String amount = aNode.getAttribute("amount");

    item.amount = TNumbersFactory.createNumber(amount);
    item.quantity = TNumbersFactory.createNumber(quantity);
    item.barcode = aNode.getAttribute("barcode");

    return item;
  }

  //================================================================================================
  public INumber getQuantity()
  {
    return quantity;
  }

  public INumber getAmount()
  {
    return amount;
  }

  public UUID getUuid()
  {
    return uuid;
  }

  //================================================================================================
	public int compareWith(LoyaltyReceiptItem ri2)
	{
		// The text fields are compared ignoring case. amount takes no part in the comparison, so
		// two lines that differ only in amount count as equal.
		if(!barcode.equalsIgnoreCase(ri2.barcode))
		{
			return -1;
		}

		if(!name.equalsIgnoreCase(ri2.name))
		{
			return -1;
		}

		if(!groupName.equalsIgnoreCase(ri2.groupName))
		{
			return -1;
		}

		if(vat.compareTo(ri2.vat) != 0)
		{
			return -1;
		}
		
		if(quantity.compareTo(ri2.quantity) != 0)
		{
			return -1;
		}
		
		// A null list on one side only counts as a difference, while two null lists count as
		// equal.
		if((null == discounts) && (null != ri2.discounts))
		{
			return -1;
		}
		
		if((null != discounts) && (null == ri2.discounts))
		{
			return -1;
		}
		
		if((null != discounts) && (null != ri2.discounts))
		{
			if(discounts.size() != ri2.discounts.size())
			{
				return -1;
			}
			
			// Discounts are compared pairwise by position, so the same discounts in a different
			// order count as different. The first non-zero result is passed up unchanged.
			for(int i = 0; i < discounts.size(); i++)
			{
				Discount2 d1 = (Discount2)discounts.get(i);
				Discount2 d2 = (Discount2)ri2.discounts.get(i);
				
				int rs = d1.compareWith(d2);
				if(rs != 0)
				{
					return rs;
				}
			}
		}
		
		return 0;
	}
	
	//================================================================================================
	@Override
	public int compareTo(Object obj)
	{
		return compareWith((LoyaltyReceiptItem)obj);
	}	
}
