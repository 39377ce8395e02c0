/*
 * Reads a fixed-width import file, decoded as IBM852, into product and barcode ImportRecord items,
 * one line at a time, keeping one record of lookahead. open stores the file name and reads the
 * first record. getCustomerItem returns that record and reads the next, while isCustomerPresent
 * tells whether one is left. Other record kinds come from iterators injected through the setters,
 * and each iterator is paired with a check method that treats a null iterator as empty. flush, or
 * any read error, closes the reader and deletes the file.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ImportBatch extends ExchangeFormat2 implements ExportStatus
{
boolean finished = false;
private MessageLogger2 statusHandler = null;
private String fileName = null;
private ExchangeType currentRecord;
private BufferedReader reader = null;
private java.util.Iterator productIterator = null;
private java.util.Iterator groupIterator = null;
private java.util.Iterator barcodeIterator = null;
private java.util.Iterator priceIterator = null;
private java.util.Iterator packageIterator = null;
private java.util.Iterator vatIterator = null;
private java.util.Iterator unitIterator = null;
private java.util.Iterator stockIterator = null;
private ImportRecord nextRecord = null;
private java.util.Iterator supplierIterator = null;
private java.util.Iterator priceLevelIterator = null;
private boolean cancelled = false;
ImportBatch(MessageLogger2 statusHandler)
{
this.statusHandler = statusHandler;
}
/**
 * Each getter calls next on its iterator, so callers must test the paired check first: an
 * exhausted iterator throws and an unset one fails with NullPointerException.
 */
@Override
public ImportRecord getPriceItem()
{
return (ImportRecord)productIterator.next();
}
@Override
public boolean isPriceEditable()
{
return hasMore(productIterator);
}
@Override
public ImportRecord getBarcodeItem()
{
return (ImportRecord)groupIterator.next();
}
@Override
public boolean isBarcodeScanned()
{
return hasMore(groupIterator);
}
@Override
public ImportRecord getItemSource()
{
return (ImportRecord)barcodeIterator.next();
}
@Override
public boolean isDirty()
{
return hasMore(barcodeIterator);
}
@Override
public ImportRecord getItemCopy()
{
return (ImportRecord)priceIterator.next();
}
@Override
public boolean hasCustomer()
{
return hasMore(priceIterator);
}
@Override
public boolean isReadOnly()
{
return hasMore(packageIterator);
}
@Override
public ImportRecord getPrimaryItem()
{
return (ImportRecord)packageIterator.next();
}
@Override
public void flush()
{
// Close errors are logged, not thrown, so the file is still deleted afterwards.
try{
if (this.reader != null)
this.reader.close();
}
catch (java.io.IOException e)
{
statusHandler.log(MessageSeverity.ERROR, e.getMessage());
}
if (this.fileName != null)
deleteFile(this.fileName);
statusHandler.log(MessageSeverity.INFO, "Import zako\u0144czony");
}
@Override
public ImportRecord getFirstItem()
{
return (ImportRecord)vatIterator.next();
}
@Override
public boolean isTaxFree()
{
return hasMore(vatIterator);
}
@Override
public ImportRecord getSelectedItem()
{
return (ImportRecord)unitIterator.next();
}
@Override
public boolean isCancelled()
{
return hasMore(unitIterator);
}
@Override
public ImportRecord getCustomerItem() throws ImportException, DataException
{
// Hands out the lookahead and reads the following line; once the file is exhausted this returns
// null.
ImportRecord result = this.nextRecord;
this.nextRecord = readNextRecord();
return result;
}
@Override
public ImportRecord getDiscountItem()
{
return (ImportRecord)stockIterator.next();
}
@Override
public boolean isDiscounted()
{
return hasMore(stockIterator);
}
@Override
public boolean isCustomerPresent()
{
if (this.nextRecord != null)
return true;
return false;
}
private ImportRecord readNextRecord() throws ImportException, DataException
{
// Before open the reader is null and no record is produced.
if (this.reader != null)
{
try
{
String line = this.reader.readLine();
// A blank line ends the import just like end of file; lines after it are never read.
if ((line == null) || (line.length() <= 0))
return null;
// fixed-width lines: ' ' product, '*' product removal, 'A'/'B' barcode add/delete
char recordType = line.charAt(0);
// Product lines need all 133 mandatory columns; a shorter one is not an A or B line either, so it
// ends the import.
if (((recordType == ' ') || (recordType == '*')) && (line.length() >= 133))
{
String[] values = splitProductLine(line);
FieldStruct map = new FieldStruct();
// Parsing and reformatting drops padding and leading zeros, e.g. column text "  0042" becomes
// "42"; non-numeric text throws and aborts the import.
map.setString("ProductExtId", "" + Integer.parseInt(values[1].trim()));
SyncOperation action = SyncOperation.UPDATE;
if (recordType == ' ')
{
// The name is stored untrimmed, keeping its column padding.
map.setString("Name", values[2]);
map.setString("DefaultBarcode", values[3].trim());
StructValue barcodeList = new StructValue(DataType4.STRUCT);
FieldStruct barcodeMap = new FieldStruct();
barcodeMap.setString("Code", values[3].trim());
barcodeMap.setBoolean("IsDefault", Boolean.valueOf(true));
barcodeMap.setBigDecimal("Multiplier", TNumbersFactory.createNumber(1).asBigDecimal());
barcodeMap.setInteger("PriceLevel", Integer.valueOf(1));
barcodeMap.setString("ProductName", "");
barcodeList.add(barcodeMap);
map.setList("Barcodes", barcodeList);
map.setBoolean("IsDeleted", Boolean.valueOf(false));
map.setBoolean("IsReadOnly", Boolean.valueOf(false));
map.setBigDecimal("AdditionalDiscount", TNumbersFactory.createNumber(values[16]).asBigDecimal());
map.setString("PKWIU", values[17].trim());
map.setString("ProductGroupExtId", "" + Integer.parseInt(values[6].trim()));
map.setString("UnitNameExtId", "" + Integer.parseInt(values[7].trim()));
int packageExtId = Integer.parseInt(values[15].trim());
if (packageExtId > 0)
map.setString("PackageExtId", "" + packageExtId);
// Type is set only for flag 0 or 1; any other character leaves it unset.
if (values[8].equals("0"))
map.setInteger("Type", Integer.valueOf(0));
if (values[8].equals("1"))
map.setInteger("Type", Integer.valueOf(1));
if (values[9].equals("1"))
map.setInteger("PriceModifyLevel", Integer.valueOf(1));
else
map.setInteger("PriceModifyLevel", Integer.valueOf(0));
map.setString("VatRateExtId", "" + Integer.parseInt(values[10].trim()));
// A blank price column gives null through parseDecimal.
map.setBigDecimal("Price1", parseDecimal(values[11]));
map.setBigDecimal("Price2", parseDecimal(values[12]));
map.setBigDecimal("Price3", parseDecimal(values[13]));
map.setBigDecimal("Price4", parseDecimal(values[14]));
map.setInteger("IsExisable", Integer.valueOf(values[18].equals("1") ? 1 : 0));
map.setInteger("SeparateFiscalPrinter", Integer.valueOf(0));
map.setInteger("KitchenPrinterNumber", Integer.valueOf(0));
map.setString("AbbrevName", "");
map.setBigDecimal("StockQuantity", TNumbersFactory.ZERO.asBigDecimal());
}
else
{
// A removal line carries only ProductExtId, with operation DELETE_ONE_ITEM.
if (recordType == '*')
{
action = SyncOperation.DELETE_ONE_ITEM;
}
}
return new ImportItem(SyncEntity.PRODUCT, map, action);
}
// Anything other than an A or B line of at least 133 characters ends the import.
if (((recordType != 'A') && (recordType != 'B')) || (line.length() < 133))
return null;
String[] values = splitBarcodeLine(line);
FieldStruct map = new FieldStruct();
SyncOperation action;
if (recordType == 'A')
{
action = SyncOperation.PRODUCT_BARCODE_ADD;
}
else
{
action = SyncOperation.PRODUCT_BARCODE_DELETE;
}
map.setString("ProductExtId", "" + Integer.parseInt(values[0].trim()));
map.setBoolean("IsDefault", Boolean.valueOf(false));
map.setString("ProductName", values[1].trim());
map.setString("Code", values[2].trim());
map.setBigDecimal("Multiplier", TNumbersFactory.createNumber(values[3].trim()).asBigDecimal());
int priceLevel = 0;
try {
// A non-digit price level prints a trace and falls back to 0 instead of aborting.
priceLevel = Integer.parseInt(values[4]);
} catch (Throwable e)
{
e.printStackTrace();
}

map.setInteger("PriceLevel", Integer.valueOf(priceLevel));
map.setBigDecimal("price1", TNumbersFactory.createNumber(values[5].trim()).asBigDecimal());
map.setBigDecimal("price2", TNumbersFactory.createNumber(values[6].trim()).asBigDecimal());
map.setBigDecimal("price3", TNumbersFactory.createNumber(values[7].trim()).asBigDecimal());
map.setBigDecimal("price4", TNumbersFactory.createNumber(values[8].trim()).asBigDecimal());
ImportRecord result = new ImportItem(SyncEntity.PRODUCT, map, action);
return result;
}
catch (RuntimeException e)
{
// Runtime parse errors close the reader, delete the file and rethrow as ImportException; if
// closing fails, that error is thrown instead and the file is kept.
try
{
this.reader.close();
}
catch (IOException e1)
{
throw new ImportException(e1.getMessage(), e1);
}
deleteFile(this.fileName);
throw new ImportException(e.getMessage(), e);
}
catch (UnsupportedEncodingException e)
{
// Encoding and data errors also close the reader and delete the file, but end the import quietly
// by returning null.
try
{
this.reader.close();
}
catch (IOException e1)
{
throw new ImportException(e1.getMessage(), e1);
}
deleteFile(this.fileName);
return null;
}
catch (IOException e)
{
try
{
this.reader.close();
}
catch (IOException e1)
{
throw new ImportException(e1.getMessage(), e1);
}
deleteFile(this.fileName);
throw new ImportException(e.getMessage(), e);
}
catch (DataException2 dataError)
{
try
{
this.reader.close();
}
catch (IOException e)
{
throw new ImportException(e.getMessage(), e);
}
deleteFile(this.fileName);
return null;
}
}
return null;
}
@Override
public ImportRecord getPreviousItem()
{
return (ImportRecord)supplierIterator.next();
}
@Override
public boolean isSold()
{
return hasMore(supplierIterator);
}
@Override
public ImportRecord getLastItem()
{
return (ImportRecord)priceLevelIterator.next();
}
@Override
public boolean isPrinted()
{
return hasMore(priceLevelIterator);
}
private boolean hasMore(java.util.Iterator iter)
{
if (iter == null)
return false;
return iter.hasNext();
}
void setBarcodeIterator(java.util.Iterator iter)
{
this.barcodeIterator = iter;
}
void setPriceIterator(java.util.Iterator iter)
{
this.priceIterator = iter;
}
void setPackageIterator(java.util.Iterator iter)
{
this.packageIterator = iter;
}
void setVatIterator(java.util.Iterator iter)
{
this.vatIterator = iter;
}
void setUnitIterator(java.util.Iterator iter)
{
this.unitIterator = iter;
}
void setStockIterator(java.util.Iterator iter)
{
this.stockIterator = iter;
}
void setSupplierIterator(java.util.Iterator iter)
{
this.supplierIterator = iter;
}
void setPriceLevelIterator(java.util.Iterator iter)
{
this.priceLevelIterator = iter;
}
void open(String fileName)
throws ImportException, DataException
{
this.fileName = fileName;
try
{
java.io.InputStream stream = new FileInputStream(this.fileName);
try
{
// IBM852 is tried first; if the platform lacks it, the default charset is used.
this.reader = new BufferedReader(new java.io.InputStreamReader(stream, "IBM852"));
}
catch (java.io.UnsupportedEncodingException e)
{
this.reader = new BufferedReader(new java.io.InputStreamReader(stream));
}
// Primes the lookahead, so a bad first line already closes and deletes the file here.
this.nextRecord = readNextRecord();
}
catch (java.io.FileNotFoundException e)
{
throw new ImportException("" + e.getMessage());
}
}
private BigDecimal parseDecimal(String sValue)
{
// Null or blank input gives null; other text must be a plain decimal, or BigDecimal throws
// NumberFormatException.
if (sValue == null)
return null;
if (sValue.trim().equals(""))
return null;
return new BigDecimal(sValue.trim());
}
private String[] splitProductLine(String line)
{
// Column layout: 0 record type, 1-6 ext id, 7-33 name, 34-53 barcode, 74-75 group, 76-77 unit, 78
// type flag, 79 price modify flag, 80-81 VAT, four 10-wide prices from 82, 122-127 package,
// 128-132 discount; the caller guarantees 133 characters.
String[] result = new String[19];
result[0] = line.substring(0, 1);
result[1] = line.substring(1, 7);
result[2] = line.substring(7, 34);
result[3] = line.substring(34, 54);
result[4] = line.substring(54, 64);
result[5] = line.substring(64, 74);
result[6] = line.substring(74, 76);
result[7] = line.substring(76, 78);
result[8] = line.substring(78, 79);
result[9] = line.substring(79, 80);
result[10] = line.substring(80, 82);
result[11] = line.substring(82, 92);
result[12] = line.substring(92, 102);
result[13] = line.substring(102, 112);
result[14] = line.substring(112, 122);
result[15] = line.substring(122, 128);
result[16] = line.substring(128, 133);
// Optional tail: PKWIU from column 133, up to 16 characters, and the excise flag at 149; absent
// parts become empty strings.
if (line.length() >= 134)
result[17] = line.substring(133, Math.min(149, line.length()));
else
result[17] = "";
if (line.length() >= 150)
result[18] = line.substring(149, 150);
else
result[18] = "";
return result;
}
private String[] splitBarcodeLine(String line)
{
String[] result = new String[9];
// Column 0, the A/B type, is skipped: 1-6 ext id, 7-61 product name, 62-81 code, 82-91 multiplier,
// 92 price level, then four 10-wide prices ending at column 132.
result[0] = line.substring(1, 7);
result[1] = line.substring(7, 62);
result[2] = line.substring(62, 82);
result[3] = line.substring(82, 92);
result[4] = line.substring(92, 93);
result[5] = line.substring(93, 103);
result[6] = line.substring(103, 113);
result[7] = line.substring(113, 123);
result[8] = line.substring(123, 133);
return result;
}
private void deleteFile(String fileName)
{
java.io.File file = new java.io.File(fileName);
// The result of delete is ignored, so a file that cannot be removed stays without notice.
file.delete();
}
void setCurrentRecord(ExchangeType type)
{
this.currentRecord = type;
}
@Override
public ExchangeType getListType()
{
return this.currentRecord;
}
@Override
public boolean isInitialized()
{
return this.cancelled;
}
public void cancel()
{
cancelled = true;
}
}
