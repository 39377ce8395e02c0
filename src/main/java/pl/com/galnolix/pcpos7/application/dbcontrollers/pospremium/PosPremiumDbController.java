/*
 * Serves ReceiptPrinterApi calls from a PosPremiumConnection pool that the constructor creates,
 * configures and connects. Each data method takes one DbConnection with acquireResource, does its
 * reads or writes, and closes it in a finally block whether or not the work failed. showLine and
 * printRow store an external printer number on a receipt. printList writes description rows.
 * getLines turns every unsent correction receipt into a FieldStruct with charge-item and pay-item
 * tables. readResponse looks up pricing data by barcode. No data method rethrows; failures are
 * logged or printed, and the caller gets an empty or partial result.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.Barcode;
import pl.com.galnolix.pos72db.Config;
import pl.com.galnolix.pos72db.Customer;
import pl.com.galnolix.pos72db.Operator;
import pl.com.galnolix.pos72db.PaymentForm;
import pl.com.galnolix.pos72db.Pos72Receipt;
import pl.com.galnolix.pos72db.Pos72ReceiptDescription;
import pl.com.galnolix.pos72db.Product;
import pl.com.galnolix.pos72db.ProductGroup;
import pl.com.galnolix.pos72db.Receipt2;
import pl.com.galnolix.pos72db.ReceiptItem;
import pl.com.galnolix.pos72db.ReceiptPayment;
import pl.com.galnolix.pos72db.ReceiptToReceipt;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CompanyInfo;
import unnamed.CodecException;
import unnamed.DbConnection;
import unnamed.DetailedException;
import unnamed.DataType4;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.Logger2;
import unnamed.ReceiptPrinterApi;
import unnamed.ShiftException;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.DataException;

public class PosPremiumDbController implements ReceiptPrinterApi {
    /**
     * Pool built in the constructor; every data method borrows a connection from it, and clear
     * disconnects it.
     */
    private PosPremiumConnection database = null;
    private Logger2 logger;
    
    /**
     * Field initialisers run before the constructor body, so this value is already set when
     * PosPremiumConnection.create uses it.
     */
    private UdrIdFactory settings = PosPremiumDb.getSessionProvider();

    public PosPremiumDbController(String hostName, String baza, String login, int size,
            int countRows, Logger2 logger) throws SQLException, DetailedException, CodecException, DataException{
        
        database = PosPremiumConnection.create(settings, size, false, "", countRows);
        database.setMaxCursors(2);
        // The connection source is installed before connect is called; connect is the last pool
        // step.
        database.setConnectionSource(new ConnectionSource(this, hostName, baza, login));
        database.connect();
        
        // The logger is assigned only after connect returns; if connect throws, the constructor
        // fails and no instance exists.
        this.logger = logger;
    }

    @Override
    public void showLine(String line, int posId, int receiptId) {
		// Failures are only logged here, so a caller cannot tell whether the external
		// printer number was stored.
		DbConnection db = null;
        try {
            db = database.acquireResource();
            // Loads the receipt by its pos and receipt ids, overwrites its external printer number
            // with the given line, and saves it on the same connection.
            Pos72Receipt pos72Receipt = Pos72Receipt.load(db, posId, receiptId, false);
            pos72Receipt.setExtPrinterNumber(line);
            pos72Receipt.save("", db, false, new String[0]);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "showLine posId=" + posId + " receiptId=" + receiptId + ": " + e);
		}
		finally{
			if (db != null){
				db.close();
			}
		}
    }

    @Override
    public void printList(List list, int posId, int receiptId) {
		DbConnection db = null;
        try {
            db = database.acquireResource();
            for(int i = 0; i < list.size(); ++i){
				String descr = (String) list.get(i);
                Pos72ReceiptDescription pos72ReceiptDescription = new Pos72ReceiptDescription();
                // The description type is 1000 plus the element index, and only types below 1100
                // are saved. With 150 entries, indices 0 to 99 are stored as types 1000 to 1099,
                // and indices 100 to 149 are skipped.
                if(1000+i < 1100){
                    pos72ReceiptDescription.setDescType(1000+i);
                    pos72ReceiptDescription.setDescription(descr);
                    pos72ReceiptDescription.setPosId(posId);
                    pos72ReceiptDescription.setReceiptId(receiptId);
                    pos72ReceiptDescription.saveDescription(db, "", false, new String[0]);
                }
			}
        } catch (Exception e) {
            logger.log(Level.SEVERE, "printList posId=" + posId + " receiptId=" + receiptId + ": " + e);
		}
		finally{
			if (db != null){
				db.close();
			}
		}
		
    }

    @Override
    public ArrayList getLines() {
        DbConnection db = null;
		ArrayList<FieldStruct> data = new ArrayList<FieldStruct>();
        try {
            db = database.acquireResource();
            List<Pos72Receipt> pos72ReceiptList =  Pos72Receipt.loadUnsentCorrections(db, false);
            for (Pos72Receipt pos72Receipt : pos72ReceiptList){
                FieldStruct field = new FieldStruct();
                // Types 1 and 8 share one ftReceiptCase value, and types 6 and 31 each have their
                // own. Any other type leaves ftReceiptCase unset, but the rest of the field is
                // still filled.
                switch (pos72Receipt.getType()) {
                    case 1:
                    case 8:
                        field.setString("ftReceiptCase", String.valueOf(0x4445000000000001L));
                        break;
                    case 6:
                        field.setString("ftReceiptCase", String.valueOf(0x4445000100000007L));
                        break;
                    case 31:
                        field.setString("ftReceiptCase", String.valueOf(0x444500010000000CL));
                        break;                        
                    default:
                        break;
                }
                field.setInteger("posId", pos72Receipt.getPosId());
                field.setInteger("receiptId", pos72Receipt.getReceiptId());
                // Joins the date and the time with "T", giving a local date-time to the
                // millisecond with no zone offset.
                field.setString("cbReceiptMoment", pos72Receipt.getOperationDate().format2("yyyy-MM-dd") + "T" + pos72Receipt.getOperationDate().format2("HH:mm:ss.SSS"));
                // The terminal id comes from the application-wide database, not from this receipt,
                // so every field gets the same value.
                field.setString("cbTerminalID", String.valueOf(MainApplication.getDatabase().getStationId()));
                field.setString("cbReceiptReference", String.valueOf(pos72Receipt.getReceiptId()));
                // Only type 8 receipts get cbPreviousReceiptReference, written as
                // "posId2:receiptId2" of the linked receipt. Any failure in this lookup is
                // swallowed, so the key is just missing and the receipt is still returned.
                if(pos72Receipt.getType() == 8){
                    try {
                        ReceiptToReceipt receiptToReceipt = new ReceiptToReceipt();
                        receiptToReceipt.setPosId(pos72Receipt.getPosId());
                        receiptToReceipt.setReceiptId(pos72Receipt.getReceiptId());
                        receiptToReceipt.setType(2); // pobierz paragon korygowany przez dany paragon
                        receiptToReceipt.loadTarget(db , false);
                        String cbPreviousReceiptReference = receiptToReceipt.getPosId2() + ":" + receiptToReceipt.getReceiptId2();
                        field.setString("cbPreviousReceiptReference", cbPreviousReceiptReference);
                    }
                    catch (Exception e){
                    }
                }
                field.setBigDecimal("cbReceiptAmount", pos72Receipt.getTotalBrutto().asBigDecimal());
                // The shop name is read from configuration inside the loop, once per receipt, and
                // the same value is stored for each.
                String Name = Config.readParamValue(db , "_DaneSklepu", "name" ,false);
                field.setString("cbArea", Name);
                Operator operator = Operator.findById(db, pos72Receipt.getOperatorId(), false);
                field.setString("cbUser", operator.getFirstName() + " " + operator.getFamilyName());
                // Customer data is added only when the id is neither null nor 0. Null name, card
                // or NIP values are not copied into CompanyInfo, and the field holds CompanyInfo's
                // string form.
                if(pos72Receipt.getCustomerId() != null && pos72Receipt.getCustomerId() != 0) {
                    Customer _Customer = Customer.findById(db, pos72Receipt.getCustomerId(), false, false);
                    CompanyInfo companyInfo = new CompanyInfo();
                    if (_Customer.getName() != null)
                        companyInfo.setCompanyName(_Customer.getName());
                    if (pos72Receipt.getCustomerCard() != null) 
                        companyInfo.setCustomerCard(pos72Receipt.getCustomerCard());
                    if (_Customer.getNip() != null) 
                        companyInfo.setVatNumber(_Customer.getNip());
                    field.setString("cbCustomer", companyInfo.toString());
                }
                StructValue items = new StructValue(DataType4.STRUCT);
                // Type 6 receipts skip both item queries. They still carry cbChargeItems and
                // cbPayItems, but both tables are empty.
                if (pos72Receipt.getType() != 6) {
                    List<ReceiptItem> itemsList = ReceiptItem.listByReceipt(db, pos72Receipt.getPosId(), pos72Receipt.getReceiptId(), false, false);
                    for(ReceiptItem item : itemsList){
                        // Items with isStorno equal to 1 are left out of the charge table.
                        if(item.getIsStorno() != 1){
                            Product product = Product.findById(db, item.getProductId(), true, false);
                            ProductGroup productGroup = ProductGroup.findById(db, product.getGroupId(), false);
                            FieldStruct f = new FieldStruct();
                            // Type 8 amounts are negated. Quantity 2 with total 10.00 becomes -2
                            // and -10.00, so consumers see corrections as negative.
                            if(pos72Receipt.getType() == 8){
                                f.setBigDecimal("quantity", item.getQuantity().asBigDecimal().negate());
                                f.setBigDecimal("amount", item.getTotalBrutto().asBigDecimal().negate());
                            }
                            else{
                                f.setBigDecimal("quantity", item.getQuantity().asBigDecimal());
                                f.setBigDecimal("amount", item.getTotalBrutto().asBigDecimal());
                            }
                            f.setString("productBarcode", item.getBarcode());
                            f.setString("description", product.getName());
                            f.setString("unit", Product.loadUnitName(db, item.getProductId(), false).getString("Name"));
                            f.setBigDecimal("vatRate", item.getVatRate().asBigDecimal());
                            // ftChargeItemCase is picked by whether the item has any discount; a
                            // zero total discount gives the second value.
                            if(!item.getTotalDiscount().isZero()){
                                f.setString("ftChargeItemCase", String.valueOf(0x4445000000000012L));
                            }
                            else{
                                f.setString("ftChargeItemCase", String.valueOf(0x4445000000000011L));
                            }
                            f.setString("ProductGroup", productGroup.getName());
                            // UnitPrice uses the per-unit price when it is non-zero and falls back
                            // to price1 otherwise. readResponse applies the same rule.
                            if (!product.getPriceForUnit().isZero()){
                                f.setBigDecimal("UnitPrice", product.getPriceForUnit().asBigDecimal());
                            }
                            else{
                                f.setBigDecimal("UnitPrice", product.getPrice1().asBigDecimal());
                            }
                            f.setBigDecimal("UnitQuantity", product.getPackageMultiplier().asBigDecimal());
                            items.add(f);
                        }
                    }
                }
                field.setTable("cbChargeItems", items);
                StructValue items1 = new StructValue(DataType4.STRUCT);
                if (pos72Receipt.getType() != 6) {
                    List<ReceiptPayment> receiptPayments = ReceiptPayment.findByReceipt(db, pos72Receipt.getPosId(), pos72Receipt.getReceiptId(), false);
                    for(ReceiptPayment receiptPayment : receiptPayments){
                        FieldStruct f = new FieldStruct();
                        PaymentForm paymentForm = PaymentForm.findById(db, Integer.valueOf(receiptPayment.getPaymentFormId()), false);
                        int type = paymentForm.getType();
                        String payMethod = "";
                        String payDescr = "";
                        // Form types 3 and 4 share one mapping. Unmapped types, such as 5, keep
                        // ftPayItemCase and description as empty strings rather than leaving them
                        // out.
                        switch (type) {
                            case 0: // Gotówka
                                payMethod = String.valueOf(0x4445000000000001L);
                                payDescr = "Cash";
                                break;
                            case 1: // Karta
                                payMethod = String.valueOf(0x4445000000000004L);
                                payDescr = "Debit card";
                                break;
                            case 2: // Kredyt
                                payMethod = String.valueOf(0x4445000000000005L);
                                payDescr = "Credit card";
                                break;
                            case 3: // KB
                            case 4: // Loyalty
                                payMethod = String.valueOf(0x444500000000000DL);
                                payDescr = "Voucher";
                                break;
                            case 6: // Przelew
                                payMethod = String.valueOf(0x4445000000000009L);
                                payDescr = "Bank transfer";
                                break;
                            default:
                                break;
                        }
                        f.setString("ftPayItemCase", payMethod);
                        // Payment amounts for type 8 are negated, matching the item amounts above.
                        if(pos72Receipt.getType() == 8){
                            f.setBigDecimal("amount", receiptPayment.getValueInCurrency().asBigDecimal().negate());
                        }
                        else{
                            f.setBigDecimal("amount", receiptPayment.getValueInCurrency().asBigDecimal());
                        }
                        f.setString("description", payDescr);
                        // Every pay item gets quantity 1; the amount carries the value.
                        f.setBigDecimal("quantity", TNumbersFactory.createNumber(1).asBigDecimal());
                        items1.add(f);
                    }
                }
                field.setTable("cbPayItems", items1);
                // The raw receipt type is passed along so the consumer can tell document kinds
                // apart, including those with no ftReceiptCase.
                field.setInteger("docType", pos72Receipt.getType());
                data.add(field);
            }
        } catch (Exception e) {
            // Unlike showLine and printList, failures here go to the stack trace rather than the
            // logger.
            e.printStackTrace();
		}
		finally{
			if (db != null){
				db.close();
			}
		}
		return data;
    }

    @Override
    public FieldAccessor readResponse(String data) {
        FieldStruct data1 = new FieldStruct();
        DbConnection db = null;
        try {
            db = database.acquireResource();

            List<Barcode> products = Barcode.findByCode(db, data, false);
            if(products.size() > 0){
               Product product = Product.findById(db, products.get(0).getProductId(), false, false);
               ProductGroup productGroup = ProductGroup.findById(db, product.getGroupId(), false);
               data1.setString("ProductGroup", productGroup.getName());
               if (!product.getPriceForUnit().isZero()){
                    data1.setBigDecimal("UnitPrice", product.getPriceForUnit().asBigDecimal());
                }
                else{
                    data1.setBigDecimal("UnitPrice", product.getPrice1().asBigDecimal());
                }
               data1.setBigDecimal("UnitQuantity", product.getPackageMultiplier().asBigDecimal());
            }
        } catch (Exception e) {
            e.printStackTrace();
		}
		finally{
			if (db != null){
				db.close();
			}
		}
        return data1;
    }

    @Override
    public void clear() {
        logger.log(Level.INFO, "Stop logu");
        database.disconnect();
    }

    @Override
    public String getStatus() {
        String status = "";
        try {
            status = MainApplication.getDatabase().getPrinterQueue().getSettings().getName();
        } catch (ShiftException ex) {
            ex.printStackTrace();
        }
        return status;
    }

    @Override
    public Integer getCount() {
        // Delegates to the application-wide database, not to this controller's pool.
        return MainApplication.getDatabase().getCount();
    }

    @Override
    public void printRow(int posId, int receiptId, String id) {
        DbConnection db = null;
        try {
            db = database.acquireResource();
            Receipt2 receipt2 = Receipt2.findByPosAndReceiptId(db, posId, receiptId, false);
            receipt2.setExtPrinterNumber(id);
            receipt2.save(true, db, false);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally{
            if (db != null){
                db.close();
            }
        }
    }
}
