/*
 * Serves as the data source for a printed receipt template. The constructor reads the receipt,
 * company and document details once and stores every printable field as a string in one map, and
 * the getters only look values up. Keys are the table name and field name joined by underscores,
 * with a row number between them for multi-row tables, and the product, package and VAT tables
 * keep their totals as extra fields on row 0. getRowCount reports the row counts the constructor
 * recorded, so the template knows how many rows to read.
 */
package unnamed;

import java.awt.Image;
import java.util.Arrays;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptTemplateData2
  implements DataSource6
{
  /**
   * Table names used both to build map keys and to answer getRowCount.
   */
  private String generalTabName = "ds_General";
  private String additionalDescTab = "ds_AdditionalDescription";

  private String productTable = "ds_ProductTable";
  private String packageTable = "ds_PackageTable";
  private String vatTable = "ds_VatTable";

  /**
   * Row counts set by the constructor and returned by getRowCount.
   */
  private int productLineCount = 0;
  private int vatRowCount = 0;
  private int packageCount = 0;
  private int shopNameLines = 0;

  private int customerNameLines = 0;

  /**
   * Holds only String values; a key never written reads back as an empty string.
   */
  private HashMap values = new HashMap();

  @Override
  public String getValue(String tableName, String fieldName)
  {
    // E.g. table ds_General and field uf_DocNumber give the key ds_General_uf_DocNumber.
    String key = tableName + "_" + fieldName;
    String value = (String)values.get(key);
    if (value == null) value = "";
    return value;
  }

  @Override
  public String getValue(String tableName, int fieldIndex, int rowIndex, String fieldName)
  {
    // The key puts fieldIndex in the row position and leaves rowIndex out, so a row the
    // constructor wrote as ds_ProductTable_2_if_LineLp is found by passing 2 as fieldIndex.
    String key = tableName + "_" + fieldIndex +  "_" + fieldName;
    String value = (String)values.get(key);
    if (value == null) value = "";
    return value;
  }

  /**
   * Table names match without regard to case; single-row tables answer 1 and any unknown name 0.
   */
  @Override
  public int getRowCount(String string) {
    if (string.compareToIgnoreCase(generalTabName) == 0)
      return 1;
    if (string.compareToIgnoreCase(productTable) == 0)
      return productLineCount;
    if (string.compareToIgnoreCase(vatTable) == 0)
      return vatRowCount;
    if (string.compareToIgnoreCase(packageTable) == 0)
      return packageCount;
    if (string.compareToIgnoreCase(additionalDescTab) == 0)
      return 1;
    if (string.compareToIgnoreCase("ds_AdditionalTab1") == 0)
      return 1;
    if (string.compareToIgnoreCase("ds_ShopName") == 0)
      return shopNameLines;
    if (string.compareToIgnoreCase("ds_CustomerName") == 0) {
      return customerNameLines;
    }
    return 0;
  }

  @Override
  public int getColumnCount(String string)
  {
    return 1;
  }

  @Override
  public boolean hasData(String string)
  {
    return true;
  }

  /**
   * Delegates to getImage, which returns null for every name, so no object fields are provided.
   */
  @Override
  public Object getObject(String string, String fieldName)
  {
    return getImage(string, fieldName);
  }

  public Image getImage(String string, String fieldName)
  {
   return null;
  }

  ReceiptTemplateData2(Receipt5 receipt, Company company, String currentDocNumber, String currentDocPosName, String currentUserName) throws ReceiptException2, SaleException
  {
    // Without a company no shop fields are stored, and the template reads them as empty strings.
    if (company != null) {
      // Line breaks in the name become spaces for this single-line field; the split rows below use
      // the name as given.
      values.put(generalTabName + "_" + "uf_ShopName", company.getName().replace("\n", " "));
      values.put(generalTabName + "_" + "uf_ShopStreet", company.getStreet());
      values.put(generalTabName + "_" + "uf_ShopPostalCode", company.getZipCode());
      values.put(generalTabName + "_" + "uf_ShopCity", company.getCity());
      values.put(generalTabName + "_" + "uf_ShopNip", company.getNip());
      values.put(generalTabName + "_" + "uf_ShopBankName", company.getBankName());
      values.put(generalTabName + "_" + "uf_ShopBankAccountNo", company.getBankAccount());
      values.put(generalTabName + "_" + "uf_ShopPhone", company.getPhoneNumber());
      // Address and bank fields join two company values with a comma and space.
      values.put(generalTabName + "_" + "uf_ShopAddress", company.getStreet() + ", " + company.getCityLine());
      values.put(generalTabName + "_" + "uf_ShopBankAccount", company.getBankName() + ", " + company.getBankAccount());
    }

    // The receipt comment (CommentOnReceipt) is printed only when non-empty.
    if (receipt.getNoteB().length() > 0)
      values.put(additionalDescTab + "_" + "uf_Description", "Komentarz: " + receipt.getNoteB());
    String[] lines;
    if (company != null) {
      // Each piece the split returns becomes one ds_ShopName row, and their count becomes that
      // table's row count.
      lines = StringUtils.split(company.getName(), 40);
      shopNameLines = lines.length;
      for (int j = 0; j < lines.length; j++) {
        values.put("ds_ShopName" + "_" + j + "_" + "uf_ShopName", lines[j]);
      }
    }
    if (receipt.getCustomer() != null) {
      lines = StringUtils.split(receipt.getCustomer().getName(), 40);
      customerNameLines = lines.length;
      for (int j = 0; j < lines.length; j++) {
        values.put("ds_CustomerName" + "_" + j + "_" + "uf_CustomerName", lines[j]);
      }
    }
    else {
      // With no customer the empty name is split the same way, so the row count is whatever that
      // split returns.
      lines = StringUtils.split("", 40);
      customerNameLines = lines.length;
      for (int j = 0; j < lines.length; j++) {
        values.put("ds_CustomerName" + "_" + j + "_" + "uf_CustomerName", lines[j]);
      }
    }
    values.put(generalTabName + "_" + "uf_DocNumber", currentDocNumber);
    // Both the document date and the sale date come from the receipt's single date, formatted
    // day.month.year.
    values.put(generalTabName + "_" + "uf_DocDate", receipt.getDate().format2("dd.MM.yyyy"));
    values.put(generalTabName + "_" + "uf_DocDateOfSale", receipt.getDate().format2("dd.MM.yyyy"));
    values.put(generalTabName + "_" + "uf_DocPosName", currentDocPosName);
    // Discount title, value and currency are stored only for a non-zero discount; the printed
    // value comes from getDiscountAmount, not getDiscount.
    if (!receipt.getDiscount().isZero()) {
      values.put(generalTabName + "_" + "uf_DiscountTitle", "Rabat:");
      values.put(generalTabName + "_" + "uf_DiscountValue", receipt.getDiscountAmount().toStringFormatted("0.00"));
      values.put(generalTabName + "_" + "uf_DiscountCurrenct", "zł");
    }

    // Document value is total minus net total; e.g. total 150.00 and net total 20.00 give 130.00,
    // stored both as digits and in words.
    INumber docSum = receipt.getTotal().subtract(receipt.getNetTotal());
    values.put(generalTabName + "_" + "uf_DocValueTotal", docSum.toStringFormatted("0.00"));
    values.put(generalTabName + "_" + "uf_DocValueTotalVerbal", TNumbersFactory.numberToText(docSum));
    values.put(generalTabName + "_" + "uf_DocRightCashierName", currentUserName);
    // Joins the name of every payment group with a non-zero amount across all components,
    // separated by a comma and space; the same name can appear more than once. On a
    // ReceiptEditingException whatever was collected so far is kept.
    StringBuilder paymentFormBuffer = new StringBuilder();
    try {
      SaleTotals[] payments = receipt.getComponents();
      int n = payments.length;
      for (int i = 0; i < n; i++) {
        SaleItemGroup[] groups = payments[i].getEntries();
        for (int k = 0; k < groups.length; k++)
          if (!groups[k].getAmount().isZero()) {
            paymentFormBuffer.append((groups[k].getPayment()).getName());
            paymentFormBuffer.append(", ");
          }
      }
    }
    catch (ReceiptEditingException e) {
      e.printStackTrace();
    }
    // Drops the final separator; with no paid groups the field stays empty.
    if (paymentFormBuffer.toString().endsWith(", "))
      paymentFormBuffer.delete(paymentFormBuffer.length() - 2, paymentFormBuffer.length());
    values.put(generalTabName + "_" + "uf_DocPaymentForm", paymentFormBuffer.toString());

    INumber linesNetSum = TNumbersFactory.ZERO;
    INumber linesVatSum = TNumbersFactory.ZERO;
    INumber linesGrossSum = TNumbersFactory.ZERO;
    // First pass: only items that are neither deleted nor packages become product rows.
    // productLineCount is both the next row index and the final count and grows only after a row
    // is fully written, so an item that throws is skipped and the next one reuses its row index.
    productLineCount = 0;
    for (int i = 0; i < receipt.getItemCount(); i++) {
      try {
        ReceiptItem5 item = receipt.getItem(i);
        if ((!item.isDeleted()) && 
          (!item.getProduct().isPackage())) {
          // Lp numbers rows from 1 while the keys number them from 0.
          values.put(productTable + "_" + productLineCount + "_" + "if_LineLp", new Integer(productLineCount + 1).toString());
          values.put(productTable + "_" + productLineCount + "_" + "if_LineProductName", item.getProduct().getName());
          values.put(productTable + "_" + productLineCount + "_" + "if_LineUnitName", item.getProduct().getUnit().getName());
          // Quantities show up to three decimals without trailing zeros; money uses two fixed
          // decimals.
          values.put(productTable + "_" + productLineCount + "_" + "if_LineQuantity", item.getQuantity().toStringFormattedNoTrailingZeros(3));
          values.put(productTable + "_" + productLineCount + "_" + "if_LinePriceBrt", item.getUnitPrice().toStringFormatted("0.00"));
          values.put(productTable + "_" + productLineCount + "_" + "if_LineAmountBrt", item.getGrossValue().toStringFormatted("0.00"));

          INumber netValue = item.getNetValue();
          values.put(productTable + "_" + productLineCount + "_" + "if_LineAmountNet", netValue.toStringFormatted("0.00"));
          values.put(productTable + "_" + productLineCount + "_" + "if_LineVatRate", item.getVatRate().getName());
          values.put(productTable + "_" + productLineCount + "_" + "if_LineAmountVat", item.getTotalVat().toStringFormatted("0.00"));
          values.put(productTable + "_" + productLineCount + "_" + "if_LinePkwiu", item.getProduct().getPkwiu());
          values.put(productTable + "_" + productLineCount + "_" + "if_LineBarcode", item.getProduct().getBarcode());
          linesGrossSum = linesGrossSum.add(item.getGrossValue());
          linesNetSum = linesNetSum.add(item.getNetValue());
          linesVatSum = linesVatSum.add(item.getTotalVat());
          productLineCount++;
        }
      } catch (ReceiptException2 e) {
        e.printStackTrace();
      }
    }

    // Line totals sit on row 0 of the product table, summed from the same values written per row.
    values.put(productTable + "_" + 0 + "_" + "uf_SumLinesNet", linesNetSum.toStringFormatted("0.00"));
    values.put(productTable + "_" + 0 + "_" + "uf_SumLinesVat", linesVatSum.toStringFormatted("0.00"));
    values.put(productTable + "_" + 0 + "_" + "uf_SumLinesBrt", linesGrossSum.toStringFormatted("0.00"));

    // Second pass over the same items: non-deleted package items become lines and are merged by
    // product code in the aggregator.
    PackageAggregator2 packageAggregator = new PackageAggregator2(this);
    for (int i = 0; i < receipt.getItemCount(); i++)
      try {
        ReceiptItem5 item = receipt.getItem(i);
        Product2 product = item.getProduct();
        if ((!item.isDeleted()) && 
          (product.isPackage())) {
          PackageLine packageItem = new PackageLine(this);
          packageItem.product = product.getCode().copy();
          packageItem.name = new String(product.getName());
          // The price comes from this item; when later items merge into the same line, the first
          // item's price stays.
          packageItem.priceValue = item.getUnitPrice();
          // A returned item counts as packages coming in; otherwise they go out. The other
          // side stays zero.
          if (item.isReturn()) {
            packageItem.quantityIn = TNumbersFactory.createNumber(item.getQuantity());
            packageItem.amountIn = TNumbersFactory.createNumber(item.getGrossValue());
          }
          else {
            packageItem.quantityOut = TNumbersFactory.createNumber(item.getQuantity());
            packageItem.amountOut = TNumbersFactory.createNumber(item.getGrossValue());
          }
          // E.g. a sale of 3 and a return of 1 for the same code end as one line with quantityOut
          // 3 and quantityIn 1, giving a quantity balance of 2 below.
          packageAggregator.addLine(packageItem);
        }
      } catch (ReceiptException2 e) {
        e.printStackTrace();
      }
    INumber packageQuantitySumIn = TNumbersFactory.ZERO;
    INumber packageQuantitySumOut = TNumbersFactory.ZERO;
    INumber packageAmountSumIn = TNumbersFactory.ZERO;
    INumber packageAmountSumOut = TNumbersFactory.ZERO;
    // The package row count is the number of merged lines, not of package items.
    packageCount = packageAggregator.lines.size();
    for (int i = 0; i < packageAggregator.lines.size(); i++) {
      PackageLine line = (PackageLine)packageAggregator.lines.get(i);
      values.put(packageTable + "_" + i + "_" + "if_PackageLp", new Integer(i + 1).toString());
      values.put(packageTable + "_" + i + "_" + "if_PackageName", line.name);
      values.put(packageTable + "_" + i + "_" + "if_PackagePrice", line.priceValue.toStringFormatted("0.00"));
      values.put(packageTable + "_" + i + "_" + "if_PackageInQuantity", line.quantityIn.toStringFormattedNoTrailingZeros(3));
      values.put(packageTable + "_" + i + "_" + "if_PackageInAmount", line.amountIn.toStringFormatted("0.00"));
      values.put(packageTable + "_" + i + "_" + "if_PackageOutQuantity", line.quantityOut.toStringFormattedNoTrailingZeros(3));
      values.put(packageTable + "_" + i + "_" + "if_PackageOutAmount", line.amountOut.toStringFormatted("0.00"));
      packageQuantitySumIn = packageQuantitySumIn.add(line.quantityIn);
      packageQuantitySumOut = packageQuantitySumOut.add(line.quantityOut);
      packageAmountSumIn = packageAmountSumIn.add(line.amountIn);
      packageAmountSumOut = packageAmountSumOut.add(line.amountOut);
    }
    // Quantity sums use two fixed decimals, unlike the per-line quantities.
    values.put(packageTable + "_" + 0 + "_" + "uf_PackageQuantityInSum", packageQuantitySumIn.toStringFormatted("0.00"));
    values.put(packageTable + "_" + 0 + "_" + "uf_PackageQuantityOutSum", packageQuantitySumOut.toStringFormatted("0.00"));
    values.put(packageTable + "_" + 0 + "_" + "uf_PackageAmountInSum", packageAmountSumIn.toStringFormatted("0.00"));
    values.put(packageTable + "_" + 0 + "_" + "uf_PackageAmountOutSum", packageAmountSumOut.toStringFormatted("0.00"));
    // Balances are out minus in, so more returned than issued gives a negative balance.
    INumber quantityBalance = packageQuantitySumOut.subtract(packageQuantitySumIn);
    values.put(packageTable + "_" + 0 + "_" + "uf_PackageQuantityBalance", quantityBalance.toStringFormatted("0.00"));
    INumber amountBalance = packageAmountSumOut.subtract(packageAmountSumIn);
    values.put(packageTable + "_" + 0 + "_" + "uf_PackageAmountBalance", amountBalance.toStringFormatted("0.00"));

    INumber vatLineNetSum = TNumbersFactory.ZERO;
    INumber vatLineVatSum = TNumbersFactory.ZERO;
    INumber vatLineGrossSum = TNumbersFactory.ZERO;
    // The summaries array is sorted in place into descending rate order before rows are written,
    // so row 0 holds the rate that compares highest.
    VatRateAmounts[] vatRateSummaries = receipt.getVatSummaries();
    Arrays.sort(vatRateSummaries, new VatRateComparator2(this));
    vatRowCount = vatRateSummaries.length;
    for (int i = 0; i < vatRateSummaries.length; i++) {
      values.put(vatTable + "_" + i + "_" + "if_VatRate", vatRateSummaries[i].getRate().getName());
      // The fields named Net and Brt are filled from getNetAmount and getGrossAmount respectively,
      // and the sums below follow the same pairing.
      values.put(vatTable + "_" + i + "_" + "if_VatNet", vatRateSummaries[i].getNetAmount().toStringFormatted("0.00"));
      values.put(vatTable + "_" + i + "_" + "if_VatVat", vatRateSummaries[i].getTaxAmount().toStringFormatted("0.00"));
      values.put(vatTable + "_" + i + "_" + "if_VatBrt", vatRateSummaries[i].getGrossAmount().toStringFormatted("0.00"));
      vatLineGrossSum = vatLineGrossSum.add(vatRateSummaries[i].getGrossAmount());
      vatLineNetSum = vatLineNetSum.add(vatRateSummaries[i].getNetAmount());
      vatLineVatSum = vatLineVatSum.add(vatRateSummaries[i].getTaxAmount());
    }
    // VAT totals sit on row 0 of the VAT table, summed from each rate's amounts.
    values.put(vatTable + "_" + 0 + "_" + "uf_SumVatNet", vatLineNetSum.toStringFormatted("0.00"));
    values.put(vatTable + "_" + 0 + "_" + "uf_SumVatVat", vatLineVatSum.toStringFormatted("0.00"));
    values.put(vatTable + "_" + 0 + "_" + "uf_SumVatBrt", vatLineGrossSum.toStringFormatted("0.00"));
  }
}
