/*
 * Builds the printable data for a refund (correction) invoice and serves it to a form engine
 * through the DataSource6 lookups. The constructor does all the work in one pass. It reads the
 * company, customer, tax payer, invoice lines and VAT rate totals, formats each value as a string,
 * and stores it in the values map under a key built from a table name, an optional row index and a
 * field name. Alongside the map it fills a row counter for each repeating table. After
 * construction, getValue only reads the map and getRowCount only reads the counters, so the form
 * sees the invoice as it stood when this object was built.
 */
package unnamed;

import java.awt.Image;
import java.util.Arrays;
import java.util.HashMap;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * No field changes after the constructor returns, so the lookup methods can be called any number
 * of times in any order and give the same answers.
 */
class InvoiceFormData2 implements DataSource6 {

    /**
     * Set to true when the customer and the tax payer share the same id. Four customer-related
     * tables then report zero rows, even though their keys are still filled.
     */
    private boolean skipA4Tabs = false;
    private String bdoTab = "ds_Bdo";
    /**
     * Decides whether the single-row ds_Bdo table is shown (1 row) or hidden (0 rows).
     */
    boolean bdoEnabled = false;
    
    private String generalTab = "ds_General";
    private String additionalTab = "ds_AdditionalTab";
    private String additionalTabA4 = "ds_AdditionalTabA4";
    private String productTable  = "ds_ProductTable";
    private String packageTable  = "ds_PackageTable";
    private String vatTable  = "ds_VatTable";
    
    /**
     * Each counter is both the row count reported to the form and the index of the next free row
     * while the constructor appends rows, so every write uses the counter value and then
     * increments it.
     */
    private int productRowCount   =0;
    private int vatRowCount       =0;
    private int packageRowCount   =0;
    private int additionalRowCount=0;
    
    /**
     * Name tables come in three widths: the plain one wraps at 40, the 80 variant at 50 and the A4
     * variant at 35.
     */
    private int shopNameRowCount=0;
    private int shopNameRowCount80=0;
    private int shopNameRowCountA4=0;
    private int customerNameRowCount=0;
    private int customerNameRowCount80=0;
    private int taxPayerNameRowCountA4=0;
    private int customerNameRowCountA4=0;
    private int additionalRowCountA4=0;
    
    private String additionalTaxPayerTabA4 = "ds_AdditionalTabTaxPayerA4";
    private int additionalTaxPayerRowCountA4= 0;
    
    private String additionalTaxPayerTab = "ds_AdditionalTabTaxPayer";
    private int additionalTaxPayerRowCount= 0;

    private String taxPayerTabA4 = "ds_TaxPayer_TabA4";
    private int taxPayerTabA4RowCount = 0;

    private String taxPayerTab40 = "ds_TaxPayer_Tab40";
    private int taxPayerTab40RowCount = 0;

    private String customerTabA4 = "ds_Customer_TabA4";
    private int customerTabA4RowCount = 0;

    private String customerTab40 = "ds_Customer_Tab40";
    private int customerTab40RowCount = 0;

    /**
     * String to String entries. Single-row tables use keys of the form table_field; repeating
     * tables use table_row_field.
     */
    private HashMap values = new HashMap();
    
    
    @Override
    public String getValue(String name, String field) { 
        // For example, the name ds_General and the field uf_DocNumber read the key
        // ds_General_uf_DocNumber.
        String key = name+"_"+field;
        String value = (String)values.get(key);
        // A missing key yields an empty string, never null, so any field the constructor skipped
        // or failed to fill prints blank.
        if(value==null) value = "";
        return value;
    }
    
    @Override
    public String getValue(String name, int i, int r, String field) { 
        // For example, the name ds_ProductTable, row 3 and the field if_LineAmountBrt read the key
        // ds_ProductTable_3_if_LineAmountBrt.
        String key = name+"_"+i+"_"+field;
        String value = (String)values.get(key);
        if(value==null) value = "";
        return value;
    }
    
    @Override
    public int getRowCount(String name)       {
        
        // Most names are matched without regard to case, and the general table always has one row.
        if(name.compareToIgnoreCase(generalTab) == 0) {
            return 1;
        }
        else
        if(name.compareToIgnoreCase(productTable) == 0) {
            return productRowCount;
        }
        else
        if(name.compareToIgnoreCase(vatTable) == 0) {
            return vatRowCount;
        }
        else
        if(name.compareToIgnoreCase(packageTable) == 0) {
            return packageRowCount;
        }
        else
        if(name.compareToIgnoreCase(additionalTab) == 0) {
            return additionalRowCount;
        }
        else
        if(name.compareToIgnoreCase("ds_AdditionalTab1") == 0) {
            return 1;
        }
        else
        if(name.compareToIgnoreCase("ds_AdditionalTabA4") == 0) {
	        // Hidden when skipA4Tabs is set, so a customer who is also the tax payer is not
	        // printed twice.
	        if (skipA4Tabs)
	        	return 0;
            return additionalRowCountA4;
        }
        else
        if(name.compareToIgnoreCase("ds_ShopName") == 0) {
            return shopNameRowCount;
        }
        else
        if(name.compareToIgnoreCase("ds_ShopName80") == 0) {
            return shopNameRowCount80;
        }
        else
        if(name.compareToIgnoreCase("ds_ShopNameA4") == 0) {
            // The shop name and the tax payer name are printed side by side in the same
            // ds_ShopNameA4 rows, so the table needs as many rows as the longer of the two.
            return (shopNameRowCountA4 > taxPayerNameRowCountA4) ? shopNameRowCountA4 : taxPayerNameRowCountA4;
        }
        else
        if(name.compareToIgnoreCase("ds_CustomerName") == 0) {
            return customerNameRowCount;
        }
        else
        if(name.compareToIgnoreCase("ds_CustomerName80") == 0) {
            return customerNameRowCount80;
        }
        else
        if(name.compareToIgnoreCase("ds_CustomerNameA4") == 0) {
	        if (skipA4Tabs)
	        	return 0;
            return customerNameRowCountA4;
        }
        else
        if(name.compareToIgnoreCase(additionalTaxPayerTabA4) == 0) {
            return additionalTaxPayerRowCountA4;
        }
        else
        if(name.compareToIgnoreCase(additionalTaxPayerTab) == 0) {
            return additionalTaxPayerRowCount;
        }
        else
        if(name.compareTo(taxPayerTabA4) == 0) {
            return taxPayerTabA4RowCount;
        }      
        else
        if(name.compareTo(customerTabA4) == 0) {
	        if (skipA4Tabs)
	        	return 0;
            return customerTabA4RowCount;
        }      
        else
        if(name.compareTo(taxPayerTab40) == 0) {
            return taxPayerTab40RowCount;
        }      
        else
        if(name.compareTo(customerTab40) == 0) {
	        // customerTab40 is also hidden by skipA4Tabs, not only the A4 tables.
	        if (skipA4Tabs)
	        	return 0;
            return customerTab40RowCount;
        }
        else
        if(name.compareToIgnoreCase(bdoTab) == 0) {
            // Shows one row only when bdoEnabled was set in the constructor.
            return bdoEnabled ? 1 : 0;
        }
        // An unknown table name has no rows.
        return 0;
    }
    
    @Override
    public int getColumnCount(String name) { 
        // Every table has exactly one column, whatever its name.
        return 1;
    }
    
    @Override
    public boolean hasData(String name) {
        // Reports data for any name, including unknown ones; those still get zero rows from
        // getRowCount.
        return true;
    }
    
    /**
     * No images are supplied; this always returns null.
     */
    public Image loadImage(String path, String name) { return null; }
    
    InvoiceFormData2(Receipt6 refundInvoice, Company company,String formNumber, String posName, String cashName) throws SaleException {
        
    	// BDO is enabled only when the company BDO value is non-empty and the database config
    	// reports demo mode.
    	if ((company.getBdo().length() > 0) && (MainApplication.getDatabase().getConfig().isDemo()))
    		bdoEnabled = true;
        try {
        	// Both ids must be non-null, and compareTo returning 0 counts as the same party.
        	if ((refundInvoice.getCustomerPrintData().getCustomerId() != null) && (refundInvoice.getTaxPayerPrintData().getCustomerId() != null)
        			&& (refundInvoice.getCustomerPrintData().getCustomerId().compareTo(refundInvoice.getTaxPayerPrintData().getCustomerId()) == 0)) {
        		skipA4Tabs = true;
        	}
        } catch (DataException data_exception) {
        	// A DataException while reading the ids is printed; skipA4Tabs stays false and
        	// construction goes on.
        	data_exception.printStackTrace();
        }
        // Line breaks in the company name become spaces for this one-line field; the wrapped name
        // tables below use the raw name.
        values.put(generalTab + "_" + "uf_ShopName", company.getName().replace("\n", " "));
        values.put(generalTab + "_" + "uf_ShopStreet", company.getAddressLine());
        values.put(generalTab + "_" + "uf_ShopPostalCode", company.getZipCode());
        values.put(generalTab + "_" + "uf_ShopCity", company.getCity());
        values.put(generalTab + "_" + "uf_ShopNip", company.getNip());
        values.put(generalTab + "_" + "uf_ShopBankName", company.getBankName());
        values.put(generalTab + "_" + "uf_ShopBankAccountNo", company.getBankAccount());
        values.put(generalTab + "_" + "uf_ShopPhone", company.getPhoneNumber());
        // Joins the street line and the city line with a comma and a space.
        values.put(generalTab + "_" + "uf_ShopAddress", company.getAddressLine()+", "+company.getCityLine());
        values.put(generalTab + "_" + "uf_ShopCityPostalCode", company.getCityLine());
        values.put(generalTab + "_" + "uf_ShopBankAccount", company.getBankName()+", "+company.getBankAccount());
        // Stored under ds_Bdo, so it is read with the two-argument getValue like the general
        // fields.
        values.put(bdoTab + "_" + "uf_bdo", company.getBdo());
        values.put(generalTab + "_" + "uf_CustomerName",refundInvoice.getCustomer().getName());
        values.put(generalTab + "_" + "uf_CustomerStreet",refundInvoice.getCustomer().getStreet());
        values.put(generalTab + "_" + "uf_CustomerPostalCode",refundInvoice.getCustomer().getZipCode());
        values.put(generalTab + "_" + "uf_CustomerCity",refundInvoice.getCustomer().getCity());
        values.put(generalTab + "_" + "uf_CustomerNip",refundInvoice.getCustomer().getNip());
        values.put(generalTab + "_" + "uf_CustomerAddress",refundInvoice.getCustomer().getFullAddress());

        // Row 0 of ds_AdditionalTab1, the table that always reports one row.
        values.put("ds_AdditionalTab1_0_uf_CustomerName",refundInvoice.getCustomer().getName());
        values.put("ds_AdditionalTab1_0_uf_TaxPayerName",refundInvoice.getTaxPayer().getName());
        
        // Two rows, 0 and 1: the full address first, then the NIP line; the counter ends at 2.
        values.put(additionalTab + "_" + (additionalRowCount) + "_" + "if_CustomerText",refundInvoice.getCustomer().getFullAddress()); additionalRowCount++;
        values.put(additionalTab + "_" + (additionalRowCount) + "_" + "if_CustomerText","NIP:     "+refundInvoice.getCustomer().getNip()); additionalRowCount++;
        
        values.put(additionalTabA4 + "_" + (additionalRowCountA4) + "_" + "if_CustomerText",refundInvoice.getCustomer().getFullAddress()); additionalRowCountA4++;
        values.put(additionalTabA4 + "_" + (additionalRowCountA4) + "_" + "if_CustomerText","NIP:     "+refundInvoice.getCustomer().getNip()); additionalRowCountA4++;
        

        String[] lines;
        // Each wrapped line goes into its own row, so the row count equals the number of lines
        // returned; for example, three lines give rows 0 to 2 and a count of 3.
        lines = StringUtils.splitLines(company.getName(), 40);
        shopNameRowCount  = lines.length;
        for(int i=0;i<lines.length;i++) {
            values.put("ds_ShopName_"+(i)+"_"+"uf_ShopName", lines[i]);
        }
        lines = StringUtils.splitLines(company.getName(), 50);
        shopNameRowCount80  = lines.length;
        for(int i=0;i<lines.length;i++) {
            values.put("ds_ShopName80_"+(i)+"_"+"uf_ShopName", lines[i]);
        }
        lines = StringUtils.splitLines(company.getName(), 35);
        // This count is compared with taxPayerNameRowCountA4 in getRowCount to size the shared A4
        // table.
        shopNameRowCountA4  = lines.length;
        for(int i=0;i<lines.length;i++) {
            values.put("ds_ShopNameA4_"+(i)+"_"+"uf_ShopName", lines[i]);
        }

        
        String taxPayerName = refundInvoice.getTaxPayer().getName();
        String taxPayerAddressLine1 = refundInvoice.getTaxPayer().getAddressLine1();
        String taxPayerAddressLine2 = refundInvoice.getTaxPayer().getAddressLine2();
        String taxPayerNip = refundInvoice.getTaxPayer().getNip();

        // The single-field tax payer NIP carries a two-space prefix, while the table rows below
        // use "NIP: " with one space.
        values.put(generalTab + "_" + "uf_TaxPayerName",taxPayerName);
        values.put(generalTab + "_" + "uf_TaxPayerAddress",taxPayerAddressLine1);
        values.put(generalTab + "_" + "uf_TaxPayerPostalCode",taxPayerAddressLine2);
        values.put(generalTab + "_" + "uf_TaxPayerNip","NIP:  "+taxPayerNip);
        
        // Fills the uf_TaxPayerName column of the same rows the shop name uses. For example, a
        // 2-line shop name and a 3-line tax payer name give 3 rows, and the shop name column of
        // row 2 reads as "".
        lines = StringUtils.splitLines(taxPayerName, 35);
        taxPayerNameRowCountA4  = lines.length;
        for(int i=0;i<lines.length;i++) {
            values.put("ds_ShopNameA4_"+(i)+"_"+"uf_TaxPayerName", lines[i]);
        }

        // The frame tables start empty, so the loop index i equals the counter here; later blocks
        // append from the counter.
        lines = StringUtils.splitLines(taxPayerName, 35);
        for(int i=0;i<lines.length;i++) {
            values.put(taxPayerTabA4+"_"+(i)+"_"+"if_Text1", lines[i]); taxPayerTabA4RowCount++;
        }
        lines = StringUtils.splitLines(taxPayerName, 40);
        for(int i=0;i<lines.length;i++) {
            values.put(taxPayerTab40+"_"+(i)+"_"+"if_Text1", lines[i]); taxPayerTab40RowCount++;
        }
        
        if(taxPayerAddressLine1.length() > 0) {
            // Strona A4
            lines = StringUtils.splitLines(taxPayerAddressLine1, 35);
            for(int i=0;i<lines.length;i++) {
                values.put(additionalTaxPayerTabA4+"_"+(additionalTaxPayerRowCountA4)+"_"+"if_TaxPayerText", lines[i]); additionalTaxPayerRowCountA4++;
            }
            
            // Strona 40
            lines = StringUtils.splitLines(taxPayerAddressLine1, 40);
            for(int i=0;i<lines.length;i++) {
                values.put(additionalTaxPayerTab+"_"+(additionalTaxPayerRowCount)+"_"+"if_TaxPayerText", lines[i]); additionalTaxPayerRowCount++;
            }
            
            // Ramka A4
            lines = StringUtils.splitLines(taxPayerAddressLine1, 35);
            for(int i=0;i<lines.length;i++) {
                values.put(taxPayerTabA4+"_"+(taxPayerTabA4RowCount)+"_"+"if_Text1", lines[i]); taxPayerTabA4RowCount++;
            }
            
            // Ramka 40
            lines = StringUtils.splitLines(taxPayerAddressLine1, 40);
            for(int i=0;i<lines.length;i++) {
                values.put(taxPayerTab40+"_"+(taxPayerTab40RowCount)+"_"+"if_Text1", lines[i]); taxPayerTab40RowCount++;
            }
        }

        if(taxPayerAddressLine2.length() > 0) {
        	lines = StringUtils.splitLines(taxPayerAddressLine2, 35);
            for(int i=0;i<lines.length;i++) {
                values.put(taxPayerTabA4+"_"+(taxPayerTabA4RowCount)+"_"+"if_Text1", lines[i]); taxPayerTabA4RowCount++;
            }
            lines = StringUtils.splitLines(taxPayerAddressLine2, 40);
            for(int i=0;i<lines.length;i++) {
                values.put(taxPayerTab40+"_"+(taxPayerTab40RowCount)+"_"+"if_Text1", lines[i]); taxPayerTab40RowCount++;
            }
        }

        if(taxPayerNip.length() > 0) {
            values.put(additionalTaxPayerTabA4+"_"+(additionalTaxPayerRowCountA4)+"_"+"if_TaxPayerText", "NIP: "+taxPayerNip); additionalTaxPayerRowCountA4++;
            values.put(additionalTaxPayerTab+"_"+(additionalTaxPayerRowCount)+"_"+"if_TaxPayerText", "NIP: "+taxPayerNip); additionalTaxPayerRowCount++;
            
            values.put(taxPayerTabA4+"_"+(taxPayerTabA4RowCount)+"_"+"if_Text1", "NIP: "+taxPayerNip); taxPayerTabA4RowCount++;
            values.put(taxPayerTab40+"_"+(taxPayerTab40RowCount)+"_"+"if_Text1", "NIP: "+taxPayerNip); taxPayerTab40RowCount++;
        }

        String customerName = refundInvoice.getCustomer().getName();
        String customerNip = refundInvoice.getCustomer().getNip();
        String customerAddressLine2 = refundInvoice.getCustomer().getAddressLine2();
        String customerAddressLine1 = refundInvoice.getCustomer().getAddressLine1();

        // Customer names are wrapped at the same three widths as the shop name: 40, 50 and 35.
        lines = StringUtils.splitLines(customerName, 40);
        customerNameRowCount  = lines.length;
        for(int i=0;i<lines.length;i++) {
            values.put("ds_CustomerName_"+(i)+"_"+"uf_CustomerName", lines[i]);
        }
        lines = StringUtils.splitLines(customerName, 50);
        customerNameRowCount80  = lines.length;
        for(int i=0;i<lines.length;i++) {
            values.put("ds_CustomerName80_"+(i)+"_"+"uf_CustomerName", lines[i]);
        }

        lines = StringUtils.splitLines(customerName, 35);
        customerNameRowCountA4  = lines.length;
        for(int i=0;i<lines.length;i++) {
            values.put("ds_CustomerNameA4_"+(i)+"_"+"uf_CustomerName", lines[i]);
        }

        // The customer frames start at row 0 with the wrapped name; the address and NIP rows
        // follow.
        lines = StringUtils.splitLines(customerName, 35);
        for(int i=0;i<lines.length;i++) {
            values.put(customerTabA4+"_"+(customerTabA4RowCount)+"_"+"if_Text1", lines[i]); customerTabA4RowCount++;
        }
        lines = StringUtils.splitLines(customerName, 40);
        for(int i=0;i<lines.length;i++) {
            values.put(customerTab40+"_"+(customerTab40RowCount)+"_"+"if_Text1", lines[i]); customerTab40RowCount++;
        }
        
        // Unlike the tax payer's, the customer address lines are not wrapped; each is added as a
        // single row.
        if(customerAddressLine1.length() > 0) {
            values.put(customerTabA4+"_"+(customerTabA4RowCount)+"_"+"if_Text1", customerAddressLine1); customerTabA4RowCount++;
            values.put(customerTab40+"_"+(customerTab40RowCount)+"_"+"if_Text1", customerAddressLine1); customerTab40RowCount++;
        }

        if(!customerAddressLine2.equals(" ")) {
            values.put(customerTabA4+"_"+(customerTabA4RowCount)+"_"+"if_Text1", customerAddressLine2); customerTabA4RowCount++;
            values.put(customerTab40+"_"+(customerTab40RowCount)+"_"+"if_Text1", customerAddressLine2); customerTab40RowCount++;
        }

        // The customer NIP row has no "NIP: " prefix, unlike the tax payer rows.
        if(customerNip.length() > 0) {
            values.put(customerTabA4+"_"+(customerTabA4RowCount)+"_"+"if_Text1", customerNip); customerTabA4RowCount++;
            values.put(customerTab40+"_"+(customerTab40RowCount)+"_"+"if_Text1", customerNip); customerTab40RowCount++;
        }
        
        values.put(generalTab   + "_" + "uf_DocNumber",formNumber);
        
        // Each source-document field has its own try block, so if one read fails only that key
        // stays absent and prints blank.
        try {
            values.put(generalTab   + "_" + "uf_BaseDocNumber",refundInvoice.getReceipt().getSourceDocument().getNumber());
        } catch (ReceiptException2 e) {
        	e.printStackTrace();
        }
        
        try {
            // Dates are written in the day.month.year pattern with two-digit day and month.
            values.put(generalTab   + "_" + "uf_BaseDocDate",refundInvoice.getReceipt().getSourceDocument().getDate().format("dd.MM.yyyy"));
        } catch (ReceiptException2 e) {
        	e.printStackTrace();
        }
        
        try {
            values.put(generalTab   + "_" + "uf_DocDateOfSale",refundInvoice.getReceipt().getSourceDocument().getSaleDate().format("dd.MM.yyyy"));
        } catch (ReceiptException2 e) {
        	e.printStackTrace();
        }
        
        values.put(generalTab   + "_" + "uf_DocPosName",posName);

        // These fields are set to empty text on purpose, so they print blank.
        values.put(generalTab   + "_" + "uf_DocValueRemains","");
        values.put(generalTab   + "_" + "uf_DocPaymentDate","");
        values.put(generalTab   + "_" + "uf_DocRightPersonName","");
        values.put(generalTab   + "_" + "uf_DocRightCashierName",cashName);
        
        // Wiersze dokumentu
        if(refundInvoice.getGtuGroups() != null && refundInvoice.getGtuGroups().length() > 0) {
            // The GTU text is written only when the groups string is non-null and non-empty. It
            // goes both on product row 0 and on the general table.
            values.put(productTable + "_" + (0) + "_"+ "uf_GroupsGTU","Grupy GTU: "+refundInvoice.getGtuGroups());
            values.put(generalTab + "_" + "uf_GroupsGTU","Grupy GTU: "+refundInvoice.getGtuGroups());
        }
        // Every printed invoice line takes two product rows: the original row and its correction
        // row.
        productRowCount = 0;

        INumber amountBrt = TNumbersFactory.ZERO;
        INumber amountVat = TNumbersFactory.ZERO;
        INumber amountNet = TNumbersFactory.ZERO;
        INumber correctionAmountNet = TNumbersFactory.ZERO;
        INumber correctionAmountVat = TNumbersFactory.ZERO;
        INumber correctionAmountBrt = TNumbersFactory.ZERO;
        HashMap<Integer, LineTotals> vatSum = new HashMap<Integer, LineTotals>();
        // Each row is written under productRowCount. If a ReceiptException2 is thrown partway, the
        // keys already written stay, but the counter is not advanced for the unfinished row, so
        // the next line overwrites that index.
        for(int i=0;i<refundInvoice.getLineCount();i++) {
            try {
                DiscountSource line = (DiscountSource)refundInvoice.getItem(i);
                // Deleted lines and lines with hidden products write no rows and use up no ordinal
                // number.
                if(line.isDeleted() || line.getProduct().isHidden()) {
                    // linia pomijana - nie drukujemy
                    continue;
                }
                
                // Only original rows sit at even indices, so (row+2)/2 gives ordinals 1, 2, 3, …;
                // for example, row 4 gives 3. Correction rows get no ordinal and print blank
                // there.
                values.put(productTable + "_" + (productRowCount)+"_"+"if_LineLp",new Integer(((productRowCount+2) / 2)).toString());
                
                values.put(productTable + "_" + (productRowCount)+"_"+"if_LineProductName",line.getProduct().getName());
                
                values.put(productTable + "_" + (productRowCount)+"_"+"if_LineUnitName",line.getProduct().getUnit().getName());
                values.put(productTable + "_" + (productRowCount)+"_"+"if_LineQuantity",line.getQuantity().toStringFormattedNoTrailingZeros(3));
                values.put(productTable + "_" + (productRowCount)+"_"+"if_LinePkwiu",line.getProduct().getPkwiu());
                // The unit price is the gross value divided by the quantity through divideStd with
                // 2 as its second argument.
                values.put(productTable + "_" + (productRowCount)+"_"+"if_LinePriceBrt",line.getGrossValue().divideStd(line.getQuantity(), 2).toStringFormatted("0.00"));
                // The barcode column of the original row shows line.getName(); the correction row
                // uses the product barcode.
                values.put(productTable + "_" + (productRowCount)+"_"+"if_LineBarcode",line.getName());
                values.put(productTable + "_" + (productRowCount)+"_"+"if_LineIndex",line.getProduct().getIndex());
                
                INumber amount_brt   = line.getGrossValue();
                INumber amount_vat   = line.getTotalVat();
                // Net is derived rather than read: for example, gross 12.30 minus VAT 2.30 gives
                // net 10.00.
                INumber amount_net   = amount_brt.subtract(amount_vat);
                
                // An exempt rate gets the key -1 so its totals stay apart from a rate whose
                // integer value is 0.
                int rate = line.getVatRate().getValue().asInt();
                if(line.getVatRate().isExempt()) {
                    rate = -1;
                }
                
                LineTotals s;
                // Sums are kept per rate key in vatSum; the first line with a new key creates a
                // zeroed LineTotals.
                if(vatSum.containsKey(rate)) {
                    s = vatSum.get(rate);
                }
                else {
                    s = new LineTotals(this);
                    vatSum.put(rate, s);
                }
                
                s.amountBrt = s.amountBrt.add(amount_brt);
                s.amountNet = s.amountNet.add(amount_net);
                s.amountVat = s.amountVat.add(amount_vat);

                amountBrt = amountBrt.add(amount_brt);
                amountVat = amountVat.add(amount_vat);
                amountNet = amountNet.add(amount_net);
                
                values.put(productTable + "_" +(productRowCount)+"_"+"if_LineAmountBrt",amount_brt.toStringFormatted("0.00"));
                values.put(productTable + "_" +(productRowCount)+"_"+"if_LineAmountNet",amount_net.toStringFormatted("0.00"));
                values.put(productTable + "_" +(productRowCount)+"_"+"if_LineAmountVat",amount_vat.toStringFormatted("0.00"));
                
                values.put(productTable + "_" + (productRowCount)+"_"+"if_LineVatRate",line.getVatRate().getName());
                
                // Moves to the odd index that holds this line's correction row.
                productRowCount++;
                
                // WIERSZ KOREKTY
                values.put(productTable + "_" + (productRowCount)+"_"+"if_LineVatRate",line.getVatRate().getName());
                // The correction row repeats the rate, unit price, unit and PKWiU, shows the
                // corrected quantity and has the fixed name text "PO KOREKCIE".
                values.put(productTable + "_" + (productRowCount)+"_"+"if_LinePriceBrt",line.getGrossValue().divideStd(line.getQuantity(), 2).toStringFormatted("0.00"));
                values.put(productTable + "_" + (productRowCount)+"_"+"if_LineProductName","PO KOREKCIE");
                
                values.put(productTable + "_" + (productRowCount)+"_"+"if_LineUnitName",line.getProduct().getUnit().getName());
                values.put(productTable + "_" + (productRowCount)+"_"+"if_LineQuantity",line.getCorrectedQuantity().toStringFormattedNoTrailingZeros(3));
                values.put(productTable + "_" + (productRowCount)+"_"+"if_LinePkwiu",line.getProduct().getPkwiu());
                values.put(productTable + "_" + (productRowCount)+"_"+"if_LineBarcode",line.getProduct().getBarcode());
                
                // The correction row's gross column comes from getTaxValue, its net column from
                // getNetValue and its VAT column from getCorrectedAmountVat.
                values.put(productTable + "_" +(productRowCount)+"_"+"if_LineAmountBrt",line.getTaxValue().toStringFormatted("0.00"));
                values.put(productTable + "_" +(productRowCount)+"_"+"if_LineAmountNet",line.getNetValue().toStringFormatted("0.00"));
                values.put(productTable + "_" +(productRowCount)+"_"+"if_LineAmountVat",line.getCorrectedAmountVat().toStringFormatted("0.00"));
                
                correctionAmountBrt = correctionAmountBrt.add(line.getTaxValue());
                correctionAmountNet = correctionAmountNet.add(line.getNetValue());
                correctionAmountVat = correctionAmountVat.add(line.getCorrectedAmountVat());
                
                // Moves past the correction row to the even index for the next printed line.
                productRowCount++;
                
            } catch (ReceiptException2 e) {
            	// The failure is printed and the loop goes on with the next invoice line.
            	e.printStackTrace();
            }
        }

        // Opakowania
        PackageList pl = new PackageList(this);
        
        INumber packageInQuantitySum = TNumbersFactory.ZERO;
        INumber packageOutQuantitySum = TNumbersFactory.ZERO;
        INumber packageInAmountSum = TNumbersFactory.ZERO;
        INumber packageOutAmountSum = TNumbersFactory.ZERO;
        
        // The row count follows the list size. With the list as built by its constructor it is
        // empty, so the loop writes no rows and every sum stays ZERO.
        packageRowCount = pl.packages.size();
        for(int i=0;i<pl.packages.size();i++ ) {
            PackageLine2 pkg = (PackageLine2)pl.packages.get(i);
            
            // Package ordinals start at 1, one per row.
            values.put(packageTable + "_" + i+"_"+"if_PackageLp",new Integer((i+1)).toString());
            values.put(packageTable + "_" + i+"_"+"if_PackageName",pkg.name);
            values.put(packageTable + "_" + i+"_"+"if_PackagePrice",pkg.price.toStringFormatted("0.00"));
            values.put(packageTable + "_" + i+"_"+"if_PackageInQuantity",pkg.inQuantity.toStringFormattedNoTrailingZeros(3));
            values.put(packageTable + "_" + i+"_"+"if_PackageInAmount",pkg.inAmount.toStringFormatted("0.00"));
            values.put(packageTable + "_" + i+"_"+"if_PackageOutQuantity",pkg.outQuantity.toStringFormattedNoTrailingZeros(3));
            values.put(packageTable + "_" + i+"_"+"if_PackageOutAmount",pkg.outAmount.toStringFormatted("0.00"));
            
            packageInQuantitySum = packageInQuantitySum.add(pkg.inQuantity);
            packageOutQuantitySum = packageOutQuantitySum.add(pkg.outQuantity);
            packageInAmountSum = packageInAmountSum.add(pkg.inAmount);
            packageOutAmountSum = packageOutAmountSum.add(pkg.outAmount);
        }

        // Package totals go on row 0 of the package table, read as that row's fields.
        values.put(packageTable + "_" + (0)+"_"+"uf_PackageQuantityInSum",packageInQuantitySum.toStringFormatted("0.00"));
        values.put(packageTable + "_" + (0)+"_"+"uf_PackageQuantityOutSum",packageOutQuantitySum.toStringFormatted("0.00"));
        values.put(packageTable + "_" + (0)+"_"+"uf_PackageAmountInSum",packageInAmountSum.toStringFormatted("0.00"));
        values.put(packageTable + "_" + (0)+"_"+"uf_PackageAmountOutSum",packageOutAmountSum.toStringFormatted("0.00"));
        
        INumber temp;
        // The balance is out minus in; for example, 5 out and 3 in give 2.00.
        temp = packageOutQuantitySum.subtract(packageInQuantitySum);
        values.put(packageTable + "_" + (0)+"_"+"uf_PackageQuantityBalance",temp.toStringFormatted("0.00"));
        
        temp = packageOutAmountSum.subtract(packageInAmountSum);
        values.put(packageTable + "_" + (0)+"_"+"uf_PackageAmountBalance",temp.toStringFormatted("0.00"));
        
        // Stawki VAT
        INumber vatAmountNetSum = TNumbersFactory.ZERO;
        INumber vatAmountVatSum = TNumbersFactory.ZERO;
        INumber vatAmountBrtSum = TNumbersFactory.ZERO;
        
        // The VAT table is printed in the order set by VatRateComparator3, that is, the reverse of
        // the rates' natural order.
        VatRateAmounts[] vat = refundInvoice.getVatRates();
        Arrays.sort(vat, new VatRateComparator3(this));
        vatRowCount = vat.length;
        for(int i=0;i<vat.length;i++) {
            
            // The VAT table has one row per entry returned by getVatRates.
            values.put(vatTable+"_"+(i)+"_"+"if_VatRate", vat[i].getRate().getName());
            // Amounts are negated before printing.
            values.put(vatTable+"_"+(i)+"_"+"if_VatNet", vat[i].getNetAmount().negate().toStringFormatted("0.00"));
            values.put(vatTable+"_"+(i)+"_"+"if_VatVat", vat[i].getTaxAmount().negate().toStringFormatted("0.00"));
            values.put(vatTable+"_"+(i)+"_"+"if_VatBrt", vat[i].getGrossAmount().negate().toStringFormatted("0.00"));
            
            // sumowanie VAT
            vatAmountBrtSum = vatAmountBrtSum.add(vat[i].getGrossAmount().negate());
            // The sums add up the negated amounts, so they match the printed rows.
            vatAmountNetSum = vatAmountNetSum.add(vat[i].getNetAmount().negate());
            vatAmountVatSum = vatAmountVatSum.add(vat[i].getTaxAmount().negate());
        }
     
        // VAT totals go on row 0 of the VAT table.
        values.put(vatTable + "_" + (0)+"_"+"uf_SumVatNet", vatAmountNetSum.toStringFormatted("0.00"));
        values.put(vatTable + "_" + (0)+"_"+"uf_SumVatVat", vatAmountVatSum.toStringFormatted("0.00"));
        values.put(vatTable + "_" + (0)+"_"+"uf_SumVatBrt", vatAmountBrtSum.toStringFormatted("0.00"));
        
        // The product table totals reuse the VAT table sums; the per-line totals gathered in the
        // loop are not used for them.
        values.put(productTable + "_" + (0)+ "_" +"uf_SumLinesNet", vatAmountNetSum.toStringFormatted("0.00"));
        values.put(productTable + "_" + (0)+ "_" +"uf_SumLinesVat", vatAmountVatSum.toStringFormatted("0.00"));
        values.put(productTable + "_" + (0)+ "_" +"uf_SumLinesBrt", vatAmountBrtSum.toStringFormatted("0.00"));
        
        // Negating again restores the original sign. For example, a gross amount of -123.00 prints
        // as 123.00 in the VAT rows and sums, and here as -123.00.
        values.put(generalTab   + "_" + "uf_DocValueTotal",vatAmountBrtSum.negate().toStringFormatted("0.00"));
        // The same document total, written out in words by TNumbersFactory.numberToText.
        values.put(generalTab   + "_" + "uf_DocValueTotalVerbal",TNumbersFactory.numberToText(vatAmountBrtSum.negate()));
        values.put(generalTab   + "_" + "uf_DocVatBasic",vatAmountNetSum.negate().toStringFormatted("0.00"));
        values.put(generalTab   + "_" + "uf_DocVat",vatAmountVatSum.negate().toStringFormatted("0.00"));
        
    }
    
    @Override
    public Object getObject(String name, String field) {
        // Delegates to loadImage, so any object lookup returns null.
        return loadImage(name, field);
    }
    
}
