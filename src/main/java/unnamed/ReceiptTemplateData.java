/*
 * Feeds a receipt template with a cash document's data from the company, the POS name and the form
 * view. The constructor prepares it once: it sums the form's totals, picks the default currency
 * code, splits the shop name and title into lines of up to 32 characters, and picks the cash-in or
 * cash-out header. The template asks getRowCount how many rows each table has, then reads cells
 * and single fields through the two getValue methods.
 */
package unnamed;

import java.awt.Image;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptTemplateData implements DataSource6 {

	private Company company;
	private ReceiptFormView form;
	private String posName;
	private INumber total;
	private String customerName = "";
	private boolean payIn;
	private SaleTotals[] totals;
	private final String[] shopNames;
	private final String[] comments;
	private String defaultCurrencyCode = "";
	private boolean hasDocNumber;
	private String docNumber;

	ReceiptTemplateData(Company company, String posName, ReceiptFormView form, boolean hasDocNumber) throws ReceiptEditingException{

		this.company = company;
		this.form = form;
		this.posName = posName;
		this.docNumber = this.form.getName();
		if (this.form.getPanel() != null) this.customerName = this.form.getPanel().getName();
		this.hasDocNumber = hasDocNumber;
		
		this.totals = this.form.getComponents();
		// Total starts at zero and adds each total's value, e.g. 10.00 and 5.50 give 15.50,
		// printed as uf_Value.
		this.total = TNumbersFactory.ZERO;
		for (int i = 0; i < this.totals.length; i++){
			this.total = this.total.add(this.totals[i].getValue());
			// When several totals use the default currency, the last one's code is kept; with none
			// it stays empty.
			if (this.totals[i].getCurrency().isDefault())
				this.defaultCurrencyCode = this.totals[i].getCurrency().getCode();
		}

		// Split long texts into lines of at most 32 characters
		this.shopNames = StringUtils.splitLines(company.getName(), 32);
		this.comments = StringUtils.splitLines(form.getTitle(), 32);

		this.payIn = this.form.getCut() == DocumentType7.PAY_IN;
		
	}
	
	@Override
	public int getRowCount(String tableName){
		// Each count sets how many rows the template prints; unlisted tables get one row, and only
		// one of the two header tables gets a row.
		if (tableName.equals("ds_ShopName")) return shopNames.length;
		if (tableName.equals("ds_Comment")) return comments.length;
		if (tableName.equals("ds_HeaderCashIn")) return (payIn ? 1 : 0);
		if (tableName.equals("ds_HeaderCashOut")) return (payIn ? 0 : 1);
		if (tableName.equals("ds_CurrencyTab")) return totals.length;
		if (tableName.equals("ds_DocNumber")) return (hasDocNumber ? 1 : 0);
		
		return 1;
	}

	@Override
	public int getColumnCount(String tableName){
		return 1;
	}

	@Override
	public boolean hasData(String tableName){
		return false;
	}

	@Override
	public String getValue(String tableName, int recordNo, int columnNo, String fieldName){
		// Currency cells match names ignoring case; here and in the name and comment tables,
		// recordNo must stay below that table's row count.
		if (tableName.equalsIgnoreCase("ds_CurrencyTab")){
			if(fieldName.equalsIgnoreCase("uf_CurrencyCode")) return totals[recordNo].getCurrency().getCode();
			if(fieldName.equalsIgnoreCase("uf_DefCurrencyCode")) return defaultCurrencyCode;
			if(fieldName.equalsIgnoreCase("uf_ValueInCurrency")) return totals[recordNo].getValueInCurrency().toStringFormatted("0.00");
			if(fieldName.equalsIgnoreCase("uf_Value")) return totals[recordNo].getValue().toStringFormatted("0.00");
			if(fieldName.equalsIgnoreCase("uf_CurrencyRate")) return totals[recordNo].getRate().toStringFormatted("0.0000");
		}
		if (tableName.equals("ds_ShopName")) return shopNames[recordNo];
		if (tableName.equals("ds_Comment")) return comments[recordNo];

		// An unmatched cell returns "%", the field name and "?", e.g. "%uf_X?".
		return "%" + fieldName + "?";
	}

	@Override
	public String getValue(String tableName, String fieldName){
		if (fieldName.equals("uf_ShopAddress")) return company.getAddressLine();
		if (fieldName.equals("uf_ShopAddress2")) return company.getCityLine();
		if (fieldName.equals("uf_ShopPostalCode")) return company.getZipCode();
		if (fieldName.equals("uf_ShopCity")) return company.getCity();
		if (fieldName.equals("uf_ShopNip")) return company.getNip();
		if (fieldName.equals("uf_DocNumber")) return docNumber;
		if (fieldName.equals("uf_DocDate")) return form.getRate().format2("yyyy-MM-dd");
		if (fieldName.equals("uf_DocPosName")) return posName;
		if (fieldName.equals("uf_Value")) return total.toStringFormatted("0.00");
		if (fieldName.equals("uf_DocRightCashierName")) return form.getOwner().getFirstName() + " " + form.getOwner().getLastName();
		if (fieldName.equals("uf_DocRightCustomerName")) return customerName;
		if (fieldName.equalsIgnoreCase("uf_DefCurrencyCode")) return defaultCurrencyCode;
		
		// An unmatched single field returns "@" plus the name and "?", unlike the "%" of table
		// cells.
		return "@" + fieldName + "?";
	}

	/**
	 * No images are supplied: this returns null for every field, and getObject passes it on.
	 */
	public Image loadImage(String tableName, String fieldName) {
		return null;
	}

	@Override
	public Object getObject(String tableName, String fieldName) {	 
		return loadImage(tableName, fieldName);
	}
}
