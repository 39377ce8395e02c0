/*
 * Builds, in its constructor, every text an invoice printout needs and then answers the
 * DataSource6 lookups from that stored text. The constructor reads the invoice, the company, the
 * customer and the tax payer once. It formats each value as a string and stores it in valueMap
 * under a key made of a dataset name, an optional row index and a field name, and it keeps one row
 * counter per dataset as it goes. getValue rebuilds the same key from its arguments, and
 * getRowCount maps each dataset name to its counter, so both give meaningful answers only once
 * construction has finished.
 */
package unnamed;

import java.awt.Image;
import java.util.HashMap;
import java.util.Locale;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Klasa danych dla wydruku faktury.
 *
 */
public class InvoiceFormData implements DataSource6
{
  // dane użytkownika dla wydruku, np. informacje o kliencie
  private HashMap valueMap = new HashMap();
  
  /**
   * Dataset names used as key prefixes. The general dataset has exactly one row, so its keys carry
   * no row index, for example "ds_General_uf_ShopName", while the table datasets insert a
   * zero-based row index, as in "ds_ProductTable_3_if_LineLp".
   */
  private String generalTabKey = "ds_General";
  private String additionalTabKey = "ds_AdditionalTab";
  private String additionalTabA4Key = "ds_AdditionalTabA4";
  private String productTableKey = "ds_ProductTable";
  private String packageTableKey = "ds_PackageTable";
  private String vatTableKey = "ds_VatTable";
  private String paymentKey= "ds_Payment";
  
  /**
   * Row counters for the repeating datasets. While the constructor runs, each counter is the index
   * of the next free row; afterwards it equals the number of rows written, which getRowCount
   * returns, so a row written without its counter advancing is never printed.
   */
  private int productLineCount = 0;
  private int vatRowCount = 0;
  private int packageRowCount = 0;
  private int additionalTabRowCount = 0;
  
  /**
   * Line counts for the company, customer and tax payer names after splitting at different widths;
   * each equals the length of the array StringUtils.splitLines returned for that width.
   */
  private int shopNameRowCount = 0;
  private int shopName80RowCount = 0;
  private int customerNameRowCount = 0;
  private int customerName80RowCount = 0;
  private int shopNameA4RowCount = 0;
  private int taxPayerNameA4RowCount = 0;
  
  private int customerNameA4RowCount = 0;
  private int commentRowCount = 0;
  private int additionalTabA4RowCount = 0;
  
  /**
   * Datasets that hold the same name split at different widths, one row per line, under the
   * suffixes _uf_ShopName or _uf_CustomerName.
   */
  private final String shopNameKey = "ds_ShopName";
  private final String shopName80Key = "ds_ShopName80";
  private final String shopNameA4Key = "ds_ShopNameA4";
  private final String customerNameKey = "ds_CustomerName";
  private final String customerName80Key = "ds_CustomerName80";
  private final String customerNameA4Key = "ds_CustomerNameA4";
  
  /**
   * One dataset with two independent columns: Text1 takes the company name lines and Text2 the tax
   * payer name lines, each with its own counter, so getRowCount reports the larger of the two
   * counts.
   */
  private String vendorTaxPayerNameKey= "ds_VendorTaxPayerName_2Tab950";
  private int vendorTaxPayerText2RowCount = 0;
  private int vendorTaxPayerText1RowCount = 0;
  /**
   * Same two-column layout for the address block below the names: Text1 holds company address,
   * city line, NIP and bank account rows, and Text2 holds tax payer address, second line, NIP and,
   * when isSameParty is set, the summary-info rows.
   */
  private String vendorAdditionalFieldsKey = "ds_VendorTaxPayerAdditionalFields_2Tab950";
  private int vendorAdditionalText1RowCount = 0;
  private int vendorAdditionalText2RowCount = 0;
  /**
   * Customer name and customer detail rows; getRowCount reports zero for both while isSameParty is
   * true.
   */
  private String customerNameTab950Key = "ds_CustomerName_Tab950";
  private int customerNameTab950RowCount = 0; 
  private String customerAdditionalFieldsKey = "ds_CustomerAdditionalFields_Tab950";
  private int customerAdditionalFieldsRowCount = 0;
  /**
   * The TabA4 and Tab40 datasets take the tax payer or customer name followed by its detail rows
   * in a single Text1 column. Names are split at 85 characters for TabA4 and 33 for Tab40, while
   * address lines are written whole.
   */
  private String taxPayerTabA4Key = "ds_TaxPayer_TabA4";
  private int taxPayerTabA4RowCount = 0;
  private String taxPayerTab40Key = "ds_TaxPayer_Tab40";
  private int taxPayerTab40RowCount = 0;
  private String customerTabA4Key = "ds_Customer_TabA4";
  private int customerTabA4RowCount = 0;
  private String customerTab40Key = "ds_Customer_Tab40";
  private int customerTab40RowCount = 0; 
  /**
   * Set in the constructor when the ids returned by getCreatedAt and getModifiedAt compare equal.
   * It hides the customer datasets in getRowCount and copies the summary-info rows into the tax
   * payer datasets.
   */
  private boolean isSameParty = false;
  
  /**
   * True when a non-empty duplicateDocNumber was passed; it adds the second row of ds_DocTableTab
   * and the single row of ds_DocTableDuplicate.
   */
  boolean hasDocumentCopy = false;
  /**
   * Accumulated text of the non-transfer payments; getRowCount gives ds_Payment one row only when
   * it is non-empty.
   */
  private String paymentFormText = ""; 
  private String bdoKey = "ds_Bdo";
  /**
   * Controls whether ds_Bdo reports a row; the value itself is stored under ds_Bdo_uf_bdo
   * regardless.
   */
  boolean bdoEnabled = false;
  
   /**
   * Tworzy instancję klasy.
   */
  public InvoiceFormData(Invoice invoice,CustomerInfo2 customer, CustomerInfo2 taxPayer, Company company, String DocNumber, String PosName, String CashierName,
          String duplicateDocNumber, boolean discountFromTotal) 
  {

    // Both conditions must hold: the company has a non-empty BDO value and the database
    // configuration reports isDemo().
    if (company.getBdo().length() > 0) {
      if (MainApplication.getDatabase().getConfig().isDemo()) {
        bdoEnabled = true;
      }
    }

    
      // nabywca jest jednocześnie płatnikiem
       try {
      // Both ids must be non-null before compareTo is called. If either is null, or getting one
      // throws DataException, isSameParty keeps its default of false.
      if (invoice.getCreatedAt().getId() != null && invoice.getModifiedAt().getId() != null) {
        if (invoice.getCreatedAt().getId().compareTo(invoice.getModifiedAt().getId()) == 0)
          isSameParty = true;
      }
    } catch (DataException ex) {
      ex.printStackTrace();;
    }
    
      // A null or empty duplicate number leaves hasDocumentCopy false.
      if (duplicateDocNumber != null) {
      if (duplicateDocNumber.length() > 0)
        hasDocumentCopy = true;
    }
    
    // Line breaks in the company name become spaces for this single-field form; the split datasets
    // further down use the raw name.
    valueMap.put( generalTabKey + "_uf_ShopName", company.getName().replace("\n", " "));
    valueMap.put( generalTabKey + "_uf_ShopStreet", company.getAddressLine());
    valueMap.put( generalTabKey + "_uf_ShopPostalCode", company.getZipCode());
    valueMap.put( generalTabKey + "_uf_ShopCity", company.getCity());
    valueMap.put( generalTabKey + "_uf_ShopNip", company.getNip());
    valueMap.put( generalTabKey + "_uf_ShopBankName", company.getBankName());
    valueMap.put( generalTabKey + "_uf_ShopBankAccountNo", company.getBankAccount());
    valueMap.put( generalTabKey + "_uf_ShopPhone", company.getPhoneNumber());
    // Combined fields are built with ", " separators, so an empty part still leaves its comma; for
    // example, an empty bank name gives ", " followed by the account number.
    valueMap.put( generalTabKey + "_uf_ShopAddress", company.getAddressLine() + ", " + company.getCityLine());
    valueMap.put( generalTabKey + "_uf_ShopBankAccount", company.getBankName() + ", " + company.getBankAccount());
    valueMap.put( bdoKey + "_uf_bdo", company.getBdo());
    
    // CustomerName, CustomerNip and CustomerAddress are put again further down from the locals
    // custName, custNip and custAddress, and the later put replaces these values.
    valueMap.put( generalTabKey + "_uf_CustomerName", customer.getName());
    valueMap.put( generalTabKey + "_uf_CustomerAbbrevName", customer.getAbbreviatedName());
    valueMap.put( generalTabKey + "_uf_CustomerStreet", customer.getStreet());
    valueMap.put( generalTabKey + "_uf_CustomerPostalCode", customer.getPostalCode());
    valueMap.put( generalTabKey + "_uf_CustomerCity", customer.getCity());
    valueMap.put( generalTabKey + "_uf_CustomerNip", customer.getNip());
    valueMap.put( generalTabKey + "_uf_CustomerAddress", customer.getFullAddress());
    // Both TaxPayer keys are written again further down, and TaxPayerAddress then becomes
    // getAddress() alone instead of getFullAddress().
    valueMap.put( generalTabKey + "_uf_TaxPayerAddress", taxPayer.getFullAddress());
    valueMap.put( generalTabKey + "_uf_TaxPayerNip", taxPayer.getNip());
    
    // Written with a literal key; getRowCount answers 1 for ds_AdditionalTab1, so this one row is
    // always available.
    valueMap.put( "ds_AdditionalTab1_0_uf_CustomerName", customer.getName());
    // Row 0 always holds the customer address and row 1 the NIP; the summary-info rows that follow
    // are appended only for non-null, non-empty values, in the order code, name, description,
    // unit, version.
    valueMap.put( additionalTabKey+"_" + additionalTabRowCount + "_if_CustomerText", customer.getFullAddress());
    additionalTabRowCount++;
    valueMap.put( additionalTabKey+"_" + additionalTabRowCount + "_if_CustomerText", "NIP:     " + customer.getNip());
    additionalTabRowCount++;
    // Each optional row is the localized label from Messages followed by the raw value, and the
    // counter moves only when a row is written, so the rows stay contiguous.
    if (invoice.getSummaryInfo().getCode() != null)
      if (invoice.getSummaryInfo().getCode().length() > 0) {
        valueMap.put( additionalTabKey+"_" + additionalTabRowCount + "_if_CustomerText", Messages.getInstance().getString("TReceiptInvoicePrintData.Kierowca") + invoice.getSummaryInfo().getCode());
        additionalTabRowCount++;
      }
    if (invoice.getSummaryInfo().getName() != null)
      if (invoice.getSummaryInfo().getName().length() >0) {
        valueMap.put( additionalTabKey+"_" + additionalTabRowCount + "_if_CustomerText", Messages.getInstance().getString("TReceiptInvoicePrintData.NrRejestracyjny") + invoice.getSummaryInfo().getName());
        additionalTabRowCount++;
      }
    if (invoice.getSummaryInfo().getDescription() != null)
      if (invoice.getSummaryInfo().getDescription().length() > 0) {
        valueMap.put( additionalTabKey+"_" + additionalTabRowCount + "_if_CustomerText", Messages.getInstance().getString("TReceiptInvoicePrintData.StanLicznika") + invoice.getSummaryInfo().getDescription());
        additionalTabRowCount++;
      }
    if (invoice.getSummaryInfo().getUnit() != null)
      if (invoice.getSummaryInfo().getUnit().length() > 0) {
        valueMap.put( additionalTabKey+"_" + additionalTabRowCount + "_if_CustomerText", Messages.getInstance().getString("TReceiptInvoicePrintData.RodzajSamochodu") + invoice.getSummaryInfo().getUnit());
        additionalTabRowCount++;
      }
    if (invoice.getSummaryInfo().getVersion() != null)
      if (invoice.getSummaryInfo().getVersion().length() > 0) {
        valueMap.put( additionalTabKey+"_" + additionalTabRowCount + "_if_CustomerText", Messages.getInstance().getString("TReceiptInvoicePrintData.Uwagi") + invoice.getSummaryInfo().getVersion());
        additionalTabRowCount++;
      }
    
    // A4 variant of the same list, with a different NIP label. The name and version rows can take
    // several rows here because they are wrapped.
    valueMap.put( additionalTabA4Key+"_" + additionalTabA4RowCount + "_if_CustomerText", customer.getFullAddress());
    additionalTabA4RowCount++;
    valueMap.put( additionalTabA4Key+"_" + additionalTabA4RowCount + "_if_CustomerText", Messages.getInstance().getString("TReceiptInvoicePrintData.Nip2")+ customer.getNip());
    additionalTabA4RowCount++;
    if (invoice.getSummaryInfo().getCode() != null)
      if (invoice.getSummaryInfo().getCode().length() > 0) {
        valueMap.put( additionalTabA4Key+"_" + additionalTabA4RowCount + "_if_CustomerText", Messages.getInstance().getString("TReceiptInvoicePrintData.Kierowca") + invoice.getSummaryInfo().getCode());
        additionalTabA4RowCount++;
      }
    /* reg.number */
       if (invoice.getSummaryInfo().getName() != null)
      if (invoice.getSummaryInfo().getName().length() > 0) {
        String[] lines = null;
        String rn = Messages.getInstance().getString("TReceiptInvoicePrintData.NrRejestracyjny");                
        String regNumber= "";
        int rowCounter = 1;
        // Wraps to 85-character rows with the label sharing the first one. Example: with a
        // 20-character label and a 100-character value, the first row gets the label plus 65
        // characters, and the remaining 35 go to StringUtils.splitLines at width 85; if that
        // returns one line, rowCounter becomes 2.
        if (invoice.getSummaryInfo().getName().length() > 85 - rn.length() ){
          regNumber = invoice.getSummaryInfo().getName().substring(0, 85 - rn.length());
          lines = StringUtils.splitLines(invoice.getSummaryInfo().getName().substring(85 - rn.length()), 85);
          rowCounter += lines.length;          
        }else{          
          regNumber = invoice.getSummaryInfo().getName();
        }
        // The first row goes at the current counter, and continuation rows are written at counter
        // + i + 1, directly after it.
        valueMap.put( additionalTabA4Key+"_" + additionalTabA4RowCount + "_if_CustomerText", rn + regNumber);
        if (lines != null){
          for (int i = 0; i < lines.length; i++) {
            valueMap.put(additionalTabA4Key + "_" + (additionalTabA4RowCount + i + 1) + "_if_CustomerText", lines[i]);          
          }        
        }
        // The counter advances past the first row and all continuation rows in one step, so the
        // next optional row lands after them.
        additionalTabA4RowCount += rowCounter;
        
      }
    
       if (invoice.getSummaryInfo().getDescription() != null)
      if (invoice.getSummaryInfo().getDescription().length() > 0) {
        valueMap.put( additionalTabA4Key+"_" + additionalTabA4RowCount + "_if_CustomerText", Messages.getInstance().getString("TReceiptInvoicePrintData.StanLicznika") + invoice.getSummaryInfo().getDescription());
        additionalTabA4RowCount++;
      }
    if (invoice.getSummaryInfo().getUnit() != null)
      if (invoice.getSummaryInfo().getUnit().length() > 0) {
        valueMap.put( additionalTabA4Key+"_" + additionalTabA4RowCount + "_if_CustomerText", Messages.getInstance().getString("TReceiptInvoicePrintData.RodzajSamochodu") + invoice.getSummaryInfo().getUnit());
        additionalTabA4RowCount++;
      }
      
    if (invoice.getSummaryInfo().getVersion() != null)
      if (invoice.getSummaryInfo().getVersion().length() > 0) {
        String[] lines = null;
        String rn = Messages.getInstance().getString("TReceiptInvoicePrintData.Uwagi");                
        String remarks= "";
        int rowCounter = 1;
        // Same wrapping scheme as the registration row above, with the label looked up under the
        // Uwagi message key.
        if (invoice.getSummaryInfo().getVersion().length() > 85 - rn.length() ){
          remarks = invoice.getSummaryInfo().getVersion().substring(0, 85 - rn.length());
          lines = StringUtils.splitLines(invoice.getSummaryInfo().getVersion().substring(85 - rn.length()), 85);
          rowCounter += lines.length;          
        }else{          
          remarks = invoice.getSummaryInfo().getVersion();
        }
        valueMap.put( additionalTabA4Key+"_" + additionalTabA4RowCount + "_if_CustomerText", rn + remarks);
        if (lines != null){
          for (int i = 0; i < lines.length; i++) {
            valueMap.put(additionalTabA4Key + "_" + (additionalTabA4RowCount + i + 1) + "_if_CustomerText", lines[i]);          
          }        
        }
        additionalTabA4RowCount += rowCounter;
        
      }
    
    String[] lines;
    
    // The company name is split at widths 33, 57 and 85 into three datasets, and each counter
    // takes the length of the returned array.
    lines = StringUtils.splitLines(company.getName(), 33);
    shopNameRowCount = lines.length;
    for (int x = 0; x < lines.length; x++)
      valueMap.put( shopNameKey + "_" + x + "_uf_ShopName", lines[x]);
    
    lines = StringUtils.splitLines(company.getName(), 57);
    shopName80RowCount = lines.length;
    
    for (int x = 0; x < lines.length; x++) {     
      valueMap.put( shopName80Key + "_" + x + "_uf_ShopName", lines[x]);      
    }
    
    lines = StringUtils.splitLines(company.getName(), 85);
    shopNameA4RowCount = lines.length;
    for (int x = 0; x < lines.length; x++) {    
      valueMap.put( shopNameA4Key + "_" + x + "_uf_ShopName", lines[x]);  
    }
    
    // The tax payer name is stored in the shopNameA4Key dataset under its own suffix, sharing row
    // indices with the company name, which is why getRowCount returns the larger of the two counts
    // for that dataset.
    lines = StringUtils.splitLines(taxPayer.getName(), 85);
    taxPayerNameA4RowCount = lines.length;
    for (int x = 0; x < lines.length; x++)
      valueMap.put( shopNameA4Key + "_" + x + "_uf_TaxPayerName", lines[x]);
      
    lines = StringUtils.splitLines(customer.getName(), 33);
    customerNameRowCount = lines.length;
    for (int x = 0; x < lines.length; x++) {
      valueMap.put( customerNameKey + "_" + x + "_uf_CustomerName", lines[x]);
    }
    
    lines = StringUtils.splitLines(customer.getName(), 57);
    customerName80RowCount = lines.length;
    for (int x = 0; x < lines.length; x++) {     
      valueMap.put( customerName80Key + "_" + x + "_uf_CustomerName", lines[x]);
    }
        
    lines = StringUtils.splitLines(customer.getName(), 85);
    customerNameA4RowCount = lines.length;
    for (int x = 0; x < lines.length; x++) {
      valueMap.put( customerNameA4Key + "_" + x + "_uf_CustomerName", lines[x]);
    }
    
    valueMap.put( generalTabKey + "_uf_DocNumber", DocNumber);    
    // Row 0 of ds_DocTableTab is the document title; the message prefix is chosen by comparing
    // getPrinterInfo() with the two ReceiptType constants, and any other value gets the plain
    // invoice title.
    if (invoice.getPrinterInfo() == ReceiptType.rrkFakturaDoParagonuZNIP){
      valueMap.put( "ds_DocTableTab_0_uf_DocNumber", Messages.getInstance().getString("TReceiptInvoicePrintData.Faktura_nr_z_nip") + " " + DocNumber);
    }else if(invoice.getPrinterInfo() == ReceiptType.rrkDlaOsobyFizycznej){
      valueMap.put( "ds_DocTableTab_0_uf_DocNumber", Messages.getInstance().getString("TReceiptInvoicePrintData.Faktura_dla_fizycznej") + " " + DocNumber);
    }else{
      valueMap.put( "ds_DocTableTab_0_uf_DocNumber", Messages.getInstance().getString("TReceiptInvoicePrintData.Faktura_nr") + " " + DocNumber);
    }
     
    
    // Row 1 of ds_DocTableTab and row 0 of ds_DocTableDuplicate exist only with a copy, matching
    // the counts of 2 and 1 that getRowCount gives then.
    if (hasDocumentCopy) {
      valueMap.put( "ds_DocTableTab_1_uf_DocNumber", duplicateDocNumber);
      valueMap.put( "ds_DocTableDuplicate_0_uf_DocDublicate", duplicateDocNumber);
    }
    // Both dates use the dd.MM.yyyy pattern, taken from getAmountDue() and getAmountPaid()
    // respectively.
    valueMap.put( generalTabKey + "_uf_DocDate", invoice.getAmountDue().format( "dd.MM.yyyy"));
    valueMap.put( generalTabKey + "_uf_DocDateOfSale", invoice.getAmountPaid().format( "dd.MM.yyyy"));
    valueMap.put( generalTabKey + "_uf_DocPosName", PosName);
    
    String taxPayerName;
    String taxPayerAddress;
    String taxPayerAddressLine2;
    String taxPayerNip;
    String shopName;
    String shopAddress;
    String shopCityLine;
    String shopNip;
    String shopBankNo;
    
   
    taxPayerName = taxPayer.getName();
    taxPayerAddress = taxPayer.getAddress();
    taxPayerAddressLine2 = taxPayer.getAddressLine2();
    taxPayerNip = taxPayer.getNip();
    shopName = company.getName();
    shopAddress = company.getAddressLine();
    // Built as zip code + " " + city, so with both parts empty it is exactly " ", which is the
    // value the check further down tests for.
    shopCityLine = company.getZipCode()+" "+company.getCity();
    shopNip = company.getNip();
    shopBankNo = company.getBankAccount();
    
    valueMap.put( generalTabKey + "_uf_TaxPayerName", taxPayerName);
    valueMap.put( generalTabKey + "_uf_TaxPayerAddress", taxPayerAddress);
    valueMap.put( generalTabKey + "_uf_TaxPayerNip", taxPayerNip);
      
    String[] linesVendorTab;
    String[] regLines;
         
    regLines = null;
    // Vendor name block at width 40: company name lines fill column Text1 and tax payer name lines
    // fill column Text2 of the same dataset; a row where one column has no value reads as ""
    // through getValue.
    linesVendorTab = StringUtils.splitLines(shopName, 40);
    for( int x = 0; x < linesVendorTab.length; x++) {
      valueMap.put( vendorTaxPayerNameKey + "_" + vendorTaxPayerText1RowCount + "_if_Text1", linesVendorTab[x]);
      vendorTaxPayerText1RowCount++;
    }
         
    linesVendorTab = StringUtils.splitLines(taxPayerName, 40);
    for( int x = 0; x < linesVendorTab.length; x++) {
      valueMap.put( vendorTaxPayerNameKey + "_" + vendorTaxPayerText2RowCount + "_if_Text2", linesVendorTab[x]);
      vendorTaxPayerText2RowCount++;
    }
         
    // The tax payer name is also split at width 85 for TabA4 and width 33 for Tab40; these are the
    // first rows of those datasets, and their address and NIP rows are appended after them.
    linesVendorTab = StringUtils.splitLines(taxPayerName, 85);
    for( int x = 0; x < linesVendorTab.length; x++) {
      valueMap.put( taxPayerTabA4Key + "_" + x + "_if_Text1", linesVendorTab[x]);
      taxPayerTabA4RowCount++;
    }

    linesVendorTab = StringUtils.splitLines(taxPayerName, 33);
    for( int x = 0; x < linesVendorTab.length; x++) {
      valueMap.put( taxPayerTab40Key + "_" + x + "_if_Text1", linesVendorTab[x]);
      taxPayerTab40RowCount++;
    }
    
    // adresy siedziby platnika oraz sprzedawcy        
    if( taxPayerAddress.length() > 0) {
      // The tax payer address is written only when non-empty: at width 40 into column Text2, and
      // at 85 and 33 into the TabA4 and Tab40 datasets.
      linesVendorTab = StringUtils.splitLines(taxPayerAddress, 40);
      for( int x = 0; x < linesVendorTab.length; x++){
        valueMap.put( vendorAdditionalFieldsKey + "_" + vendorAdditionalText2RowCount + "_if_Text2", linesVendorTab[x]);
        vendorAdditionalText2RowCount++;
      }
      
      linesVendorTab = StringUtils.splitLines(taxPayerAddress, 85);
      for( int x = 0; x < linesVendorTab.length; x++){
        valueMap.put( taxPayerTabA4Key + "_" + taxPayerTabA4RowCount + "_if_Text1", linesVendorTab[x]);
        taxPayerTabA4RowCount++;
      }               
      
      linesVendorTab = StringUtils.splitLines(taxPayerAddress, 33);
      for( int x = 0; x < linesVendorTab.length; x++){
        valueMap.put( taxPayerTab40Key + "_" + taxPayerTab40RowCount + "_if_Text1", linesVendorTab[x]);
        taxPayerTab40RowCount++;
      }      
    }
         
    // The company address goes only into column Text1 of the additional-fields dataset; the
    // company has no TabA4 or Tab40 dataset here.
    if( shopAddress.length() > 0 ) {
      linesVendorTab = StringUtils.splitLines(shopAddress, 40);
      for( int x = 0; x < linesVendorTab.length; x++){
        valueMap.put( vendorAdditionalFieldsKey + "_" + vendorAdditionalText1RowCount + "_if_Text1", linesVendorTab[x]);
        vendorAdditionalText1RowCount++;
      }
    }
         
    // The second address line is skipped only when it equals a single space exactly; an empty
    // string still produces rows.
    if( !taxPayerAddressLine2.equals(" ")) {
      linesVendorTab = StringUtils.splitLines(taxPayerAddressLine2, 40);
      for( int x = 0; x < linesVendorTab.length; x++){
        valueMap.put( vendorAdditionalFieldsKey + "_" + vendorAdditionalText2RowCount + "_if_Text2", linesVendorTab[x]);
        vendorAdditionalText2RowCount++;
      }           
      
      linesVendorTab = StringUtils.splitLines(taxPayerAddressLine2, 85);
      for( int x = 0; x < linesVendorTab.length; x++){
        valueMap.put( taxPayerTabA4Key + "_" + taxPayerTabA4RowCount + "_if_Text1", linesVendorTab[x]);
        taxPayerTabA4RowCount++;
      }         
      
      linesVendorTab = StringUtils.splitLines(taxPayerAddressLine2, 33);
      for( int x = 0; x < linesVendorTab.length; x++){
        valueMap.put( taxPayerTab40Key + "_" + taxPayerTab40RowCount + "_if_Text1", linesVendorTab[x]);
        taxPayerTab40RowCount++;
      }
    }
         
    // Skips the city line when both zip code and city were empty.
    if( !shopCityLine.equals(" ")) {
      linesVendorTab = StringUtils.splitLines(shopCityLine, 40);
      for( int x = 0; x < linesVendorTab.length; x++){
        valueMap.put( vendorAdditionalFieldsKey + "_" + vendorAdditionalText1RowCount + "_if_Text1", linesVendorTab[x]);
        vendorAdditionalText1RowCount++;
      }  

    }
    // Each NIP row is the NIP label plus the value, written unsplit to all three tax payer
    // datasets.
    if( taxPayerNip.length() > 0) {
      valueMap.put( vendorAdditionalFieldsKey + "_" + vendorAdditionalText2RowCount + "_if_Text2", Messages.getInstance().getString("TReceiptInvoicePrintData.Nip") + taxPayerNip);
      vendorAdditionalText2RowCount++;
      valueMap.put( taxPayerTabA4Key + "_" + taxPayerTabA4RowCount + "_if_Text1", Messages.getInstance().getString("TReceiptInvoicePrintData.Nip") + taxPayerNip);
      taxPayerTabA4RowCount++;
      valueMap.put( taxPayerTab40Key + "_" + taxPayerTab40RowCount + "_if_Text1", Messages.getInstance().getString("TReceiptInvoicePrintData.Nip") + taxPayerNip);
      taxPayerTab40RowCount++;
    }
         
    // Company NIP and bank account rows follow the company address and city line in column Text1,
    // in that order.
    if( shopNip.length() > 0) {
      valueMap.put( vendorAdditionalFieldsKey + "_" + vendorAdditionalText1RowCount + "_if_Text1", Messages.getInstance().getString("TReceiptInvoicePrintData.Nip") + shopNip);
      vendorAdditionalText1RowCount++;
    }
         
    if( shopBankNo.length() > 0) {
      valueMap.put( vendorAdditionalFieldsKey + "_" + vendorAdditionalText1RowCount + "_if_Text1", Messages.getInstance().getString("TReceiptInvoicePrintData.NrKonta")  + shopBankNo);
      vendorAdditionalText1RowCount++;
    }
              
    String custName;
    String custNip;
    String custAddressLine2,custAddress;
        
    custName = customer.getName();
    custNip = customer.getNip();
    custAddressLine2 = customer.getAddressLine2();
    custAddress = customer.getAddress();
    
    valueMap.put( generalTabKey + "_uf_CustomerName", custName);
    valueMap.put( generalTabKey + "_uf_CustomerNip", custNip);
    // Replaces the earlier CustomerAddress value with address and second line joined by ", ".
    valueMap.put( generalTabKey+ "_uf_CustomerAddress", custAddress + ", " + customer.getAddressLine2());
        
    // adresy buyera
    linesVendorTab = StringUtils.splitLines(custName, 40);
    // The customer name is split at widths 40, 85 and 33 like the tax payer name; the detail rows
    // that follow are written whole, whatever their length.
    for( int x = 0; x < linesVendorTab.length; x++) {
      valueMap.put(customerNameTab950Key + "_" + customerNameTab950RowCount + "_if_Text1", linesVendorTab[x]);
      customerNameTab950RowCount++;
    }              
    
    linesVendorTab = StringUtils.splitLines(custName, 85);
    for( int x = 0; x < linesVendorTab.length; x++) {
      valueMap.put( customerTabA4Key + "_" + customerTabA4RowCount + "_if_Text1", linesVendorTab[x]);
      customerTabA4RowCount++;
    }
    
    linesVendorTab = StringUtils.splitLines(custName, 33);
    for( int x = 0; x < linesVendorTab.length; x++) {
      valueMap.put( customerTab40Key + "_" + customerTab40RowCount + "_if_Text1", linesVendorTab[x]);
      customerTab40RowCount++;
    }
        
    // Each customer detail row goes into all three customer datasets at once, so their counters
    // move together from here on.
    if( custAddress.length() > 0 ) {
      valueMap.put( customerAdditionalFieldsKey + "_" + customerAdditionalFieldsRowCount + "_if_Text1", custAddress);
      customerAdditionalFieldsRowCount++;
      valueMap.put( customerTabA4Key + "_" + customerTabA4RowCount + "_if_Text1", custAddress);
      customerTabA4RowCount++;
      valueMap.put( customerTab40Key + "_" + customerTab40RowCount + "_if_Text1", custAddress);
      customerTab40RowCount++;
    }
      
    // As with the tax payer, the second line is skipped only when it is exactly one space.
    if( !custAddressLine2.equals(" ")) {
      valueMap.put( customerAdditionalFieldsKey + "_" + customerAdditionalFieldsRowCount + "_if_Text1", custAddressLine2);
      customerAdditionalFieldsRowCount++;
      valueMap.put( customerTabA4Key + "_" + customerTabA4RowCount + "_if_Text1", custAddressLine2);
      customerTabA4RowCount++;
      valueMap.put( customerTab40Key + "_" + customerTab40RowCount + "_if_Text1", custAddressLine2);
      customerTab40RowCount++;
    }
        
    if( custNip.length() > 0) {
      valueMap.put( customerAdditionalFieldsKey + "_" + customerAdditionalFieldsRowCount + "_if_Text1", Messages.getInstance().getString("TReceiptInvoicePrintData.Nip") + custNip);
      customerAdditionalFieldsRowCount++;
      valueMap.put( customerTabA4Key + "_" + customerTabA4RowCount + "_if_Text1", Messages.getInstance().getString("TReceiptInvoicePrintData.Nip") + custNip);
      customerTabA4RowCount++;
      valueMap.put( customerTab40Key + "_" + customerTab40RowCount + "_if_Text1", Messages.getInstance().getString("TReceiptInvoicePrintData.Nip") + custNip);
      customerTab40RowCount++;
    }    
    // Ensures addBlankLines runs at most once, before the first summary-info value that is
    // present; if none is present, no blank row is added.
    boolean blankLinesAdded = false;
     String infoCR ="";
    infoCR = invoice.getSummaryInfo().getCode();
    if (infoCR != null) {
      if (infoCR.length() > 0) {
        if (!blankLinesAdded) {
          addBlankLines();
          blankLinesAdded = true;
        }
        valueMap.put( customerAdditionalFieldsKey + "_" + customerAdditionalFieldsRowCount + "_if_Text1", Messages.getInstance().getString("TReceiptInvoicePrintData.Kierowca") + infoCR);
        customerAdditionalFieldsRowCount++;
        valueMap.put( customerTabA4Key + "_" + customerTabA4RowCount + "_if_Text1", Messages.getInstance().getString("TReceiptInvoicePrintData.Kierowca") + infoCR);
        customerTabA4RowCount++;
        valueMap.put( customerTab40Key + "_" + customerTab40RowCount + "_if_Text1", Messages.getInstance().getString("TReceiptInvoicePrintData.Kierowca") + infoCR);
        customerTab40RowCount++;
        // When customer and tax payer are the same party, the same summary row is also added to
        // the tax payer side, because getRowCount hides the customer datasets in that case.
        if (isSameParty) {
          valueMap.put( vendorAdditionalFieldsKey + "_" + vendorAdditionalText2RowCount + "_if_Text2", Messages.getInstance().getString("TReceiptInvoicePrintData.Kierowca") + infoCR);
          vendorAdditionalText2RowCount++;
          valueMap.put( taxPayerTabA4Key + "_" + taxPayerTabA4RowCount + "_if_Text1", Messages.getInstance().getString("TReceiptInvoicePrintData.Kierowca") + infoCR);
          taxPayerTabA4RowCount++;
          valueMap.put( taxPayerTab40Key + "_" + taxPayerTab40RowCount + "_if_Text1", Messages.getInstance().getString("TReceiptInvoicePrintData.Kierowca") + infoCR);
          taxPayerTab40RowCount++;
        }
      }
    }
    
    infoCR = invoice.getSummaryInfo().getName();
    if (infoCR != null) {
      if (infoCR.length() > 0) {
        if (!blankLinesAdded) {
          addBlankLines();
          blankLinesAdded = true;
        }
        valueMap.put( customerAdditionalFieldsKey + "_" + customerAdditionalFieldsRowCount + "_if_Text1", Messages.getInstance().getString("TReceiptInvoicePrintData.NrRejestracyjny") + infoCR);
        customerAdditionalFieldsRowCount++;
        valueMap.put( customerTabA4Key + "_" + customerTabA4RowCount + "_if_Text1", Messages.getInstance().getString("TReceiptInvoicePrintData.NrRejestracyjny") + infoCR);
        customerTabA4RowCount++;
        valueMap.put( customerTab40Key + "_" + customerTab40RowCount + "_if_Text1",Messages.getInstance().getString("TReceiptInvoicePrintData.NrRejestracyjny") + infoCR);
        customerTab40RowCount++;
        if (isSameParty) {
          valueMap.put( vendorAdditionalFieldsKey + "_" + vendorAdditionalText2RowCount + "_if_Text2", Messages.getInstance().getString("TReceiptInvoicePrintData.NrRejestracyjny") + infoCR);
          vendorAdditionalText2RowCount++;
          valueMap.put( taxPayerTabA4Key + "_" + taxPayerTabA4RowCount + "_if_Text1",Messages.getInstance().getString("TReceiptInvoicePrintData.NrRejestracyjny") + infoCR);
         taxPayerTabA4RowCount++;
          valueMap.put( taxPayerTab40Key + "_" + taxPayerTab40RowCount + "_if_Text1", Messages.getInstance().getString("TReceiptInvoicePrintData.NrRejestracyjny") + infoCR);
          taxPayerTab40RowCount++;
          
        }
      }
    }
    
    infoCR = invoice.getSummaryInfo().getDescription();
    if (infoCR != null) {
      if (infoCR.length() > 0) {
        if (!blankLinesAdded) {
          addBlankLines();
          blankLinesAdded = true;
        }
        valueMap.put( customerAdditionalFieldsKey + "_" + customerAdditionalFieldsRowCount + "_if_Text1", Messages.getInstance().getString("TReceiptInvoicePrintData.StanLicznika") + infoCR);
        customerAdditionalFieldsRowCount++;
        // The A4 rows for the description use the Licznik message, while the other tables use
        // StanLicznika.
        valueMap.put( customerTabA4Key + "_" + customerTabA4RowCount + "_if_Text1", Messages.getInstance().getString("TReceiptInvoicePrintData.Licznik") + infoCR);
        customerTabA4RowCount++;
        valueMap.put( customerTab40Key + "_" + customerTab40RowCount + "_if_Text1", Messages.getInstance().getString("TReceiptInvoicePrintData.StanLicznika") + infoCR);
        customerTab40RowCount++;
        if (isSameParty) {
          valueMap.put( vendorAdditionalFieldsKey + "_" + vendorAdditionalText2RowCount + "_if_Text2", Messages.getInstance().getString("TReceiptInvoicePrintData.StanLicznika") + infoCR);
          vendorAdditionalText2RowCount++;
          valueMap.put( taxPayerTabA4Key + "_" + taxPayerTabA4RowCount + "_if_Text1", Messages.getInstance().getString("TReceiptInvoicePrintData.Licznik") + infoCR);
          taxPayerTabA4RowCount++;
          valueMap.put( taxPayerTab40Key + "_" + taxPayerTab40RowCount + "_if_Text1", Messages.getInstance().getString("TReceiptInvoicePrintData.StanLicznika") + infoCR);
          taxPayerTab40RowCount++;
        } 
      }
    }
    
    infoCR = invoice.getSummaryInfo().getUnit();
    if (infoCR != null) {
      if (infoCR.length() > 0) {
        if (!blankLinesAdded) {
          addBlankLines();
          blankLinesAdded = true;
        }
        valueMap.put( customerAdditionalFieldsKey + "_" + customerAdditionalFieldsRowCount + "_if_Text1", Messages.getInstance().getString("TReceiptInvoicePrintData.RodzajSamochodu") + infoCR);
        customerAdditionalFieldsRowCount++;
        valueMap.put( customerTabA4Key + "_" + customerTabA4RowCount + "_if_Text1", Messages.getInstance().getString("TReceiptInvoicePrintData.RodzajSamochodu") + infoCR);
        customerTabA4RowCount++;
        valueMap.put( customerTab40Key + "_" + customerTab40RowCount + "_if_Text1", Messages.getInstance().getString("TReceiptInvoicePrintData.RodzajSamochodu") + infoCR);
        customerTab40RowCount++;
        if (isSameParty) {
          valueMap.put( vendorAdditionalFieldsKey + "_" + vendorAdditionalText2RowCount + "_if_Text2", Messages.getInstance().getString("TReceiptInvoicePrintData.RodzajSamochodu") + infoCR);
          vendorAdditionalText2RowCount++;
          valueMap.put( taxPayerTabA4Key + "_" + taxPayerTabA4RowCount + "_if_Text1", Messages.getInstance().getString("TReceiptInvoicePrintData.RodzajSamochodu") + infoCR);
          taxPayerTabA4RowCount++;
          valueMap.put( taxPayerTab40Key + "_" + taxPayerTab40RowCount + "_if_Text1", Messages.getInstance().getString("TReceiptInvoicePrintData.RodzajSamochodu") + infoCR);
          taxPayerTab40RowCount++;
         
        } 
      }
    }
    
    infoCR = invoice.getSummaryInfo().getVersion();
    if (infoCR != null) {
      if (infoCR.length() > 0) {
        if (!blankLinesAdded) {
          addBlankLines();
          blankLinesAdded = true;
        }
        valueMap.put( customerAdditionalFieldsKey + "_" + customerAdditionalFieldsRowCount + "_if_Text1",Messages.getInstance().getString("TReceiptInvoicePrintData.Uwagi") + infoCR);
        customerAdditionalFieldsRowCount++;
        valueMap.put( customerTabA4Key + "_" + customerTabA4RowCount + "_if_Text1", Messages.getInstance().getString("TReceiptInvoicePrintData.Uwagi") + infoCR);
        customerTabA4RowCount++;
        valueMap.put( customerTab40Key + "_" + customerTab40RowCount + "_if_Text1", Messages.getInstance().getString("TReceiptInvoicePrintData.Uwagi") + infoCR);
      
        customerTab40RowCount++;
        if (isSameParty) {
          valueMap.put( vendorAdditionalFieldsKey + "_" + vendorAdditionalText2RowCount + "_if_Text2",Messages.getInstance().getString("TReceiptInvoicePrintData.Uwagi") + infoCR);
          vendorAdditionalText2RowCount++;
          valueMap.put( taxPayerTabA4Key + "_" + taxPayerTabA4RowCount + "_if_Text1",Messages.getInstance().getString("TReceiptInvoicePrintData.Uwagi") + infoCR);
          taxPayerTabA4RowCount++;
          valueMap.put( taxPayerTab40Key + "_" + taxPayerTab40RowCount + "_if_Text1", Messages.getInstance().getString("TReceiptInvoicePrintData.Uwagi") + infoCR);
          taxPayerTab40RowCount++;
          
        } 
      }
    }
    try {
      // The first line's sequence decides the case: -1 leaves both base receipt fields empty,
      // otherwise the ids and dates texts from the invoice are used. A ReceiptException2 is
      // printed and leaves both keys unset, which getValue then reads as "".
      if (invoice.getLineAt(0).getSequence() == -1) {
        valueMap.put( generalTabKey + "_uf_BaseReceiptDocNumber", "");
        valueMap.put( generalTabKey + "_uf_BaseReceiptFiscalNumbers", "");
      } else {
        valueMap.put( generalTabKey + "_uf_BaseReceiptDocNumber", "" + invoice.receiptIdsText());
        valueMap.put( generalTabKey + "_uf_BaseReceiptFiscalNumbers", "" + invoice.receiptDatesText());
      }
    } catch (ReceiptException2 ex) {
      ex.printStackTrace();
    }

    try {
      // Any exception here is swallowed and the key stays unset, which getValue also returns as
      // "".
      if (invoice.getLineAt(0).getCustomerCardCode() != null) {
        valueMap.put( generalTabKey + "_uf_BaseReceiptCustomerCardCode", invoice.getLineAt(0).getCustomerCardCode());
      } else {
        valueMap.put( generalTabKey + "_uf_BaseReceiptCustomerCardCode", "");
      }
    } catch (Exception ex) {      
    }
    valueMap.put( generalTabKey + "_uf_BaseReceiptDocNrTxt", "" + invoice.receiptNumbersText());

    
    // podsumowanie rabat
    INumber globalDiscountValue = invoice.getSum();
    
    // A zero sum writes no discount keys at all. A positive sum is shown under the Rabat title. A
    // negative sum is shown, negated so it prints positive, under Narzut, but only when
    // discountFromTotal is set.
    if (!globalDiscountValue.isZero()) {
      
      if (globalDiscountValue.isPositive()) {
        valueMap.put( generalTabKey + "_uf_DiscountTitle", Messages.getInstance().getString("TReceiptInvoicePrintData.Rabat"));
        valueMap.put( generalTabKey + "_uf_DiscountValue", globalDiscountValue.toStringFormatted( "0.00"));
      } else if (discountFromTotal) {
        valueMap.put( generalTabKey + "_uf_DiscountTitle", Messages.getInstance().getString("TReceiptInvoicePrintData.Narzut"));
        valueMap.put( generalTabKey + "_uf_DiscountValue", globalDiscountValue.negate().toStringFormatted( "0.00"));
      }
      // The currency is written for any non-zero sum, including a negative one without
      // discountFromTotal, where title and value stay unset.
      valueMap.put( generalTabKey + "_uf_DiscountCurrenct", "zł");
    }
    
    INumber amountTaxes;
    
    // The document value is the difference of getTotal() and getNetTotal(); it feeds
    // DocValueTotal, its verbal form, the paid comparison and the paid fallback below.
    amountTaxes = invoice.getTotal().subtract(invoice.getNetTotal());
    
    boolean fakturaZaplacona = false;
    
    // Only money transfer or OTHER as the main payment form can leave the invoice unpaid. In that
    // case it counts as paid only when getPaidTotal() is non-null and compares equal to
    // amountTaxes; every other main form counts as paid.
    if( invoice.getMainPaymentFormType() == PaymentFormType.MONEY_TRANSFER ||
        invoice.getMainPaymentFormType() == PaymentFormType.OTHER) {
      if( invoice.getPaidTotal() != null) {
        if(invoice.getPaidTotal().compareTo( amountTaxes) == 0) {
          fakturaZaplacona = true;
        }
      }
    }
    else {
      fakturaZaplacona = true;
    }
    
    valueMap.put( generalTabKey + "_uf_DocValueTotal", amountTaxes.toStringFormatted( "0.00"));
    
    String s="";
    // The default JVM locale picks the words converter: an "en" language uses the English routine
    // and any other language the default one.
    if(Locale.getDefault().getLanguage().equals("en")){
      s = TNumbersFactory.numberToTextEng(amountTaxes);
    }else{
      s = TNumbersFactory.numberToText(amountTaxes);
    }
    valueMap.put( generalTabKey + "_uf_DocValueTotalVerbal", s);
    
    // miejsce na ustawienie podsumowania dla dzienzapłaty,  pozostałej i płatności
    if( invoice.getOwner2() == null) {
      // Without getOwner2(), a non-zero paid total is shown. A zero paid total with exactly one
      // transfer or OTHER payment shows "0.00", and every remaining case, including a null paid
      // total, shows amountTaxes.
      if( invoice.getPaidTotal() != null && !invoice.getPaidTotal().isZero()) {
        valueMap.put( generalTabKey + "_uf_DocValuePaid", invoice.getPaidTotal().toStringFormatted( "0.00") );
      }
      else {
        if (invoice.getPaidTotal() != null && invoice.getPaidTotal().isZero() && invoice.getDiscounts().length == 1
                && (invoice.getDiscounts()[0].getPaymentForm().getType() == PaymentFormType.MONEY_TRANSFER || invoice.getDiscounts()[0].getPaymentForm().getType() == PaymentFormType.OTHER)) {            
            valueMap.put( generalTabKey + "_uf_DocValuePaid", invoice.getPaidTotal().toStringFormatted( "0.00"));            
        }else{
          valueMap.put( generalTabKey + "_uf_DocValuePaid", amountTaxes.toStringFormatted( "0.00"));
        }
      }
    }
    else {
      // With getOwner2() set, a paid invoice shows amountTaxes; an unpaid one shows its paid total
      // if non-zero, else ZERO formatted as "0.00".
      if( fakturaZaplacona) {
        valueMap.put( generalTabKey + "_uf_DocValuePaid", amountTaxes.toStringFormatted( "0.00"));
      }
      else {
        if( invoice.getPaidTotal() != null && !invoice.getPaidTotal().isZero()) {
          valueMap.put( generalTabKey + "_uf_DocValuePaid", invoice.getPaidTotal().toStringFormatted( "0.00"));
        }
        else {
          valueMap.put( generalTabKey + "_uf_DocValuePaid", TNumbersFactory.ZERO.toStringFormatted( "0.00"));
        }
      }
    } 
    valueMap.put( generalTabKey + "_uf_DocValueRemains", "");
    
    
    
    // Placeholder in case the try block below throws before writing DocPaymentDate.
    valueMap.put( generalTabKey + "_uf_DocPaymentDate", "");
    valueMap.put( generalTabKey + "_uf_DocRightPersonName", "");
    valueMap.put( generalTabKey + "_uf_DocRightCashierName", CashierName);
    

    // formy platnosci
        
    
    for( int x = 0; x < invoice.getDiscounts().length; x++) {
      // Builds " name amount;" for each payment whose form is neither money transfer nor OTHER.
      // Example: two payments named Cash 50.00 and Card 20.00 give " Cash 50.00; Card 20.00;".
      PaymentFormValue payment = invoice.getDiscounts()[x]; 
      if( payment.getPaymentForm().getType() != PaymentFormType.MONEY_TRANSFER && 
          payment.getPaymentForm().getType() != PaymentFormType.OTHER) {
        paymentFormText += " " + payment.getPaymentForm().getName();
        paymentFormText += " " + payment.getAmount().toStringFormatted( "0.00");
        paymentFormText += ";";
      }
    }
    // Drops the trailing semicolon and then the leading space, so the example becomes "Cash 50.00;
    // Card 20.00"; with no qualifying payment the text stays "".
    if( paymentFormText.length() > 0) {
      paymentFormText = paymentFormText.substring(0, paymentFormText.length()-1);
    }
    paymentFormText = paymentFormText.trim();
    
    valueMap.put( generalTabKey + "_uf_DocPaymentForm", paymentFormText);
    // Also stored under ds_Payment, whose row count is 1 only when this text is non-empty.
    valueMap.put( paymentKey + "_uf_DocPaymentForm", paymentFormText);
    try {
      String paymentName = "";
      String dateText = "";
      String paymentText2 = "";
      // A paid invoice prints the date of the first line. An unpaid one with getOwner2() prints
      // the days from getOwner2() to getAmountDue() and the getOwner2() date. An unpaid one
      // without getOwner2() leaves all three texts empty.
      if( fakturaZaplacona) {
        paymentName = Messages.getInstance().getString("TReceiptInvoicePrintData.Platne_w_dniu");
        dateText = invoice.getLineAt(0).getDate().format( "dd.MM.yyyy");      
        paymentText2 = Messages.getInstance().getString("TReceiptInvoicePrintData.Platne");
        // Each payment sentence is assembled from message fragments with the method label from
        // getPaymentMethodLabel inserted in the middle.
        paymentText2 += getPaymentMethodLabel(invoice);
        paymentText2 += Messages.getInstance().getString("TReceiptInvoicePrintData.W_dniu");
        paymentText2 += invoice.getLineAt(0).getDate().format( "dd.MM.yyyy");
      }
      else {
        if( invoice.getOwner2() != null) {
          paymentName = Messages.getInstance().getString("TReceiptInvoicePrintData.Platne_w_terminie");        
          dateText = invoice.getOwner2().daysUntil(invoice.getAmountDue()) + Messages.getInstance().getString("TReceiptInvoicePrintData.dniDoDnia") + invoice.getOwner2().format( "dd.MM.yyyy") ;
          paymentText2 = Messages.getInstance().getString("TReceiptInvoicePrintData.Platne");
          paymentText2 += getPaymentMethodLabel(invoice);
          paymentText2 += Messages.getInstance().getString("TReceiptInvoicePrintData.W_terminie");
          paymentText2 += invoice.getOwner2().daysUntil(invoice.getAmountDue()) + Messages.getInstance().getString("TReceiptInvoicePrintData.dniDoDnia") + invoice.getOwner2().format( "dd.MM.yyyy") ;
        }
      }
      valueMap.put( generalTabKey + "_uf_DocPaymentName", paymentName);
      valueMap.put( generalTabKey + "_uf_DocPaymentDate", dateText);      
      valueMap.put( generalTabKey + "_uf_DocPaymentText", paymentText2);
    } catch (ReceiptException2 ex) {
      ex.printStackTrace();
    }
    
    // komentarz
    String remaindingCommentText = invoice.getComment();
    commentRowCount = 0;
    
    // Wraps the comment into rows of at most 80 characters. Row 0 starts with the comment label,
    // and each later row starts with twelve spaces followed by the remaining text.
    if( remaindingCommentText.length() > 0) {
      
      boolean pierwszyWiersz = true;
      while( remaindingCommentText.length() > 0) {
        String lineText;
        
        if( pierwszyWiersz) {
          String messageCode = "TReceiptInvoicePrintData.Komentarz";
          StringBuilder sb = new StringBuilder(Messages.getInstance().getString(messageCode));
          sb.append(remaindingCommentText);
          lineText = sb.toString();
          pierwszyWiersz = false;
        }
        else {
          String messageCode = "            ";
          StringBuilder sb = new StringBuilder(messageCode);
          sb.append(remaindingCommentText);
          lineText = sb.toString();
        }
        // Example: with a 10-character label and a 100-character comment, the first row is 80
        // characters and 30 remain; the next row is 12 spaces plus those 30, 42 characters, so
        // commentRowCount ends at 2.
        if( lineText.length() > 80 ) {
          remaindingCommentText = lineText.substring( 80);
          lineText = lineText.substring( 0, 80);
        }
        else {
          remaindingCommentText = "";
        }
        valueMap.put( "ds_Comment_" + commentRowCount + "_uf_Comment", lineText);
        commentRowCount++;
      }
    }
    
    String grupyGTUText = "";
    // Collects non-blank line signatures. With more than one line, each is prefixed by "Paragon "
    // and its zero-based index, and each entry is appended directly after the previous one.
    for( int x = 0; x < invoice.getLineCount(); x++) {
      try {
        if (invoice.getLineAt(x).getSignature().trim().length() > 0) {
          if( invoice.getLineCount() > 1) {        
            grupyGTUText+= "Paragon " + x + ": ";
          }
          grupyGTUText+= invoice.getLineAt(x).getSignature();
        }
      } catch (ReceiptException2 ex) {
        ex.printStackTrace();
      }
    }
    
    // Written only when at least one signature was found, to both the payment and the general
    // dataset.
    if (grupyGTUText.length() > 0) {
      valueMap.put( paymentKey + "_uf_GroupsGTU", "Grupy GTU: " + grupyGTUText);
      valueMap.put( generalTabKey + "_uf_GroupsGTU", "Grupy GTU: " + grupyGTUText);
    }
    
    
    
    // produkty
    
    productLineCount = 0;
    // Deleted items and package products are skipped, and productLineCount serves as a dense row
    // index so that rows stay contiguous. The Lp number is that index plus one.
    for( int x = 0; x < invoice.getCount(); x++) {
      try {
        ReceiptItem5 item;
        item = invoice.getItemAt(x); 
        if( !item.isDeleted() && !item.getProduct().isPackage()) {
          valueMap.put( productTableKey + "_" + productLineCount + "_if_LineLp", (new Integer(productLineCount+1)).toString());
          valueMap.put( productTableKey + "_" + productLineCount + "_if_LineProductName", item.getProduct().getName());
          valueMap.put( productTableKey + "_" + productLineCount + "_if_LineUnitName", item.getProduct().getUnit().getName());
          valueMap.put( productTableKey + "_" + productLineCount + "_if_LineQuantity", item.getQuantity().toStringFormattedNoTrailingZeros( 3));
          
           // A zero quantity prints "0.00" as unit price and avoids dividing by it; otherwise
           // gross value / quantity is rounded to 2 places, for example 10.00 / 3 gives 3.33.
           if (item.getQuantity().isZero()) {
            valueMap.put(productTableKey + "_" + productLineCount + "_if_LinePriceBrt", "0.00");            
           } else {
            valueMap.put(productTableKey + "_" + productLineCount + "_if_LinePriceBrt", item.getGrossValue().divideStd(item.getQuantity(), 2).toStringFormatted( "0.00"));
           }
          // The net unit price comes from calcNetPrice, which works on getNetAmount() treated as a
          // VAT-inclusive price.
          valueMap.put( productTableKey + "_" + productLineCount + "_if_LinePriceNet", calcNetPrice(item).toStringFormatted( "0.00"));
          valueMap.put( productTableKey + "_" + productLineCount + "_if_LineAmountBrt", item.getGrossValue().toStringFormatted( "0.00"));          
          valueMap.put( productTableKey + "_" + productLineCount + "_if_LineAmountNet", item.getNetValue().toStringFormatted( "0.00"));          
          valueMap.put( productTableKey + "_" + productLineCount + "_if_LineVatRate", item.getVatRate().getLabel());          
          valueMap.put( productTableKey + "_" + productLineCount + "_if_LineAmountVat", item.getTotalVat().toStringFormatted("0.00"));
          valueMap.put( productTableKey + "_" + productLineCount + "_if_LinePkwiu", item.getProduct().getPkwiu());
          valueMap.put( productTableKey + "_" + productLineCount + "_if_LineSww", item.getProduct().getPkwiu());
          valueMap.put( productTableKey + "_" + productLineCount + "_if_LineBarcode", item.getProduct().getBarcode());

          valueMap.put( productTableKey + "_" + productLineCount + "_if_LineDescription1", item.getProduct().getLabel(1));
          valueMap.put( productTableKey + "_" + productLineCount + "_if_LineDescription2", item.getProduct().getLabel(2));
          
          valueMap.put( productTableKey + "_" + productLineCount + "_if_LineDescription3", item.getProduct().getLabel(3));
          valueMap.put( productTableKey + "_" + productLineCount + "_if_LineDescription4", item.getProduct().getLabel(4));
          valueMap.put( productTableKey + "_" + productLineCount + "_if_LineDescription5", item.getProduct().getLabel(5));
          
          
           // RATE mode shows the discount amount when the unit price differs from the net amount
           // and the discount amount is positive; otherwise it shows the rule value with "%", for
           // example "10.00%".
           if (item.getDiscountRule().getMode() == DiscountMode.RATE) {
              if (item.getUnitPrice().compareTo(item.getNetAmount()) != 0 && item.getDiscountAmount().isPositive()) {
                valueMap.put(productTableKey + "_" + productLineCount + "_if_LineDiscount", item.getDiscountAmount().toStringFormatted("0.00"));
              } else {
                  valueMap.put(productTableKey + "_" + productLineCount + "_if_LineDiscount",item.getDiscountRule().getValue().toStringFormatted("0.00") + "%");
              }

              valueMap.put(productTableKey + "_" + productLineCount + "_if_LineValueOfDiscount", item.getDiscountAmount().toStringFormatted("0.00"));
              valueMap.put(productTableKey + "_" + productLineCount + "_if_LineBasePrice", item.getNetAmount().toStringFormatted("0.00"));
            } else if (item.getDiscountRule().getMode() == DiscountMode.VALUE) {
              valueMap.put(productTableKey + "_" + productLineCount + "_if_LineDiscount", item.getDiscountRule().getValue().toStringFormatted("0.00"));
              valueMap.put(productTableKey + "_" + productLineCount + "_if_LineValueOfDiscount", item.getDiscountAmount().toStringFormatted("0.00"));
              valueMap.put(productTableKey + "_" + productLineCount + "_if_LineBasePrice", item.getNetAmount().toStringFormatted("0.00"));
            } else {
                if (item.getDiscountAmount().isPositive()){
                valueMap.put(productTableKey + "_" + productLineCount + "_if_LineDiscount", " ");
                valueMap.put(productTableKey + "_" + productLineCount + "_if_LineValueOfDiscount", item.getDiscountAmount().toStringFormatted("0.00"));
                valueMap.put(productTableKey + "_" + productLineCount + "_if_LineBasePrice", item.getNetAmount().toStringFormatted("0.00"));
                } else {
                valueMap.put(productTableKey + "_" + productLineCount + "_if_LineDiscount", " ");
                valueMap.put(productTableKey + "_" + productLineCount + "_if_LineValueOfDiscount", " ");
                valueMap.put(productTableKey + "_" + productLineCount + "_if_LineBasePrice", item.getNetAmount().toStringFormatted("0.00"));
                }
            }
          
          productLineCount++;
        }
      } catch (ReceiptException2 ex) {
        ex.printStackTrace();
      }
    }

    // opakowania
    // odstawka zwrotna
    LotSummaryList lotList = new LotSummaryList(this);
    // Package items are collected into a LotSummaryList. Code, name and unit price go into
    // lotSource, lotNumber and cost, returned quantity and gross go into quantity and discount,
    // and sold quantity and gross go into value and tax.
    for( int x = 0; x < invoice.getCount(); x++) {
      try {
        ReceiptItem5 item;
        Product2 product;
        item = invoice.getItemAt(x);
        product = item.getProduct(); 
        if( !item.isDeleted() && (product.isPackage())) {
          LotSummary lot = new LotSummary(this);
          lot.lotSource = product.getCode();
          lot.lotNumber = new String( product.getName());
          lot.cost = item.getUnitPrice();
          
          if( item.isReturn()) {
            lot.quantity = TNumbersFactory.createNumber( item.getQuantity());
            lot.discount = TNumbersFactory.createNumber( item.getGrossValue());
          }
          else {
            lot.value = TNumbersFactory.createNumber( item.getQuantity());
            lot.tax = TNumbersFactory.createNumber( item.getGrossValue());
          }
          
          lotList.addSummary( lot);
        }
      } catch (ReceiptException2 ex) {
        ex.printStackTrace();
      }
    }

    // tabela opakowań
    INumber quantityOfIn = TNumbersFactory.ZERO;
    INumber quantityOfOut = TNumbersFactory.ZERO;
    INumber amountOfIn = TNumbersFactory.ZERO;
    INumber amountOfOut = TNumbersFactory.ZERO;
    // One package row is written per summary in lotList.summaries, indexed in list order.
    packageRowCount = lotList.summaries.size();
    for( int x = 0; x < lotList.summaries.size(); x++) {
      LotSummary lot = (LotSummary) lotList.summaries.get(x);
      
      valueMap.put( packageTableKey + "_" + x + "_if_PackageLp", (new Integer(x+1)).toString());
      valueMap.put( packageTableKey + "_" + x + "_if_PackageName", lot.lotNumber);
      valueMap.put( packageTableKey + "_" + x + "_if_PackagePrice", lot.cost.toStringFormatted( "0.00"));
      valueMap.put( packageTableKey + "_" + x + "_if_PackageInQuantity", lot.quantity.toStringFormattedNoTrailingZeros( 3));
      valueMap.put( packageTableKey + "_" + x + "_if_PackageInAmount", lot.discount.toStringFormatted( "0.00"));
      valueMap.put( packageTableKey + "_" + x + "_if_PackageOutQuantity", lot.value.toStringFormattedNoTrailingZeros( 3));
      valueMap.put( packageTableKey + "_" + x + "_if_PackageOutAmount", lot.tax.toStringFormatted( "0.00"));
      
      quantityOfIn = quantityOfIn.add( lot.quantity);
      quantityOfOut = quantityOfOut.add( lot.value);
      amountOfIn = amountOfIn.add( lot.discount);
      amountOfOut = amountOfOut.add( lot.tax);
    }

    // Totals go on row 0 even when no package rows exist; the In sums come from quantity and
    // discount, the Out sums from value and tax.
    valueMap.put( packageTableKey + "_0_uf_PackageQuantityInSum", quantityOfIn.toStringFormatted( "0.00"));
    valueMap.put( packageTableKey + "_0_uf_PackageQuantityOutSum", quantityOfOut.toStringFormatted( "0.00"));
    valueMap.put( packageTableKey + "_0_uf_PackageAmountInSum", amountOfIn.toStringFormatted( "0.00"));
    valueMap.put( packageTableKey + "_0_uf_PackageAmountOutSum", amountOfOut.toStringFormatted( "0.00"));
    // Balance is Out minus In. Example: 5 sold and 2 returned gives a quantity balance of 3.00.
    INumber balanceOfQuantity = quantityOfOut.subtract( quantityOfIn);
    valueMap.put( packageTableKey + "_0_uf_PackageQuantityBalance", balanceOfQuantity.toStringFormatted( "0.00"));
    INumber balanceOfAmount = amountOfOut.subtract( amountOfIn);
    valueMap.put( packageTableKey + "_0_uf_PackageAmountBalance", balanceOfAmount.toStringFormatted( "0.00"));


    // vat tabelka


    INumber tabelaVatNet = TNumbersFactory.ZERO;
    INumber tabelaVatVat = TNumbersFactory.ZERO;
    INumber tabelaVatBrt = TNumbersFactory.ZERO;
    
    // VAT amounts per rate, sorted in place with ReverseOrderComparator before the rows are
    // written.
    VatRateAmounts[] list = invoice.getCards();
    
    java.util.Arrays.sort( list, new ReverseOrderComparator(this));

    // One VAT row per rate; the net, VAT and gross totals are summed in the same pass.
    vatRowCount = list.length;
    for( int x = 0; x < list.length; x++) {
      valueMap.put( vatTableKey+"_" + x + "_if_VatRate", list[x].getVatRate().getLabel());
      valueMap.put( vatTableKey+"_" + x + "_if_VatNet", list[x].getNet().toStringFormatted( "0.00"));
      valueMap.put( vatTableKey+"_" + x + "_if_VatVat", list[x].getVat().toStringFormatted( "0.00"));
      valueMap.put( vatTableKey+"_" + x + "_if_VatBrt", list[x].getGross().toStringFormatted( "0.00"));
      
      tabelaVatBrt = tabelaVatBrt.add( list[x].getGross());
      tabelaVatNet = tabelaVatNet.add( list[x].getNet());
      tabelaVatVat = tabelaVatVat.add( list[x].getVat());
    }

    valueMap.put( vatTableKey+"_0_uf_SumVatNet", tabelaVatNet.toStringFormatted( "0.00"));
    valueMap.put( vatTableKey+"_0_uf_SumVatVat", tabelaVatVat.toStringFormatted( "0.00"));
    valueMap.put( vatTableKey+"_0_uf_SumVatBrt", tabelaVatBrt.toStringFormatted( "0.00"));

    // The product table's sum row reuses the VAT table totals instead of adding up the product
    // lines.
    valueMap.put( productTableKey+"_0_uf_SumLinesNet", tabelaVatNet.toStringFormatted( "0.00"));
    valueMap.put( productTableKey+"_0_uf_SumLinesVat", tabelaVatVat.toStringFormatted( "0.00"));
    valueMap.put( productTableKey+"_0_uf_SumLinesBrt", tabelaVatBrt.toStringFormatted( "0.00"));

  
  }
  
  /**
   * Maps the invoice's main payment form type to a label from Messages; OTHER, and any type
   * without a case, gives "".
   */
  private String getPaymentMethodLabel(Invoice invoice) {
    String paymentLabel = "";
    switch( invoice.getMainPaymentFormType()) {
      case CASH: paymentLabel = Messages.getInstance().getString("TReceiptInvoicePrintData.Gotowka");break;
      case CARD: paymentLabel = Messages.getInstance().getString("TReceiptInvoicePrintData.Karta_platnicza");break;
      case CREDIT: paymentLabel = Messages.getInstance().getString("TReceiptInvoicePrintData.Karta_kredytowa");break;
      case CHECK: paymentLabel = Messages.getInstance().getString("TReceiptInvoicePrintData.Czekiem");break;
      case COUPON: paymentLabel = Messages.getInstance().getString("TReceiptInvoicePrintData.Bonem");break;
      case MONEY_TRANSFER: paymentLabel = Messages.getInstance().getString("TReceiptInvoicePrintData.Przelewem");break;
      case OTHER: paymentLabel = "";break;
    }
    return paymentLabel;
  }
  /**
   * Adds one separator row to each customer dataset, and to column Text2 of the vendor additional
   * fields when isSameParty is set; the Tab40 row gets "" while the others get " ". Each counter
   * advances so that the next summary row follows it.
   */
  private void addBlankLines() {
    valueMap.put(customerAdditionalFieldsKey + "_" + customerAdditionalFieldsRowCount + "_if_Text1", " ");
    customerAdditionalFieldsRowCount++;
    valueMap.put(customerTabA4Key + "_" + customerTabA4RowCount + "_if_Text1", " ");
    customerTabA4RowCount++;
    valueMap.put(customerTab40Key + "_" + customerTab40RowCount + "_if_Text1", "");
    customerTab40RowCount++;
    if (isSameParty) {
      valueMap.put(vendorAdditionalFieldsKey + "_" + vendorAdditionalText2RowCount + "_if_Text2", " ");
      vendorAdditionalText2RowCount++;
    }
  }

  
  /**
   * Net price = gross − rate × gross / (rate + 100), with the division rounded to 2 places.
   * Example: gross 123.00 at rate 23 gives 23 × 123 / 123 = 23.00, so 100.00; any exception yields
   * ZERO.
   */
  public INumber calcNetPrice( ReceiptItem5 item) {
    try {
      return getGrossPrice(item).subtract(getVatRate(item).multiply(getGrossPrice(item)).divideStd(getVatRate(item).add(TNumbersFactory.HUNDRED), 2));
    } catch (Exception ex) {
      return TNumbersFactory.ZERO;
    }
  }
      
  /**
   * A ReceiptException2 from the item yields a rate of ZERO, which makes calcNetPrice return the
   * gross price unchanged.
   */
  public INumber getVatRate(ReceiptItem5 item) {
    try {
      return item.getVatRate().getRate();
    } catch (ReceiptException2 ex) {
      return TNumbersFactory.ZERO;
    }
  }
  
  /**
   * The price used as gross is the item's base price.
   */
  public INumber getGrossPrice(ReceiptItem5 item) {      
    // Returns getNetAmount(), so calcNetPrice treats that amount as VAT-inclusive.
    return item.getNetAmount();
  }
  
  /**
   * Builds the key as aKey + "_" + aDefault, so the second argument is used as the field name. For
   * example, ("ds_General", "uf_DocNumber") reads "ds_General_uf_DocNumber", and a missing key
   * returns "".
   */
  @Override
  public String getValue( String aKey, String aDefault) {
    String key;
    key = aKey + "_" + aDefault;
    String value = (String) valueMap.get( key);
    if( value == null) value = "";
    return value;
  }
  
  /**
   * Adds the row index between dataset and field and ignores aRepeatIndex; ("ds_VatTable", 1, r,
   * "if_VatNet") reads "ds_VatTable_1_if_VatNet".
   */
  @Override
  public String getValue( String aKey, int aIndex, int aRepeatIndex, String aDefault) {
    String key;
    key = aKey + "_" + aIndex + "_" + aDefault;
    String value = (String) valueMap.get( key);
    if( value == null) value = "";
    return value;
  }
  
  /**
   * No images are supplied; every key returns null.
   */
  public Image getImage( String aKey, String aDefault) {
    return null;
  }

  
  /**
   * Reports how many rows each dataset has, using the counters filled by the constructor. Most
   * names match case-insensitively, and any name without a match returns 0.
   */
  @Override
  public int getRowCount( String aKey) {
    if( aKey.compareToIgnoreCase( generalTabKey) == 0) {
      return 1;
    } else if( aKey.compareToIgnoreCase( productTableKey) == 0) {
      return productLineCount;
    } else if( aKey.compareToIgnoreCase( vatTableKey) == 0) {
      return vatRowCount;
    } else if( aKey.compareToIgnoreCase( packageTableKey) == 0) {
      return packageRowCount;
    } else if( aKey.compareToIgnoreCase( additionalTabKey) == 0) {
      return additionalTabRowCount;
    } else if( aKey.compareToIgnoreCase( additionalTabA4Key) == 0) {
      return additionalTabA4RowCount;
    } else if( aKey.compareToIgnoreCase( "ds_AdditionalTab1") == 0) {
      return 1;
    } else if( aKey.compareToIgnoreCase( shopNameKey) == 0) {
      return shopNameRowCount;
    } else if( aKey.compareToIgnoreCase( shopName80Key) == 0) {
      return shopName80RowCount;
    } else if( aKey.compareToIgnoreCase( shopNameA4Key) == 0) {
      // The shopNameA4Key dataset holds both company and tax payer name lines, so it needs the
      // larger count; for example, 2 company lines and 3 tax payer lines give 3.
      return shopNameA4RowCount > taxPayerNameA4RowCount ? shopNameA4RowCount : taxPayerNameA4RowCount;
    } else if( aKey.compareToIgnoreCase( customerNameKey) == 0) {
      return customerNameRowCount;
    } else if( aKey.compareToIgnoreCase( customerName80Key) == 0) {
      return customerName80RowCount;
    } else if( aKey.compareToIgnoreCase( customerNameA4Key) == 0) {
      return customerNameA4RowCount;
     } else if( aKey.compareToIgnoreCase( "ds_Comment") == 0) {
      return commentRowCount;
    }else if (aKey.compareToIgnoreCase("ds_DocTableTab") == 0) {
      if (hasDocumentCopy)
        return 2;
      else
        return 1;
    }else if (aKey.compareToIgnoreCase("ds_DocTableDuplicate") == 0) {
      if (hasDocumentCopy)
        return 1;
      else
        return 0;
    }else if (aKey.compareToIgnoreCase("ds_VendorTaxPayerName_Tab950") == 0) {
      return 1;                
    }else if (aKey.compareToIgnoreCase("ds_VendorTaxPayer_2Tab950") == 0) {
      return 1;
    }else if (aKey.compareToIgnoreCase(vendorTaxPayerNameKey) == 0) {    
      // Two-column datasets report their longer column, and the shorter column's missing cells
      // read as "".
      return vendorTaxPayerText1RowCount > vendorTaxPayerText2RowCount ? 
               vendorTaxPayerText1RowCount : vendorTaxPayerText2RowCount;        
    }else if (aKey.compareToIgnoreCase(vendorAdditionalFieldsKey) == 0) {   
      return vendorAdditionalText1RowCount > vendorAdditionalText2RowCount ? 
             vendorAdditionalText1RowCount : vendorAdditionalText2RowCount;
    } else if (aKey.compareToIgnoreCase("ds_Customer_Tab950") == 0) {    
      // With isSameParty set, every customer-only dataset reports 0 rows, so only the tax payer
      // side is printed.
      if (isSameParty) return 0; else return 1;
    }else if (aKey.compareToIgnoreCase(customerNameTab950Key) == 0) {    
      if (isSameParty) return 0; else return customerNameTab950RowCount;
    }else if (aKey.compareToIgnoreCase(customerAdditionalFieldsKey) == 0) {   
      if (isSameParty) return 0; else return customerAdditionalFieldsRowCount;
    }else if (aKey.compareTo(taxPayerTabA4Key) == 0)    
      return taxPayerTabA4RowCount;
    else if (aKey.compareTo(customerTabA4Key) == 0) {   
      // The TabA4 and Tab40 names and paymentKey are matched with compareTo, which is
      // case-sensitive, unlike the other names.
      if (isSameParty) return 0; else return customerTabA4RowCount;
    } else if (aKey.compareTo(taxPayerTab40Key) == 0)    
      return taxPayerTab40RowCount;
    else if (aKey.compareTo(customerTab40Key) == 0) {   
      if (isSameParty) return 0; else return customerTab40RowCount;
    } else if (aKey.compareTo(paymentKey) == 0) { 
      // An empty payment text, like a disabled BDO, falls through to the final return of 0.
      if (paymentFormText.length() > 0) {
        return 1;
      }
    } else if (aKey.compareToIgnoreCase(bdoKey) == 0) { 
      if (bdoEnabled) {
        return 1;
      }
    }
    
    return 0;
  }
  
  /**
  * Zwraca wartość określającą ile razy należy narysować aktualny element.
  * 
  * @param aBandNmae Nazwa pasma.
  */
  @Override
  public int getColumnCount( String aBandNmae) {
    return 1;
  }
  
  /**
  * Zwraca wartość określającą czy aktualny element jest aktywny.
  * 
  * @param aBandName Nazwa pasma.
  */
  @Override
  public boolean hasData( String aBandName) {
    return true;
  }

  /**
   * Delegates to getImage, so it also returns null for every key.
   */
  @Override
  public Object getObject(String string, String string1) {
    return getImage(string, string1);  }
}
