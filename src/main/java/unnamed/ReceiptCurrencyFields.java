/*
 * Fills a cash-in or cash-out document template from a shop, a cashier and a list of currency
 * movements. The first movement flagged incoming is treated as the default currency, and every
 * other movement becomes one row of the currency section, so getRowCount and the row lookups in
 * getValue must agree on that split. Shop name and comment are pre-split into 32-column rows in
 * the constructor. Lookup errors are printed into the output as text rather than thrown.
 */
package unnamed;

import java.awt.Image;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptCurrencyFields implements DataSource6 {
	private final Company shop;
	private final Cashier cashier;
	private final String docPosName;
	private final String customerName;
	private final String commentText;
	private final boolean cashIn;
	private final CashMovement[] currencies;

	private final String[] shopNameLines;
	private final String[] commentLines;
	
	private boolean docNumberSet;
	private String docNumber;

	ReceiptCurrencyFields(Company shop, Cashier cashier, String docPosName, 
			String customerName, String commentText, boolean cashIn, CashMovement[] currencies) {
		
		this.shop = shop;
		this.cashier = cashier;
		this.docPosName = docPosName;
		this.customerName = customerName;
		this.commentText = commentText;
		this.cashIn = cashIn;
		this.currencies = currencies;
		
		shopNameLines = StringUtils.splitLines(shop.getName(), 32);
		commentLines = StringUtils.splitLines(this.commentText, 32);
		
		docNumberSet = false;
		docNumber = "";
	}

	public Image loadImage(String section, String name) {
		
		return null;
	}

	@Override
	public int getRowCount(String key) {		
		if (key.equals("ds_ShopName"))
			return shopNameLines.length;
		if (key.equals("ds_Comment"))
			return commentLines.length;
		if (key.equals("ds_HeaderCashIn"))
			return cashIn ? 1 : 0;
		if (key.equals("ds_HeaderCashOut"))
			return cashIn ? 0 : 1;
		if (key.equals("ds_DocNumber"))
			return docNumberSet ? 1 : 0;
		// Gives one row when any movement is incoming, the same condition under which
		// findDefaultCurrency succeeds.
		if (key.equals("ds_DefaultCurrencyValue")) {
			boolean found = false;
			for (CashMovement currency : currencies) {
				if (currency.isIncoming()) {
					found = true;
					break;
				}
			}
			return found ? 1 : 0;
		}
		// Counts the non-incoming movements, which is exactly the index range findUnpaidCurrency
		// accepts.
		if (key.equals("ds_CurrencyValue")) {
			int count = 0;
			
			for (CashMovement currency : currencies) {
				if ( !currency.isIncoming() )
					++count;
			}

			return count;
		}
		return 1;
	}

	@Override
	public int getColumnCount(String key) {
		return 1;
	}

	@Override
	public boolean hasData(String key) {
		// Unlike the other field sources shown, hasData reports false for every key.
		return false;
	}

	@Override
	public String getValue(String section, int itemNo, int itemLen, String lang) {
		// Here the section name selects the block and the last parameter carries the field key.
		try {

			// Item index is not checked; it relies on the template asking for no more than
			// getRowCount returned.
			if (section.equals("ds_ShopName"))
				return shopNameLines[itemNo];
			if (section.equals("ds_Comment"))
				return commentLines[itemNo];
			// The default block ignores itemNo and always describes the first incoming movement.
			if (section.equals("ds_DefaultCurrencyValue")) {
				CashMovement currency = findDefaultCurrency();
				if (lang.equals("uf_DefaultCurrencyValue"))
					return currency.getAmount().toStringFormatted("0.00");
				if (lang.equals("uf_DefaultCurrencyName"))
					return currency.getName();
				if (lang.equals("uf_DefaultCurrencyNameAbbrev"))
					return currency.getDescription();
				if (lang.equals("uf_DefaultCurrencyCode"))
					return currency.getCode();
				
				return "%" + lang + "?";
			}
			if (section.equals("ds_CurrencyValue")) {
				CashMovement currency = findUnpaidCurrency(itemNo);

				CashMovement defaultCurrency;
				
				try {
					defaultCurrency = findDefaultCurrency();
				} catch ( TemplateException errorMsg ) {
					// no default currency defined: fall back to PLN
					defaultCurrency = PrinterFactory3.createTransactionRecord("", "zł", "PLN", true, TNumbersFactory.ZERO, TNumbersFactory.ONE, TNumbersFactory.ZERO);
				}
				
				// The rate comes from the movement's fee value, formatted with 4 as the decimal
				// argument and with trailing zeros dropped.
				if (lang.equals("uf_CurrencyRate"))
					return currency.getFee().toStringFormattedNoTrailingZeros(4);
				if (lang.equals("uf_CurrencyName"))
					return currency.getName();
				if (lang.equals("uf_CurrencyNameAbbrev"))
					return currency.getDescription();
				if (lang.equals("uf_CurrencyCode"))
					return currency.getCode();
				if (lang.equals("uf_CurrencyValue"))
					return currency.getAmount().toStringFormatted("0.00");
				
				if (lang.equals("uf_DefaultCurrencyName"))
					return defaultCurrency.getName();
				if (lang.equals("uf_DefaultCurrencyNameAbbrev"))
					return defaultCurrency.getDescription();
				if (lang.equals("uf_DefaultCurrencyCode"))
					return defaultCurrency.getCode();
				
				return "%" + lang + "?";
			}
			return "%" + lang + "?";
		} catch ( TemplateException error) {
			// A TemplateException from either finder becomes a printed error text instead of
			// stopping the print.
			return "Błąd: " + error.getMessage();
		}
	}

	@Override
	public String getValue(String section, String key) {
		
		if (key.equals("uf_ShopAddress")) {
			return shop.getAddressLine();
		}
		if (key.equals("uf_ShopAddress2")) {
			return shop.getCityLine();
		}
		if (key.equals("uf_ShopPostalCode")) {
			return shop.getZipCode();
		}
		if (key.equals("uf_ShopCity")) {
			return shop.getCity();
		}
		if (key.equals("uf_ShopNip")) {
			return shop.getNip();
		}
		if (key.equals("uf_DocNumber")) {
			return docNumber;
		}
		// The document date is always the current date, formatted year-month-day.
		if (key.equals("uf_DocDate")) {
			return DateFactory.now().format("yyyy-MM-dd");
		}
		if (key.equals("uf_DocPosName")) {
			return docPosName;
		}
		// Falls back from the default currency's amount to the first movement's amount, and to
		// ZERO's string form when the list is empty.
		if (key.equals("uf_Value")) {
			try {
				return findDefaultCurrency().getAmount().toStringFormatted("0.00");
			} catch ( TemplateException error ) {
				if ( currencies.length > 0 )
					return currencies[0].getAmount().toStringFormatted("0.00");
				return TNumbersFactory.ZERO.toString();
			}
		}
		if (key.equals("uf_DocRightCashierName")) {
			return cashier.getSubtitle() + " " + cashier.getFooter();
		}
		if (key.equals("uf_DocRightCustomerName")) {
			return customerName;
		}
		
		// Unknown scalar keys return "@key?", unlike the "@key" form of the other sources.
		return "@" + key + "?";
	}
	
	/**
	 * Returns the first incoming movement in array order; any later incoming ones are never used
	 * as the default.
	 */
	private CashMovement findDefaultCurrency() throws TemplateException {
		for (CashMovement currency : currencies) {
			if (currency.isIncoming())
				return currency;
		}
		throw new TemplateException("Błąd programisty - nie ma waluty domyślnej");
	}
	
	/**
	 * Skips incoming movements and counts the rest: with [A incoming, B, C], index 0 gives B,
	 * index 1 gives C and index 2 throws.
	 */
	private CashMovement findUnpaidCurrency(int index) throws TemplateException {
		int i = 0;
		for (CashMovement currency : currencies) {
			if (currency.isIncoming() )
				continue;
			
			if ( i++ == index )
				return currency;			
		}
		throw new TemplateException("Błąd programisty - źle policzone waluty niedomyślne");
	}
	
	@Override
	public Object getObject(String section, String key) {
		return loadImage(section, key);
	}

}
