/*
 * Collects one loyalty receipt and serialises it to an XmlElement tree. A receipt holds header
 * fields, items, discount corrections, two voucher lists, two coupon lists and payments. Items are
 * added first; discounts are then attached to them by UUID. toJson builds the tree and adds the
 * receipt amount only when one was given. compareWith tests equality header first, then list
 * sizes, then list contents, stopping at the first difference.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;

public class Receipt9 implements Comparable
{
	private String cardCode = null;
	private String transUuid = null;
	private String receiptNo = null;
	private String sysNo = null;
	private CalendarDate receiptTime = null;
	
	/**
	 * Null when the six-argument constructor is used, in which case toJson leaves out
	 * receiptAmount.
	 */
	private INumber amount = null;
	
	private boolean invoice = false;
	
	/**
	 * The raw lists start empty so the add methods and size checks work at once. The setters
	 * replace them, and callers must pass non-null lists, since buildJson and compareWith call
	 * size on each.
	 */
	private ArrayList items = new ArrayList();
	private ArrayList discountCorrections = new ArrayList();
	private ArrayList voucherEmItems = new ArrayList();
	private ArrayList voucherReItems = new ArrayList();
	private ArrayList couponEmItems = new ArrayList();
	private ArrayList couponReItems = new ArrayList();	
	private ArrayList payments = new ArrayList();
	
	//===============================================================================================
	public Receipt9(String aCardCode, String aTransUuid, String aReceiptNo, String aSysNo, CalendarDate aReceiptTime, boolean aInvoice)
	{
		// Delegates with a null amount.
		this(aCardCode, aTransUuid, aReceiptNo, aSysNo, aReceiptTime, null, aInvoice);	
	}
	public Receipt9(String aCardCode, String aTransUuid, String aReceiptNo, String aSysNo, CalendarDate aReceiptTime, INumber aAmount, boolean aInvoice)
	{
		cardCode = aCardCode;
		transUuid = aTransUuid;
		receiptNo = aReceiptNo;
		sysNo = aSysNo;
		receiptTime = aReceiptTime;
		amount = aAmount;
		invoice = aInvoice;
	}
	
	//===============================================================================================
	public XmlElement toJson()
	{
	    XmlElement xe = buildJson();
	    if(amount != null)
	        xe.createChild("receiptAmount", amount.toStringFormatted("0.00"));
	    return xe;
	}
	
	XmlElement buildJson()
	{
		// The root element has an empty name, and all receipt data goes into its children.
		XmlElement xe = new XmlElement("", "");
		// String.valueOf writes a null card code as the text null instead of throwing.
		xe.createChild("cardCode", String.valueOf(cardCode));
		xe.createChild("transUUID", transUuid);
		if(invoice)
			xe.createChild("docType", "invoice");
		else
			xe.createChild("docType", "receipt");		
		xe.createChild("receiptNo", receiptNo);
		xe.createChild("sysNo", sysNo);
		// The time is formatted to the millisecond with the pattern yyyy-MM-dd HH:mm:ss.SSS, so
		// receiptTime must be non-null.
		xe.createChild("receiptTime", receiptTime.format2("yyyy-MM-dd HH:mm:ss.SSS"));
		
		XmlElement xe2;
		
		/*** items ***/
		xe2 = new XmlElement("items", "");

		// The items element is always written, even when empty, whereas each later list element
		// appears only when its list is non-empty. The cast only relabels the raw list, so an
		// element of another type throws ClassCastException here.
		for(LoyaltyReceiptItem ri : (ArrayList<LoyaltyReceiptItem>) items)
		{
			xe2.addChild(ri.toJson());
		}
		xe.addChild(xe2);

		if(discountCorrections.size() > 0)
		{
			xe2 = new XmlElement("discountCorrectionItems", "");

			for(DiscountCorrection dc : (ArrayList<DiscountCorrection>) discountCorrections)
			{
				xe2.addChild(dc.toJson());
			}
			xe.addChild(xe2);
		}
		
		if(voucherEmItems.size() > 0)
		{
			xe2 = new XmlElement("voucherEmItems", "");
			for(Voucher v : (ArrayList<Voucher>) voucherEmItems)
			{
				// Em vouchers use toTmpXml and Re vouchers toCodeXml, matching the coupon lists
				// below, which use tmpId and code respectively.
				xe2.addChild(v.toTmpXml());
			}
			xe.addChild(xe2);
		}
		
		if(voucherReItems.size() > 0)
		{
			xe2 = new XmlElement("voucherReItems", "");
			for(Voucher v : (ArrayList<Voucher>) voucherReItems)
			{
				xe2.addChild(v.toCodeXml());
			}
			xe.addChild(xe2);
		}
		
		if(couponEmItems.size() > 0)
		{
			xe2 = new XmlElement("couponEmItems", "");
			for(Coupon2 c : (ArrayList<Coupon2>) couponEmItems)
			{
				xe2.addChild(c.toJsonByTmpId());
			}
			xe.addChild(xe2);
		}
		
		if(couponReItems.size() > 0)
		{
			xe2 = new XmlElement("couponReItems", "");
			for(Coupon2 c : (ArrayList<Coupon2>) couponReItems)
			{
				xe2.addChild(c.toJsonByCode());
			}
			xe.addChild(xe2);
		}
	
		if(payments.size() > 0)
		{
			xe2 = new XmlElement("paymentItems", "");
			for(PaymentLine pl : (ArrayList<PaymentLine>) payments)
			{
				xe2.addChild(pl.toXml());
			}
			xe.addChild(xe2);
		}
		
		return xe;		
	}
	
	//===============================================================================================
	public void addItem(LoyaltyReceiptItem item)
	{
		items.add(item);
	}
	
	//===============================================================================================
	//lista naliczonych dla pozycji rabatow
	public void addDiscountToItem(UUID uuid, Discount2 discount)
	{
		for(LoyaltyReceiptItem ri : (ArrayList<LoyaltyReceiptItem>) items)
		{
			// Only the first item whose UUID matches gets the discount; with no match the discount
			// is dropped without notice. Every item must carry a UUID, since getUuid() is
			// dereferenced.
			if(ri.getUuid().compareTo(uuid) == 0)
			{
				ri.addDiscount(discount);
				break;
			}
		}
	}

	//===============================================================================================
	//Lista naliczonych korekt rabatow
	public void addDiscountCorrection(DiscountCorrection dc)
	{
		discountCorrections.add(dc);
	}
	
    //===============================================================================================
    public void addVoucherEm(Voucher v)
    {
    	voucherEmItems.add(v);
    }
    
    //===============================================================================================
    public void addVoucherRe(Voucher v)
    {
    	voucherReItems.add(v);
    }

    //===============================================================================================
    public void addCouponEm(Coupon2 c)
    {
    	couponEmItems.add(c);
    }

    //===============================================================================================
    public void addCouponRe(Coupon2 c)
    {
    	couponReItems.add(c);
    }
    
	//===============================================================================================
	//Rozliczenie Wlasne
	public void addPayment(PaymentLine pl)
	{
		payments.add(pl);
	}
    
    //===============================================================================================
    public ArrayList getReceiptLines() {
        // The getters return the live lists, so any change a caller makes shows up in this
        // receipt.
        return items;
    }

    public void setReceiptLines(ArrayList items) {
        this.items = items;
    }

    //===============================================================================================
    public ArrayList getPayments() {
        return payments;
    }

    public void setPayments(ArrayList payments) {
        this.payments = payments;
    }

    //===============================================================================================
    public ArrayList getVoucherEmItems() {
        return voucherEmItems;
    }

    public void setVoucherEmItems(ArrayList voucherEmItems) {
        this.voucherEmItems = voucherEmItems;
    }

    //===============================================================================================
    public ArrayList getVoucherReItems() {
        return voucherReItems;
    }

    public void setVoucherReItems(ArrayList voucherReItems) {
        this.voucherReItems = voucherReItems;
    }

    //===============================================================================================
    public ArrayList getCouponEmItems() {
        return couponEmItems;
    }

    public void setCouponEmItems(ArrayList couponEmItems) {
        this.couponEmItems = couponEmItems;
    }

    //===============================================================================================
    public ArrayList getCouponReItems() {
        return couponReItems;
    }

    public void setCouponReItems(ArrayList couponReItems) {
        this.couponReItems = couponReItems;
    }
    
	//================================================================================================
	public int compareWith(Receipt9 r2)
	{
		// cardCode may be null on both sides through Objects.equals, while transUuid and receiptNo
		// must be non-null on this receipt.
		if(!Objects.equals(cardCode, r2.cardCode))
		{
			return 1;
		}
		
		if(!transUuid.equals(r2.transUuid))
		{
			return 1;			
		}

		if(!receiptNo.equals(r2.receiptNo))
		{
			return 1;			
		}
		
		// Sizes are checked before contents so the index loops below stay within both lists.
		// Coupon lists, sysNo, receiptTime, invoice and amount take no part in the comparison.
		if(items.size() != r2.items.size())
		{
			return 1;			
		}
		
		if(discountCorrections.size() != r2.discountCorrections.size())
		{
			return 1;			
		}
		
		if(voucherEmItems.size() != r2.voucherEmItems.size())
		{
			return 1;			
		}
		
		if(voucherReItems.size() != r2.voucherReItems.size())
		{
			return 1;			
		}
		
		if(payments.size() != r2.payments.size())
		{
			return 1;			
		}
		
		// Element results are passed up unchanged. Header and size differences give 1, while a
		// differing item gives the -1 from LoyaltyReceiptItem.compareWith.
		for(int i = 0; i < items.size(); i++)
		{
			LoyaltyReceiptItem ri1 = (LoyaltyReceiptItem)items.get(i);
			LoyaltyReceiptItem ri2 = (LoyaltyReceiptItem)r2.items.get(i);
			
			int rs = ri1.compareWith(ri2);
			if(rs != 0)
			{
				return rs;
			}
		}
		
		for(int i = 0; i < discountCorrections.size(); i++)
		{
			DiscountCorrection dc1 = (DiscountCorrection)discountCorrections.get(i);
			DiscountCorrection dc2 = (DiscountCorrection)r2.discountCorrections.get(i);
			
			int rs = dc1.compareWith(dc2);
			if(rs != 0)
			{
				return rs;
			}
		}

		// Both voucher lists are compared position by position with compareVoucher.
		for(int i = 0; i < voucherEmItems.size(); i++)
		{
			Voucher v1 = (Voucher)voucherEmItems.get(i);
			Voucher v2 = (Voucher)r2.voucherEmItems.get(i);
			
			int rs = v1.compareVoucher(v2);
			if(rs != 0)
			{
				return rs;
			}
		}

		for(int i = 0; i < voucherReItems.size(); i++)
		{
			Voucher v1 = (Voucher)voucherReItems.get(i);
			Voucher v2 = (Voucher)r2.voucherReItems.get(i);
			
			int rs = v1.compareVoucher(v2);
			if(rs != 0)
			{
				return rs;
			}
		}
		
		for(int i = 0; i < payments.size(); i++)
		{
			PaymentLine pl1 = (PaymentLine)payments.get(i);
			PaymentLine pl2 = (PaymentLine)r2.payments.get(i);
			
			int rs = pl1.compareWith(pl2);
			if(rs != 0)
			{
				return rs;				
			}
		}
		
		return 0;
	}

	//================================================================================================
	@Override
	public int compareTo(Object obj)
	{
		// The cast throws ClassCastException if obj is not a Receipt9.
		return compareWith((Receipt9)obj);
	}
}
