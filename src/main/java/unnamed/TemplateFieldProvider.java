/*
 * Builds, all inside its constructor, a flat map of report field strings from a receipt and a
 * company, and serves them to the report engine through DataSource6 lookups. Each key joins the
 * section name, an optional row index and the field name with underscores. Absent keys read as an
 * empty string. The constructor also records how many rows each section has, so getRowCount can
 * tell the engine how many indexed rows to read. The product, package and VAT tables store their
 * totals on row 0.
 */
package unnamed;

import java.awt.Image;
import java.util.Arrays;
import java.util.HashMap;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

//---------------------------------------------------------------------
// Provider danych dla silnika raportów
//---------------------------------------------------------------------

class TemplateFieldProvider implements DataSource6 {

	/**
	 * getRowCount matches these names ignoring case, but getValue builds keys from the name
	 * exactly as passed, so stored fields are found only with this spelling.
	 */
	private String generalSectionName = "ds_General";
	private String additionalDescriptionSection = "ds_AdditionalDescription";
	private String productTableName = "ds_ProductTable";
	private String packageTableName = "ds_PackageTable";
	private String vatTableName = "ds_VatTable";

	/**
	 * The constructor sets these counts while filling values. getRowCount returns them.
	 */
	private int productLineCount = 0;
	private int vatRateCount = 0;
	private int packageLineCount = 0;

	private int shopNameLineCount = 0;
	private int shopName80LineCount = 0;
	private int shopNameA4LineCount = 0;
	private int customerNameLineCount = 0;

	private String bdoSectionName = "ds_Bdo";
	/**
	 * Set only when the company has a non-empty BDO and the database config reports demo mode. It
	 * decides whether the ds_Bdo section has a row.
	 */
	boolean bdoEnabled = false;

	private HashMap values = new HashMap();

	@Override
	public String getValue( String sectionName,String valueName ) {
		// For example, ("ds_General", "uf_DocNumber") reads key "ds_General_uf_DocNumber". A
		// missing entry gives "" rather than null.
		String key = sectionName + "_" + valueName;
		String value = (String)(values.get(key));
		if (value == null)
			value = "";
		return value;
	}

	@Override
	public String getValue( String sectionName,int i, int j, String valueName ) {
		// The column index j is not part of the key, which matches getColumnCount reporting one
		// column for every section. For example, ("ds_ProductTable", 2, 0, "if_LineLp") reads
		// "ds_ProductTable_2_if_LineLp".
		String key = sectionName + "_" + i + "_" + valueName;
		String value = (String)(values.get(key));
		if (value == null)
			value = "";
		return value;
	}

	@Override
	public int getRowCount(String sectionName) {
		// The general, additional-description and ds_AdditionalTab1 sections always report one
		// row. Any unlisted section reports 0.
		if (sectionName.compareToIgnoreCase(generalSectionName) == 0)
			return 1;
		if (sectionName.compareToIgnoreCase(productTableName) == 0)
			return productLineCount;
		if (sectionName.compareToIgnoreCase(vatTableName) == 0)
			return vatRateCount;
		if (sectionName.compareToIgnoreCase(packageTableName) == 0)
			return packageLineCount;

		if (sectionName.compareToIgnoreCase(additionalDescriptionSection) == 0)
			return 1;
		if (sectionName.compareToIgnoreCase("ds_AdditionalTab1") == 0)
			return 1;

		if (sectionName.compareToIgnoreCase("ds_ShopName") == 0)
			return shopNameLineCount;
		if (sectionName.compareToIgnoreCase("ds_ShopName80") == 0)
			return shopName80LineCount;
		if (sectionName.compareToIgnoreCase("ds_ShopNameA4") == 0)
			return shopNameA4LineCount;
		if (sectionName.compareToIgnoreCase("ds_CustomerName") == 0)
			return customerNameLineCount;
		// The BDO value is stored whenever a company is given, but it is shown only if this
		// reports one row.
		if (sectionName.compareToIgnoreCase(bdoSectionName) == 0)
			return bdoEnabled ? 1 : 0;

		return 0;
	}

	@Override
	public int getColumnCount(String sectionName) {
		return 1;
	}

	@Override
	public boolean hasData( String valueName ) {
		// Every name is reported as present; fields that were never stored still resolve to ""
		// through getValue.
		return true;
	}

	public Image loadImage (String sectionName,String valueName ) {
		return null;
	}

	@Override
	public Object getObject (String sectionName,String valueName )
	{
		// loadImage returns null for every field, so no object is supplied.
		return loadImage( sectionName,valueName );
	}

	//---------------------------------------------------------------------
	// Konstruktor
	//---------------------------------------------------------------------
	TemplateFieldProvider( Receipt5 receipt, Company company, String documentNumber, String posId, String operatorName ) {
		// The do/while(false) block runs exactly once.
		if (company != null) {
			do {
				if (company.getBdo().length() > 0)
					if (MainApplication.getDatabase().getConfig().isDemo())
						bdoEnabled = true;
			} while( false );

			// Newlines in the name become spaces for this single-line field. The line-split
			// versions below use the raw name.
			values.put( generalSectionName + "_uf_ShopName", company.getName().replace("\n", " ") );
			values.put( generalSectionName + "_uf_ShopStreet", company.getStreet() );
			values.put( generalSectionName + "_uf_ShopCityPostalCode", company.getCityLine() );
			values.put( generalSectionName + "_uf_ShopPostalCode", company.getZipCode() );
			values.put( generalSectionName + "_uf_ShopCity", company.getCity() );
			values.put( generalSectionName + "_uf_ShopNip", company.getNip() );
			values.put( generalSectionName + "_uf_ShopBankName", company.getBankName() );
			values.put( generalSectionName + "_uf_ShopBankAccountNo", company.getBankAccount() );
			values.put( generalSectionName + "_uf_ShopPhone", company.getPhoneNumber() );
			values.put( generalSectionName + "_uf_ShopAddress", company.getStreet()+", "+company.getCityLine() );
			values.put( generalSectionName + "_uf_ShopBankAccount", company.getBankName()+", "+company.getBankAccount() );
			values.put( bdoSectionName + "_uf_bdo", company.getBdo() );
		}

		if (receipt.getComment().length() > 0)
			values.put( additionalDescriptionSection + "_uf_Description", "Komentarz: "+receipt.getComment() );

		if (company != null) {
			// The company name is split three times, with arguments 35, 45 and 85, for three
			// layouts. Each piece i goes under its own indexed key, and each piece count becomes
			// that section's row count.
			String[] shopNameLines = StringUtils.splitIntoLines( company.getName(),35 );
			shopNameLineCount = shopNameLines.length;
			for (int i = 0; i < shopNameLines.length; i++) {
				values.put( "ds_ShopName_" + i + "_uf_ShopName",shopNameLines[i] );
			}

			String[] shopName80Lines = StringUtils.splitIntoLines( company.getName(),45 );
			shopName80LineCount = shopName80Lines.length;
			for (int i = 0; i < shopName80Lines.length; i++) {
				values.put( "ds_ShopName80_" + i + "_uf_ShopName",shopName80Lines[i] );
			}

			String[] shopNameA4Lines = StringUtils.splitIntoLines( company.getName(),85 );
			shopNameA4LineCount = shopNameA4Lines.length;
			for (int i = 0; i < shopNameA4Lines.length; i++) {
				values.put( "ds_ShopNameA4_" + i + "_uf_ShopName",shopNameA4Lines[i] );
			}
		}

		// With no customer, an empty name goes through the same split, so the row count comes from
		// splitIntoLines and is not simply forced to zero.
		if (receipt.getCustomer() != null) {
			String[] customerLines = StringUtils.splitIntoLines( receipt.getCustomer().getName(),35 );
			customerNameLineCount = customerLines.length;
			for (int i = 0; i < customerLines.length; i++) {
				values.put( "ds_CustomerName_" + i + "_uf_CustomerName",customerLines[i] );
			}
		}
		else {
			String[] customerLines = StringUtils.splitIntoLines( "",35 );
			customerNameLineCount = customerLines.length;
			for (int i = 0; i < customerLines.length; i++) {
				values.put( "ds_CustomerName_" + i + "_uf_CustomerName",customerLines[i] );
			}
		}

		values.put( generalSectionName + "_uf_DocNumber", documentNumber );
		// The issue date and the sale date both take the receipt date.
		values.put( generalSectionName + "_uf_DocDate", receipt.getDate().format("dd.MM.yyyy") );
		values.put( generalSectionName + "_uf_DocDateOfSale", receipt.getDate().format("dd.MM.yyyy") );	
		values.put( generalSectionName + "_uf_DocPosName", posId );
		// The discount fields are written only for a non-zero discount; otherwise the template
		// reads them as "".
		if( !receipt.getDiscount().isZero() ) {
			values.put( generalSectionName + "_uf_DiscountTitle", "Rabat:" );
			values.put( generalSectionName + "_uf_DiscountValue", receipt.getDiscountAmount().toStringFormatted("0.00") );
			values.put( generalSectionName + "_uf_DiscountCurrenct", "zł" );
		}

		// The value is the total minus the net total. For example, a total of 123.00 and a net
		// total of 100.00 give 23.00, which is stored both as a number and in words.
		INumber docValueTotal = receipt.getTotal().subtract(receipt.getNetTotal());
		values.put( generalSectionName + "_uf_DocValueTotal", docValueTotal.toStringFormatted("0.00") );
		values.put( generalSectionName + "_uf_DocValueTotalVerbal", TNumbersFactory.numberToText( docValueTotal) );			
		values.put( generalSectionName + "_uf_DocRightCashierName", operatorName );

		INumber sum_brt = TNumbersFactory.ZERO;
		INumber sum_net = TNumbersFactory.ZERO;
		INumber sum_vat = TNumbersFactory.ZERO;
		// Only non-deleted, non-package items become product rows, so a row index can differ from
		// the receipt index. For example, items [product, package, product] fill rows 0 and 1, and
		// the numbering shown is 1 and 2.
		productLineCount = 0;

		for (int i = 0; i < receipt.getItemCount(); i++) {
			try {
				ReceiptItem5 line = receipt.getItem(i);
				if (!line.isDeleted()) {
					Product2 product = line.getProduct();
					if (!product.isPackage()) {						
						values.put( productTableName + "_" + productLineCount + "_if_LineLp",new Integer(productLineCount + 1).toString() );
						values.put( productTableName + "_" + productLineCount + "_if_LineProductName",line.getProduct().getName() );
						values.put( productTableName + "_" + productLineCount + "_if_LineUnitName",line.getProduct().getUnit().getName() );
						values.put( productTableName + "_" + productLineCount + "_if_LineQuantity",line.getQuantity().toStringFormattedNoTrailingZeros( 3 ) );
						values.put( productTableName + "_" + productLineCount + "_if_LinePriceBrt",line.getPrice().toStringFormatted("0.00") );
						values.put( productTableName + "_" + productLineCount + "_if_LineAmountBrt",line.getGrossAmount().toStringFormatted("0.00") );
						values.put( productTableName + "_" + productLineCount + "_if_LineAmountNet",line.getNetAmount().toStringFormatted("0.00") );
						values.put( productTableName + "_" + productLineCount + "_if_LineVatRate",line.getVatRate().getLabel() );
						values.put( productTableName + "_" + productLineCount + "_if_LineAmountVat",line.getTotalVat().toStringFormatted("0.00") );
						values.put( productTableName + "_" + productLineCount + "_if_LinePkwiu",line.getProduct().getPkwiu() );
						values.put( productTableName + "_" + productLineCount + "_if_LineSww",line.getProduct().getIndex() );
						values.put( productTableName + "_" + productLineCount + "_if_LineBarcode",line.getProduct().getBarcode() );

						sum_brt = sum_brt.add(line.getGrossAmount());
						sum_net = sum_net.add(line.getNetAmount());
						sum_vat = sum_vat.add(line.getTotalVat());

						productLineCount++;
					}
				}
			}
			catch (ReceiptException2 ex) {
				// A failed item is logged and productLineCount is not advanced, so the next
				// product reuses that row index.
				ex.printStackTrace();
			}
		}	

		// Line totals are stored once, under row 0, with uf_ field names.
		values.put( productTableName + "_" + "0" + "_uf_SumLinesNet",sum_net.toStringFormatted("0.00") );
		values.put( productTableName + "_" + "0" + "_uf_SumLinesVat",sum_vat.toStringFormatted("0.00") );
		values.put( productTableName + "_" + "0" + "_uf_SumLinesBrt",sum_brt.toStringFormatted("0.00") );

		PackageAggregator packageAggregator = new PackageAggregator( this );

		// This second pass handles only package items. Unlike the first pass, it reads the product
		// before checking whether the line is deleted.
		for (int i = 0; i < receipt.getItemCount(); i++) {
			try {
				ReceiptItem5 line = receipt.getItem(i);
				Product2 product = line.getProduct();
				if (!line.isDeleted()) {
					if (product.isPackage()) {
						PackageRow row = new PackageRow( this );

						// The unit is a copy of the product code, and PackageAggregator compares
						// it to decide which rows merge.
						row.unit = product.getCode().copy();
						row.name = new String(product.getName());
						row.price = line.getPrice();

						// Return lines fill the in side and other lines fill the out side. For
						// example, sales of 2 and 3 of one package merge into one row with out
						// quantity 5 and in quantity 0.
						if (line.isReturn()) {
							row.inQuantity = TNumbersFactory.createNumber( line.getQuantity() );
							row.inAmount = TNumbersFactory.createNumber( line.getGrossAmount() );
						}
						else {
							row.outQuantity = TNumbersFactory.createNumber( line.getQuantity() );
							row.outAmount = TNumbersFactory.createNumber( line.getGrossAmount() );
						}

						packageAggregator.addOrMerge( row );
					}
				}
			}
			catch (ReceiptException2 ex) {
				ex.printStackTrace();
			}
		}

		INumber qty_in_sum = TNumbersFactory.ZERO;
		INumber qty_out_sum = TNumbersFactory.ZERO;
		INumber amount_in_sum = TNumbersFactory.ZERO;
		INumber amount_out_sum = TNumbersFactory.ZERO;

		// The row count is the number of merged rows, not the number of package items.
		packageLineCount = packageAggregator.packages.size();
		for (int i = 0; i < packageAggregator.packages.size(); i++) {
			PackageRow packageRow = (PackageRow)(packageAggregator.packages.get( i ));

			values.put( packageTableName + "_" + i + "_if_PackageLp",new Integer(i + 1).toString() );
			values.put( packageTableName + "_" + i + "_if_PackageName",packageRow.name );
			values.put( packageTableName + "_" + i + "_if_PackagePrice",packageRow.price.toStringFormatted("0.00") );
			values.put( packageTableName + "_" + i + "_if_PackageInQuantity",packageRow.inQuantity.toStringFormattedNoTrailingZeros( 3 ) );
			values.put( packageTableName + "_" + i + "_if_PackageInAmount",packageRow.inAmount.toStringFormatted("0.00") );
			values.put( packageTableName + "_" + i + "_if_PackageOutQuantity",packageRow.outQuantity.toStringFormattedNoTrailingZeros( 3 ) );
			values.put( packageTableName + "_" + i + "_if_PackageOutAmount",packageRow.outAmount.toStringFormatted("0.00") );

			qty_in_sum = qty_in_sum.add(packageRow.inQuantity);
			qty_out_sum = qty_out_sum.add(packageRow.outQuantity);
			amount_in_sum = amount_in_sum.add(packageRow.inAmount);
			amount_out_sum = amount_out_sum.add(packageRow.outAmount);
		}

		// Quantity sums use two decimals. Per-row quantities instead use up to three decimals
		// without trailing zeros.
		values.put( packageTableName + "_" + "0" + "_uf_PackageQuantityInSum",qty_in_sum.toStringFormatted("0.00") );
		values.put( packageTableName + "_" + "0" +  "_uf_PackageQuantityOutSum",qty_out_sum.toStringFormatted("0.00") );
		values.put( packageTableName + "_" + "0" +  "_uf_PackageAmountInSum",amount_in_sum.toStringFormatted("0.00") );
		values.put( packageTableName + "_" + "0" +  "_uf_PackageAmountOutSum",amount_out_sum.toStringFormatted("0.00") );

		// Balance is out minus in. For example, out 5 and in 2 gives 3.00.
		INumber qty_balance = qty_out_sum.subtract(qty_in_sum);
		values.put( packageTableName + "_" + "0" +  "_uf_PackageQuantityBalance",qty_balance.toStringFormatted("0.00") );

		INumber amount_balance = amount_out_sum.subtract(amount_in_sum);
		values.put( packageTableName + "_" + "0" +  "_uf_PackageAmountBalance",amount_balance.toStringFormatted("0.00") );

		// The accumulators are reset so the VAT table totals are summed from the VAT summaries
		// alone.
		sum_net = TNumbersFactory.ZERO;
		sum_vat = TNumbersFactory.ZERO;
		sum_brt = TNumbersFactory.ZERO;

		VatRateAmounts[] vatSummary = receipt.getVatSummaries();
		// Sorting reorders the array returned by getVatSummaries in place, highest rate first.
		Arrays.sort( vatSummary,new VatRateComparator( this ) );
		vatRateCount = vatSummary.length;
		for (int i = 0; i < vatSummary.length; i++) {
			values.put( vatTableName + "_" + i + "_if_VatRate",vatSummary[i].getVatRate().getLabel() );
			values.put( vatTableName + "_" + i + "_if_VatNet",vatSummary[i].getNet().toStringFormatted("0.00") );
			values.put( vatTableName + "_" + i + "_if_VatVat",vatSummary[i].getVat().toStringFormatted("0.00") );
			values.put( vatTableName + "_" + i + "_if_VatBrt",vatSummary[i].getGross().toStringFormatted("0.00") );

			sum_brt = sum_brt.add(vatSummary[i].getGross());
			sum_net = sum_net.add(vatSummary[i].getNet());
			sum_vat = sum_vat.add(vatSummary[i].getVat());
		}

		// These totals come from the receipt's VAT summaries and are independent of the
		// product-line totals above.
		values.put( vatTableName + "_" + "0" + "_uf_SumVatNet",sum_net.toStringFormatted("0.00") );
		values.put( vatTableName + "_" + "0" + "_uf_SumVatVat",sum_vat.toStringFormatted("0.00") );
		values.put( vatTableName + "_" + "0" + "_uf_SumVatBrt",sum_brt.toStringFormatted("0.00") );
	}
}
