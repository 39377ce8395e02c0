package pl.com.galnolix.postpiscan;

import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcAuthenticationData;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcBlanketDiscountInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcCardInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcComputePriceInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcCouponInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcCurrencyAmount;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcDepartmentInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcItemDetailsInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcItemInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcLine;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcLineFragment;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcParticularDiscountInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcPickupLoanInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcPriceChangeInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcRefundInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcTenderInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcTransactionInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcVerifiedAge;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcVoucherInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcWeighItemInfo;
import com.wn.retail.iscan.ifccommon_3_0.methods.IIfcMainGroup;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcAddBlanketDiscountReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcAddCouponReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcAddEtopupReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcAddItemByDepartmentReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcAddItemListReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcAddItemReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcAddParticularDiscountReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcAddRefundReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcAddSimpleCouponReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcAddSimpleRefundReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcAddSimpleVoucherReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcAddTenderReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcAddVoucherReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcBalanceChangedReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcCheckErrorReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcComputePriceReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcCurrentBalanceReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcDirectModeReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcGetCrateInfoReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcGetEtopupDetailsReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcGetGlobalPropertiesReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcGetItemDetailsReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcGetPictureReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcGetStatusReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcHandleAnomalyReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcJournalDataReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcLoanReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcPayWithCardReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcPerformCustomerCardReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcPerformPaymentReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcPickupReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcPreparePaymentReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcPriceChangeReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcPrintReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcProcessCustomerCardReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcRecallTransactionReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcSignOffReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcSignOnReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcSpecialReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcStartTransactionReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcStoreTransactionReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcTillReportReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcTransactionFinishedReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcUnpreparePaymentReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcUnregisterCustomerReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcVerifiedCustomerAgeReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcVoidEntryReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcVoidTransactionReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcWeighItemReturn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.Logger2;

/**
 * Implements the IFC main group by forwarding each call to the POS gateway and wrapping the
 * outcome in the matching return object. Every method logs the inbound call with its arguments,
 * then the outbound result, at FINE level. Only PosException is caught. It becomes the result code
 * plus failure reason or error details. Any other runtime exception leaves the method without the
 * outbound log lines.
 */
public class IfcMainGroupHandler implements IIfcMainGroup {

    private final Logger2 logger;
    private final PosGateway posEngine;

    /**
     * Neither argument is checked for null. A null logger or gateway fails on the first call, not
     * here.
     */
    public IfcMainGroupHandler(Logger2 logger, PosGateway posEngine) {
        this.logger = logger;
        this.posEngine = posEngine;
    }

    /**
     * Adds a blanket discount to the transaction. The discount value is the
     * sum of all numeric parameters.
     *
     * @param data authentication data
     * @param info information about the blanket discount to be added
     * @return a structure to handle the results
     */
    public IfcAddBlanketDiscountReturn addBlanketDiscount(IfcAuthenticationData data, IfcBlanketDiscountInfo info) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("addBlanketDiscount"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatBlanketDiscountInfo(info));
        IfcAddBlanketDiscountReturn result = new IfcAddBlanketDiscountReturn();
        try {
            String lSoftKeyId = info.getBlanketDiscountId();
            long lValue = 0;
            List<String> lParameters = info.getParameters();
            // The discount value is the plain sum of all parameters. For example "150" and "50"
            // give 200. An empty list gives 0 and still calls setChange. A non-numeric entry
            // throws NumberFormatException, which is not a PosException and escapes the method.
            // The sum of very large values wraps silently in long arithmetic.
            for (String lParameter : lParameters) {
                lValue += Long.parseLong(lParameter);
            }
            posEngine.setChange(lSoftKeyId, lValue);
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult("IFC_OK");
        } catch (PosException ex) {
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult(ex.getResultCode());
            result.setFailureReason(ex.getFailureReason());
        }
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("addBlanketDiscount"));
        logger.log(Level.FINE, IfcLogFormatter.formatAddBlanketDiscountReturn(result));
        return result;
    }

    /**
     * Adds a coupon to the transaction. Not supported.
     *
     * @param data authentication data
     * @param info information about the coupon to be added
     * @return a structure to handle the results
     */
    public IfcAddCouponReturn addCoupon(IfcAuthenticationData data, IfcCouponInfo info) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("addCoupon"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatCouponInfo(info));
        IfcAddCouponReturn result = new IfcAddCouponReturn();
        // Unsupported calls reply IFC_ERROR_OTHER without touching the gateway, apart from reading
        // the current POS status.
        result.setPosStatus(posEngine.getSettings().getPosStatus());
        result.setResult("IFC_ERROR_OTHER");
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("addCoupon"));
        logger.log(Level.FINE, IfcLogFormatter.formatAddCouponReturn(result));
        return result;
    }

    /**
     * Adds an e-top up to the transaction. Not supported.
     *
     * @param data authentication data
     * @param info information about the card
     * @param etopupArea the top up area
     * @return a structure to handle the results
     */
    public IfcAddEtopupReturn addEtopup(IfcAuthenticationData data, IfcCardInfo info, String etopupArea) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("addEtopup"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatCardInfo(info));
        logger.log(Level.FINE, IfcLogFormatter.formatString(etopupArea));
        IfcAddEtopupReturn result = new IfcAddEtopupReturn();
        result.setPosStatus(posEngine.getSettings().getPosStatus());
        result.setResult("IFC_ERROR_OTHER");
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("addEtopup"));
        logger.log(Level.FINE, IfcLogFormatter.formatAddEtopupReturn(result));
        return result;
    }

    /**
     * Adds an item to the current transaction.
     *
     * @param data authentication data
     * @param info information about the item to be added
     * @return the result returned
     */
    public IfcAddItemReturn addItem(IfcAuthenticationData data, IfcItemInfo info) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("addItem"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatItemInfo(info));
        IfcAddItemReturn result = new IfcAddItemReturn();
        try {
            // Only these six fields are copied from the request. Other fields of the IfcItemInfo
            // are not forwarded.
            SaleItem lSaleItem = new SaleItem();
            lSaleItem.itemCode = info.getItemCode();
            lSaleItem.quantity = info.getQuantity();
            lSaleItem.weight = info.getWeight();
            lSaleItem.finalPrice = info.getFinalPrice();
            lSaleItem.forceUseOfFinalPrice = info.isForceUseOfFinalPrice();
            lSaleItem.salesReturn = info.isSalesReturn();
            posEngine.sendTransaction(lSaleItem);
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult("IFC_OK");
        } catch (PosException ex) {
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult(ex.getResultCode());
            result.setFailureReason(ex.getFailureReason());
        }
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("addItem"));
        logger.log(Level.FINE, IfcLogFormatter.formatAddItemReturn(result));
        return result;
    }

    /**
     * Adds an item by department to the current transaction. Not supported.
     *
     * @param data authentication data
     * @param info information about the department
     * @return the result returned
     */
    public IfcAddItemByDepartmentReturn addItemByDepartment(IfcAuthenticationData data, IfcDepartmentInfo info) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("addItemByDepartment"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatDepartmentInfo(info));
        IfcAddItemByDepartmentReturn result = new IfcAddItemByDepartmentReturn();
        result.setPosStatus(posEngine.getSettings().getPosStatus());
        result.setResult("IFC_ERROR_OTHER");
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("addItemByDepartment"));
        logger.log(Level.FINE, IfcLogFormatter.formatAddItemByDepartmentReturn(result));
        return result;
    }

    /**
     * Adds a list of items to the current transaction.
     *
     * @param data authentication data
     * @param items the items to be added
     * @return the result returned
     */
    public IfcAddItemListReturn addItemList(IfcAuthenticationData data, List items) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("addItemList"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatItemInfoList(items));
        IfcAddItemListReturn result = new IfcAddItemListReturn();
        try {
            // The whole list is converted before the gateway is called, so a bad element fails
            // before anything is loaded. An empty list still calls loadTransactionItems with an
            // empty list.
            List<SaleItem> lSaleItems = new ArrayList<SaleItem>();
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                // An element that is not an IfcItemInfo throws ClassCastException, which escapes
                // the PosException catch.
                IfcItemInfo itemInfo = (IfcItemInfo) iterator.next();
                SaleItem lSaleItem = new SaleItem();
                lSaleItem.itemCode = itemInfo.getItemCode();
                lSaleItem.quantity = itemInfo.getQuantity();
                lSaleItem.weight = itemInfo.getWeight();
                lSaleItem.finalPrice = itemInfo.getFinalPrice();
                lSaleItem.forceUseOfFinalPrice = itemInfo.isForceUseOfFinalPrice();
                lSaleItem.salesReturn = itemInfo.isSalesReturn();
                lSaleItems.add(lSaleItem);
            }
            posEngine.loadTransactionItems(lSaleItems);
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult("IFC_OK");
        } catch (PosException ex) {
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult(ex.getResultCode());
            result.setFailureReason(ex.getFailureReason());
        }
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("addItemList"));
        logger.log(Level.FINE, IfcLogFormatter.formatAddItemListReturn(result));
        return result;
    }

    /**
     * Adds a particular discount to an entry of the transaction. The discount
     * value is the sum of all numeric parameters.
     *
     * @param data authentication data
     * @param info information about the particular discount to be added
     * @return a structure to handle the results
     */
    public IfcAddParticularDiscountReturn addParticularDiscount(IfcAuthenticationData data, IfcParticularDiscountInfo info) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("addParticularDiscount"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatParticularDiscountInfo(info));
        IfcAddParticularDiscountReturn result = new IfcAddParticularDiscountReturn();
        try {
            String lEntryId = info.getEntryId();
            String lSoftKeyId = info.getParticularDiscountId();
            long lValue = 0;
            List<String> lParameters = info.getParameters();
            // Summed the same way as in addBlanketDiscount. For example "30" and "20" give 50, and
            // an empty list gives 0. A non-numeric entry throws NumberFormatException past the
            // catch.
            for (String lParameter : lParameters) {
                lValue += Long.parseLong(lParameter);
            }
            posEngine.addReduction(lEntryId, lSoftKeyId, lValue);
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult("IFC_OK");
        } catch (PosException ex) {
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult(ex.getResultCode());
            result.setFailureReason(ex.getFailureReason());
        }
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("addParticularDiscount"));
        logger.log(Level.FINE, IfcLogFormatter.formatAddParticularDiscountReturn(result));
        return result;
    }

    /**
     * Adds a refund to the transaction. Not supported.
     *
     * @param data authentication data
     * @param info information about the refund to be added
     * @return a structure to handle the results
     */
    public IfcAddRefundReturn addRefund(IfcAuthenticationData data, IfcRefundInfo info) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("addRefund"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatRefundInfo(info));
        IfcAddRefundReturn result = new IfcAddRefundReturn();
        result.setPosStatus(posEngine.getSettings().getPosStatus());
        result.setResult("IFC_ERROR_OTHER");
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("addRefund"));
        logger.log(Level.FINE, IfcLogFormatter.formatAddRefundReturn(result));
        return result;
    }

    /**
     * Adds a simple coupon to the transaction. Not supported.
     *
     * @param data authentication data
     * @param code the coupon code
     * @param type the coupon type
     * @param value the coupon value
     * @return a structure to handle the results
     */
    public IfcAddSimpleCouponReturn addSimpleCoupon(IfcAuthenticationData data, String code, int type, String value) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("addSimpleCoupon"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatString(code));
        logger.log(Level.FINE, IfcLogFormatter.formatInt(type));
        logger.log(Level.FINE, IfcLogFormatter.formatString(value));
        IfcAddSimpleCouponReturn result = new IfcAddSimpleCouponReturn();
        result.setPosStatus(posEngine.getSettings().getPosStatus());
        result.setResult("IFC_ERROR_OTHER");
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("addSimpleCoupon"));
        logger.log(Level.FINE, IfcLogFormatter.formatAddSimpleCouponReturn(result));
        return result;
    }

    /**
     * Adds a simple refund to the transaction. Not supported.
     *
     * @param data authentication data
     * @param code the refund code
     * @param type the refund type
     * @param value the refund value
     * @return a structure to handle the results
     */
    public IfcAddSimpleRefundReturn addSimpleRefund(IfcAuthenticationData data, String code, int type, String value) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("addSimpleRefund"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatString(code));
        logger.log(Level.FINE, IfcLogFormatter.formatInt(type));
        logger.log(Level.FINE, IfcLogFormatter.formatString(value));
        IfcAddSimpleRefundReturn result = new IfcAddSimpleRefundReturn();
        result.setPosStatus(posEngine.getSettings().getPosStatus());
        result.setResult("IFC_ERROR_OTHER");
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("addSimpleRefund"));
        logger.log(Level.FINE, IfcLogFormatter.formatAddSimpleRefundReturn(result));
        return result;
    }

    /**
     * Adds a simple voucher to the transaction. Not supported.
     *
     * @param data authentication data
     * @param code the voucher code
     * @param type the voucher type
     * @param value the voucher value
     * @return a structure to handle the results
     */
    public IfcAddSimpleVoucherReturn addSimpleVoucher(IfcAuthenticationData data, String code, int type, String value) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("addSimpleVoucher"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatString(code));
        logger.log(Level.FINE, IfcLogFormatter.formatInt(type));
        logger.log(Level.FINE, IfcLogFormatter.formatString(value));
        IfcAddSimpleVoucherReturn result = new IfcAddSimpleVoucherReturn();
        result.setPosStatus(posEngine.getSettings().getPosStatus());
        result.setResult("IFC_ERROR_OTHER");
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("addSimpleVoucher"));
        logger.log(Level.FINE, IfcLogFormatter.formatAddSimpleVoucherReturn(result));
        return result;
    }

    /**
     * Adds a tender to the transaction.
     *
     * @param data authentication data
     * @param info information about the tender to be added
     * @return a structure to handle the results
     */
    public IfcAddTenderReturn addTender(IfcAuthenticationData data, IfcTenderInfo info) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("addTender"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatTenderInfo(info));
        IfcAddTenderReturn result = new IfcAddTenderReturn();
        try {
            // Tender-style calls fill error details rather than a failure reason when the gateway
            // throws.
            posEngine.setTotal(info.getTenderType(), info.getAmount());
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult("IFC_OK");
        } catch (PosException ex) {
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult(ex.getResultCode());
            result.setErrorDetails(ex.getErrorDetails());
        }
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("addTender"));
        logger.log(Level.FINE, IfcLogFormatter.formatAddTenderReturn(result));
        return result;
    }

    /**
     * Adds a voucher to the transaction. Not supported.
     *
     * @param data authentication data
     * @param info information about the voucher to be added
     * @return a structure to handle the results
     */
    public IfcAddVoucherReturn addVoucher(IfcAuthenticationData data, IfcVoucherInfo info) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("addVoucher"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatVoucherInfo(info));
        IfcAddVoucherReturn result = new IfcAddVoucherReturn();
        result.setPosStatus(posEngine.getSettings().getPosStatus());
        result.setResult("IFC_ERROR_OTHER");
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("addVoucher"));
        logger.log(Level.FINE, IfcLogFormatter.formatAddVoucherReturn(result));
        return result;
    }

    /**
     * Acknowledges a change of the cash balance; only logged.
     *
     * @param data authentication data
     * @param amount the changed amount
     * @param amounts the currency amounts
     * @param balances the cash balances
     * @return the result returned by the handler
     */
    public IfcBalanceChangedReturn balanceChanged(IfcAuthenticationData data, IfcCurrencyAmount amount, List amounts, List balances) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("balanceChanged"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatCurrencyAmount(amount));
        logger.log(Level.FINE, IfcLogFormatter.formatCurrencyAmountList(amounts));
        logger.log(Level.FINE, IfcLogFormatter.formatCashBalanceInfoList(balances));
        IfcBalanceChangedReturn result = new IfcBalanceChangedReturn();
        // The amounts and balances are only logged. The reply is always IFC_OK with the current
        // POS status.
        result.setPosStatus(posEngine.getSettings().getPosStatus());
        result.setResult("IFC_OK");
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("balanceChanged"));
        logger.log(Level.FINE, IfcLogFormatter.formatBalanceChangedReturn(result));
        return result;
    }

    /**
     * Returns the POS status.
     *
     * @param data authentication data
     * @return a structure to handle the results
     */
    public IfcCheckErrorReturn checkError(IfcAuthenticationData data) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("checkError"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        IfcCheckErrorReturn result = new IfcCheckErrorReturn();
        result.setPosStatus(posEngine.getSettings().getPosStatus());
        result.setResult("IFC_OK");
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("checkError"));
        logger.log(Level.FINE, IfcLogFormatter.formatCheckErrorReturn(result));
        return result;
    }

    /**
     * Computes the price of an item.
     *
     * @param data authentication data
     * @param info information about the item to use for the calculation
     * @return a structure to handle the results
     */
    public IfcComputePriceReturn computePrice(IfcAuthenticationData data, IfcComputePriceInfo info) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("computePrice"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatComputePriceInfo(info));
        IfcComputePriceReturn result = new IfcComputePriceReturn();
        try {
            String lUsePLU = info.getItemId();
            String lItemCode = info.getItemCode();
            Integer lQuantity = info.getQuantity();
            Integer lWeightOfOneItem = info.getWeight();
            PriceData lPriceComputing = posEngine.findPrice(lUsePLU, lItemCode, lQuantity, lWeightOfOneItem);
            // The price and item lookups leave the POS status unset and always report it as
            // unchanged, on success and on failure.
            result.setResult("IFC_OK");
            result.setFinalPrice(lPriceComputing.finalPrice);
            result.setItemAmount(lPriceComputing.itemAmount);
            result.setPosStatusChanged(false);
        } catch (PosException ex) {
            result.setResult(ex.getResultCode());
            result.setFailureReason(ex.getFailureReason());
            result.setPosStatusChanged(false);
        }
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("computePrice"));
        logger.log(Level.FINE, IfcLogFormatter.formatComputePriceReturn(result));
        return result;
    }

    /**
     * Acknowledges the current cash balance; only logged.
     *
     * @param data authentication data
     * @param balances the cash balances
     * @param reason the reason
     * @return the result returned by the handler
     */
    public IfcCurrentBalanceReturn currentBalance(IfcAuthenticationData data, List balances, String reason) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("currentBalance"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatCashBalanceInfoList(balances));
        logger.log(Level.FINE, IfcLogFormatter.formatString(reason));
        IfcCurrentBalanceReturn result = new IfcCurrentBalanceReturn();
        // The balances are only logged. This reply carries a result code but no POS status.
        result.setResult("IFC_OK");
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("currentBalance"));
        logger.log(Level.FINE, IfcLogFormatter.formatCurrentBalanceReturn(result));
        return result;
    }

    /**
     * Executes a direct command. Not supported.
     *
     * @param data authentication data
     * @param command the direct command
     * @return the result returned by the handler
     */
    public IfcDirectModeReturn directMode(IfcAuthenticationData data, String command) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("directMode"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatString(command));
        IfcDirectModeReturn result = new IfcDirectModeReturn();
        // Unsupported. The reply has no POS status, only IFC_ERROR_OTHER.
        result.setResult("IFC_ERROR_OTHER");
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("directMode"));
        logger.log(Level.FINE, IfcLogFormatter.formatDirectModeReturn(result));
        return result;
    }

    /**
     * Gets information about a crate. Not supported.
     *
     * @param data authentication data
     * @param code the crate code
     * @param codeType the code type
     * @param count the count
     * @return a structure to handle the results
     */
    public IfcGetCrateInfoReturn getCrateInfo(IfcAuthenticationData data, String code, String codeType, int count) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("getCrateInfo"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatString(code));
        logger.log(Level.FINE, IfcLogFormatter.formatString(codeType));
        logger.log(Level.FINE, IfcLogFormatter.formatInt(count));
        IfcGetCrateInfoReturn result = new IfcGetCrateInfoReturn();
        result.setResult("IFC_ERROR_OTHER");
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("getCrateInfo"));
        logger.log(Level.FINE, IfcLogFormatter.formatGetCrateInfoReturn(result));
        return result;
    }

    /**
     * Gets details about an e-top up. Not supported.
     *
     * @param data authentication data
     * @param info card info
     * @return a structure to handle the results
     */
    public IfcGetEtopupDetailsReturn getEtopupDetails(IfcAuthenticationData data, IfcCardInfo info) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("getEtopupDetails"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatCardInfo(info));
        IfcGetEtopupDetailsReturn result = new IfcGetEtopupDetailsReturn();
        result.setResult("IFC_ERROR_OTHER");
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("getEtopupDetails"));
        logger.log(Level.FINE, IfcLogFormatter.formatGetEtopupDetailsReturn(result));
        return result;
    }

    /**
     * Returns the global properties.
     *
     * @param data authentication data
     * @return a structure to handle the results
     */
    public IfcGetGlobalPropertiesReturn getGlobalProperties(IfcAuthenticationData data) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("getGlobalProperties"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        IfcGetGlobalPropertiesReturn result = new IfcGetGlobalPropertiesReturn();
        // Not wrapped in try. Whatever getGlobalProperties or its conversion throws propagates to
        // the caller.
        result.setGlobalProperties(posEngine.getGlobalProperties().toIfcProperties());
        result.setResult("IFC_OK");
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("getGlobalProperties"));
        logger.log(Level.FINE, IfcLogFormatter.formatGetGlobalPropertiesReturn(result));
        return result;
    }

    /**
     * Gets information about an item.
     *
     * @param data authentication data
     * @param info information about the item
     * @param requestedProperties the requested properties
     * @return a structure to handle the results
     */
    public IfcGetItemDetailsReturn getItemDetails(IfcAuthenticationData data, IfcItemDetailsInfo info, String requestedProperties) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("getItemDetails"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatItemDetailsInfo(info));
        logger.log(Level.FINE, IfcLogFormatter.formatString(requestedProperties));
        IfcGetItemDetailsReturn result = new IfcGetItemDetailsReturn();
        try {
            String lItemCode = info.getItemCode();
            boolean lSalesReturn = info.isSalesReturn();
            ItemDetailsData lItemDetails = posEngine.findItem(lItemCode, lSalesReturn);
            result.setResult("IFC_OK");
            result.setItemDetails(lItemDetails.toIfcItemDetails());
            // Same status handling as in computePrice: the POS status is not read and is reported
            // as unchanged.
            result.setPosStatusChanged(false);
        } catch (PosException ex) {
            result.setResult(ex.getResultCode());
            result.setFailureReason(ex.getFailureReason());
            result.setPosStatusChanged(false);
        }
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("getItemDetails"));
        logger.log(Level.FINE, IfcLogFormatter.formatGetItemDetailsReturn(result));
        return result;
    }

    /**
     * Gets a picture from the POS application.
     *
     * @param data authentication data
     * @param pictureId the picture id
     * @return a structure to handle the results
     */
    public IfcGetPictureReturn getPicture(IfcAuthenticationData data, String pictureId) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("getPicture"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatString(pictureId));
        IfcGetPictureReturn result = new IfcGetPictureReturn();
        try {
            result.setData(posEngine.loadImage(pictureId));
            result.setResult("IFC_OK");
        } catch (PosException ex) {
            result.setResult(ex.getResultCode());
            result.setFailureReason(ex.getFailureReason());
        }
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("getPicture"));
        logger.log(Level.FINE, IfcLogFormatter.formatGetPictureReturn(result));
        return result;
    }

    /**
     * Returns the POS status.
     *
     * @param data authentication data
     * @return a structure to handle the results
     */
    public IfcGetStatusReturn getStatus(IfcAuthenticationData data) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("getStatus"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        IfcGetStatusReturn result = new IfcGetStatusReturn();
        result.setPosStatus(posEngine.getSettings().getPosStatus());
        result.setResult("IFC_OK");
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("getStatus"));
        logger.log(Level.FINE, IfcLogFormatter.formatGetStatusReturn(result));
        return result;
    }

    /**
     * Handles an anomaly reported by a device.
     *
     * @param data authentication data
     * @param device the device
     * @param status the reported status
     * @return a structure to handle the results
     */
    public IfcHandleAnomalyReturn handleAnomaly(IfcAuthenticationData data, String device, String status) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("handleAnomaly"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatString(device));
        logger.log(Level.FINE, IfcLogFormatter.formatString(status));
        IfcHandleAnomalyReturn result = new IfcHandleAnomalyReturn();
        try {
            posEngine.showMessage4(device, status);
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult("IFC_OK");
        } catch (PosException ex) {
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult(ex.getResultCode());
            result.setFailureReason(ex.getFailureReason());
        }
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("handleAnomaly"));
        logger.log(Level.FINE, IfcLogFormatter.formatHandleAnomalyReturn(result));
        return result;
    }

    /**
     * Receives journal data; only logged.
     *
     * @param data authentication data
     * @param journal the journal data
     * @return the result returned by the handler
     */
    public IfcJournalDataReturn journalData(IfcAuthenticationData data, List journal) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("journalData"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatJournalInfoList(journal));
        IfcJournalDataReturn result = new IfcJournalDataReturn();
        // The journal lines are only logged and are always acknowledged with IFC_OK.
        result.setResult("IFC_OK");
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("journalData"));
        logger.log(Level.FINE, IfcLogFormatter.formatJournalDataReturn(result));
        return result;
    }

    /**
     * Executes a loan on the till. The amounts are summed up and divided by 100.
     *
     * @param data authentication data
     * @param loans the amounts to be loaned
     * @param balances the cash balances
     * @return a structure to handle the results
     */
    public IfcLoanReturn loan(IfcAuthenticationData data, List loans, List balances) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("loan"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatPickupLoanInfoList(loans));
        IfcLoanReturn result = new IfcLoanReturn();
        try {
            INumber lAmount = TNumbersFactory.ZERO;
            // Amounts are summed as INumber before scaling, so one division is applied to the
            // total. For example 1250 and 250 give 1500, which becomes 15.000 after the division
            // below. An empty list yields zero and still calls setQuantity. An element that is not
            // an IfcPickupLoanInfo fails the cast with a ClassCastException, which escapes the
            // catch.
            for (Iterator iterator = loans.iterator(); iterator.hasNext();) {
                IfcPickupLoanInfo loanInfo = (IfcPickupLoanInfo) iterator.next();
                lAmount = lAmount.add(TNumbersFactory.createNumber(loanInfo.getAmount()));
            }
            // The division by 100 uses scale 3, so the amounts are treated as hundredths. For
            // example 1500 becomes 15.000.
            lAmount = lAmount.divideStd(TNumbersFactory.HUNDRED, 3);
            posEngine.setQuantity(lAmount);
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult("IFC_OK");
        } catch (PosException ex) {
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult(ex.getResultCode());
            result.setFailureReason(ex.getFailureReason());
        }
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("loan"));
        logger.log(Level.FINE, IfcLogFormatter.formatLoanReturn(result));
        return result;
    }

    /**
     * Performs a payment with a card.
     *
     * @param data authentication data
     * @param info information about the card
     * @param tenderType the tender type
     * @param amount the amount
     * @return a structure to handle the results
     */
    public IfcPayWithCardReturn payWithCard(IfcAuthenticationData data, IfcCardInfo info, String tenderType, long amount) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("payWithCard"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatCardInfo(info));
        logger.log(Level.FINE, IfcLogFormatter.formatString(tenderType));
        logger.log(Level.FINE, IfcLogFormatter.formatLong(amount));
        IfcPayWithCardReturn result = new IfcPayWithCardReturn();
        try {
            posEngine.setTotal(tenderType, amount);
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult("IFC_OK");
        } catch (PosException ex) {
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult(ex.getResultCode());
            result.setErrorDetails(ex.getErrorDetails());
        }
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("payWithCard"));
        logger.log(Level.FINE, IfcLogFormatter.formatPayWithCardReturn(result));
        return result;
    }

    /**
     * Performs a customer card action.
     *
     * @param data authentication data
     * @param actionId the action id
     * @return a structure to handle the results
     */
    public IfcPerformCustomerCardReturn performCustomerCard(IfcAuthenticationData data, String actionId) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("performCustomerCard"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatString(actionId));
        IfcPerformCustomerCardReturn result = new IfcPerformCustomerCardReturn();
        try {
            posEngine.cancelTransaction();
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult("IFC_OK");
        } catch (PosException ex) {
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult(ex.getResultCode());
            result.setErrorDetails(ex.getErrorDetails());
        }
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("performCustomerCard"));
        logger.log(Level.FINE, IfcLogFormatter.formatPerformCustomerCardReturn(result));
        return result;
    }

    /**
     * Performs a payment.
     *
     * @param data authentication data
     * @param tenderType the tender type
     * @param amount the amount
     * @return a structure to handle the results
     */
    public IfcPerformPaymentReturn performPayment(IfcAuthenticationData data, String tenderType, long amount) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("performPayment"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatString(tenderType));
        logger.log(Level.FINE, IfcLogFormatter.formatLong(amount));
        IfcPerformPaymentReturn result = new IfcPerformPaymentReturn();
        try {
            posEngine.setTotal(tenderType, amount);
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult("IFC_OK");
        } catch (PosException ex) {
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult(ex.getResultCode());
            result.setErrorDetails(ex.getErrorDetails());
        }
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("performPayment"));
        logger.log(Level.FINE, IfcLogFormatter.formatPerformPaymentReturn(result));
        return result;
    }

    /**
     * Executes a pickup on the till. The amounts are summed up and divided by 100.
     *
     * @param data authentication data
     * @param pickups the amounts to be picked up
     * @param balances the cash balances
     * @return a structure to handle the results
     */
    public IfcPickupReturn pickup(IfcAuthenticationData data, List pickups, List balances) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("pickup"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatPickupLoanInfoList(pickups));
        IfcPickupReturn result = new IfcPickupReturn();
        try {
            INumber lAmount = TNumbersFactory.ZERO;
            // Same summing and scaling as in loan, but the total goes to setPrice. For example 500
            // and 700 give 1200, which becomes 12.000.
            for (Iterator iterator = pickups.iterator(); iterator.hasNext();) {
                IfcPickupLoanInfo pickupInfo = (IfcPickupLoanInfo) iterator.next();
                lAmount = lAmount.add(TNumbersFactory.createNumber(pickupInfo.getAmount()));
            }
            lAmount = lAmount.divideStd(TNumbersFactory.HUNDRED, 3);
            posEngine.setPrice(lAmount);
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult("IFC_OK");
        } catch (PosException ex) {
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult(ex.getResultCode());
            result.setFailureReason(ex.getFailureReason());
        }
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("pickup"));
        logger.log(Level.FINE, IfcLogFormatter.formatPickupReturn(result));
        return result;
    }

    /**
     * Prepares the payment.
     *
     * @param data authentication data
     * @return a structure to handle the results
     */
    public IfcPreparePaymentReturn preparePayment(IfcAuthenticationData data) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("preparePayment"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        IfcPreparePaymentReturn result = new IfcPreparePaymentReturn();
        try {
            posEngine.closeSession();
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult("IFC_OK");
        } catch (PosException ex) {
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult(ex.getResultCode());
            result.setFailureReason(ex.getFailureReason());
        }
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("preparePayment"));
        logger.log(Level.FINE, IfcLogFormatter.formatPreparePaymentReturn(result));
        return result;
    }

    /**
     * Changes the price of a transaction entry.
     *
     * @param data authentication data
     * @param info information about the price change
     * @return a structure to handle the results
     */
    public IfcPriceChangeReturn priceChange(IfcAuthenticationData data, IfcPriceChangeInfo info) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("priceChange"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatPriceChangeInfo(info));
        IfcPriceChangeReturn result = new IfcPriceChangeReturn();
        try {
            String lEntryId = info.getEntryId();
            String lTypeOfPriceChange = info.getTypeOfPriceChange();
            // The type string selects which field of the info supplies the value. Any unrecognised
            // type falls back to getNewPrice. The type string itself is passed on unchanged. A
            // null type throws NullPointerException at the first equals, outside the PosException
            // catch.
            long lPriceChange = 0;
            if (info.getTypeOfPriceChange().equals("newPrice")) {
                lPriceChange = info.getNewPrice();
            } else if (info.getTypeOfPriceChange().equals("reducePrice")) {
                lPriceChange = info.getReducePrice();
            } else if (info.getTypeOfPriceChange().equals("newPricePercent")) {
                lPriceChange = info.getNewPricePercent();
            } else if (info.getTypeOfPriceChange().equals("reductionPercent")) {
                lPriceChange = info.getReductionPercent();
            } else {
                lPriceChange = info.getNewPrice();
            }
            posEngine.addTender(lEntryId, lTypeOfPriceChange, lPriceChange);
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult("IFC_OK");
        } catch (PosException ex) {
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult(ex.getResultCode());
            result.setFailureReason(ex.getFailureReason());
        }
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("priceChange"));
        logger.log(Level.FINE, IfcLogFormatter.formatPriceChangeReturn(result));
        return result;
    }

    /**
     * Prints lines on a device. The fragments of each line are joined into one text.
     *
     * @param data authentication data
     * @param device the device
     * @param lines the lines to be printed
     * @return a structure to handle the results
     */
    public IfcPrintReturn print(IfcAuthenticationData data, String device, List lines) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("print"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatString(device));
        logger.log(Level.FINE, IfcLogFormatter.formatLineList(lines));
        IfcPrintReturn result = new IfcPrintReturn();
        try {
            List<String> lLines = new ArrayList<String>();
            // Each IfcLine becomes one string: its fragments are concatenated with no separator.
            // For example "Total", " " and "9.99" give "Total 9.99". A line with no fragments
            // contributes an empty string, so the line count sent to the gateway always equals the
            // input count.
            for (Iterator lineIterator = lines.iterator(); lineIterator.hasNext();) {
                IfcLine line = (IfcLine) lineIterator.next();
                String lText = new String();
                for (Iterator fragmentIterator = line.getFragments().iterator(); fragmentIterator.hasNext();) {
                    IfcLineFragment fragment = (IfcLineFragment) fragmentIterator.next();
                    lText += fragment.getContents();
                }
                lLines.add(lText);
            }
            posEngine.setAttributes(device, lLines);
            // print sets no POS status in either branch, only the result code.
            result.setResult("IFC_OK");
        } catch (PosException ex) {
            result.setResult(ex.getResultCode());
            result.setFailureReason(ex.getFailureReason());
        }
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("print"));
        logger.log(Level.FINE, IfcLogFormatter.formatPrintReturn(result));
        return result;
    }

    /**
     * Processes a scanned customer card.
     *
     * @param data authentication data
     * @param info information about the card
     * @return a structure to handle the results
     */
    public IfcProcessCustomerCardReturn processCustomerCard(IfcAuthenticationData data, IfcCardInfo info) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("processCustomerCard"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatCardInfo(info));
        IfcProcessCustomerCardReturn result = new IfcProcessCustomerCardReturn();
        try {
            posEngine.selectItem(info.getScanCode());
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult("IFC_OK");
        } catch (PosException ex) {
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult(ex.getResultCode());
            result.setErrorDetails(ex.getErrorDetails());
        }
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("processCustomerCard"));
        logger.log(Level.FINE, IfcLogFormatter.formatProcessCustomerCardReturn(result));
        return result;
    }

    /**
     * Recalls a transaction.
     *
     * @param data authentication data
     * @param info information about the transaction to be recalled
     * @return a structure to handle the results
     */
    public IfcRecallTransactionReturn recallTransaction(IfcAuthenticationData data, IfcTransactionInfo info) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("recallTransaction"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatTransactionInfo(info));
        IfcRecallTransactionReturn result = new IfcRecallTransactionReturn();
        try {
            posEngine.setLayout(info.getTransactionId());
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult("IFC_OK");
        } catch (PosException ex) {
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult(ex.getResultCode());
            result.setErrorDetails(ex.getErrorDetails());
        }
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("recallTransaction"));
        logger.log(Level.FINE, IfcLogFormatter.formatRecallTransactionReturn(result));
        return result;
    }

    /**
     * Signs a cashier off.
     *
     * @param data authentication data
     * @return the result returned by the handler
     */
    public IfcSignOffReturn signOff(IfcAuthenticationData data) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("signOff"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        IfcSignOffReturn result = new IfcSignOffReturn();
        try {
            posEngine.commitTransaction();
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult("IFC_OK");
        } catch (PosException ex) {
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult(ex.getResultCode());
            result.setFailureReason(ex.getFailureReason());
        }
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("signOff"));
        logger.log(Level.FINE, IfcLogFormatter.formatSignOffReturn(result));
        return result;
    }

    /**
     * Signs a cashier on.
     *
     * @param data authentication data
     * @param cashierId the id of the cashier
     * @param password the cashier's password
     * @param flag the sign on flag
     * @return a structure to handle the results
     */
    public IfcSignOnReturn signOn(IfcAuthenticationData data, String cashierId, String password, boolean flag) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("signOn"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatString(cashierId));
        // The password is masked in the log. Null is kept as null, so the log still shows whether
        // one was given.
        logger.log(Level.FINE, IfcLogFormatter.formatString(password == null ? null : "********"));
        logger.log(Level.FINE, IfcLogFormatter.formatBoolean(flag));
        IfcSignOnReturn result = new IfcSignOnReturn();
        try {
            posEngine.addItem(cashierId, password, flag);
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult("IFC_OK");
        } catch (PosException ex) {
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult(ex.getResultCode());
            result.setFailureReason(ex.getFailureReason());
        }
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("signOn"));
        logger.log(Level.FINE, IfcLogFormatter.formatSignOnReturn(result));
        return result;
    }

    /**
     * Calls a special function of the POS application.
     *
     * @param data authentication data
     * @param command the command identifier
     * @param parameters parameters for the command
     * @param text the text
     * @return a structure to handle the results
     */
    public IfcSpecialReturn special(IfcAuthenticationData data, String command, List parameters, String text) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("special"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatString(command));
        logger.log(Level.FINE, IfcLogFormatter.formatStringList(parameters));
        logger.log(Level.FINE, IfcLogFormatter.formatString(text));
        IfcSpecialReturn result = new IfcSpecialReturn();
        try {
            posEngine.addMarks(command, parameters, text);
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult("IFC_OK");
        } catch (PosException ex) {
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult(ex.getResultCode());
            result.setFailureReason(ex.getFailureReason());
        }
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("special"));
        logger.log(Level.FINE, IfcLogFormatter.formatSpecialReturn(result));
        return result;
    }

    /**
     * Starts a transaction.
     *
     * @param data authentication data
     * @param reason the reason
     * @param flag the start flag
     * @return the result returned by the handler
     */
    public IfcStartTransactionReturn startTransaction(IfcAuthenticationData data, String reason, boolean flag) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("startTransaction"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatString(reason));
        logger.log(Level.FINE, IfcLogFormatter.formatBoolean(flag));
        IfcStartTransactionReturn result = new IfcStartTransactionReturn();
        try {
            posEngine.setOnline(reason, flag);
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult("IFC_OK");
        } catch (PosException ex) {
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult(ex.getResultCode());
            result.setFailureReason(ex.getFailureReason());
        }
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("startTransaction"));
        logger.log(Level.FINE, IfcLogFormatter.formatStartTransactionReturn(result));
        return result;
    }

    /**
     * Stores the transaction, passing the verified age or 0 if none is given.
     *
     * @param data authentication data
     * @param age information about the verified age
     * @return a structure to handle the results
     */
    public IfcStoreTransactionReturn storeTransaction(IfcAuthenticationData data, IfcVerifiedAge age) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("storeTransaction"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatVerifiedAge(age));
        IfcStoreTransactionReturn result = new IfcStoreTransactionReturn();
        try {
            // A missing age is passed on as 0. Otherwise a null age would throw here outside the
            // PosException catch.
            int lAge = 0;
            if (age != null) {
                lAge = age.getAge();
            }
            posEngine.setMode(lAge);
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult("IFC_OK");
        } catch (PosException ex) {
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult(ex.getResultCode());
            result.setFailureReason(ex.getFailureReason());
        }
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("storeTransaction"));
        logger.log(Level.FINE, IfcLogFormatter.formatStoreTransactionReturn(result));
        return result;
    }

    /**
     * Executes the till report.
     *
     * @param data authentication data
     * @return a structure to handle the results
     */
    public IfcTillReportReturn tillReport(IfcAuthenticationData data) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("tillReport"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        IfcTillReportReturn result = new IfcTillReportReturn();
        try {
            posEngine.resetSale();
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult("IFC_OK");
        } catch (PosException ex) {
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult(ex.getResultCode());
            result.setFailureReason(ex.getFailureReason());
        }
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("tillReport"));
        logger.log(Level.FINE, IfcLogFormatter.formatTillReportReturn(result));
        return result;
    }

    /**
     * Finishes the transaction and returns the number of receipts: 1 on
     * success, -2 on failure.
     *
     * @param data authentication data
     * @return a structure to handle the results
     */
    public IfcTransactionFinishedReturn transactionFinished(IfcAuthenticationData data) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("transactionFinished"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        IfcTransactionFinishedReturn result = new IfcTransactionFinishedReturn();
        try {
            posEngine.beginSale();
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            // The receipt count is fixed at 1 on success. On failure it is -2, set below.
            int lNumberOfReceipts = 1;
            result.setNumberOfReceipts(lNumberOfReceipts);
            result.setResult("IFC_OK");
        } catch (PosException ex) {
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setNumberOfReceipts(-2);
            result.setResult(ex.getResultCode());
            result.setFailureReason(ex.getFailureReason());
        }
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("transactionFinished"));
        logger.log(Level.FINE, IfcLogFormatter.formatTransactionFinishedReturn(result));
        return result;
    }

    /**
     * Reverts the payment preparation.
     *
     * @param data authentication data
     * @return the result returned by the handler
     */
    public IfcUnpreparePaymentReturn unpreparePayment(IfcAuthenticationData data) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("unpreparePayment"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        IfcUnpreparePaymentReturn result = new IfcUnpreparePaymentReturn();
        try {
            posEngine.openSession();
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult("IFC_OK");
        } catch (PosException ex) {
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult(ex.getResultCode());
            result.setFailureReason(ex.getFailureReason());
        }
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("unpreparePayment"));
        logger.log(Level.FINE, IfcLogFormatter.formatUnpreparePaymentReturn(result));
        return result;
    }

    /**
     * Unregisters the customer. Always reports success.
     *
     * @param data authentication data
     * @return a structure to handle the results
     */
    public IfcUnregisterCustomerReturn unregisterCustomer(IfcAuthenticationData data) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("unregisterCustomer"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        IfcUnregisterCustomerReturn result = new IfcUnregisterCustomerReturn();
        try {
            posEngine.endTransaction();
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult("IFC_OK");
        } catch (PosException ex) {
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult(ex.getResultCode());
            result.setErrorDetails(ex.getErrorDetails());
        }
        result.setResult("IFC_OK");
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("unregisterCustomer"));
        logger.log(Level.FINE, IfcLogFormatter.formatUnregisterCustomerReturn(result));
        return result;
    }

    /**
     * Passes the verified customer age on, if given. Always reports success.
     *
     * @param data authentication data
     * @param age information about the verified age
     * @return a structure to handle the results
     */
    public IfcVerifiedCustomerAgeReturn verifiedCustomerAge(IfcAuthenticationData data, IfcVerifiedAge age) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("verifiedCustomerAge"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatVerifiedAge(age));
        IfcVerifiedCustomerAgeReturn result = new IfcVerifiedCustomerAgeReturn();
        try {
            // When no age is given, the gateway is not called at all.
            if (age != null) {
                posEngine.setReceiptCount(age.getAge());
            }
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult("IFC_OK");
        } catch (PosException ex) {
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult(ex.getResultCode());
            result.setFailureReason(ex.getFailureReason());
        }
        result.setResult("IFC_OK");
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("verifiedCustomerAge"));
        logger.log(Level.FINE, IfcLogFormatter.formatVerifiedCustomerAgeReturn(result));
        return result;
    }

    /**
     * Voids a transaction entry.
     *
     * @param data authentication data
     * @param entryId the entry id
     * @return a structure to handle the results
     */
    public IfcVoidEntryReturn voidEntry(IfcAuthenticationData data, String entryId) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("voidEntry"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatString(entryId));
        IfcVoidEntryReturn result = new IfcVoidEntryReturn();
        try {
            posEngine.printText(entryId);
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult("IFC_OK");
        } catch (PosException ex) {
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult(ex.getResultCode());
            result.setFailureReason(ex.getFailureReason());
        }
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("voidEntry"));
        logger.log(Level.FINE, IfcLogFormatter.formatVoidEntryReturn(result));
        return result;
    }

    /**
     * Voids the transaction.
     *
     * @param data authentication data
     * @param reason the reason
     * @return a structure to handle the results
     */
    public IfcVoidTransactionReturn voidTransaction(IfcAuthenticationData data, String reason) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("voidTransaction"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatString(reason));
        IfcVoidTransactionReturn result = new IfcVoidTransactionReturn();
        try {
            posEngine.removeEntry(reason);
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult("IFC_OK");
        } catch (PosException ex) {
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult(ex.getResultCode());
            result.setFailureReason(ex.getFailureReason());
        }
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("voidTransaction"));
        logger.log(Level.FINE, IfcLogFormatter.formatVoidTransactionReturn(result));
        return result;
    }

    /**
     * Weighs an item. Always reports success.
     *
     * @param data authentication data
     * @param info information about the item
     * @return a structure to handle the results
     */
    public IfcWeighItemReturn weighItem(IfcAuthenticationData data, IfcWeighItemInfo info) {
        logger.log(Level.FINE, IfcLogFormatter.prefixInbound("weighItem"));
        logger.log(Level.FINE, IfcLogFormatter.formatAuthenticationData(data));
        logger.log(Level.FINE, IfcLogFormatter.formatWeighItemInfo(info));
        IfcWeighItemReturn result = new IfcWeighItemReturn();
        try {
            String lUsePLU = info.getItemId();
            String lItemCode = info.getItemCode();
            WeighedItemData lWeighItem = posEngine.getWeighedItem(lUsePLU, lItemCode);
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            // The POS status is read before the conversion. If toIfcItem throws a runtime
            // exception, nothing after it runs.
            result.setWeighedItem(lWeighItem.toIfcItem());
            result.setResult("IFC_OK");
        } catch (PosException ex) {
            result.setPosStatus(posEngine.getSettings().getPosStatus());
            result.setResult(ex.getResultCode());
            result.setFailureReason(ex.getFailureReason());
        }
        result.setResult("IFC_OK");
        logger.log(Level.FINE, IfcLogFormatter.prefixOutbound("weighItem"));
        logger.log(Level.FINE, IfcLogFormatter.formatWeighItemReturn(result));
        return result;
    }
}
