/*
 * Turns the rows of one receipt into a single summary row of 30 values. startsNewGroup decides
 * where a group ends by comparing ReceiptId and PosId. collectGroup then walks the group's rows
 * and builds one FieldStruct per currency, each holding a PaymentForms table of per-form amounts
 * and counts. It then spreads the receipt's bills over those forms' sales and adds up the cash
 * maps. Header values, discounts and coupon totals are copied from the first row. mapColumns
 * declares the output columns, and its indices must match the positions collectGroup fills in its
 * result array.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import pl.com.galnolix.pos72db.Pos72ReceiptCoupon;
import pl.com.galnolix.pos72db.ReceiptBill;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DbConnection;
import unnamed.DataUtils;
import unnamed.FieldGetter;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.ColumnInfo3;
import unnamed.Row;
import unnamed.StructValue;
import unnamed.ValueList3;
import unnamed.Value2;
import unnamed.DataException;

/**
 * Grupuje wiersze paragonu i buduje podsumowanie sum oraz form płatności dla każdego paragonu.
 */
class ReceiptSummaryBuilder implements GroupingTransformer {

    /**
     * Used only to load the receipt's bills and its coupon numbers inside collectGroup.
     */
    private DbConnection connection = null;

    public ReceiptSummaryBuilder(DbConnection connection) {
        this.connection = connection;
    }

    @Override
    public Row mapColumns(Row source) {
        // Each index given here is the position collectGroup writes into its result array, for
        // example TotalCashIn at 0 and TotalCashOutOnClose at 29. Adding, removing or moving a
        // column means changing both methods together.
        Row target = DataUtils.newBuilder();
        target.putColumn("TotalCashIn", new ColumnDescriptor4(0, DataType4.BIGDECIMAL));
        target.putColumn("TotalCashOut", new ColumnDescriptor4(1, DataType4.BIGDECIMAL));
        target.putColumn("TotalDiscount", new ColumnDescriptor4(2, DataType4.BIGDECIMAL));
        target.putColumn("IsReceipt", new ColumnDescriptor4(3, DataType4.BOOLEAN));
        target.putColumn("IsCancelReceipt", new ColumnDescriptor4(4, DataType4.BOOLEAN));
        target.putColumn("TotalToPay", new ColumnDescriptor4(5, DataType4.BIGDECIMAL));
        target.putColumn("TotalDeposid", new ColumnDescriptor4(6, DataType4.BIGDECIMAL));
        target.putColumn("TotalDeposidReturned", new ColumnDescriptor4(7, DataType4.BIGDECIMAL));
        target.putColumn("TotalPrePaid", new ColumnDescriptor4(8, DataType4.BIGDECIMAL));
        target.putColumn("IsReceiptWithCash", new ColumnDescriptor4(9, DataType4.BOOLEAN));
        target.putColumn("isReceiptWithCard", new ColumnDescriptor4(10, DataType4.BOOLEAN));
        target.putColumn("isReceiptWithCheque", new ColumnDescriptor4(11, DataType4.BOOLEAN));
        target.putColumn("isReceiptWithCoupon", new ColumnDescriptor4(12, DataType4.BOOLEAN));
        target.putColumn("isReceiptWithTransfer", new ColumnDescriptor4(13, DataType4.BOOLEAN));
        target.putColumn("isReceiptWithOther", new ColumnDescriptor4(14, DataType4.BOOLEAN));
        target.putColumn("isReceiptWithNonDefaultCurrencyCount", new ColumnDescriptor4(15, DataType4.BOOLEAN));
        // CurrencyInfo is the only TABLE column. It receives the StructValue of per-currency
        // FieldStructs built in collectGroup.
        target.putColumn("CurrencyInfo", new ColumnDescriptor4(16, DataType4.TABLE));
        target.putColumn("DocTime", new ColumnDescriptor4(17, DataType4.DATE));
        target.putColumn("ValueDiscount", new ColumnDescriptor4(18, DataType4.BIGDECIMAL));
        target.putColumn("TotalBill", new ColumnDescriptor4(19, DataType4.BIGDECIMAL));
        target.putColumn("isNOTAOBCIAZENIOWA", new ColumnDescriptor4(20, DataType4.BOOLEAN));
        target.putColumn("TotalCashInOnOpen", new ColumnDescriptor4(21, DataType4.BIGDECIMAL));
        target.putColumn("TotalReceiptItemsCount", new ColumnDescriptor4(22, DataType4.BIGDECIMAL));
        target.putColumn("TotalPCLCouponUsed", new ColumnDescriptor4(23, DataType4.INTEGER));
        target.putColumn("TotalPCLCouponValue", new ColumnDescriptor4(24, DataType4.BIGDECIMAL));
        target.putColumn("TotalDefaultCouponUsed", new ColumnDescriptor4(25, DataType4.INTEGER));
        target.putColumn("TotalDefaultCouponValue", new ColumnDescriptor4(26, DataType4.BIGDECIMAL));
        target.putColumn("Type", new ColumnDescriptor4(27, DataType4.INTEGER));
        target.putColumn("ExtType", new ColumnDescriptor4(28, DataType4.INTEGER));
        target.putColumn("TotalCashOutOnClose", new ColumnDescriptor4(29, DataType4.BIGDECIMAL));
        return target;
    }

    @Override
    public Object[] collectGroup(Row source, ArrayList list) throws DataException {
        // Sized for the 30 columns declared in mapColumns. Every slot from 0 to 29 is assigned
        // before the method returns.
        Object[] ret = new Object[30];
        // Four maps are keyed by the currency identifier's string form. put replaces any earlier
        // value for the same key, so in each cash map only the last row of a currency counts.
        HashMap hmTotalCashIn = new HashMap();
        HashMap hmTotalCashOut = new HashMap();
        // Holds one FieldStruct per currency. Each holds Total, CashOnDayOpen, CashOnDayClose and
        // a PaymentForms table that grows by one entry per row carrying a PaymentFormId.
        HashMap hmTotalCurrencyInfo = new HashMap();
        HashMap hmCashInOnDayOpen = new HashMap();
        HashMap hmCashOutOnCloseDay = new HashMap();
        Boolean isWithCash = false;
        Boolean isWithCard = false;
        Boolean isWithCheque = false;
        Boolean isWithCoupon = false;
        Boolean isWithTransfer = false;
        Boolean isWithOther = false;
        Boolean isReceipt = new Boolean(false);
        Boolean isCancelReceipt = new Boolean(false);
        Boolean isReceiptWithNonDefaultCurrencyCount = new Boolean(false);
        INumber billvalue = TNumbersFactory.ZERO;
        // The list must be non-empty and its first row must have a non-null Type; otherwise get(0)
        // or toString() throws. The document type is read once from the first row and then applied
        // to every row of the group.
        int tmpDocType = TNumbersFactory.createNumber(((Object[]) list.get(0))[source.getColumn("Type").getIndex()].toString()).asInt();
        int tmpDocExtType = 0;
        // A null ExtType leaves tmpDocExtType at 0, which matches none of the ext types tested
        // below.
        if (((Object[]) list.get(0))[source.getColumn("ExtType").getIndex()] != null) {
            tmpDocExtType = TNumbersFactory.createNumber(((Object[]) list.get(0))[source.getColumn("ExtType").getIndex()].toString()).asInt();
        }
        ret[27] = tmpDocType;
        ret[28] = tmpDocExtType;
        // billvalue comes from the first row only. It is later added to TotalCashIn and reported
        // as TotalBill.
        if (((Object[]) list.get(0))[source.getColumn("totalBill").getIndex()] != null) {
            billvalue = TNumbersFactory.createNumber(((Object[]) list.get(0))[source.getColumn("totalBill").getIndex()].toString());
        }
        // Rows without a CurrencyId are skipped entirely. They add nothing to any map, flag or
        // currency table.
        for (int j = 0; j < list.size(); j++) {
            if (((Object[]) list.get(j))[source.getColumn("CurrencyId").getIndex()] != null) {
                Value2 c = PosPremiumDb.getSessionProvider().intId(DataUtils.toInt(((Object[]) list.get(j))[source.getColumn("CurrencyId").getIndex()]));
                // toString is called without a null check, so any row with a CurrencyId must also
                // have isDefaultCurrnecy set. The value 1 marks the currency as default when its
                // struct is first created.
                int isDefCurr = TNumbersFactory.createNumber(((Object[]) list.get(j))[source.getColumn("isDefaultCurrnecy").getIndex()].toString()).asInt();
                INumber paymentType_num = TNumbersFactory.ZERO;
                if (((Object[]) list.get(j))[source.getColumn("PaymentType").getIndex()] != null) {
                    paymentType_num = TNumbersFactory.createNumber(((Object[]) list.get(j))[source.getColumn("PaymentType").getIndex()].toString());
                }
                // A null PaymentType becomes 0, which puts the row in the cash branch of the
                // switch below.
                int paymentType = paymentType_num.asInt();

                INumber tmpnum_a = TNumbersFactory.ZERO;
                // total is parsed without a null check, so every row with a currency must carry
                // it. It feeds the four cash maps according to the document type.
                INumber total = TNumbersFactory.createNumber(((Object[]) list.get(j))[source.getColumn("total").getIndex()].toString());
                if (tmpDocType == 3 /* RECEIPTTYPE_CASHIN */) {
                    hmTotalCashIn.put(c.toString(), total);
                }
                if (tmpDocType == 5/* RECEIPTTYPE_OPENSHIFT */) {
                    hmCashInOnDayOpen.put(c.toString(), total);
                }
                if (tmpDocType == 4 /* RECEIPTTYPE_CASHOUT */) {
                    hmTotalCashOut.put(c.toString(), total);
                }
                if (tmpDocType == 6/* RECEIPTTYPE_CLOSESHIFT */) {
                    hmCashOutOnCloseDay.put(c.toString(), total);
                }

                // paragon - zaznaczamy użyte rodzaje płatności
                if (tmpDocType == 1) {
                    // Only type 1 rows set isReceipt and the payment-kind flags. Other document
                    // types leave every isWith flag false.
                    isReceipt = new Boolean(true);

                    switch (paymentType) {
                        // For cash, the flag for a non-default currency is raised when
                        // isDefaultCurrnecy parses to 0. If it is null, tmpnum_a stays ZERO and
                        // the flag is raised as well.
                        case 0:
                            isWithCash = true;
                            if (((Object[]) list.get(j))[source.getColumn("isDefaultCurrnecy").getIndex()] != null) {
                                tmpnum_a = TNumbersFactory.createNumber(((Object[]) list.get(j))[source.getColumn("isDefaultCurrnecy").getIndex()].toString());

                            }
                            if (tmpnum_a.asInt() == 0) {
                                isReceiptWithNonDefaultCurrencyCount = new Boolean(true);
                            }
                            break;
                        case 1:
                        // Payment types 1 and 2 both count as card. Types outside 0 to 6 set no
                        // flag.
                        case 2:
                            isWithCard = true;
                            break;
                        case 3:
                            isWithCheque = true;
                            break;
                        case 4:
                            isWithCoupon = true;
                            break;
                        case 5:
                            isWithTransfer = true;
                            break;
                        case 6:
                            isWithOther = true;
                            break;
                    }
                }

                if (tmpDocType == 2) {
                    isCancelReceipt = new Boolean(true);
                }
                INumber tmpnum2 = TNumbersFactory.ZERO;
                if (((Object[]) list.get(j))[source.getColumn("totalinCurrency").getIndex()] != null) {
                    tmpnum2 = TNumbersFactory.createNumber(((Object[]) list.get(j))[source.getColumn("totalinCurrency").getIndex()].toString());
                }
                // sv is rebuilt on every row. Earlier payment forms of the currency are copied
                // into it first, the new form is appended, and it is written back at the end of
                // the row.
                StructValue sv = new StructValue(DataType4.STRUCT);
                FieldStruct fs = null;
                if (hmTotalCurrencyInfo.containsKey(c.toString())) {
                    // For a currency already seen, the earlier payment forms are copied into sv.
                    // Only changeInCurrency is subtracted from Total here, and totalinCurrency is
                    // not added again.
                    fs = (FieldStruct) hmTotalCurrencyInfo.get(c.toString());
                    ValueList3 temp = fs.getTable("PaymentForms");
                    for (int i = 0; i < temp.size(); i++) {
                        sv.add(temp.getItem(i));
                    }
                    if (tmpDocType == 1
                            || tmpDocType == 3
                            || tmpDocType == 7
                            || tmpDocType == 31
                            || tmpDocType == 16) {
                        if (((Object[]) list.get(j))[source.getColumn("changeInCurrency").getIndex()] != null) {
                            INumber cvnum = TNumbersFactory.createNumber(((Object[]) list.get(j))[source.getColumn("changeInCurrency").getIndex()].toString());
                            fs.setBigDecimal("Total", fs.getBigDecimal("Total").add(cvnum.negate().asBigDecimal()));
                        }
                    }
                } else {
                    // First row of a currency: a fresh struct starts with zero Total,
                    // CashOnDayOpen and CashOnDayClose. isDefault is taken from this row only.
                    fs = new FieldStruct();
                    fs.setIdentifier("CurrencyId", c);
                    if (isDefCurr == 1) {
                        fs.setBoolean("isDefault", true);
                    } else {
                        fs.setBoolean("isDefault", false);
                    }
                    fs.setBigDecimal("Total", TNumbersFactory.ZERO.asBigDecimal());
                    fs.setBigDecimal("CashOnDayOpen", TNumbersFactory.ZERO.asBigDecimal());
                    fs.setBigDecimal("CashOnDayClose", TNumbersFactory.ZERO.asBigDecimal());
                    if (tmpDocType == 1
                            || tmpDocType == 3
                            || tmpDocType == 7
                            || tmpDocType == 31
                            || tmpDocType == 16) {
                        // For types 1, 3, 7, 31 and 16, Total is totalinCurrency minus
                        // changeInCurrency. For example, 100 with change 20 gives 80; with a null
                        // change it stays 100.
                        fs.setBigDecimal("Total", fs.getBigDecimal("Total").add(tmpnum2.asBigDecimal()));
// OK - wyliczamy kwotę płatności do ogólnej kwoty w walucie
                            if (((Object[]) list.get(j))[source.getColumn("changeInCurrency").getIndex()] != null) {
// Wyliczamy całkowitą kwotę płatności w walucie
                                INumber cvnum = TNumbersFactory.createNumber(((Object[]) list.get(j))[source.getColumn("changeInCurrency").getIndex()].toString());
                                fs.setBigDecimal("Total", fs.getBigDecimal("Total").add(cvnum.negate().asBigDecimal()));
                            }
                    } else if (tmpDocType == 4) {
                        // For type 4, Total starts negative: totalinCurrency 30 gives -30. Other
                        // types leave Total at zero.
                        fs.setBigDecimal("Total", fs.getBigDecimal("Total").add(tmpnum2.asBigDecimal().negate()));
                    }
                }

                // Runs for both new and existing currencies, so every type 5 row adds its
                // totalinCurrency to CashOnDayOpen.
                if (tmpDocType == 5) {
                    fs.setBigDecimal("CashOnDayOpen", fs.getBigDecimal("CashOnDayOpen").add(tmpnum2.asBigDecimal()));
                }

                if (((Object[]) list.get(j))[source.getColumn("PaymentFormId").getIndex()] != null) {
                    INumber changedvalue;
                    // valueinCurrency is parsed without a null check, so any row with a
                    // PaymentFormId must carry it. Every amount on the new form is derived from
                    // it.
                    changedvalue = TNumbersFactory.createNumber(((Object[]) list.get(j))[source.getColumn("valueinCurrency").getIndex()].toString());
// Jeśli wysłany jest obiekt płatności to wyliczamy stany dla touru pozycji płatności
                    Value2 pm = PosPremiumDb.getSessionProvider().intId(DataUtils.toInt(((Object[]) list.get(j))[source.getColumn("PaymentFormId").getIndex()]));
                    // Each row with a PaymentFormId yields its own form entry, even when the same
                    // form appears twice. Entries are not merged here, and Counter is set to 1 on
                    // each.
                    FieldStruct fspm = new FieldStruct();
                    fspm.setInteger("Type", paymentType);
                    fspm.setBigDecimal("Sales", TNumbersFactory.ZERO.asBigDecimal());
                    fspm.setBigDecimal("Total", TNumbersFactory.ZERO.asBigDecimal());

                    // Total is valueinCurrency for types 3, 1, 16 and 7, and its negation for type
                    // 4; other types keep zero. A present change is then subtracted. Type 1 with
                    // value 50 and change 5 gives 45, and type 4 with value 30 and no change gives
                    // -30.
                    if (tmpDocType == 3) {
                        fspm.setBigDecimal("Total", changedvalue.asBigDecimal());
                    } else if (tmpDocType == 1
                            || tmpDocType == 16
                            || tmpDocType == 7) {
                        fspm.setBigDecimal("Total", changedvalue.asBigDecimal());
                    } else if (tmpDocType == 4) {
                        fspm.setBigDecimal("Total", changedvalue.asBigDecimal().negate());
                    }
                    if (((Object[]) list.get(j))[source.getColumn("changeInCurrency").getIndex()] != null) {
                        INumber cvnum = TNumbersFactory.createNumber(((Object[]) list.get(j))[source.getColumn("changeInCurrency").getIndex()].toString());
                        fspm.setBigDecimal("Total", fspm.getBigDecimal("Total").add(cvnum.negate().asBigDecimal()));
                    }

                    // Sales keeps the full value, without taking change away, for types 1, 7 and
                    // 16. The bill allocation below consumes Sales and reduces it.
                    if (tmpDocType == 1
                            || tmpDocType == 7
                            || tmpDocType == 16) {
                        fspm.setBigDecimal("Sales", changedvalue.asBigDecimal());
                    }

                    // PaymentOnShiftOpen carries the value only on type 5 rows and is zero
                    // otherwise. PaymentOnShiftClose works the same way for type 6.
                    if (tmpDocType == 5) {
                        fspm.setBigDecimal("PaymentOnShiftOpen", changedvalue.asBigDecimal());
                    } else {
                        fspm.setBigDecimal("PaymentOnShiftOpen", TNumbersFactory.ZERO.asBigDecimal());
                    }

                    fspm.setBigDecimal("PaymentIn", TNumbersFactory.ZERO.asBigDecimal());
                    fspm.setInteger("PaymentInCount", 0);
                    // Only type 3 rows count as a payment in. With ExtType 19 the change is taken
                    // off, so value 40 with change 10 records 30, and PaymentInCount is set to 1.
                    if (tmpDocType == 3) {
                        INumber changedvalue_2 = changedvalue;
                        if(tmpDocExtType == 19 && ((Object[]) list.get(j))[source.getColumn("changeInCurrency").getIndex()] != null) {
                            changedvalue_2 = changedvalue_2.subtract(TNumbersFactory.createNumber(((Object[]) list.get(j))[source.getColumn("changeInCurrency").getIndex()].toString()));
                        }

                        fspm.setBigDecimal("PaymentIn", changedvalue_2.asBigDecimal());
                        fspm.setInteger("PaymentInCount", 1);
                    }

                    // obsługa reszty
                    if (tmpDocType == 3 && tmpDocExtType == 19
                            || tmpDocType == 31
                            || tmpDocType == 14) {
                        // && binds tighter than ||, so the condition reads as (type 3 with ext 19)
                        // or type 31 or type 14. These record Change as zero; every other row
                        // records changeInCurrency, or zero when it is null.
                        fspm.setBigDecimal("Change", TNumbersFactory.ZERO.asBigDecimal());
                    } else {
                        if (((Object[]) list.get(j))[source.getColumn("changeInCurrency").getIndex()] == null) {
                            fspm.setBigDecimal("Change", TNumbersFactory.ZERO.asBigDecimal());
                        } else {
                            fspm.setBigDecimal("Change", TNumbersFactory.createNumber(((Object[]) list.get(j))[source.getColumn("changeInCurrency").getIndex()].toString()).asBigDecimal());
                        }
                    }

                    // Every outgoing, bill, cash-back, card and invoice field is first set to
                    // zero. The branches below overwrite at most one amount and its count, and the
                    // bill fields are filled later by the allocation loop.
                    fspm.setBigDecimal("PaymentOut", TNumbersFactory.ZERO.asBigDecimal());
                    fspm.setBigDecimal("PaymentOutOnRefund", TNumbersFactory.ZERO.asBigDecimal());
                    fspm.setBigDecimal("PaymentOutToBank", TNumbersFactory.ZERO.asBigDecimal());
                    fspm.setInteger("PaymentOutCount", 0);
                    fspm.setInteger("PaymentOutOnRefundCount", 0);
                    fspm.setInteger("PaymentOutToBankCount", 0);
                    fspm.setBigDecimal("PaymentInForBill", TNumbersFactory.ZERO.asBigDecimal());
                    fspm.setBigDecimal("PaymentInForBillPaySafeCard", BigDecimal.ZERO);/* na podstawie receiptbill i wymaga przesłania różnych rodzajów rachunków*/
                    fspm.setBigDecimal("PaymentInForBillEnergetyczne", BigDecimal.ZERO);
                    fspm.setBigDecimal("PaymentInForBillNrb", BigDecimal.ZERO);
                    fspm.setInteger("PaymentBillCount", 0);
                    fspm.setInteger("PaymentBillPaySafeCardCount", 0);
                    fspm.setInteger("PaymentBillEnergetyczneCount", 0);
                    fspm.setInteger("PaymentBillNrbCount", 0);

                    fspm.setInteger("PaymentCashBackCount", 0);
                    fspm.setInteger("PaymentBonCardCount", 0);
                    fspm.setInteger("PaymentPaySafeCount", 0);
                    fspm.setInteger("PaymentGiftCardCount", 0);
                    fspm.setInteger("PaymentInvoiceVatCount", 0);
                    fspm.setBigDecimal("PaymentTotalCashBack", TNumbersFactory.ZERO.asBigDecimal());
                    fspm.setBigDecimal("PaymentTotalBonCard", TNumbersFactory.ZERO.asBigDecimal());
                    fspm.setBigDecimal("PaymentTotalGiftCard", TNumbersFactory.ZERO.asBigDecimal());
                    fspm.setBigDecimal("PaymentTotalInvoiceVat", TNumbersFactory.ZERO.asBigDecimal());
                    fspm.setBigDecimal("PaymentTotalBillNrb", TNumbersFactory.ZERO.asBigDecimal());
                    fspm.setBigDecimal("PaymentTotalBillPaySafe", TNumbersFactory.ZERO.asBigDecimal());
                    fspm.setBigDecimal("PaymentTotalBillEnergy", TNumbersFactory.ZERO.asBigDecimal());
                    // For type 4, ext type 7 goes to PaymentOutOnRefund, 8 to PaymentOutToBank, 14
                    // to PaymentTotalCashBack, and any other ext type to PaymentOut. Each also
                    // sets its count to 1.
                    if (tmpDocType == 4) {
                        if (tmpDocExtType == 7) {
                            fspm.setBigDecimal("PaymentOutOnRefund", changedvalue.asBigDecimal());
                            fspm.setInteger("PaymentOutOnRefundCount", 1);
                        } else if (tmpDocExtType == 8) {
                            fspm.setBigDecimal("PaymentOutToBank", changedvalue.asBigDecimal());
                            fspm.setInteger("PaymentOutToBankCount", 1);
                        }else if (tmpDocExtType == 14) {
                            fspm.setBigDecimal("PaymentTotalCashBack", changedvalue.asBigDecimal());
                            fspm.setInteger("PaymentCashBackCount", 1);
                        }else {
                            fspm.setBigDecimal("PaymentOut", changedvalue.asBigDecimal());
                            fspm.setInteger("PaymentOutCount", 1);
                        }
                    } else {
                        // Type 3 with ext type 15 fills PaymentTotalBonCard and with 18 fills
                        // PaymentTotalGiftCard. Other ext types of type 3 add nothing here beyond
                        // PaymentIn.
                        if (tmpDocType == 3) {
                            if (tmpDocExtType == 15) {
                                fspm.setBigDecimal("PaymentTotalBonCard", changedvalue.asBigDecimal());
                                fspm.setInteger("PaymentBonCardCount", 1);
                            } else if(tmpDocExtType == 18) {
                                fspm.setBigDecimal("PaymentTotalGiftCard", changedvalue.asBigDecimal());
                                fspm.setInteger("PaymentGiftCardCount", 1);
                            }
                            
                        } else if (tmpDocType == 31) {
                            // For type 31, the invoice amount is the value minus any change, so
                            // 120 with change 20 records 100.
                            INumber iv = TNumbersFactory.createNumber(changedvalue.asBigDecimal());
                            if(((Object[]) list.get(j))[source.getColumn("changeInCurrency").getIndex()] != null)
                            iv = iv.subtract(TNumbersFactory.createNumber(((Object[]) list.get(j))[source.getColumn("changeInCurrency").getIndex()].toString()));
                            fspm.setBigDecimal("PaymentTotalInvoiceVat", iv.asBigDecimal());
                            fspm.setInteger("PaymentInvoiceVatCount", 1);
                        }
                    }
                    if (tmpDocType == 6) {
                        fspm.setBigDecimal("PaymentOnShiftClose", changedvalue.asBigDecimal());
                    } else {
                        fspm.setBigDecimal("PaymentOnShiftClose", TNumbersFactory.ZERO.asBigDecimal());
                    }
                    // Description holds the change amount as text, or an empty string when there
                    // is no change.
                    String paymentDescr = "";
                    if (((Object[]) list.get(j))[source.getColumn("changeInCurrency").getIndex()] != null) {
                        paymentDescr = ((Object[]) list.get(j))[source.getColumn("changeInCurrency").getIndex()].toString();
                    }
                    fspm.setString("Description", paymentDescr);
                    fspm.setIdentifier("PaymentFormId", pm);
                    fspm.setInteger("Counter", 1);
                    sv.add(fspm);
                    
                }
                // Writing the table and the struct back on every row keeps hmTotalCurrencyInfo up
                // to date for the next row of the same currency.
                fs.setTable("PaymentForms", sv);
                hmTotalCurrencyInfo.put(c.toString(), fs);
            }

        }

        // Receipt and POS ids are read from the first row. The grouping rule guarantees they are
        // the same for every row of the group.
        int iReceiptId = DataUtils.toInt(((Object[]) list.get(0))[source.getColumn("ReceiptId").getIndex()]);
        int iPosId = DataUtils.toInt(((Object[]) list.get(0))[source.getColumn("PosId").getIndex()]);
        ArrayList<ReceiptBill> alReceiptBills_tmp = ReceiptBill.findByReceipt(this.connection, iReceiptId, iPosId);
        // przypisanie wartości z subtypes 
        int iBillsSubtypesGroupsList[] = {0, 4, 2, 1, 3, 5, 6};
        for (ReceiptBill rb : alReceiptBills_tmp) {
            // A bill's amount is fee plus interest plus value. Bills whose sum is zero or negative
            // are skipped.
            INumber suma = rb.getFee().add(rb.getInterest()).add(rb.getValue());
            int iGroupsBillType = 0;
            if (rb.getType() != null) {
                // A null bill type stays 0, which selects the generic PaymentInForBill and
                // PaymentBillCount fields in the switch below.
                iGroupsBillType = rb.getType();
            }
            if (suma.isPositive()) {
                INumber sumaTemp = TNumbersFactory.createNumber(suma);
                // Tracked per bill across all groups and currencies, so a bill adds 1 to a count
                // only on the first form that absorbs part of it.
                boolean isSetBillCount = false;
                for (int iGroupsId : iBillsSubtypesGroupsList) {
                    // Once the whole bill has been spread, the remaining groups do nothing.
                    // sumaTemp stays positive only while some of the bill is still unpaid.
                    if (sumaTemp.isPositive()) {
                        // For each group, every currency's table is rebuilt into svPayForms. Forms
                        // of other types are copied back unchanged.
                        for (Object currId : hmTotalCurrencyInfo.keySet()) {
                            FieldStruct fss = (FieldStruct) hmTotalCurrencyInfo.get(currId);
                            ValueList3 vallistPForms = fss.getTable("PaymentForms");
                            StructValue svPayForms = new StructValue(DataType4.STRUCT);
                            for (int i = 0; i < vallistPForms.size(); i++) {
                                FieldStruct fspm = (FieldStruct) vallistPForms.getItem(i);
                                if (fspm.getInteger("Type").intValue() == iGroupsId) {
                                    // Example: with a bill of 100 remaining, a form whose sales
                                    // are 60 takes 60, its sales drop to 0 and 40 remains. A later
                                    // form with sales 70 takes 40, keeps 30, and the bill is fully
                                    // spread.
                                    INumber sPayForm = TNumbersFactory.createNumber(fspm.getBigDecimal("sales"));
                                    INumber receiptBill_tmp = TNumbersFactory.ZERO;
                                    INumber receiptPaymentForm_tmp = TNumbersFactory.ZERO;
                                    if (sPayForm.isPositive()) {
                                        if (sPayForm.compareTo(sumaTemp) <= 0) {// jeśli wartość sprzedaży jest <= niż pozostała wartość rachunku przepisz w całości
                                            receiptBill_tmp = TNumbersFactory.createNumber(sPayForm);
                                            sumaTemp = sumaTemp.add(sPayForm.negate());
                                        } else {
                                            receiptBill_tmp = TNumbersFactory.createNumber(sumaTemp);
                                            receiptPaymentForm_tmp = sPayForm.add(sumaTemp.negate());
                                            sumaTemp = TNumbersFactory.ZERO;
                                        }
                                        // rachunek liczony tylko przy pierwszej rozliczonej formie płatności
                                        int PaymentCountInCurrency = (isSetBillCount == false) ? 1 : 0;
                                        isSetBillCount = true;
                                        // The sales left on the form are reduced by what the bill
                                        // took, so later bills of the same receipt only use the
                                        // remainder.
                                        fspm.setBigDecimal("sales", receiptPaymentForm_tmp.asBigDecimal());// rozliczanie płatności
                                        
                                        // pola zależne od rodzaju rachunku
                                        String cPaymentBillCount = "PaymentBillCount";
                                        String cPaymentBillAmount = "PaymentInForBill"; 
                                        // Bill type 1 writes to the Nrb fields, 2 to the
                                        // Energetyczne fields and 3 to the PaySafeCard fields. Any
                                        // other type keeps the generic fields.
                                        switch(iGroupsBillType){
                                            case 1:// nrb
                                                cPaymentBillAmount = "PaymentInForBillNrb";
                                                cPaymentBillCount = "PaymentBillNrbCount";
                                                break;
                                            case 2:// energetyczne
                                                cPaymentBillAmount = "PaymentInForBillEnergetyczne";
                                                cPaymentBillCount = "PaymentBillEnergetyczneCount";
                                                break;
                                            case 3: // paysafecard
                                                cPaymentBillAmount = "PaymentInForBillPaySafeCard";
                                                cPaymentBillCount = "PaymentBillPaySafeCardCount";
                                                break;
                                        } 
                                        
                                        
                                        // The form's current amount and count are read and added
                                        // to, so several bills charged to one form accumulate
                                        // rather than overwrite.
                                        INumber paymentBill = FieldGetter.getNumber(fspm, cPaymentBillAmount);
                                        int ilePayBill = FieldGetter.getInt(fspm, cPaymentBillCount);
                                        fspm.setBigDecimal(cPaymentBillAmount, receiptBill_tmp.add(paymentBill).asBigDecimal());
                                        fspm.setInteger(cPaymentBillCount, PaymentCountInCurrency + ilePayBill);
                                    }
                                }
                                svPayForms.add(fspm);
                            }
                            fss.setTable("PaymentForms", svPayForms);
                            // The struct is stored again under the string of its own currency
                            // value. Because it is the same object fetched above, its table update
                            // is kept either way.
                            hmTotalCurrencyInfo.put(fss.getValue("currencyid").toString(), fss);
                        }
                    }

                }
            }
        }

        // Sums the cash-in of all currencies and adds billvalue. For example, 50 in one currency,
        // 20 in another and a bill of 30 give TotalCashIn 100.
        Iterator it = hmTotalCashIn.keySet().iterator();
        INumber number = TNumbersFactory.ZERO;
        while (it.hasNext()) {
            Object currency = it.next();
            number = number.add((INumber) hmTotalCashIn.get(currency));
        }
        ret[0] = number.add(billvalue).asBigDecimal();

        // TotalCashOut is the plain sum of the type 4 rows per currency, without billvalue.
        it = hmTotalCashOut.keySet().iterator();
        number = TNumbersFactory.ZERO;
        while (it.hasNext()) {
            Object currency = it.next();
            number = number.add((INumber) hmTotalCashOut.get(currency));
        }
        ret[1] = number.asBigDecimal();

        // Slots 21 and 29 are filled from the type 5 and type 6 maps. They are zero when the group
        // has no such rows.
        it = hmCashInOnDayOpen.keySet().iterator();
        number = TNumbersFactory.ZERO;
        while (it.hasNext()) {
            Object currency = it.next();
            number = number.add((INumber) hmCashInOnDayOpen.get(currency));
        }
        ret[21 /* cashinondayopen */] = number.asBigDecimal();

        it = hmCashOutOnCloseDay.keySet().iterator();
        number = TNumbersFactory.ZERO;
        while (it.hasNext()) {
            Object currency = it.next();
            number = number.add((INumber) hmCashOutOnCloseDay.get(currency));
        }
        ret[29] = number.asBigDecimal();

        INumber tmpnum = TNumbersFactory.ZERO;
        // The discount counts only for types 1 and 31. Every other type reports zero even when the
        // column has a value.
        String column = "totaldiscount";
        if (((Object[]) list.get(0))[source.getColumn(column).getIndex()] != null && (tmpDocType == 1
                || tmpDocType == 31)) {
            tmpnum = TNumbersFactory.createNumber(((Object[]) list.get(0))[source.getColumn(column).getIndex()].toString());
        }

        ret[2] = tmpnum.asBigDecimal();
        ret[3] = isReceipt;
        ret[4] = isCancelReceipt;

        INumber tmpnum1 = TNumbersFactory.ZERO;
        // TotalToPay, deposits sold and returned, and prepaid amounts are taken from the first
        // row. Each becomes zero when its column is null.
        if (((Object[]) list.get(0))[source.getColumn("totaltopay").getIndex()] != null) {
            tmpnum1 = TNumbersFactory.createNumber(((Object[]) list.get(0))[source.getColumn("totaltopay").getIndex()].toString());
        }
        ret[5] = tmpnum1.asBigDecimal();

        tmpnum1 = TNumbersFactory.ZERO;
        if (((Object[]) list.get(0))[source.getColumn("depositsold").getIndex()] != null) {
            tmpnum1 = TNumbersFactory.createNumber(((Object[]) list.get(0))[source.getColumn("depositsold").getIndex()].toString());
        }
        ret[6] = tmpnum1.asBigDecimal();

        tmpnum1 = TNumbersFactory.ZERO;
        if (((Object[]) list.get(0))[source.getColumn("depositreturned").getIndex()] != null) {
            tmpnum1 = TNumbersFactory.createNumber(((Object[]) list.get(0))[source.getColumn("depositreturned").getIndex()].toString());
        }
        ret[7] = tmpnum1.asBigDecimal();

        tmpnum1 = TNumbersFactory.ZERO;
        if (((Object[]) list.get(0))[source.getColumn("totalprepaid").getIndex()] != null) {
            tmpnum1 = TNumbersFactory.createNumber(((Object[]) list.get(0))[source.getColumn("totalprepaid").getIndex()].toString());
        }
        ret[8] = tmpnum1.asBigDecimal();

        // Each flag is copied into a new Boolean, so the array holds its own objects rather than
        // the local variables.
        ret[9] = new Boolean(isWithCash.booleanValue());
        ret[10] = new Boolean(isWithCard.booleanValue());
        ret[11] = new Boolean(isWithCheque.booleanValue());
        ret[12] = new Boolean(isWithCoupon.booleanValue());
        ret[13] = new Boolean(isWithTransfer.booleanValue());
        ret[14] = new Boolean(isWithOther.booleanValue());
        ret[15] = new Boolean(isReceiptWithNonDefaultCurrencyCount.booleanValue());
        // Iteration over a HashMap follows no defined order, so the currencies in CurrencyInfo
        // come out in no fixed order.
        StructValue structvalue = new StructValue(DataType4.STRUCT);
        for (Object currId : hmTotalCurrencyInfo.keySet()) {
            structvalue.add(hmTotalCurrencyInfo.get(currId));
        }
        ret[16] = structvalue;
        // DocTime is the first row's lastupdate value, passed through without conversion.
        ret[17] = ((Object[]) list.get(0))[source.getColumn("lastupdate").getIndex()];
        INumber vald = TNumbersFactory.ZERO;
        if (((Object[]) list.get(0))[source.getColumn("ValueDiscount").getIndex()] != null) {
            vald = TNumbersFactory.createNumber(((Object[]) list.get(0))[source.getColumn("ValueDiscount").getIndex()].toString());
        }
        ret[18] = vald.asBigDecimal();
        ret[19] = billvalue.asBigDecimal();
        // isNOTAOBCIAZENIOWA is true only when the document type is 16.
        ret[20] = new Boolean(tmpDocType == 16);
        // Zero by default, replaced by the first row's TotalReceiptItemsCount when that column is
        // not null.
        ret[22] = TNumbersFactory.ZERO.asBigDecimal();

        if (((Object[]) list.get(0))[source.getColumn("TotalReceiptItemsCount").getIndex()] != null) {
            ret[22] = TNumbersFactory.createNumber(((Object[]) list.get(0))[source.getColumn("TotalReceiptItemsCount").getIndex()].toString()).asBigDecimal();
        }
        // określnie kuponów
        Integer ileKuponowPcl = TNumbersFactory.ZERO.asInteger();
        Integer ileKuponowSBO = TNumbersFactory.ZERO.asInteger();
        INumber wartoscKuponow_1 = TNumbersFactory.ZERO;
        INumber wartoscKuponow_2 = TNumbersFactory.ZERO;

        if (((Object[]) list.get(0))[source.getColumn("totalPCLCouponUsed").getIndex()] != null) {
            ileKuponowPcl = TNumbersFactory.createNumber(((Object[]) list.get(0))[source.getColumn("totalPCLCouponUsed").getIndex()].toString()).asInteger();

        }
        // When PCL coupons were used, only their value is read. The default coupon count and value
        // then stay 0.
        if (ileKuponowPcl > 0) {
            if (((Object[]) list.get(0))[source.getColumn("totalPCLCouponValue").getIndex()] != null) {
                wartoscKuponow_1 = TNumbersFactory.createNumber(((Object[]) list.get(0))[source.getColumn("totalPCLCouponValue").getIndex()].toString());

            }
        } else {
            if (((Object[]) list.get(0))[source.getColumn("TotalDefaultCouponUsed").getIndex()] != null) {
                ileKuponowSBO = TNumbersFactory.createNumber(((Object[]) list.get(0))[source.getColumn("TotalDefaultCouponUsed").getIndex()].toString()).asInteger();
            }
            if (ileKuponowSBO > 0) {
                try {
                    // Loads coupon numbers only when default coupons were counted. Each entry
                    // shaped as text=number adds its number part, so "A=12.50" adds 12.50; entries
                    // without "=" or with more than one "=" are ignored.
                    ArrayList<String> coupons = Pos72ReceiptCoupon.loadCouponNumbers(this.connection,
                            iPosId, iReceiptId, false);
                    for (String couponInfo : coupons) {
                        if (couponInfo.contains("=")) {
                            String couponsInfo[] = couponInfo.split("[=]");
                            if (couponsInfo.length == 2) {
                                wartoscKuponow_2 = wartoscKuponow_2.add(TNumbersFactory.createNumber(couponsInfo[1]));
                            }
                        }

                    }
                } catch (Exception e) {
                    // A failure while loading or parsing is only printed. The value summed so far
                    // is kept and the method still returns a full row.
                    e.printStackTrace();
                }
            }

        }
        ret[23] = ileKuponowPcl;
        ret[24] = wartoscKuponow_1.asBigDecimal();
        ret[25] = ileKuponowSBO;
        ret[26] = wartoscKuponow_2.asBigDecimal();
        return ret;
    }

    @Override
    public boolean startsNewGroup(Row source, Object[] oRow, Object[] nRow) {
        ColumnInfo3 colReceiptId = source.getColumn("ReceiptId");
        ColumnInfo3 colPosId = source.getColumn("PosId");

        int oReceiptId = DataUtils.toInt(oRow[colReceiptId.getIndex()]);
        int nReceiptId = DataUtils.toInt(nRow[colReceiptId.getIndex()]);
        int oPosId = DataUtils.toInt(oRow[colPosId.getIndex()]);
        int nPosId = DataUtils.toInt(nRow[colPosId.getIndex()]);
        if (oReceiptId == nReceiptId && oPosId == nPosId) {
            return false;
        }
        return true;
    }
}
