/*
 * Reads one receipt by its paired identifier and assembles it from several sources into a single
 * structure. loadReceipt unpacks the identifier into PosId and ReceiptId and binds them as the two
 * query parameters. It then gathers invoice descriptions, a loyalty free-gift flag, an optional
 * linked-receipt card through BasicReceiptMapper and the main receipt through
 * PremiumReceiptMapper, merging them in a fixed order at the end. Data and parse errors are
 * rethrown as DetailedException, and the description cursor is closed on every path.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;

import unnamed.AbstractRule;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.RuleType;
import unnamed.SqlParseException;
import unnamed.ValueList3;
import unnamed.Value2;

class ReceiptLoader {
    
    /**
     * The joins over items, currencies, payments and coupons can give several rows for one
     * receipt, which readStruct reads as one structure with PremiumReceiptMapper. The string ends
     * in a space, so a WHERE clause can be appended directly, as receiptByIdQuery does.
     */
    private static String receiptSelectQuery()
    {
        return "select receipt.* , "
                + " receiptItem.totalBrutto as receiptItemTotalBrutto, "
                + "  receiptItem.totalNetto as receiptItemTotalNetto,"
                + "Receipt.TotalDiscount,"
                + "Receipt.ValueDiscount, "
                + "VatRate.value as VatRateValue, "
                + "VatRate.VatRateId, "
                + "ReceiptItem.vatRate as ReceiptItemVatRate,  "
                + "VatRate.isActive as VatIsActive, "
                + "VatRate.Creation as VatCreation, "
                + "VatRate.LastUpdate as VatLastUpdate,  "
                + "Currency.CurrencyId, Currency.IsActive as CurrencyIsActive, Currency.Name as CurrencyName,"
                + "Currency.Rate as CurrencyRate,  Currency.Code as CurrencyCode, Currency.isDefault as CurrencyIsDefault, Currency.IsPayoutAllowed as CurrencyIsPayoutAllowed,  "                
                + "ReceiptCurrency.Total as ReceiptCurrencyTotal, "
                + "ReceiptCurrency.TotalInCurrency as ReceiptCurrencyTotalInCurrency,  "
                + "ReceiptPayment.Value as ReceiptPaymentValue,"
                + "ReceiptPayment.Description as ReceiptPaymentDescription, "
                + "ReceiptPayment.ValueInCurrency as ReceiptPaymentValueInCurrency,  "
                + "ReceiptPayment.Change as ReceiptPaymentChange, "
                + "ReceiptPayment.ChangeInCurrency as ReceiptPaymentChangeInCurrency, "
                + " PaymentForm.PaymentFormId, PaymentForm.Name as PaymentFormName, PaymentForm.isActive as PaymentFormIsActive,  "
                + "PaymentForm.Type as PaymentFormType, PaymentForm.IsChangeAllowed as PaymentFormIsChangeAllowed, "
                + " ReceiptItem.productId, ReceiptItem.productType,"
                + " ReceiptItem.BasePrice as ReceiptItemBasePrice,ReceiptItem.SellPrice as ReceiptItemSellPrice, "
                + " ReceiptItem.price as ReceiptItemPrice, ReceiptItem.DiscountType as ReceiptItemDiscountType,  "
                + "ReceiptItem.DiscountValue as ReceiptItemDiscountValue, "
                + "ReceiptItem.Quantity as ReceiptItemQuantity, "
                + "ReceiptItem.TotalDiscount as ReceiptItemTotalDiscount,  "
                + "ReceiptItem.isStorno as ReceiptItemIsStorno,"
                + " ReceiptItem.isReturn as ReceiptItemIsReturn,"
                + " ReceiptItem.ReceiptItemId, ReceiptItem.ReceiptItemId, "
                + "ReceiptItem.PriceMin as ReceiptItemPriceMin, " 
                + " ReceiptItem.Barcode,"
                + " ReceiptCoupon.CouponNumber,  ReceiptCoupon.CouponId "
                + " from receipt "            
            + "left join CustomerCard on  receipt.Customerid = customercard.customerid  "
            + "left join customer on receipt.Customerid = customer.customerid  "
            + "left join ReceiptItem on (receipt.receiptid = receiptItem.ReceiptId and receipt.posid = receiptItem.PosId)  "            
            + "left join Product on receiptItem.productid = product.productid  "
            + "left join VatRate on product.vatRateId = VatRate.VatRateId  "
            + "left join ReceiptCurrency on (Receipt.ReceiptId=ReceiptCurrency.ReceiptId and receipt.posid = ReceiptCurrency.PosId )  "
            + "left join Currency on ReceiptCurrency.CurrencyId = Currency.CurrencyId  "
            + "left join ReceiptPayment on (receipt.PosId = ReceiptPayment.PosId "
                + "and receipt.ReceiptId = ReceiptPayment.ReceiptId and  "
                + "ReceiptCurrency.CurrencyId = ReceiptPayment.CurrencyId)  "
            + "left join PaymentForm on ReceiptPayment.PaymentFormId = PaymentForm.PaymentFormId  "
            + "left join  ReceiptCoupon on Receipt.Receiptid = receiptcoupon.receiptId and Receipt.PosId = ReceiptCoupon.PosId  and ReceiptCoupon.CouponType=1 "
                ;
    }
    /**
     * Parameters 1 and 2 are PosId and ReceiptId, in the same order as in receiptByIdQuery, so
     * both queries share one parameter list. BasicReceiptMapper reads Pos.Number as Number, and
     * ReceiptId2 with PosId2 as the linked receipt's identifier.
     */
    private static String receiptToReceiptQuery()
    {
        return "SELECT ReceiptId2, PosId2, Pos.Number FROM ReceiptToReceipt "
                + "LEFT JOIN Pos ON ReceiptToReceipt.posId= pos.posid WHERE ReceiptToReceipt.PosId = ? AND ReceiptToReceipt.ReceiptId = ? ";
    }  
    private static String receiptByIdQuery() {
        return receiptSelectQuery() + "WHERE receipt.posId = ? AND receipt.receiptId = ? ";
    }  
   
    
    /**
     * Wczytanie paragonu z bazy.
     * 
     * @param receiptId identyfikator paragonu w bazie
     * @param connection pod³¹czenie
     */
    static FieldAccessor loadReceipt(Value2 receiptId, DbConnection connection, boolean detailed) throws DetailedException {
        // Declared outside the try so the finally block can close it if reading descriptions fails
        // part way.
        RefreshableView cursor = null;
        try {
            //Rozpakowujemy przekazany indentyfikator
            int ids[] = PosPremiumDb.getSessionProvider().getIntArray(receiptId);

            //tworzymy listê parametrow
            ArrayList hParams = new ArrayList();
            // ids[0] must be the PosId and ids[1] the ReceiptId, because both queries bind posId
            // first; the same order is passed to loadReceiptPointsRules.
            hParams.add(DbFactory.createParam(1, ids[0]));
            hParams.add(DbFactory.createParam(2, ids[1]));

            //Wczytujemy g³ówn¹ czêœæ paragonu
            FieldStruct receipt = new FieldStruct();

            //ReceiptDescription - dodatkowe informacje na paragonie
            cursor = pl.com.galnolix.pos72db.ReceiptReader.readReceiptDescriptions(receiptId, connection, false);
            while (cursor.next()) {                
                FieldAccessor descr = cursor.getModel();
                // Only descriptions of type 1 are kept. If several have that type, each overwrites
                // InvoiceInfo, so the last one read wins.
                if(descr.getInteger("Type").intValue()==1)//jeœli faktura
                    receipt.setStruct("InvoiceInfo", descr);
            }
            // Closed here and then nulled, so the finally block does not close it a second time.
            cursor.close();
            cursor = null;
            
            //sprawdzenie czy paragon mo¿e otrzymaæ prezent
            int freegift = 0;
            // The receipt's points rules are scanned for a rule of the fiscal gift type with a
            // positive Discount. A Discount of 0 or below, or a rule without RuleType, does not
            // count, and the loop stops at the first match.
            ValueList3 table = pl.com.galnolix.pos72db.PointsRuleStore.loadReceiptPointsRules(ids[0], ids[1], connection, false).getTable("LoyaltyPointsTable");
            for (int i=0; i<table.size(); i++) {                
                FieldAccessor r = (FieldAccessor)table.getItem(i);
                if(r.hasValue("RuleType"))
                {
                    if(AbstractRule.ruleTypeFromCode(r.getInteger("RuleType").intValue()) == RuleType.Regula_FiskalneWydaniePrezentu
                            && r.hasValue("Discount") && r.getBigDecimal("Discount").signum() > 0) {
                        freegift = 1;
                        break;
                    }
                }
            }
            if(freegift == 1)
            {
                // Only when such a rule exists are both the flag and the whole rules table, not
                // just the matching rule, put on the receipt.
                receipt.setBoolean("IsfiscalPresent", Boolean.valueOf(true));
                receipt.setTable("LoyaltyWebRules", table);
            }
            
            //Wczytujemy uproszczon¹ kartê paragonu i ³¹czymy z g³ówn¹ czêœci¹
            FieldAccessor rp = DbFactory.readStructOrNull(connection, receiptToReceiptQuery(), hParams, new BasicReceiptMapper(), false);
            
            //Wczytujemy paragon i ³¹czymy z g³ówn¹ czêœci¹
            FieldAccessor r = DbFactory.readStruct(connection, receiptByIdQuery(), hParams, new PremiumReceiptMapper(connection),
                    "B\u0142\u0105d w funkcji TDbLibReceiptRefund.receiptRefundReadById", detailed);
            
            // Receipt-level fields come first in the merge, then the basic receipt, then the main
            // record; when no ReceiptToReceipt row exists, the receipt-level fields are merged
            // with the main record alone.
            return rp != null ? DataUtils.merge(receipt, DataUtils.merge(rp, r)) : DataUtils.merge(receipt, r);

        } catch (DataException e) {
            // Both checked exception types become a DetailedException with the same message and
            // the original as cause.
            throw new DetailedException(e.getMessage(), e);
        } catch (SqlParseException e) {
            throw new DetailedException(e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }    
}
