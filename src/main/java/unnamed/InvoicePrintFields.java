/*
 * Builds every text a printed VAT invoice needs, all at once in the constructor, and hands it to a
 * report engine through the DataSource6 lookups. The constructor reads the delivery document,
 * company, shop and customer data, line items and VAT totals. It wraps long texts at fixed widths
 * (33, 40, 45, 85 and 110) and stores each piece in one HashMap under a string key made of section
 * name, an optional row index and a field name. As rows are written, a counter for each section
 * advances; getRowCount later reports those counters, and the flags isCustomerCopy,
 * isSplitPayment, isBdoDocument and hasOrderReference show or hide whole sections. Nothing is
 * computed lazily, so every lookup sees the state left when the constructor finished.
 */
package unnamed;

import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Of the lookup methods, only getValue and getRowCount depend on the data; getColumnCount,
 * hasData, getImage and getObject return fixed answers.
 */
public class InvoicePrintFields implements DataSource6 {

    /**
     * Each section name here serves two purposes: it is the prefix of the keys stored in values,
     * and it is the name getRowCount compares against. The layout's section names have to match
     * these strings for rows to appear.
     */
    private String generalSection = "ds_General";
    private String addOrderSection = "ds_AddOrderFromCustomerNumber";
    private String productTableLine = "productTable_abstract_TableLine";
    private String productTableFooter = "productTable_abstract_TableFooter";
    /**
     * Each int beside a section name is the next free row index for that section. Once
     * construction ends, it is also the number of rows written there. Keys are written at the
     * counter and the counter is then incremented, so rows are 0-based and contiguous.
     */
    private int productTableLineCount = 0;
    private String vatTableLine = "vatTable_abstract_TableLine";
    private String vatTableFooter = "vatTable_abstract_TableFooter";
    private int vatTableLineCount = 0;
    private String vendorTaxPayerName = "ds_VendorTaxPayerName_2Tab950";
    private int vendorTaxPayerNameRows = 0;
    private int vendorTaxPayerNameRowCount = 0;
    /**
     * vendorAdditionalFieldRowCount indexes Text1 rows: company address, zip and city, NIP and
     * bank account. vendorAdditionalFieldRows indexes Text2 rows: the shop address lines and NIP
     * and, on the customer copy, the vehicle details. The two counters grow independently, so
     * neither column shifts the other.
     */
    private String vendorTaxPayerAdditionalFields = "ds_VendorTaxPayerAdditionalFields_2Tab950";
    private int vendorAdditionalFieldRowCount = 0;
    private int vendorAdditionalFieldRows = 0;
    /**
     * Customer name rows wrapped at 40. Like every customer block, getRowCount hides this one on
     * the customer copy.
     */
    private String customerName = "ds_CustomerName_Tab950";
    private int customerNameRowCount = 0;
    private String customerAdditionalFields = "ds_CustomerAdditionalFields_Tab950";
    private int customerAdditionalFieldRowCount = 0;
    /**
     * The narrow-layout vendor blocks hold only the company name, wrapped at 33 for Tab40 and at
     * 45 for Tab80.
     */
    private String vendorTab40 = "ds_Vendor_Tab40";
    private int vendorTab40RowCount = 0;
    /**
     * Rows of the print comment wrapped at 110. They are filled only when fiscaltrust is enabled,
     * so otherwise the section has zero rows.
     */
    private String comment = "ds_Comment";
    private int commentRowCount = 0;
    private String vendorTab80 = "ds_Vendor_Tab80";
    private int vendorTab80RowCount = 0;
    /**
     * The tax-payer blocks carry the shop's name, address lines and NIP at widths 85 (A4), 33
     * (Tab40) and 45 (Tab80). On the customer copy they also receive the vehicle rows and stay
     * visible.
     */
    private String taxPayerTabA4 = "ds_TaxPayer_TabA4";
    private int taxPayerTabA4RowCount = 0;
    private String taxPayerTab40 = "ds_TaxPayer_Tab40";
    private int taxPayerTab40RowCount = 0;
    private String taxPayerTab80 = "ds_TaxPayer_Tab80";
    private int taxPayerTab80RowCount = 0;
    
    /**
     * The customer blocks get the same customer lines at widths 85, 33 and 45. On the customer
     * copy they report zero rows, but the values are still stored.
     */
    private String customerTabA4 = "ds_Customer_TabA4";
    private int customerTabA4RowCount = 0;
    private String customerTab40 = "ds_Customer_Tab40";
    private int customerTab40RowCount = 0;
    private String customerTab80 = "ds_Customer_Tab80";
    private int customerTab80RowCount = 0;

    /**
     * These sections have no counter. Each holds a single row whose visibility comes from a flag:
     * ds_Bdo from isBdoDocument, and ds_SubTitle and ds_SubValueTotal from isSplitPayment.
     */
    private String bdoSection = "ds_Bdo";
    private String subTitleSection = "ds_SubTitle";
    private String subValueTotalSection = "ds_SubValueTotal";

    /**
     * Collects document-number lines in this order: the labelled invoice number first, then the
     * duplicate number and the split-payment notice when they apply.
     */
    private String docTableTab = "ds_DocTableTab";
    private int docTableTabRowCount = 0;

    /**
     * Raw map from String key to String value. Single-row keys take the form section_field, as in
     * ds_General_uf_DocTitle. Row keys take the form section_row_field, as in
     * ds_Vendor_Tab40_0_if_Text1. Every write made by this class happens during construction.
     */
    private HashMap values = new HashMap();
    /**
     * These flags are set from the arguments and the document before any value that depends on
     * them is written. getRowCount reads isBdoDocument and isSplitPayment; hasDuplicate only
     * steers the constructor.
     */
    boolean hasDuplicate = false;
    boolean isBdoDocument = false;
    boolean isSplitPayment = false;

    /**
     * Looks up the key section_field. A key that was never written, or that was stored with a null
     * value, yields an empty string, so callers never get null from this method.
     */
    @Override
    public String getValue(String section, String field) {
        String key = section + "_" + field;
        String value = (String) values.get(key);
        if (value == null) {
            value = "";
        }
        return value;
    }

    /**
     * Row variant: builds dataSource_index_field, for example ds_Customer_Tab40_2_if_Text1 for
     * index 2. The year argument takes no part in the key. Indexes at or past a section's counter
     * were never written and come back as empty strings.
     */
    @Override
    public String getValue(String dataSource, int index, int year, String field) {
        String key = dataSource + "_" + index + "_" + field;
        String value = (String) values.get(key);
        if (value == null) {
            value = "";
        }
        return value;
    }

    /**
     * Maps a section name to its number of rows, and any name not matched below gets 0. Both
     * tables' header and footer sections and ds_General always have one row. The table bodies
     * report the line counters, and the flag-driven sections report 1 or 0.
     */
    @Override
    public int getRowCount(String section) {
        if (section.compareToIgnoreCase("productTable_abstract_TableHeader") == 0) {
            return 1;
        } else if (section.compareToIgnoreCase(productTableLine) == 0) {
            return productTableLineCount;
        } else if (section.compareToIgnoreCase(productTableFooter) == 0) {
            return 1;
        } else if (section.compareToIgnoreCase("vatTable_abstract_TableHeader") == 0) {
            return 1;
        } else if (section.compareToIgnoreCase(vatTableLine) == 0) {
            return vatTableLineCount;
        } else if (section.compareToIgnoreCase(vatTableFooter) == 0) {
            return 1;
        } else if (section.compareToIgnoreCase(generalSection) == 0) {
            return 1;
        } else if (section.compareToIgnoreCase(addOrderSection) == 0) {
            // The order-number row appears only when the constructor received a non-empty
            // addOrderFromCustomerNumber.
            return hasOrderReference ? 1 : 0;
        } else if (section.compareToIgnoreCase(docTableTab) == 0) {
            return docTableTabRowCount;
        } else if (section.compareToIgnoreCase(bdoSection) == 0) {
            return isBdoDocument ? 1 : 0;
        } else if (section.compareToIgnoreCase(subTitleSection) == 0) {
            return isSplitPayment ? 1 : 0;
        } else if (section.compareToIgnoreCase(subValueTotalSection) == 0) {
            return isSplitPayment ? 1 : 0;
        } else if (section.compareToIgnoreCase("ds_VendorTaxPayerName_Tab950") == 0) {
            return 1;
        } else if (section.compareToIgnoreCase("ds_VendorTaxPayer_2Tab950") == 0) {
            return 1;
        } else if (section.compareToIgnoreCase(vendorTaxPayerName) == 0) {
            // This section has two columns filled by separate counters: Text1 from the company
            // name and Text2 from the shop name. The row count is the larger of the two, so the
            // shorter column prints blank cells, because getValue returns "" for them.
            return vendorTaxPayerNameRowCount > vendorTaxPayerNameRows ? vendorTaxPayerNameRowCount : vendorTaxPayerNameRows;
        } else if (section.compareToIgnoreCase(vendorTaxPayerAdditionalFields) == 0) {
            // Same rule as the name section: the larger counter wins. Example: company address,
            // city and NIP give Text1 three rows, and a shop address alone gives Text2 one row, so
            // getRowCount returns 3.
            return vendorAdditionalFieldRowCount > vendorAdditionalFieldRows ? vendorAdditionalFieldRowCount : vendorAdditionalFieldRows;
        } else if (section.compareToIgnoreCase("ds_Customer_Tab950") == 0) {
            // On the customer copy every customer section, including this header, reports 0 rows,
            // so the customer block is left out of the printout.
            if (isCustomerCopy) {
                return 0;
            }
            return 1;
        } else if (section.compareToIgnoreCase(customerName) == 0) {
            if (isCustomerCopy) {
                return 0;
            }
            return customerNameRowCount;
        } else if (section.compareToIgnoreCase(customerAdditionalFields) == 0) {
            if (isCustomerCopy) {
                return 0;
            }
            return customerAdditionalFieldRowCount;
        } 
        
        else if (section.compareTo(vendorTab40) == 0) {
            // From this branch onward the match uses compareTo, so these section names must match
            // exactly, including letter case, unlike the branches above.
            return vendorTab40RowCount;
        } else if (section.compareTo(vendorTab80) == 0) {
            return vendorTab80RowCount;
        } else if (section.compareTo(comment) == 0) {
            return commentRowCount;
        } else if (section.compareTo(customerTabA4) == 0) {
            if (isCustomerCopy) {
                return 0;
            }

            return customerTabA4RowCount;
        } else if (section.compareTo(taxPayerTabA4) == 0) {
            return taxPayerTabA4RowCount;
        } else if (section.compareTo(customerTab40) == 0) {
            if (isCustomerCopy) {
                return 0;
            }

            return customerTab40RowCount;
        } else if (section.compareTo(taxPayerTab40) == 0) {
            return taxPayerTab40RowCount;
        } else if (section.compareTo(customerTab80) == 0) {
            if (isCustomerCopy) {
                return 0;
            }

            return customerTab80RowCount;
        } else if (section.compareTo(taxPayerTab80) == 0) {
            return taxPayerTab80RowCount;
        }
        return 0;
    }

    /**
     * Every section is reported as one column wide. Multiple columns are expressed in the keys
     * instead, as with Text1/Text2 or abstract_col_<column>.
     */
    @Override
    public int getColumnCount(String s) {
        return 1;
    }

    /**
     * Reports data for every section, so an empty section shows up only as getRowCount returning
     * 0.
     */
    @Override
    public boolean hasData(String section) {
        return true;
    }

    /**
     * Returns null for every image; getObject forwards here and so also returns null.
     */
    public Image getImage(String dataSource, String field) {
        return null;
    }
    /**
     * Takes the second element of the int array that UdrIdFactoryProvider derives from the
     * document's item id. For an array {5, 1207} it returns "1207". A DataException prints its
     * trace and yields an empty BaseReceiptDocNumber, so construction continues.
     */
    private String getReceiptNumber(DeliveryDocumentData doc) {
        try {
            return String.valueOf(UdrIdFactoryProvider.create().getIntArray(doc.getItemId())[1]);
        } catch (DataException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Does all the work once, in a fixed order: flags first, then general header fields, vendor
     * and tax-payer blocks, customer blocks, vehicle rows, product lines and footer, VAT lines and
     * footer, payment, notes, GTU groups, loyalty points and the order number. Flags must be set
     * before the blocks that read them. Each row is appended at its section's counter, so moving a
     * block changes row positions. Only VatRateException is declared; the account check, the item
     * loop and the VAT loop catch their own exceptions and continue.
     */
    InvoicePrintFields(DeliveryDocumentData doc, ArrayList items, CustomerInfo2 customerInfo, CustomerInfo2 shopInfo, DeliveryPrintHeaders ph, Company company, String title, String htmlNumer, Integer posName, String duplicateDocumentNumber, String deliveryPrintComment,
            AmountTotals2 userSaveTotals, String addOrderFromCustomerNumber) throws VatRateException {
        String shopName;
        String shopAddress;
        String shopAddress2;
        String shopNip;

        // isBdoDocument needs both a non-empty BDO number and isDemo() returning true. The BDO
        // value itself is stored below either way.
        if (company.getBdo().length() > 0) {
            if (MainApplication.getDatabase().getConfig().isDemo() == true) {
                isBdoDocument = true;
            }
        }
        // A null or empty duplicateDocumentNumber leaves hasDuplicate false, so neither the extra
        // docTableTab row nor DocDuplicate is written.
        if (duplicateDocumentNumber != null) {
            if (duplicateDocumentNumber.length() > 0) {
                hasDuplicate = true;
            }
        }
        // The copy counts as the customer's when the payment account and the customer account
        // carry the same non-null id. If either lookup throws DataException, the trace is printed
        // and the flag stays false. This step must come before the customer and vehicle blocks,
        // which read the flag.
        try {
            if (doc.getPaymentAccount().getId() != null && doc.getCustomerAccount().getId() != null
                    && doc.getPaymentAccount().getId().compareTo(doc.getCustomerAccount().getId()) == 0) {
                isCustomerCopy = true;
            }
        } catch (DataException ex) {
            ex.printStackTrace();
        }

        // The shared shop values are filled first. The puts that follow run after it, so for any
        // key both write, the value set here replaces the one from fillShopInfoValues.
        ReceiptLayouts.fillShopInfoValues(generalSection, values, company);
        // Line breaks in the company name become spaces so the value stays on one line.
        values.put(generalSection + "_uf_ShopName", company.getName().replace("\n", " "));
        values.put(generalSection + "_uf_ShopPostalCode", company.getZipCode());
        values.put(generalSection + "_uf_ShopNip", company.getNip());
        values.put(generalSection + "_uf_ShopBankName", company.getBankName());
        values.put(generalSection + "_uf_ShopBankAccountNo", company.getBankAccount());
        values.put(generalSection + "_uf_ShopPhone", company.getPhoneNumber());
        values.put(generalSection + "_uf_ShopAddress", ReceiptLayouts.joinNonNull(company.getAddressLine(), company.getCityLine()));
        values.put(generalSection + "_uf_ShopBankAccount", ReceiptLayouts.joinNonNull(company.getBankName(), company.getBankAccount()));
        // zmienne faktury
        values.put(generalSection + "_uf_DocRightCashierName", doc.getItemName());
        values.put(generalSection + "_uf_DocDate", doc.getBuyerAddress().format2("dd.MM.yyyy"));
        values.put(generalSection + "_uf_DocDateOfDelivery", doc.getSellerAddress().format2("dd.MM.yyyy"));
        values.put(generalSection + "_uf_DocTitle", title);
        values.put(generalSection + "_uf_DocNumber", htmlNumer);
        values.put(generalSection + "_uf_BaseReceiptDocNumber", getReceiptNumber(doc));
        // posName is optional. When it is null, DocPosName is never stored and getValue returns ""
        // for it.
        if (posName != null) {
            values.put(generalSection + "_uf_DocPosName", String.valueOf(posName));
        }

        // bdo number
        values.put(bdoSection + "_uf_bdo", company.getBdo());
        // docTableTab rows are appended with post-increment. Example: with both a duplicate and
        // split payment, row 0 gets the labelled invoice number, row 1 the duplicate number and
        // row 2 the split-payment text, and docTableTabRowCount ends at 3.
        values.put(docTableTab + "_" + docTableTabRowCount++ + "_uf_DocNumber", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Faktura_nr") + htmlNumer);
        if (hasDuplicate == true) {
            values.put(docTableTab + "_" + docTableTabRowCount++ + "_uf_DocNumber", duplicateDocumentNumber);
            values.put(generalSection + "_uf_DocDuplicate", duplicateDocumentNumber);
        }

        // szukaj czy wystawiono "Split payment"
        if (doc.getStatus() == InvoiceType.tdFakturaVatSplitPayment.getCode()) {
            // Stored in row-key form with index 0, so it is read through the indexed getValue. The
            // split total below uses the single-row form.
            values.put(subTitleSection + "_0_if_Text", "Mechanizm podzielonej płatności");
            values.put(docTableTab + "_" + docTableTabRowCount++ + "_uf_DocNumber", "Mechanizm podzielonej płatności");
            isSplitPayment = true;
            // Example: a split total of 100 and split paid of 23 produce "Netto: 100.00
            // VAT:23.00", with no space after "VAT:".
            String splitPaidValue = "Netto: "+doc.getSplitTotal().toStringFormatted("0.00") + " VAT:" + doc.getSplitPaid().toStringFormatted("0.00");
            values.put(subValueTotalSection + "_uf_text", splitPaidValue);

        }       
        // nagłówek
        shopName = shopInfo.getName();
        shopAddress = shopInfo.getAddress();
        shopAddress2 = shopInfo.getPostalAddress();
        shopNip = shopInfo.getNip();
        String posName40 = company.getName();
        String posAddress40 = company.getAddressLine();
        // Zip code and city are joined with a space, so when both are empty the result is exactly
        // " ", the value the city check below treats as absent.
        String posCity40 = company.getZipCode() + " " + company.getCity();
        String posNIP40 = company.getNip();
        String posBankAccount33 = company.getBankAccount();

        values.put(generalSection + "_uf_TaxPayerName", shopName);
        values.put(generalSection + "_uf_TaxPayerAddress", shopAddress);
        values.put(generalSection + "_uf_TaxPayerNip", shopNip);
        // A null comment becomes "" so the wrapping below receives a string. driverNote keeps the
        // comment only when one was given.
        if (deliveryPrintComment != null) {
            this.driverNote = deliveryPrintComment;
        } else {
            deliveryPrintComment = "";
        }

        String[] wiersze = null;

        // The company name, wrapped at 40, forms the Text1 column of
        // ds_VendorTaxPayerName_2Tab950.
        wiersze = TextWrapper.wrap(posName40, 40);
        for (int j = 0; j < wiersze.length; j++) {
            values.put(vendorTaxPayerName + "_" + vendorTaxPayerNameRowCount + "_if_Text1", wiersze[j]);
            vendorTaxPayerNameRowCount++;
        }

        // The same name is wrapped again for each layout width, each with its own counter, so the
        // row count can differ between Tab40 and Tab80.
        wiersze = TextWrapper.wrap(posName40, 33);
        for (int j = 0; j < wiersze.length; j++) {
            values.put(vendorTab40 + "_" + vendorTab40RowCount + "_if_Text1", wiersze[j]);
            vendorTab40RowCount++;
        }

        if (MainApplication.isFiscaltrustEnabled()) {
            wiersze = TextWrapper.wrap(deliveryPrintComment, 110);
            for (int j = 0; j < wiersze.length; j++) {
                values.put(comment + "_" + commentRowCount + "_uf_Comment", wiersze[j]);
                commentRowCount++;
            }
        }

        wiersze = TextWrapper.wrap(posName40, 45);
        for (int j = 0; j < wiersze.length; j++) {
            values.put(vendorTab80 + "_" + vendorTab80RowCount + "_if_Text1", wiersze[j]);
            vendorTab80RowCount++;
        }


        // The shop name fills the Text2 column, counted by vendorTaxPayerNameRows and kept
        // separate from the Text1 count above.
        wiersze = TextWrapper.wrap(shopName, 40);
        for (int j = 0; j < wiersze.length; j++) {
            values.put(vendorTaxPayerName + "_" + vendorTaxPayerNameRows + "_if_Text2", wiersze[j]);
            vendorTaxPayerNameRows++;
        }

        // These three tax-payer loops use j as the row index. That equals the counter only because
        // nothing was written to these blocks before; every later write appends at the counter.
        // Adding an earlier write would make these keys overwrite its rows.
        wiersze = TextWrapper.wrap(shopName, 85);
        for (int j = 0; j < wiersze.length; j++) {
            values.put(taxPayerTabA4 + "_" + j + "_if_Text1", wiersze[j]);
            this.taxPayerTabA4RowCount++;
        }
        
        wiersze = TextWrapper.wrap(shopName, 33);
        for (int j = 0; j < wiersze.length; j++) {
            values.put(taxPayerTab40 + "_" + j + "_if_Text1", wiersze[j]);
            this.taxPayerTab40RowCount++;
        }
        
        wiersze = TextWrapper.wrap(shopName, 45);
        for (int j = 0; j < wiersze.length; j++) {
            values.put(taxPayerTab80 + "_" + j + "_if_Text1", wiersze[j]);
            this.taxPayerTab80RowCount++;
        }
        
        // An empty shop address is skipped. A present address is wrapped separately for each
        // width, so one address can take a different number of rows in each block.
        if (shopAddress.length() > 0) {
            wiersze = TextWrapper.wrap(shopAddress, 40);
            for (int j = 0; j < wiersze.length; j++) {
                values.put(vendorTaxPayerAdditionalFields + "_" + this.vendorAdditionalFieldRows + "_if_Text2", wiersze[j]);
                this.vendorAdditionalFieldRows++;
            }

            wiersze = TextWrapper.wrap(shopAddress, 85);
            for (int j = 0; j < wiersze.length; j++) {
                values.put(taxPayerTabA4 + "_" + taxPayerTabA4RowCount + "_if_Text1", wiersze[j]);
                taxPayerTabA4RowCount++;
            }
            
            wiersze = TextWrapper.wrap(shopAddress, 33);
            for (int j = 0; j < wiersze.length; j++) {
                values.put(taxPayerTab40 + "_" + taxPayerTab40RowCount + "_if_Text1", wiersze[j]);
                taxPayerTab40RowCount++;
            }
            
            wiersze = TextWrapper.wrap(shopAddress, 45);
            for (int j = 0; j < wiersze.length; j++) {
                values.put(taxPayerTab80 + "_" + taxPayerTab80RowCount + "_if_Text1", wiersze[j]);
                taxPayerTab80RowCount++;
            }
            
        }
        // Text1 rows come from company data in this order: address, zip and city, NIP, bank
        // account. They are written between the Text2 writes but use their own counter.
        if (posAddress40.length() > 0) {
            wiersze = TextWrapper.wrap(posAddress40, 40);
            for (int j = 0; j < wiersze.length; j++) {
                values.put(vendorTaxPayerAdditionalFields + "_" + vendorAdditionalFieldRowCount + "_if_Text1", wiersze[j]);
                vendorAdditionalFieldRowCount++;
            }
        }
        // The postal address counts as absent only when it is exactly one space. An empty string
        // does not match this test and is still wrapped and stored.
        if (shopAddress2.equals(" ") == false) {
            wiersze = TextWrapper.wrap(shopAddress2, 40);
            for (int j = 0; j < wiersze.length; j++) {
                values.put(vendorTaxPayerAdditionalFields + "_" + this.vendorAdditionalFieldRows + "_if_Text2", wiersze[j]);
                this.vendorAdditionalFieldRows++;
            }
            wiersze = TextWrapper.wrap(shopAddress2, 85);
            for (int j = 0; j < wiersze.length; j++) {
                values.put(taxPayerTabA4 + "_" + taxPayerTabA4RowCount + "_if_Text1", wiersze[j]);
                taxPayerTabA4RowCount++;
            }
            
            wiersze = TextWrapper.wrap(shopAddress2, 33);
            for (int j = 0; j < wiersze.length; j++) {
                values.put(taxPayerTab40 + "_" + taxPayerTab40RowCount + "_if_Text1", wiersze[j]);
                taxPayerTab40RowCount++;
            }
            
            wiersze = TextWrapper.wrap(shopAddress2, 45);
            for (int j = 0; j < wiersze.length; j++) {
                values.put(taxPayerTab80 + "_" + taxPayerTab80RowCount + "_if_Text1", wiersze[j]);
                taxPayerTab80RowCount++;
            }
                        
        }
        // Example: zip "12-345" and city "X" give "12-345 X", which is wrapped at 40. An empty zip
        // and city give " " and the row is skipped.
        if (posCity40.equals(" ") == false) {
            wiersze = TextWrapper.wrap(posCity40, 40);
            for (int j = 0; j < wiersze.length; j++) {
                values.put(vendorTaxPayerAdditionalFields + "_" + vendorAdditionalFieldRowCount + "_if_Text1", wiersze[j]);
                vendorAdditionalFieldRowCount++;
            }
        }
        // The NIP rows get the localized NIP label as a prefix and are not wrapped. The same text
        // goes to the Text2 column and to all three tax-payer blocks.
        if (shopNip.length() > 0) {
            values.put(vendorTaxPayerAdditionalFields + "_" + this.vendorAdditionalFieldRows + "_if_Text2", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Nip") + shopNip);
            this.vendorAdditionalFieldRows++;
            
            values.put(taxPayerTabA4 + "_" + taxPayerTabA4RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Nip") + shopNip);
            this.taxPayerTabA4RowCount++;
            
            values.put(taxPayerTab40 + "_" + taxPayerTab40RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Nip") + shopNip);
            this.taxPayerTab40RowCount++;
            
            values.put(taxPayerTab80 + "_" + taxPayerTab80RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Nip") + shopNip);
            this.taxPayerTab80RowCount++;
            
        }
        if (posNIP40.length() > 0) {
            values.put(vendorTaxPayerAdditionalFields + "_" + vendorAdditionalFieldRowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Nip") + posNIP40);
            vendorAdditionalFieldRowCount++;
        }
        // A labelled bank-account row, when present, is the last row of the Text1 column.
        if (posBankAccount33.length() > 0) {
            values.put(vendorTaxPayerAdditionalFields + "_" + vendorAdditionalFieldRowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Nr_konta") + posBankAccount33);
            vendorAdditionalFieldRowCount++;
        }

        //odbiorca
        String customerName;
        String customerNIP;
        String customerAddress2;
        String customerAddress;

        customerName = customerInfo.getName();
        customerNIP = customerInfo.getNip();
        customerAddress2 = customerInfo.getPostalAddress();
        customerAddress = customerInfo.getAddress();

        values.put(generalSection + "_uf_CustomerName", customerName);
        values.put(generalSection + "_uf_CustomerNip", customerNIP);
        // The combined address always contains ", ", even when either part is empty.
        values.put(generalSection + "_uf_CustomerAddress", customerAddress + ", " + customerInfo.getPostalAddress());

        // Only the customer name is wrapped, at 40, 85, 33 and 45. The address lines and NIP below
        // are stored whole, one row per block each.
        wiersze = TextWrapper.wrap(customerName, 40);
        for (int j = 0; j < wiersze.length; j++) {
            values.put(this.customerName + "_" + this.customerNameRowCount + "_if_Text1", wiersze[j]);
            customerNameRowCount++;
        }

        wiersze = TextWrapper.wrap(customerName, 85);
        for (int j = 0; j < wiersze.length; j++) {
            values.put(customerTabA4 + "_" + this.customerTabA4RowCount + "_if_Text1", wiersze[j]);
            customerTabA4RowCount++;
        }
        
        wiersze = TextWrapper.wrap(customerName, 33);
        for (int j = 0; j < wiersze.length; j++) {
            values.put(customerTab40 + "_" + this.customerTab40RowCount + "_if_Text1", wiersze[j]);
            customerTab40RowCount++;
        }
        
        wiersze = TextWrapper.wrap(customerName, 45);
        for (int j = 0; j < wiersze.length; j++) {
            values.put(customerTab80 + "_" + this.customerTab80RowCount + "_if_Text1", wiersze[j]);
            customerTab80RowCount++;
        }
        
        
        if (customerAddress.length() > 0) {
            values.put(customerAdditionalFields + "_" + customerAdditionalFieldRowCount + "_if_Text1", customerAddress);
            customerAdditionalFieldRowCount++;
            values.put(customerTabA4 + "_" + customerTabA4RowCount + "_if_Text1", customerAddress);
            customerTabA4RowCount++;
            values.put(customerTab40 + "_" + customerTab40RowCount + "_if_Text1", customerAddress);
            customerTab40RowCount++;
            values.put(customerTab80 + "_" + customerTab80RowCount + "_if_Text1", customerAddress);
            customerTab80RowCount++;
        }
        // As with the shop, only a single space counts as an absent postal address.
        if (customerAddress2.equals(" ") == false) {
            values.put(customerAdditionalFields + "_" + customerAdditionalFieldRowCount + "_if_Text1", customerAddress2);
            customerAdditionalFieldRowCount++;
            values.put(customerTabA4 + "_" + customerTabA4RowCount + "_if_Text1", customerAddress2);
            customerTabA4RowCount++;
            values.put(customerTab40 + "_" + customerTab40RowCount + "_if_Text1", customerAddress2);
            customerTab40RowCount++;
            values.put(customerTab80 + "_" + customerTab80RowCount + "_if_Text1", customerAddress2);
            customerTab80RowCount++;
        }
        if (customerNIP.length() > 0) {
            values.put(customerAdditionalFields + "_" + customerAdditionalFieldRowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Nip") + customerNIP);
            customerAdditionalFieldRowCount++;
            values.put(customerTabA4 + "_" + customerTabA4RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Nip") + customerNIP);
            customerTabA4RowCount++;
            values.put(customerTab40 + "_" + customerTab40RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Nip") + customerNIP);
            customerTab40RowCount++;
            values.put(customerTab80 + "_" + customerTab80RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Nip") + customerNIP);
            customerTab80RowCount++;
        }

        // nazwisko kierowcy
        String driverName = "";
        boolean driverTabDone = false;
        driverName = doc.getPriceListRef().getCode();
        if (driverName != null) {
            if (driverName.length() > 0) {
                if (driverTabDone == false) {
                    fillEmptyRows();
                    driverTabDone = true;
                }
                values.put(customerAdditionalFields + "_" + customerAdditionalFieldRowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Kierowca") + driverName);
                customerAdditionalFieldRowCount++;
                values.put(customerTabA4 + "_" + customerTabA4RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Kierowca") + driverName);
                customerTabA4RowCount++;
                values.put(customerTab40 + "_" + customerTab40RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Kierowca") + driverName);
                customerTab40RowCount++;
                values.put(customerTab80 + "_" + customerTab80RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Kierowca") + driverName);
                customerTab80RowCount++;
                // On the customer copy the customer blocks are hidden, so these rows are also
                // written to the vendor Text2 column and the three tax-payer blocks, where they
                // still print. fillEmptyRows puts its spacer only in the Text2 column, not in the
                // tax-payer blocks.
                if (isCustomerCopy == true) {
                    values.put(vendorTaxPayerAdditionalFields + "_" + this.vendorAdditionalFieldRows + "_if_Text2", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Kierowca") + driverName);
                    this.vendorAdditionalFieldRows++;
                    values.put(taxPayerTabA4 + "_" + taxPayerTabA4RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Kierowca") + driverName);
                    taxPayerTabA4RowCount++;
                    values.put(taxPayerTab40 + "_" + taxPayerTab40RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Kierowca") + driverName);
                    taxPayerTab40RowCount++;
                    values.put(taxPayerTab80 + "_" + taxPayerTab80RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Kierowca") + driverName);
                    taxPayerTab80RowCount++;
                    
                }
            }
        }
        // nr rejestracyjny
        String registrationNumber = "";
        registrationNumber = doc.getPriceListRef().getName();
        if (registrationNumber != null) {
            if (registrationNumber.length() > 0) {
                if (driverTabDone == false) {
                    fillEmptyRows();
                    driverTabDone = true;
                }
                values.put(customerAdditionalFields + "_" + this.customerAdditionalFieldRowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Nr_rejestracyjny") + registrationNumber);
                customerAdditionalFieldRowCount++;
                values.put(customerTabA4 + "_" + customerTabA4RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Nr_rejestracyjny") + registrationNumber);
                customerTabA4RowCount++;
                values.put(customerTab40 + "_" + customerTab40RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Nr_rejestracyjny") + registrationNumber);
                customerTab40RowCount++;
                values.put(customerTab80 + "_" + customerTab80RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Nr_rejestracyjny") + registrationNumber);
                customerTab80RowCount++;
                if (isCustomerCopy == true) {
                    values.put(vendorTaxPayerAdditionalFields + "_" + this.vendorAdditionalFieldRows + "_if_Text2", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Nr_rejestracyjny") + registrationNumber);
                    this.vendorAdditionalFieldRows++;
                    values.put(taxPayerTabA4 + "_" + taxPayerTabA4RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Nr_rejestracyjny") + registrationNumber);
                    taxPayerTabA4RowCount++;
                    values.put(taxPayerTab40 + "_" + taxPayerTab40RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Nr_rejestracyjny") + registrationNumber);
                    taxPayerTab40RowCount++;
                    values.put(taxPayerTab80 + "_" + taxPayerTab80RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Nr_rejestracyjny") + registrationNumber);
                    taxPayerTab80RowCount++;
                }
            }
        }
        // stan licznika
        String licencePlateNumber = "";
        licencePlateNumber = doc.getPriceListRef().getMeterInfo();
        if (licencePlateNumber != null) {
            if (licencePlateNumber.length() > 0) {
                if (driverTabDone == false) {
                    fillEmptyRows();
                    driverTabDone = true;
                }
                // The additional-fields row is written first, and its counter advances only after
                // the Tab rows. Nothing else writes to that section in between, so the row
                // positions come out as in the other blocks. Labels differ by block: Stan_licznika
                // for the additional-fields and vendor Text2 rows, Licznik for the A4, 40 and 80
                // blocks.
                values.put(customerAdditionalFields + "_" + this.customerAdditionalFieldRowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Stan_licznika") + licencePlateNumber);
                values.put(customerTabA4 + "_" + customerTabA4RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Licznik") + licencePlateNumber);
                customerTabA4RowCount++;
                values.put(customerTab40 + "_" + customerTab40RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Licznik") + licencePlateNumber);
                customerTab40RowCount++;
                values.put(customerTab80 + "_" + customerTab80RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Licznik") + licencePlateNumber);
                customerTab80RowCount++;
                customerAdditionalFieldRowCount++;
                if (isCustomerCopy == true) {
                    values.put(vendorTaxPayerAdditionalFields + "_" + this.vendorAdditionalFieldRows + "_if_Text2", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Stan_licznika") + licencePlateNumber);
                    this.vendorAdditionalFieldRows++;
                    
                    values.put(taxPayerTabA4 + "_" + taxPayerTabA4RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Licznik") + licencePlateNumber);
                    taxPayerTabA4RowCount++;
                    
                    values.put(taxPayerTab40 + "_" + taxPayerTab40RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Licznik") + licencePlateNumber);
                    taxPayerTab40RowCount++;
                    values.put(taxPayerTab80 + "_" + taxPayerTab80RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Licznik") + licencePlateNumber);
                    taxPayerTab80RowCount++;
                
                }
            }
        }
        // rodzaj samochodu
        String carModel = "";
        carModel = doc.getPriceListRef().getCarType();
        if (carModel != null) {
            if (carModel.length() > 0) {
                if (driverTabDone == false) {
                    fillEmptyRows();
                    driverTabDone = true;
                }
                values.put(customerAdditionalFields + "_" + customerAdditionalFieldRowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Rodzaj_samochodu") + carModel);
                customerAdditionalFieldRowCount++;
                values.put(customerTabA4 + "_" + customerTabA4RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Rodzaj_samochodu") + carModel);
                customerTabA4RowCount++;
                values.put(customerTab40 + "_" + customerTab40RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Rodzaj_samochodu") + carModel);
                customerTab40RowCount++;
                values.put(customerTab80 + "_" + customerTab80RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Rodzaj_samochodu") + carModel);
                customerTab80RowCount++;
                if (isCustomerCopy == true) {
                    values.put(vendorTaxPayerAdditionalFields + "_" + this.vendorAdditionalFieldRows + "_if_Text2", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Rodzaj_samochodu") + carModel);
                    this.vendorAdditionalFieldRows++;
                    values.put(taxPayerTabA4 + "_" + taxPayerTabA4RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Rodzaj_samochodu") + carModel);
                    taxPayerTabA4RowCount++;
                    values.put(taxPayerTab40 + "_" + taxPayerTab40RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Rodzaj_samochodu") + carModel);
                    taxPayerTab40RowCount++;
                    values.put(taxPayerTab80 + "_" + taxPayerTab80RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Rodzaj_samochodu") + carModel);
                    taxPayerTab80RowCount++;
                }
            }
        }
        // uwagi kierowcy
        String notesFromDriverName = "";
        notesFromDriverName = doc.getPriceListRef().getComment();
        if (notesFromDriverName != null) {
            if (notesFromDriverName.length() > 0) {
                if (driverTabDone == false) {
                    fillEmptyRows();
                    driverTabDone = true;
                }
                values.put(customerAdditionalFields + "_" + customerAdditionalFieldRowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Uwagi") + notesFromDriverName);
                customerAdditionalFieldRowCount++;
                values.put(customerTabA4 + "_" + customerTabA4RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Uwagi") + notesFromDriverName);
                customerTabA4RowCount++;
                values.put(customerTab40 + "_" + customerTab40RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Uwagi") + notesFromDriverName);
                customerTab40RowCount++;
                values.put(customerTab80 + "_" + customerTab80RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Uwagi") + notesFromDriverName);
                customerTab80RowCount++;
                if (isCustomerCopy == true) {
                    values.put(vendorTaxPayerAdditionalFields + "_" + this.vendorAdditionalFieldRows + "_if_Text2", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Uwagi") + notesFromDriverName);
                    this.vendorAdditionalFieldRows++;
                    values.put(taxPayerTabA4 + "_" + taxPayerTabA4RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Uwagi") + notesFromDriverName);
                    taxPayerTabA4RowCount++;
                    values.put(taxPayerTab40 + "_" + taxPayerTab40RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Uwagi") + notesFromDriverName);
                    taxPayerTab40RowCount++;
                    values.put(taxPayerTab80 + "_" + taxPayerTab80RowCount + "_if_Text1", DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Uwagi") + notesFromDriverName);
                    taxPayerTab80RowCount++;                    
                }
            }
        }

        // table header, (footer is always one)
        INumber total = TNumbersFactory.ZERO;
        boolean isValue = false;
        // isDiscountEnabled decides which figures fill the VALUE and PRICE columns. The same flag
        // is passed to fillTableHeaders, which writes its header keys into values.
        isValue = doc.isDiscountEnabled();
        ph.fillTableHeaders(values, isValue);

        // rekord tabeli produktowej
        INumber totalPieceCount = TNumbersFactory.ZERO;
        INumber pieceCount;
        // The line counter advances only at the end of a successful item. If an item throws, the
        // trace is printed and the next item reuses the same row index, overwriting that item's
        // partial keys. A failed last item leaves keys at an index getRowCount does not report.
        // For the same reason the LP numbers have no gaps.
        productTableLineCount = 0;
        for (int j = 0; j < items.size(); j++) {
            try {

                // Every element of items must be a LineItem2. Here a wrong type is caught with the
                // other exceptions, but the GTU loop further down casts again without a catch.
                LineItem2 item = (LineItem2) items.get(j);

                // numer kolejny
                this.putLineText(this.productTableLineCount, DocumentColumn.LP, new Integer(this.productTableLineCount + 1).toString());
                // nazwa artykułu
                this.putLineText(this.productTableLineCount, DocumentColumn.PRODUCTNAME, item.getProduct().getName());
                // jednostka
                this.putLineText(this.productTableLineCount, DocumentColumn.UNITNAME, item.getProduct().getUnitInfo().getName());
                // kod kreskowy
                this.putLineText(this.productTableLineCount, DocumentColumn.BARCODE, item.getBarcode());
                // stawka vat
                this.putLineText(this.productTableLineCount, DocumentColumn.VATRATE, String.valueOf(item.getVatRate().getRate()));
                //tekstowe pola opisu artykułu
                this.putLineText(this.productTableLineCount, DocumentColumn.DESCRIPTION1, item.getProduct().getLabelAt(1));
                this.putLineText(this.productTableLineCount, DocumentColumn.DESCRIPTION2, item.getProduct().getLabelAt(2));
                this.putLineText(this.productTableLineCount, DocumentColumn.DESCRIPTION3, item.getProduct().getLabelAt(3));
                //4,5 pozycji
                this.putLineText(this.productTableLineCount, DocumentColumn.DESCRIPTION4, item.getProduct().getLabelAt(4));
                this.putLineText(this.productTableLineCount, DocumentColumn.DESCRIPTION5, item.getProduct().getLabelAt(5));

                this.putLineText(this.productTableLineCount, DocumentColumn.INDEX, item.getProduct().getBarcode());
                this.putLineText(this.productTableLineCount, DocumentColumn.PKWIU, item.getProduct().getCode());
                // rabat procentowy 
                INumber percentDiscount = TNumbersFactory.ZERO;
                // Only rate-type discounts fill PERCENT; any other discount type prints 0.00.
                if (item.getDiscountType() == DiscountMode.RATE) {
                    percentDiscount = item.getPercentDiscount();
                }
                this.putLineText(this.productTableLineCount, DocumentColumn.PERCENT, percentDiscount.toStringFormatted("0.00"));

                // The quantity is converted into pieces when the conversion factor is positive and
                // not 1. Example: quantity 2 with factor 12 gives 24, while a factor of 0 or a
                // negative factor leaves 2.
                pieceCount = item.getQuantity();
                if (item.getConversionFactor().compareTo(TNumbersFactory.ONE) != 0) {
                    if (item.getConversionFactor().isPositive()) {
                        pieceCount = pieceCount.multiply(item.getConversionFactor());
                    }
                }

                this.putLineText(this.productTableLineCount, DocumentColumn.PRODUCTCOUNT, item.getProduct().getUnitInfo().format(pieceCount, true));

                // wartość
                INumber value = TNumbersFactory.ZERO;
                INumber priceBrutto = item.getNetUnitPrice();
                INumber priceNetto = item.getGrossUnitPrice();
                INumber priceRF = TNumbersFactory.ZERO;
                
                INumber valueBrutto = item.getGrossValue();
                INumber valueNetto = item.getDiscountValue();
                
                INumber discountValue = TNumbersFactory.ZERO;
                INumber price = null;

                INumber value2 = null;
                INumber originalValue = null;

                if (isValue) {
                    value2 = valueBrutto;
                    originalValue = item.getOriginalTotalRetailBrutto();
                    price = priceBrutto;
                } else {
                    value2 = valueNetto;
                    originalValue = item.getOriginalTotalRetailNetto();
                    price = priceNetto;
                }

                // The line discount is the original total minus the charged value, floored at
                // zero. Example: an original total of 120.00 and a value of 100.00 give 20.00. A
                // value of 130.00 gives 0.00 instead of -10.00, so a line can never lower the
                // footer total.
                discountValue = originalValue.subtract(value2);
                if (discountValue.isNegative()) {
                    discountValue = TNumbersFactory.ZERO;
                }
                total = total.add(discountValue);
                totalPieceCount = totalPieceCount.add(item.getQuantity());
                this.putLineNumber(productTableLineCount, DocumentColumn.PRICE, price);
                
                this.putLineNumber(productTableLineCount, DocumentColumn.PRICEBRUTTO, priceBrutto);
                this.putLineNumber(productTableLineCount, DocumentColumn.PRICENETTO, priceNetto);
                // These two columns divide each line value by the converted pieceCount, with 2 as
                // the scale argument. Example: 30.00 over 24 pieces gives 1.25. They use literal
                // column names instead of DocumentColumn entries.
                this.putLineNumberByKey(productTableLineCount, "PRICEBRUTTO_WITHDISCOUNT", valueBrutto.divideStd(pieceCount, 2));
                this.putLineNumberByKey(productTableLineCount, "PRICENETTO_WITHDISCOUNT", valueNetto.divideStd(pieceCount, 2));
                
                this.putLineNumber(productTableLineCount, DocumentColumn.VALUE, value2);
                this.putLineNumber(productTableLineCount, DocumentColumn.NETTOVALUE, valueNetto);
                this.putLineNumber(productTableLineCount, DocumentColumn.BRUTTOVALUE, valueBrutto);
                this.putLineNumber(productTableLineCount, DocumentColumn.VALUEDISCOUNT, discountValue);
                // wysokość podatku vat
                this.putLineText(productTableLineCount, DocumentColumn.VATVALUE, item.getVatValue().toStringFormatted("0.00"));

                productTableLineCount++;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The footer is written only when there are items. With none, its cells come back empty
        // even though getRowCount still reports one footer row.
        if (items.size() > 0) {
            putFooterText(DocumentColumn.UNITNAME, DeliveryMessages.getInstance().getString("TDeliveryPrintData.razem") + ":");
            putFooterText(DocumentColumn.PRODUCTCOUNT, totalPieceCount.toStringFormattedNoTrailingZeros(2));
            // The footer's net, gross and cost totals come from the document's own totals, not
            // from the line loop, so a failed line does not change them. Only VALUEDISCOUNT uses
            // the loop's sum.
            INumber valueNetto = doc.getItemsNetTotal();
            INumber valueBrutto = doc.getItemsGrossTotal();
            INumber valueRetailFormat = TNumbersFactory.ZERO;
            INumber valueFinal;
            
            if (isValue) {
                valueFinal = valueBrutto;
            } else {
                valueFinal = valueNetto;
            }
            this.putFooterNumber(DocumentColumn.NETTOVALUE, valueNetto);
            this.putFooterNumber(DocumentColumn.BRUTTOVALUE, valueBrutto);
            this.putFooterNumber(DocumentColumn.VALUE, valueFinal);
            this.putFooterNumber(DocumentColumn.VALUEDISCOUNT, total);
            this.putFooterNumber(DocumentColumn.RETAILVATVALUE, doc.getItemsCostTotal());
             
        }

        // vat items
        values.put("vatTable_abstract_TableHeader_0_col_1_0", DeliveryMessages.getInstance().getString("TDeliveryPrintData.Stawka"));
        values.put("vatTable_abstract_TableHeader_0_col_1_1", DeliveryMessages.getInstance().getString("TDeliveryPrintData.podatku"));
        values.put("vatTable_abstract_TableHeader_0_col_2_0", DeliveryMessages.getInstance().getString("TDeliveryPrintData.kwoty_w_poszczegolnych_stawkach"));
        values.put("vatTable_abstract_TableHeader_0_col_2_1", DeliveryMessages.getInstance().getString("TDeliveryPrintData.netto"));
        values.put("vatTable_abstract_TableHeader_0_col_3_1", DeliveryMessages.getInstance().getString("TDeliveryPrintData.podatek"));
        values.put("vatTable_abstract_TableHeader_0_col_4_1", DeliveryMessages.getInstance().getString("TDeliveryPrintData.brutto"));

        // The VAT line count is read before the loop. A line whose lookup throws VatRateException
        // is therefore still counted, and its unwritten cells print empty.
        vatTableLineCount = doc.getTotalsA().getCount();
        INumber bruttoValue = TNumbersFactory.ZERO;
        INumber vatValue = TNumbersFactory.ZERO;
        INumber nettoValue = TNumbersFactory.ZERO;
        for (int j = 0; j < vatTableLineCount; j++) {
            try {
                VatRateAmounts tax = doc.getTotalsA().getEntry(j);

                // The rate column holds the whole-number rate from asInteger; the other three
                // columns are formatted to two decimals.
                this.putLineIndex(j, "_abstract_col_1", tax.getVatRate().getRate().asInteger());
                this.putVatNumber(j, "_abstract_col_2", tax.getNetto());
                this.putVatNumber(j, "_abstract_col_3", tax.getVat());
                this.putVatNumber(j, "_abstract_col_4", tax.getBrutto());

                bruttoValue = bruttoValue.add(tax.getNetto());
                vatValue = vatValue.add(tax.getVat());
                nettoValue = nettoValue.add(tax.getBrutto());

            } catch (VatRateException ex) {
                ex.printStackTrace();
            }
        }
        values.put(vatTableFooter + "_0_abstract_col_1", DeliveryMessages.getInstance().getString("TDeliveryPrintData.razem") + ":");
        values.put(vatTableFooter + "_0_abstract_col_2", bruttoValue.toStringFormatted("0.00"));
        values.put(vatTableFooter + "_0_abstract_col_3", vatValue.toStringFormatted("0.00"));
        values.put(vatTableFooter + "_0_abstract_col_4", nettoValue.toStringFormatted("0.00"));

        // SUMA NA DOLE
        values.put(generalSection + "_uf_DocValueTotal", nettoValue.toStringFormatted("0.00"));

        // SUMA SŁOWNIE        
        String docValueTotalVerbal = "";
        // The language check uses the JVM's default locale, not the document: "en" selects
        // numberToTextEng, and every other language selects numberToText.
        if (Locale.getDefault().getLanguage().equals("en")) {

            docValueTotalVerbal = TNumbersFactory.numberToTextEng(nettoValue);
        } else {
            docValueTotalVerbal = TNumbersFactory.numberToText(nettoValue);
        }
        values.put(generalSection + "_uf_DocValueTotalVerbal", docValueTotalVerbal);

        // sposób płatności
        if (doc.getExtraInfo().getPayments().length > 0) {
            INumber valuePaid = TNumbersFactory.ZERO;
            SaleItemGroup item = doc.getExtraInfo().getPayments()[0];
            String paymentFormName = item.getPaymentForm().getName();
            PaymentFormType paymentType = item.getPaymentForm().getType();
            CalendarDate dueDate = doc.getSellerAddress();
            INumber saleIsPaied = doc.getExtraInfo().getChange();
            String dueDateTitle;
            // Cash, card and credit record the group amount minus the change as paid: 100.00 given
            // with 20.00 change gives 80.00. Any other type leaves valuePaid at 0.00, uses the
            // due-date title and sets the date's year from getKindCode before formatting.
            switch (paymentType) {
                case CASH:
                case CARD:
                case CREDIT:
                    valuePaid = valuePaid.add(item.getAmount()).subtract(saleIsPaied);
                    dueDateTitle = DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Platne_w_dniu");
                    break;
                default:
                    dueDate.setYear(doc.getKindCode());
                    dueDateTitle = DeliveryMessages.getInstance().getString("TInvoiceVATDocumentPrintData.Platne_w_terminie");
                    break;

            }
            // data płatności
            values.put(generalSection + "_uf_DocPaymentName", dueDateTitle);
            values.put(generalSection + "_uf_DocPaymentDate", dueDate.format2("dd.MM.yyyy"));
            // rodzaj płatności
            values.put(generalSection + "_uf_DocPaymentForm", paymentFormName);
            // zapłacono
            values.put(generalSection + "_uf_DocValuePaid", valuePaid.toStringFormatted("0.00"));
        }

        // 'notatki' 
        String docValueComment = doc.getTitle();
        // Notes are stored only when getTitle is non-null; an empty string is still stored.
        if (docValueComment != null) {
            values.put(generalSection + "_uf_DocValueComment", docValueComment);
        }
        // informacja o grupach GTU
        String priceListName = "";
        // A non-empty price-list name is used as is. Otherwise the distinct, non-blank product
        // group names of all items are joined with commas. The HashSet removes duplicates but
        // keeps no order, so groups A and B can print as "A,B" or "B,A".
        if (doc.getPriceListName() != null && doc.getPriceListName().length() > 0) {
            priceListName = doc.getPriceListName();
        } else // lista nazw grup GTU z pozycji faktury
        {
            HashSet gtuList = new HashSet();
            for (int i = 0; i < items.size(); i++) {
                if (((LineItem2) items.get(i)).getProduct().getGroupName() != null && !((LineItem2) items.get(i)).getProduct().getGroupName().trim().equals("")) {
                    gtuList.add(((LineItem2) items.get(i)).getProduct().getGroupName());
                }
            }
            for (Iterator it = gtuList.iterator(); it.hasNext();) {
                if (priceListName.length() > 0) {
                    priceListName += ",";
                }
                priceListName += (String) it.next();
            }
        }
        // The prefix is added only when some name was found, so a document without groups prints
        // nothing here.
        if (priceListName.length() > 0) {
            values.put(generalSection + "_uf_GroupsGTU", "Grupy GTU: " + priceListName);
        }

        // informacja o pc-loyalty
        if (userSaveTotals != null) {
            if (userSaveTotals.getThird().isZero() == false) {
                values.put(generalSection + "_uf_PointsPCL", "Punkty PC-Loyalty Online:");
                String docPointsAddedPCL = "";
                docPointsAddedPCL += "dodano:" + userSaveTotals.getThird().toStringFormatted("0");
                docPointsAddedPCL += "pkt        suma:" + userSaveTotals.getSecond().toStringFormatted("0") + "pkt";
                values.put(generalSection + "_uf_PointsAddedPCL", docPointsAddedPCL);
            }
        }
        // A non-empty order number both stores the value and sets hasOrderReference, which makes
        // ds_AddOrderFromCustomerNumber report one row.
        if (addOrderFromCustomerNumber != null) {
            if (addOrderFromCustomerNumber.length() > 0) {
                values.put(addOrderSection + "_uf_AddOrderFromCustomerNumber", addOrderFromCustomerNumber);
                hasOrderReference = true;
            }
        }
    }
    /**
     * Writes one spacer row per customer block. The A4 and additional-fields blocks get " " and
     * the 40 and 80 blocks get "". On the customer copy, the vendor block gets a Text2 spacer,
     * placed at the Text2 counter vendorAdditionalFieldRows, which it advances.
     */
    private void fillEmptyRows() {
        values.put(customerAdditionalFields + "_" + customerAdditionalFieldRowCount + "_if_Text1", " ");
        customerAdditionalFieldRowCount++;
        values.put(customerTabA4 + "_" + customerTabA4RowCount + "_if_Text1", " ");
        customerTabA4RowCount++;
        values.put(customerTab40 + "_" + this.customerTab40RowCount + "_if_Text1", "");
        this.customerTab40RowCount++;
        values.put(customerTab80 + "_" + customerTab80RowCount + "_if_Text1", "");
        customerTab80RowCount++;
        if (isCustomerCopy == true) {
            values.put(vendorTaxPayerAdditionalFields + "_" + this.vendorAdditionalFieldRows + "_if_Text2", " ");
            this.vendorAdditionalFieldRows++;
        }
    }
    /**
     * Footer cells always use row 0, matching the single footer row getRowCount reports. Numbers
     * are formatted to two decimals.
     */
    private void putFooterNumber(DocumentColumn column, INumber value) {
        values.put(productTableFooter + "_0_abstract_col_" + column, value.toStringFormatted("0.00"));
    }
    private void putFooterText(DocumentColumn column, String value) {
        values.put(productTableFooter + "_0_abstract_col_" + column, value);
    }
    /**
     * Product line key: productTable_abstract_TableLine_<row>_abstract_col_<column>, with the
     * column taken from the DocumentColumn's string form.
     */
    private void putLineText(int j, DocumentColumn column, String value) {
        values.put(productTableLine + "_" + j + "_abstract_col_" + column, value);
    }
    private void putLineNumber(int j, DocumentColumn column, INumber value) {
        values.put(productTableLine + "_" + j + "_abstract_col_" + column, value.toStringFormatted("0.00"));
    }
    /**
     * Builds the same key as putLineNumber, but with the column name given as a plain string.
     */
    private void putLineNumberByKey(int j, String key, INumber value) {
        values.put(productTableLine + "_" + j + "_abstract_col_" + key, value.toStringFormatted("0.00"));
    }
    /**
     * The key argument already carries the column suffix, giving
     * vatTable_abstract_TableLine_<row>_abstract_col_<n>.
     */
    private void putLineIndex(int j, String key, Integer value) {
        values.put(vatTableLine + "_" + j + key, value.toString());
    }
    private void putVatNumber(int j, String key, INumber value) {
        values.put(vatTableLine + "_" + j + key, value.toStringFormatted("0.00"));
    }

    /**
     * Declared after the constructor, but field initializers run before the constructor body, so
     * the flag starts false and only the account check sets it. getRowCount and fillEmptyRows read
     * it afterwards.
     */
    boolean isCustomerCopy = false;

    /**
     * Object lookups go to getImage and therefore always return null.
     */
    @Override
    public Object getObject(String createImageSrc, String imageSrc) {
        return getImage(createImageSrc,imageSrc);
    }
    /**
     * Holds the print comment when one was passed; the comment rows themselves are built from the
     * constructor argument.
     */
    private String driverNote = "";
    /**
     * Set only by the constructor when an order number is given, and read by getRowCount.
     */
    private boolean hasOrderReference = false;
}
