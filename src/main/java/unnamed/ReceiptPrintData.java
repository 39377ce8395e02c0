/*
 * Supplies receipt data to a print template as string values keyed by group, row and field name.
 * The constructor fills a HashMap once from the receipt, company, document number, POS name and
 * operator. Single-row groups use keys of the form group_field and tables use group_row_field.
 * getValue turns missing keys into empty strings, and getRowCount tells the template how many rows
 * each group has.
 */
package unnamed;

import java.awt.Image;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Klasa implementująca DataSource6 ze wzorca wydruku dokumentów 
 */
class ReceiptPrintData implements DataSource6 {
	
	/**
	 * These names serve both as key prefixes and as the group names matched in getRowCount.
	 */
	private String generalTab = "ds_General";
	private String customerTab = "ds_Customer";
	private String descriptionTab = "ds_AdditionalDescription";
	private String additionalTab = "ds_AdditionalTab";
	private String productTable = "ds_ProductTable";
	private String packageTable = "ds_PackageTable";
	private String vatTable = "ds_VatTable";
	
	private int productLineCount = 0;
	private int vatLineCount = 0;
	private int packageLineCount = 0;
	private int shopNameLineCount = 0;
	private int additionalLineCount = 0;
	/**
	 * getValue casts every stored value to String, so only strings can be read back from this map.
	 */
	private HashMap values = new HashMap();

	@Override
	public String getValue(String tab_name, String data_name) {
		// For example, ("ds_General", "uf_DocNumber") looks up "ds_General_uf_DocNumber".
		String key = tab_name + "_" + data_name;
		String out = (String) values.get(key);
		if (out == null)
			out = "";
		return out;
	}

	@Override
	public String getValue(String table_group, int row, int display, String data_name) {
		// The display argument is ignored; for example, ("ds_ProductTable", 2, any, "if_LineLp")
		// looks up "ds_ProductTable_2_if_LineLp".
		String key = table_group + "_" + row + "_" + data_name;
		String out = (String) values.get(key);
		if (out == null)
			out = "";
		return out;
	}

	@Override
	public int getRowCount(String grupa_name) {
		// compareToIgnoreCase returning 0 means a case-insensitive match. Groups that match
		// nothing report 0 rows.
		if (grupa_name.compareToIgnoreCase(generalTab) == 0)
			return 1;
		if (grupa_name.compareToIgnoreCase(customerTab) == 0)
			return 1;
		if (grupa_name.compareToIgnoreCase(productTable) == 0)
			return productLineCount;
		if (grupa_name.compareToIgnoreCase(vatTable) == 0)
			return vatLineCount;
		if (grupa_name.compareToIgnoreCase(packageTable) == 0)
			return packageLineCount;
		if (grupa_name.compareToIgnoreCase(descriptionTab) == 0)
			return 1;
		// Always one row, matched by its literal name; its row 0 carries the customer name set in
		// the constructor.
		if (grupa_name.compareToIgnoreCase("ds_AdditionalTab1") == 0)
			return 1;
		if (grupa_name.compareToIgnoreCase(additionalTab) == 0)
			return additionalLineCount;
		if (grupa_name.compareToIgnoreCase("ds_ShopName") == 0)
			return shopNameLineCount;
		return 0;
	}

	@Override
	public int getColumnCount(String grupa_name) {
		// Every group is reported as a single column, and hasData below accepts every table.
		return 1;
	}

	@Override
	public boolean hasData(String tab_name) {
		return true;
	}

	public Image loadImage(String source_, String file_) {
		return null;
	}	
	
	ReceiptPrintData(Receipt5 receipt, Company company, String docnum, String posname, String operator) throws ReceiptException2, DataException, VatRateException {

		if (company != null) {
			ReceiptLayouts.fillShopInfoValues(generalTab, values, company);
			values.put(generalTab + "_uf_ShopStreet", company.getAddressLine());
			values.put(generalTab + "_uf_ShopCity", company.getCity());
		}


		int line = 0;
		// The additional customer rows are filled only when a customer is assigned.
		if (receipt.getCustomer() != null) {
		// With a customer, ds_AdditionalTab1 row 0 holds the name, and rows 0 and 1 of the
		// additional table hold street with house and the NIP. additionalLineCount becomes 2.
		// Without a customer it stays 0.
		values.put("ds_AdditionalTab1" + "_" + line + "_uf_CustomerName", receipt.getCustomer().getName());
		values.put(additionalTab + "_" + line + "_if_CustomerText", receipt.getCustomer().getStreet() + ", " + receipt.getCustomer().getHouse());
		line++;
		values.put(additionalTab + "_" + line + "_if_CustomerText", "NIP:     " + receipt.getCustomer().getNip());
		line++;
		additionalLineCount = line;
		}
		// Calls length on the comment directly, so the comment must be non-null. An empty comment
		// leaves the description field unset.
		if (receipt.getComment().length() > 0) {
			values.put(descriptionTab + "_uf_Description", "Komentarz: " + receipt.getComment());
		}
		
		if (company != null) {
			// The company name is split into lines of at most 40 characters; each line becomes one
			// ds_ShopName row, and shopNameLineCount matches that count.
			String[] shopnamelines = StringUtils.splitToLines(company.getName(), 40);
			shopNameLineCount = shopnamelines.length;
			for (line = 0; line < shopnamelines.length; line++) {
				values.put("ds_ShopName" + "_" + line + "_uf_ShopName", shopnamelines[line]);
			}				
		}

		if (receipt.getCustomer() != null) {
			values.put(customerTab + "_uf_CustomerName", receipt.getCustomer().getName());
			// When the card code cannot be read, the field is set to an empty string instead of
			// failing the whole printout.
			try {
				values.put(customerTab + "_uf_CustomerCard", receipt.getCustomerCardCode());
			} catch (ReceiptException2 e) {
				values.put(customerTab + "_uf_CustomerCard", "");
			}
			String address = 
					receipt.getCustomer().getStreet() + ", " +
					receipt.getCustomer().getZipCode() + ", " +
					receipt.getCustomer().getCity();
			values.put(customerTab + "_uf_CustomerAdres", address);
		}
			
		values.put(generalTab + "_uf_DocNumber", docnum);
		// The document date and the date of sale are both taken from the same receipt date.
		values.put(generalTab + "_uf_DocDate", receipt.getDate().format("dd.MM.yyyy"));
		values.put(generalTab + "_uf_DocDateOfSale", receipt.getDate().format("dd.MM.yyyy"));
		values.put(generalTab + "_uf_DocPosName", posname);
		
		// The discount fields are filled only for a nonzero discount; otherwise the template reads
		// empty strings for them.
		if (receipt.getDiscountAmount().isZero() == false) {
			values.put(generalTab + "_uf_DiscountTitle", "Rabat:");
			values.put(generalTab + "_uf_DiscountValue", receipt.getDiscountAmount().toStringFormatted("0.00"));
			values.put(generalTab + "_uf_DiscountCurrenct", "zł");
		}

		INumber totalvalue = receipt.getTotalAmount();
		values.put(generalTab + "_uf_DocValueTotal", totalvalue.toStringFormatted("0.00"));
		// The same total appears both as formatted digits and as words.
		values.put(generalTab + "_uf_DocValueTotalVerbal", TNumbersFactory.numberToText(totalvalue));
		values.put(generalTab + "_uf_DocRightCashierName", operator);

		ReceiptItem5 item;
		INumber sum = TNumbersFactory.ZERO;

		productLineCount = 0;
		for (int p = 0; p < receipt.getItemCount(); p++) {
			try {
				item = receipt.getItem(p);
				// Deleted and prepaid items are left out; row numbers count only the printed lines,
				// starting at 1.
				if (!item.isDeleted()) {
					if (!item.getProduct().isPrepaid()) {
						// The ordinal is 1-based while the row key is 0-based. For example, with
						// items deleted, prepaid and normal, the normal item lands in row 0 with
						// ordinal "1".
						values.put(productTable + "_" + productLineCount + "_if_LineLp", (new Integer(productLineCount + 1)).toString());
						values.put(productTable + "_" + productLineCount + "_if_LineProductName", item.getProduct().getName());
						values.put(productTable + "_" + productLineCount + "_if_LineUnitName", item.getProduct().getUnit().getName());
						values.put(productTable + "_" + productLineCount + "_if_LineQuantity", item.getQuantity().toStringFormattedNoTrailingZeros(3));
						values.put(productTable + "_" + productLineCount + "_if_LinePriceBrt", item.getUnitPrice().toStringFormatted("0.00"));
						values.put(productTable + "_" + productLineCount + "_if_LineAmountBrt", item.getGrossAmount().toStringFormatted("0.00"));
						sum = sum.add(item.getGrossAmount());
						productLineCount++;
					}
				}
			} catch (ReceiptException2 e) {
				// An item that cannot be read is skipped without advancing the row count, so the
				// printed rows stay contiguous.
				e.printStackTrace();
			}
		}
		
		// Stored only in row 0. This sum covers the printed lines' gross amounts, so it can differ
		// from uf_DocValueTotal, which comes from getTotalAmount.
		values.put(productTable + "_" + 0 + "_uf_SumLinesBrt", sum.toStringFormatted("0.00"));
	}
	
	@Override
	public Object getObject(String source_, String file_) {
		// Delegates to loadImage, which returns null for every source and file.
		return loadImage(source_, file_);
	}

}
