/*
 * Builds a receipt in the JSON shape sent to the fiscal service: toJsonObject writes the header
 * fields followed by arrays of charge items and pay items. A report is either read from a stored
 * record by the FieldAccessor constructor, or created empty and then filled by the model
 * converters through the setters and add methods. Every receipt moment passes through
 * setReceiptMoment, which appends "Z". Each addPayItem call resets the receipt moment to the
 * current time, so the last payment added decides it.
 */
package unnamed;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;

public class DailyReport implements Serializable {
	private long receiptCase;
	private String cashBoxId = "";
	private String posSystemId = "";
	private String terminalId = "";
	private String receiptReference = "";
	private String previousReference = "";
	private Double receiptAmount;
	/**
	 * Null only until a constructor runs, since every constructor sets it first.
	 */
	private String receiptMoment = null;
	private String area = "";
	private String user = "";
	/**
	 * Stays null when a stored record has no cbCustomer value.
	 */
	private String customer = null; 
	/**
	 * These are raw lists: chargeItems holds only ReceiptChargeItem objects and payItems only
	 * ReceiptPayItem objects, and toJsonObject relies on that when it casts them.
	 */
	private ArrayList chargeItems = new ArrayList();
	private ArrayList payItems = new ArrayList();
	
	/**
	 * Reads the header fields first, then each row of the cbChargeItems table, then each row of
	 * cbPayItems, but the pay items only when cb is false. A DataException2 from the accessor is
	 * printed and swallowed, so fields read before the failure keep their values and the rest keep
	 * their defaults.
	 */
	public DailyReport(FieldAccessor recapInfo, boolean cb) throws DataException {
	  // Sets the current time first, so the moment is not null if reading fails before
	  // cbReceiptMoment is reached.
	  setReceiptMoment(LocalDateTime.now().format(DateTimeFormatter.ISO_DATE_TIME));
	  try {
	    // ftReceiptCase is stored as text and parsed here. Non-numeric text throws
	    // NumberFormatException, which the catch below does not handle.
	    setReceiptCase(Long.parseLong(recapInfo.getString("ftReceiptCase")));
	    setReceiptMoment(recapInfo.getString("cbReceiptMoment"));
	    setTerminalId(recapInfo.getString("cbTerminalID"));
	    // all receipt cases but one get the POS id as a reference prefix
	    if ( getReceiptCase() != 4919338172267102220L ) {
	      // For example, posId 3 and reference A17 give 3:A17.
	      setReceiptReference(recapInfo.getInteger("posId") + ":" + recapInfo.getString("cbReceiptReference"));
	    } else {
	      setReceiptReference(recapInfo.getString("cbReceiptReference"));
	    }
	    setReceiptAmount(Double.valueOf(recapInfo.getBigDecimal("cbReceiptAmount").doubleValue()));
	    setArea(recapInfo.getString("cbArea"));
	    setUser(recapInfo.getString("cbUser"));
	    if ( recapInfo.hasValue("cbCustomer") ) {
	      setCustomer(recapInfo.getString("cbCustomer"));
	    }
	    ValueList3 charges = recapInfo.getTable("cbChargeItems");
	    for(int i = 0; i < charges.size(); i++) {
	      FieldAccessor item = (FieldAccessor)charges.getItem(i);
	      ReceiptChargeItem rcd = new ReceiptChargeItem(this);
	      rcd.setProductNumber(item.getString("productBarcode"));
	      rcd.setAmount(item.getBigDecimal("amount").doubleValue());
	      rcd.setDescription(item.getString("description"));
	      rcd.setQuantity(item.getBigDecimal("quantity").doubleValue());
	      rcd.setUnit(item.getString("unit"));
	      rcd.setVatRate(item.getBigDecimal("vatRate").doubleValue());
	      rcd.setChargeCase(Long.parseLong(item.getString("ftChargeItemCase")));
	      // ProductGroup, UnitPrice and UnitQuantity are optional and are copied only when the row
	      // has them; otherwise the item keeps its defaults.
	      if ( item.hasValue("ProductGroup") ) {
	        rcd.setProductGroup(item.getString("ProductGroup"));
	      }
	      if ( item.hasValue("UnitPrice") ) {
	        rcd.setUnitPrice(item.getBigDecimal("UnitPrice").doubleValue());
	      }
	      if ( item.hasValue("UnitQuantity") ) {
	        rcd.setUnitQuantity(item.getBigDecimal("UnitQuantity").doubleValue());
	      }
	      chargeItems.add(rcd);
      }
      if ( !cb ) {
        ValueList3 payments = recapInfo.getTable("cbPayItems");
        for(int i = 0; i < payments.size(); i++) {  
          FieldAccessor item = (FieldAccessor)payments.getItem(i);
          ReceiptPayItem rpi = new ReceiptPayItem(this);
          rpi.setPayCase(Long.parseLong(item.getString("ftPayItemCase")));
          rpi.setAmount(item.getBigDecimal("amount").doubleValue());
          rpi.setDescription(item.getString("description"));
          rpi.setQuantity(item.getBigDecimal("quantity").doubleValue());
          // Each pay item takes the record's receipt moment through setMoment, which stores it
          // without the Z suffix that setReceiptMoment adds for the report.
          rpi.setMoment(recapInfo.getString("cbReceiptMoment"));
          payItems.add(rpi);
        }
      }
    } catch (DataException2 e) {
      e.printStackTrace();
    }
	}

	/**
	 * Creates an empty report whose area is the status text of the shared client store, so that
	 * store must be reachable. The model converters use this constructor and overwrite most fields
	 * afterwards.
	 */
	public DailyReport() throws DataException2, ConfigException2 {
	  setReceiptMoment(LocalDateTime.now().format(DateTimeFormatter.ISO_DATE_TIME));
	  setArea(FiscaltrustClient.getInstance().getStore().getStatus());
	}

	/**
	 * Works like the no-argument constructor, but takes the area as given, so the client store is
	 * not consulted.
	 */
	public DailyReport(String AreaShortDescription) {
	  setReceiptMoment(LocalDateTime.now().format(DateTimeFormatter.ISO_DATE_TIME));
	  setArea(AreaShortDescription);
	}

	public long getReceiptCase() throws DataException2 {
		return receiptCase;
	}

	public void setReceiptCase(long receiptCase) {
		this.receiptCase = receiptCase;
	}

	public void setCashBoxId(String cashBoxId) {
		this.cashBoxId = cashBoxId;
	}
	
	public void setPosSystemId(String posSystemId) {
	  this.posSystemId = posSystemId;
	}
	
	public void setReceiptAmount(Double receiptAmount) {
		this.receiptAmount = receiptAmount;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	
	public String getReceiptReference() {
		return receiptReference;
	}
	
	public void setReceiptReference(String receiptReference) {
		this.receiptReference = receiptReference;
	}

	public void setReceiptMoment(String receiptMoment) {
		// Z is appended on every call, so a value that already ends in Z becomes ZZ.
		this.receiptMoment = receiptMoment + "Z";
	}
	
	public void setArea(String area) {
		this.area = area;
	}
	
	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}
	
	public void setCustomer(String customer) {
		this.customer = customer;
	}

	public JsonObject toJsonObject() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.put("ftReceiptCase", receiptCase);
		jsonObject.put("ftCashBoxID", cashBoxId);
		jsonObject.put("ftPosSystemId", posSystemId);
		jsonObject.put("cbTerminalID", terminalId);
		jsonObject.put("cbReceiptReference", receiptReference);
		// The previous reference is written only when it holds text.
		if ( previousReference != null & previousReference.length() > 0 ) {
		  jsonObject.put("cbPreviousReceiptReference", previousReference);
		}
		jsonObject.put("cbReceiptMoment", receiptMoment);
		jsonObject.put("cbArea", area);
		// The customer is passed to put even when it is null.
		jsonObject.put("cbCustomer", customer);
		jsonObject.put("cbUser", user);
  	// The cbReceiptAmount key is left out entirely when no amount was set.
  	if ( receiptAmount != null ) {
  	  jsonObject.put("cbReceiptAmount", receiptAmount);
  	}
    // Items are written in the order they were added.
    JsonArray arrchg = new JsonArray();
    for(ReceiptChargeItem RCD : (ArrayList<ReceiptChargeItem>) chargeItems) {
      arrchg.add(RCD.toJsonObject());
    }
    jsonObject.put("cbChargeItems", arrchg);
    JsonArray arrpay = new JsonArray();
    for(ReceiptPayItem RPI : (ArrayList<ReceiptPayItem>) payItems) {
      arrpay.add(RPI.toJsonObject());
    }
    jsonObject.put("cbPayItems", arrpay);
		return jsonObject;
	}

	/**
	 * The short form lets ReceiptChargeItem look up the product group, unit quantity and unit
	 * price in the client store by barcode.
	 */
	public void addChargeItemSimple(long ID, String caption, double units, double price, double vat, String barcode, String tag, INumber unitTotal, INumber grossPrice) throws ConfigException2, DataException {
	  chargeItems.add(new ReceiptChargeItem(this, ID, caption, units, price, vat, barcode, tag, unitTotal, grossPrice));	  
	}
	
	/**
	 * The full form takes the group, unit quantity and unit price from the caller instead of
	 * looking them up.
	 */
	public void addChargeItem(long ID, String caption, double units, double price, double vat, String barcode, String tag, INumber unitTotal, INumber grossPrice, String group, INumber qty, INumber unprice) {
	  chargeItems.add(new ReceiptChargeItem(this, ID, caption, units, price, vat, barcode, tag, unitTotal, grossPrice, group, qty, unprice));
	}
	
	/**
	 * Each pay item has quantity 1.0 and the price as its amount. The same current time becomes
	 * both the pay item moment and the report moment, each with Z appended once.
	 */
	public void addPayItem(long ID, double price, String tag) {
	  String moment = LocalDateTime.now().format(DateTimeFormatter.ISO_DATE_TIME);
	  setReceiptMoment(moment);
	  payItems.add(new ReceiptPayItem(this, ID, 1.0, price, tag, moment));
	}
  
}
