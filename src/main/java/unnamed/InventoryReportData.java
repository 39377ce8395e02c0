/*
 * Fills, in its constructor, a flat map of strings for printing a stock-count report, and serves
 * them through DataSource6 lookups. Keys are a section name, an optional row index and a field
 * name joined with underscores; getValue rebuilds the same key and returns an empty string for any
 * key that was never filled. The constructor fills a general section with shop, customer and
 * document fields, a product table with a header, one row per printed active line and a totals
 * footer, and a VAT table with a header, one row per rate entry and a footer. getRowCount returns
 * the row counts recorded while filling.
 */
package unnamed;

import java.awt.Image;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class InventoryReportData implements DataSource6 {

	/**
	 * Section and table names; each is also the prefix of every key stored for that section or
	 * table, and getRowCount matches against them.
	 */
	private String sectionGeneral = "ds_General";
	private String productLineTable = "productTable_abstract_TableLine";
	private String vatLineTable = "vatTable_abstract_TableLine";
	private String productFooterTable = "productTable_abstract_TableFooter";
	private String vatFooterTable = "vatTable_abstract_TableFooter";
	/**
	 * Row counts of the product and VAT line tables, set by the constructor and returned by
	 * getRowCount.
	 */
	private int productLineCount = 0;
	private int vatLineCount = 0;
	/**
	 * Raw map from composed key to display string; getValue casts each looked-up value to String.
	 */
	private HashMap values = new HashMap();

	@Override
	public String getValue(String section, String name) {
		// For example, section ds_General and name uf_DocTitle give the key
		// ds_General_uf_DocTitle, which is where the constructor stores the title.
		String key = section + "_" + name;
		String value = (String) values.get(key);
		if (value == null) {
			value = "";
		}
		return value;
	}

	@Override
	public String getValue(String section, int index, int index2, String name) {
		// index2 plays no part in the key. For example, (productTable_abstract_TableHeader, 0,
		// any, col_X) builds productTable_abstract_TableHeader_0_col_X, the form of the header
		// cells, and a cell of product row 2 is read with section productTable_abstract_TableLine,
		// index 2 and name abstract_col_X.
		String key = section + "_" + index + "_" + name;
		String value = (String) values.get(key);
		if (value == null) {
			value = "";
		}
		return value;
	}

	@Override
	public int getRowCount(String name) {
		// Names are matched ignoring case. Headers, footers and the general section have one row,
		// the two line tables have the counts set by the constructor, and any other name gets
		// zero.
		if (name.compareToIgnoreCase("productTable_abstract_TableHeader") == 0) {
			return 1;
		} else if (name.compareToIgnoreCase(productLineTable) == 0) {
			return productLineCount;
		} else if (name.compareToIgnoreCase(productFooterTable) == 0) {
			return 1;
		} else if (name.compareToIgnoreCase("vatTable_abstract_TableHeader") == 0) {
			return 1;
		} else if (name.compareToIgnoreCase(vatLineTable) == 0) {
			return vatLineCount;
		} else if (name.compareToIgnoreCase(vatFooterTable) == 0) {
			return 1;
		} else if (name.compareToIgnoreCase(sectionGeneral) == 0) {
			return 1;
		}
		return 0;
	}

	@Override
	public int getColumnCount(String name) {
		return 1;
	}

	@Override
	public boolean hasData(String name) {
		return true;
	}

	/**
	 * Returns null for every section and name; getObject passes its arguments straight here.
	 */
	public Image loadImage(String s, String name) {
		return null;
	}

	InventoryReportData(RemanentTotals remanentTotals, Company header,
			String title, StockCountMode mode) throws VatRateException {

		// Every document value below is read from the source document held by the totals object.
		DeliveryDocumentData document = remanentTotals.getSource();

		ReceiptLayouts.fillShopInfoValues(sectionGeneral, values, header);

		// Customer fields are stored only when a payment account exists; otherwise those keys stay
		// absent and read back as empty strings. The address joins street and house with a comma
		// and a space.
		if (document.getPaymentAccount() != null) {
			values.put(sectionGeneral + "_uf_CustomerName",
					document.getPaymentAccount().getName());
			values.put(sectionGeneral + "_uf_CustomerStreet",
					document.getPaymentAccount().getStreet());
			values.put(sectionGeneral + "_uf_CustomerPostalCode",
					document.getPaymentAccount().getZipCode());
			values.put(sectionGeneral + "_uf_CustomerCity",
					document.getPaymentAccount().getCity());
			values.put(sectionGeneral + "_uf_CustomerNip",
					document.getPaymentAccount().getNip());
			values.put(sectionGeneral + "_uf_CustomerAddress",
					document.getPaymentAccount().getStreet() + ", "
							+ document.getPaymentAccount().getHouse());
		}

		values.put(sectionGeneral + "_uf_DocRightCashierName",
				document.getItemName());
		// Both dates are formatted as day.month.year with two-digit day and month.
		values.put(sectionGeneral + "_uf_DocDate", document.getBuyerAddress()
				.format2("dd.MM.yyyy"));
		values.put(sectionGeneral + "_uf_DocDateOfDelivery",
				document.getSellerAddress().format2("dd.MM.yyyy"));
		values.put(sectionGeneral + "_uf_DocTitle", title);

		// Product header cells are stored in row 0; columns with a trailing _0 and _1 get two
		// captions, one under each key.
		values.put("productTable_abstract_TableHeader_0_col_"
				+ DocumentColumn.LP,
				Messages.getInstance().getString("TInventoryPrintData.lp"));
		values.put("productTable_abstract_TableHeader_0_col_"
				+ DocumentColumn.PRODUCTNAME,
				Messages.getInstance().getString("TInventoryPrintData.towar"));
		values.put("productTable_abstract_TableHeader_0_col_"
				+ DocumentColumn.UNITNAME,
				Messages.getInstance().getString("TInventoryPrintData.jm"));
		values.put("productTable_abstract_TableHeader_0_col_"
				+ DocumentColumn.PRODUCTCOUNT,
				Messages.getInstance().getString("TInventoryPrintData.ilosc"));
		values.put("productTable_abstract_TableHeader_0_col_"
				+ DocumentColumn.INCOME,
				Messages.getInstance().getString("TInventoryPrintData.przychod"));
		values.put("productTable_abstract_TableHeader_0_col_"
				+ DocumentColumn.OUTFLOW,
				Messages.getInstance().getString("TInventoryPrintData.rozchod"));
		values.put("productTable_abstract_TableHeader_0_col_"
				+ DocumentColumn.PRICENETTO + "_0",
				Messages.getInstance().getString("TInventoryPrintData.cena"));
		values.put("productTable_abstract_TableHeader_0_col_"
				+ DocumentColumn.PRICENETTO + "_1",
				Messages.getInstance().getString("TInventoryPrintData.netto"));
		values.put("productTable_abstract_TableHeader_0_col_"
				+ DocumentColumn.VATRATE,
				Messages.getInstance().getString("TInventoryPrintData.Podatek"));
		values.put("productTable_abstract_TableHeader_0_col_"
				+ DocumentColumn.VATRATE + "_1", "%");
		values.put("productTable_abstract_TableHeader_0_col_"
				+ DocumentColumn.VATRATE,
				Messages.getInstance().getString("TInventoryPrintData.Podatek"));
		values.put("productTable_abstract_TableHeader_0_col_"
				+ DocumentColumn.VATVALUE + "_1",
				Messages.getInstance().getString("TInventoryPrintData.kwota"));
		values.put("productTable_abstract_TableHeader_0_col_"
				+ DocumentColumn.BRUTTOVALUE + "_0",
				Messages.getInstance().getString("TInventoryPrintData.wartosc"));
		values.put("productTable_abstract_TableHeader_0_col_"
				+ DocumentColumn.BRUTTOVALUE + "_1",
				Messages.getInstance().getString("TInventoryPrintData.brutto"));
		values.put("productTable_abstract_TableHeader_0_col_"
				+ DocumentColumn.NETTOVALUE + "_0",
				Messages.getInstance().getString("TInventoryPrintData.wartosc"));
		values.put("productTable_abstract_TableHeader_0_col_"
				+ DocumentColumn.NETTOVALUE + "_1",
				Messages.getInstance().getString("TInventoryPrintData.netto"));
		values.put("productTable_abstract_TableHeader_0_col_"
				+ DocumentColumn.ORIGINALPRODUCTCOUNT + "_0",
				Messages.getInstance().getString("TInventoryPrintData.ilosc"));
		values.put("productTable_abstract_TableHeader_0_col_"
				+ DocumentColumn.ORIGINALPRODUCTCOUNT + "_1", Messages
				.getInstance().getString("TInventoryPrintData.orginalna"));
		values.put("productTable_abstract_TableHeader_0_col_"
				+ DocumentColumn.PRICEBRUTTO + "_0",
				Messages.getInstance().getString("TInventoryPrintData.cena"));
		values.put("productTable_abstract_TableHeader_0_col_"
				+ DocumentColumn.PRICEBRUTTO + "_1",
				Messages.getInstance().getString("TInventoryPrintData.Brutto"));

		String key = "";
		int lineIndex = 0;

		// Counts printed product rows; it also supplies the 1-based LP number.
		productLineCount = 0;

		// document type 1005 with revision 5 uses the alternative totals
		boolean netMode = false;
		// In this mode the document total and the VAT table both come from the E totals, and each
		// line uses its purchase gross unit price, net value and VAT value instead of its gross
		// unit price, gross value and net value.
		if ((document.getDocType().intValue() == 1005)
				&& (document.getRevision() != null) && document.getRevision().intValue() == 5) {
			netMode = true;
		}

		INumber total = TNumbersFactory.ZERO;
		VatRateCalculator totals = null;
		if (!netMode) {
			total = document.getItemsNetTotal();
			totals = document.getTotalsA();
		} else {
			total = document.getTotalsENet();
			totals = document.getTotalsE();
		}

		INumber totalBrutto = TNumbersFactory.ZERO;
		INumber totalNetto = TNumbersFactory.ZERO;
		INumber totalVat = TNumbersFactory.ZERO;

		lineIndex = 0;
		// Lines are summed before the mode filters run, so the footer totals include lines that
		// SkipZeros or Variance leave out of the table; inactive lines are left out of both.
		for (int i = 0; i < document.getItemCount(); i++) {
			LineItem2 dli = document.getItem(i);
			if (!dli.isActive()) {
				continue;
			}
			INumber value = TNumbersFactory.ZERO;
			INumber net = TNumbersFactory.ZERO;
			INumber cena_jedn_brutto = TNumbersFactory.ZERO;
			if (!netMode) {
				cena_jedn_brutto = dli.getGrossUnitPrice();
				dli.getNetUnitPrice();
				value = dli.getGrossValue();
				net = dli.getNetValue();
			} else {
				cena_jedn_brutto = dli.getPurchasePriceBrutto();
				dli.getPurchasePriceNetto();
				value = dli.getNetValue();
				net = dli.getVatValue();
			}
			// The VAT column is value minus net; outside net mode a line with gross 123.00 and net
			// 100.00 gives 23.00.
			INumber vat = value.add(net.negate());
			totalVat = totalVat.add(vat);
			totalBrutto = totalBrutto.add(value);
			totalNetto = totalNetto.add(net);

			// SkipZeros hides lines whose original quantity is zero; Variance below hides lines
			// whose counted quantity equals the original, so only differences remain.
			if ((mode == StockCountMode.SkipZeros)
					&& (dli.getOriginalQuantity().equals(TNumbersFactory.ZERO))) {
				continue;
			}

			if ((mode == StockCountMode.Variance)
					&& (dli.getQuantity().equals(dli.getOriginalQuantity()))) {
				continue;
			}

			// counter and productLineCount advance together and only for printed lines, so the key
			// index is 0-based and the LP text is the same row counted from 1; the third printed
			// line is stored under index 2 with LP 3.
			int counter = lineIndex++;
			key = productLineTable + "_" + counter + "_abstract_col_"
					+ DocumentColumn.LP;
			values.put(key, (new Integer(productLineCount + 1)).toString());
			key = productLineTable + "_" + counter + "_abstract_col_"
					+ DocumentColumn.PRODUCTNAME;
			values.put(key, dli.getProduct().getName());
			key = productLineTable + "_" + counter + "_abstract_col_"
					+ DocumentColumn.UNITNAME;
			values.put(key, dli.getProduct().getUnitInfo().getName());
			key = productLineTable + "_" + counter + "_abstract_col_"
					+ DocumentColumn.PRODUCTCOUNT;
			// Quantities are formatted by the product's unit, and money columns with two decimals.
			values.put(key, dli.getProduct().getUnitInfo().format(dli.getQuantity(), true));
			key = productLineTable + "_" + counter + "_abstract_col_"
					+ DocumentColumn.PRICENETTO;
			values.put(key, dli.getNetUnitPrice().toStringFormatted("0.00"));
			key = productLineTable + "_" + counter + "_abstract_col_"
					+ DocumentColumn.VATRATE;
			// The VAT rate is printed as an integer.
			values.put(key, dli.getVatRate().getRate().asInteger().toString());
			key = productLineTable + "_" + counter + "_abstract_col_"
					+ DocumentColumn.VATVALUE;
			values.put(key, vat.toStringFormatted("0.00"));
			key = productLineTable + "_" + counter + "_abstract_col_"
					+ DocumentColumn.NETTOVALUE;
			values.put(key, net.toStringFormatted("0.00"));
			key = productLineTable + "_" + counter + "_abstract_col_"
					+ DocumentColumn.BRUTTOVALUE;
			values.put(key, value.toStringFormatted("0.00"));
			key = productLineTable + "_" + counter + "_abstract_col_"
					+ DocumentColumn.ORIGINALPRODUCTCOUNT;
			values.put(key, dli.getProduct().getUnitInfo().format(dli.getOriginalQuantity(), true));
			key = productLineTable + "_" + counter + "_abstract_col_"
					+ DocumentColumn.PRICEBRUTTO;
			values.put(key, cena_jedn_brutto.toStringFormatted("0.00"));
			key = productLineTable + "_" + counter + "_abstract_col_"
					+ DocumentColumn.BARCODE;
			// The BARCODE column takes the line's barcode, while INDEX takes the product's barcode
			// and PKWIU the product's code.
			values.put(key, dli.getBarcode());
			key = productLineTable + "_" + counter + "_abstract_col_"
					+ DocumentColumn.INDEX;
			values.put(key, dli.getProduct().getBarcode());
			key = productLineTable + "_" + counter + "_abstract_col_"
					+ DocumentColumn.PKWIU;
			values.put(key, dli.getProduct().getCode());

			productLineCount++;

		}

		// The footer is row 0; its label sits in the unit-name column, and the three sums sit
		// under the VAT, net and gross value columns.
		key = productFooterTable + "_0" + "_abstract_col_"
				+ DocumentColumn.UNITNAME;
		values.put(key,
				Messages.getInstance().getString("TInventoryPrintData.razem")
						+ ":");

		key = productFooterTable + "_0" + "_abstract_col_" + DocumentColumn.VATVALUE;
		values.put(key, totalVat.toStringFormatted("0.00"));
		key = productFooterTable + "_0" + "_abstract_col_"
				+ DocumentColumn.NETTOVALUE;
		values.put(key, totalNetto.toStringFormatted("0.00"));
		key = productFooterTable + "_0" + "_abstract_col_"
				+ DocumentColumn.BRUTTOVALUE;
		values.put(key, totalBrutto.toStringFormatted("0.00"));
		// VAT header keys use column numbers 1 to 4 with _0 and _1 caption suffixes, matching the
		// numeric columns of the VAT rows below.
		key = "vatTable_abstract_TableHeader_0_col_" + "1" + "_" + "0";
		values.put(key, Messages.getInstance().getString("TInventoryPrintData.stawka"));
		key = "vatTable_abstract_TableHeader_0_col_" + "1" + "_" + "1";
		values.put(key, Messages.getInstance().getString("TInventoryPrintData.podatku"));
		key = "vatTable_abstract_TableHeader_0_col_" + "2" + "_" + "0";
		values.put(key, Messages.getInstance().getString("TInventoryPrintData.kwoty_w_poszczegolnych_stawkach"));
		key = "vatTable_abstract_TableHeader_0_col_" + "2" + "_" + "1";
		values.put(key, Messages.getInstance().getString("TInventoryPrintData.netto"));
		key = "vatTable_abstract_TableHeader_0_col_" + "3" + "_" + "1";
		values.put(key, Messages.getInstance().getString("TInventoryPrintData.podatek"));
		key = "vatTable_abstract_TableHeader_0_col_" + "4" + "_" + "1";
		values.put(key, Messages.getInstance().getString("TInventoryPrintData.brutto"));

		vatLineCount = document.getTotalsA().getCount();

		INumber totalW = TNumbersFactory.ZERO;
		INumber totalP = TNumbersFactory.ZERO;
		INumber totalN = TNumbersFactory.ZERO;

		// Each row holds the rate in column 1, then the gross, tax and net amounts in columns 2, 3
		// and 4; the footer sums follow the same columns.
		for (int i = 0; i < vatLineCount; i++) {
			try {
				VatRateAmounts s = totals.getEntry(i);
				INumber w = s.getTaxAmount();
				INumber b = s.getGrossAmount();
				INumber n = s.getNetAmount();

				key = vatLineTable + "_" + i + "_abstract_col_" + "1";
				values.put(key, s.getVatRate().getRate().asInteger().toString());
				key = vatLineTable + "_" + i + "_abstract_col_" + "2";
				values.put(key, b.toStringFormatted("0.00"));
				key = vatLineTable + "_" + i + "_abstract_col_" + "3";
				values.put(key, w.toStringFormatted("0.00"));
				key = vatLineTable + "_" + i + "_abstract_col_" + "4";
				values.put(key, n.toStringFormatted("0.00"));

				totalW = totalW.add(b);
				totalP = totalP.add(w);
				totalN = totalN.add(n);

			} catch (VatRateException ex) {
				ex.printStackTrace();
			}
		}

		key = vatFooterTable + "_0" + "_abstract_col_" + "1";
		values.put(key, Messages.getInstance().getString("TInventoryPrintData.razem") + ":");
		key = vatFooterTable + "_0" + "_abstract_col_" + "2";
		values.put(key, totalW.toStringFormatted("0.00"));
		key = vatFooterTable + "_0" + "_abstract_col_" + "3";
		values.put(key, totalP.toStringFormatted("0.00"));
		key = vatFooterTable + "_0" + "_abstract_col_" + "4";
		values.put(key, totalN.toStringFormatted("0.00"));

		// The document total is stored both as a two-decimal figure and as the text produced by
		// numberToText.
		key = sectionGeneral + "_uf_DocValueTotal";
		values.put(key, total.toStringFormatted("0.00"));
		key = sectionGeneral + "_uf_DocValueTotalVerbal";
		values.put(key, TNumbersFactory.numberToText(total));
		key = sectionGeneral + "_uf_OverbalanceBrutto";
		values.put(key, remanentTotals.getGains().toStringFormatted("0.00"));
		key = sectionGeneral + "_uf_LackBrutto";
		values.put(key, remanentTotals.getLosses().toStringFormatted("0.00"));

		String p = null;
		String s_pom = null;
		// A positive balance gets the superata message and is printed as is; zero or negative gets
		// the manko message and is negated, so -12.50 prints as 12.50 and zero as 0.00.
		if (remanentTotals.getBalance().compareTo(TNumbersFactory.ZERO) > 0) {
			s_pom = Messages.getInstance().getString("TInventoryPrintData.superata") + ":";
			p = remanentTotals.getBalance().toStringFormatted("0.00");
		} else {
			s_pom = Messages.getInstance().getString("TInventoryPrintData.manko") + ":";
			p = remanentTotals.getBalance().negate().toStringFormatted("0.00");

		}

		values.put(sectionGeneral + "_uf_SuperataValue", p);
		values.put(sectionGeneral + "_uf_Superata", s_pom);
		// The document title is stored as the reason.
		values.put(sectionGeneral + "_uf_Reason", document.getTitle());

	}

	@Override
	public Object getObject(String section, String name) {
		return loadImage(section, name);
	}

}
