/*
 * Turns interface request and result objects into one-line, brace-nested text for logging, with
 * one static formatter per data type and one per list type. An object formatter returns the quoted
 * marker "(NULL)" for null input. Otherwise it starts from objectHeader, adds each field either as
 * a quoted "Key":"value" pair or as another formatter's output, and closes two braces. Formatters
 * call one another to follow nested objects and lists down to plain values. Values are
 * concatenated without any escaping. A password, card account number or expiry date that is
 * present is written as "****", and prefixInbound or prefixOutbound marks which way the finished
 * text travelled.
 */
package pl.com.galnolix.postpiscan;

import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcAuthenticationData;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcBlanketDiscountInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcCardInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcCashBalanceInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcComputePriceInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcConfirmationDescriptor;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcConfirmationOption;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcCouponInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcCrateDescriptor;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcCurrencyAmount;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcCurrencyDescriptor;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcCustomer;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcDataInputOrConfirmation;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcDataInputOrConfirmationResponse;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcDepartmentDescriptor;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcDepartmentInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcErrorDetails;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcEtopupDescriptor;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcForeignCurrencyTxAmounts;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcGlobalProperties;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcInputDescriptor;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcItemDetails;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcItemDetailsInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcItemEntry;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcItemInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcJournalInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcLicenseSalesRestriction;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcLine;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcLineFragment;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcMessage;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcMsrData;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcMultipleSelectionDescriptor;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcPOSStatus;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcParticularDiscountInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcPickupLoanInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcPictureData;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcPriceChangeInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcPriceReduction;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcPriceReductionEntry;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcProperty;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcRFIDData;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcRefundInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcTaxEntry;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcTenderDenomination;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcTenderDescriptor;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcTenderEntry;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcTenderInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcTextEntry;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcTotalOverride;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcTransaction;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcTransactionInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcTranslation;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcVerifiedAge;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcVoucherInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcWeighItemInfo;
import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcWeighedItem;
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
import com.wn.retail.iscan.ifccommon_3_0.results.IfcAttendantConfirmationRequestReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcAttendantInputRequestReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcAttendantStatusTextReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcBalanceChangedReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcCancelReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcCheckErrorReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcComputePriceReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcCurrentBalanceReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcCustomerConfirmationRequestReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcCustomerInputRequestReturn;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcCustomerStatusTextReturn;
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

import java.util.List;

import unnamed.StringUtils;

/**
 * Has no fields and keeps no state between calls, so each result depends only on the object passed
 * in. One status object can pull in the customer and the whole transaction, so a single formatted
 * line can grow very long.
 */
public class IfcLogFormatter {

    /**
     * Prepends "<- " to mark text as inbound. Formatter output already begins with a space, so
     * prefixInbound(formatInt(7)) gives <-  { Int { "Value":"7" } } with two spaces after the
     * arrow. A null str yields "<- null" through string concatenation.
     */
    public static String prefixInbound(String str) {
        return "<- " + str;
    }

    /**
     * Outbound counterpart of prefixInbound. It prepends "-> " so that both directions of traffic
     * can share one log and still be told apart by their first three characters.
     */
    public static String prefixOutbound(String str) {
        return "-> " + str;
    }

    /**
     * Writes User in clear but never the password itself. For a user op1 with a password set, the
     * result reads { "IfcAuthenticationData": { "User":"op1", "Password":"****" } }. The header
     * name is the simple name of the runtime class, taken from objectHeader.
     */
    public static String formatAuthenticationData(IfcAuthenticationData obj) {

        // Null becomes the quoted marker "(NULL)", which a parent formatter can splice in wherever
        // a nested object would go. Every object formatter here opens with this same guard, so
        // nesting never dereferences a null child.
        if (obj == null) {
            return "\"(NULL)\"";
        }

        // objectHeader opens the outer brace and writes the type name, and the field block opened
        // next gets a brace of its own. That is why each formatter ends with two separate closing
        // appends.
        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "User"
        logMsg += "\"User\":\"" + obj.getUser() + "\"";

        // If getPassword() returns null, the conditional yields null and concatenation prints
        // "Password":"null". Any other value, even an empty string, prints "****", so the log
        // shows only whether a password was supplied.
        logMsg += ", ";
        // field name "Password" (masked, never written to the log)
        logMsg += "\"Password\":\"" + (obj.getPassword() != null ? "****" : null) + "\"";

        // Closes the field block. The next append closes the brace from objectHeader, so every
        // formatted object has the shape { "Type": { fields } } with a leading space.
        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Parameters nests as a block rather than a quoted value. For parameters [10, X] the output
     * holds "Parameters": { "List<String>": { "Value":"[10, X]" } }, which is the list's own
     * toString() text.
     */
    public static String formatBlanketDiscountInfo(IfcBlanketDiscountInfo obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "BlanketDiscountId"
        logMsg += "\"BlanketDiscountId\":\"" + obj.getBlanketDiscountId() + "\"";

        logMsg += ", ";
        // field name "Parameters"
        logMsg += "\"Parameters\":" + formatStringList(obj.getParameters());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * getResult() must not return null here, because the explicit toString() call would throw
     * NullPointerException where other fields would just print null. FailureReason and PosStatus
     * are passed to formatMessage and formatPosStatus, which handle null themselves. The same
     * toString() precondition holds in every return formatter that calls it.
     */
    public static String formatAddBlanketDiscountReturn(IfcAddBlanketDiscountReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "FailureReason"
        logMsg += "\"FailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Eight scalar fields are concatenated inside quotes, so numbers and enums appear in their
     * toString() form and missing values as null. Only CurrencyAmount nests, through
     * formatCurrencyAmount, and it is the last pair in the block.
     */
    public static String formatCouponInfo(IfcCouponInfo obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "AmountInPercent"
        logMsg += "\"AmountInPercent\":\"" + obj.getAmountInPercent() + "\"";

        logMsg += ", ";
        // field name "CouponNumber"
        logMsg += "\"CouponNumber\":\"" + obj.getCouponNumber() + "\"";

        logMsg += ", ";
        // field name "CouponType"
        logMsg += "\"CouponType\":\"" + obj.getCouponType() + "\"";

        logMsg += ", ";
        // field name "EntryId"
        logMsg += "\"EntryId\":\"" + obj.getEntryId() + "\"";

        logMsg += ", ";
        // field name "EntryMethod"
        logMsg += "\"EntryMethod\":\"" + obj.getEntryMethod() + "\"";

        logMsg += ", ";
        // field name "ItemId"
        logMsg += "\"ItemId\":\"" + obj.getItemId() + "\"";

        logMsg += ", ";
        // field name "ScanDataType"
        logMsg += "\"ScanDataType\":\"" + obj.getScanDataType() + "\"";

        logMsg += ", ";
        // field name "VendorId"
        logMsg += "\"VendorId\":\"" + obj.getVendorId() + "\"";

        logMsg += ", ";
        // field name "CurrencyAmount"
        logMsg += "\"CurrencyAmount\":" + formatCurrencyAmount(obj.getCurrencyAmount());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes SuggestedHandling as a quoted scalar and ErrorDetails in place of a FailureReason
     * message. formatErrorDetails expands ErrorDetails into its AttendantInfo and CustomerInfo
     * messages. PosStatus comes last.
     */
    public static String formatAddCouponReturn(IfcAddCouponReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "SuggestedHandling"
        logMsg += "\"SuggestedHandling\":\"" + obj.getSuggestedHandling() + "\"";

        logMsg += ", ";
        // field name "ErrorDetails"
        logMsg += "\"ErrorDetails\":" + formatErrorDetails(obj.getErrorDetails());

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * ScanCode is written as it stands. MsrData goes through formatMsrData, which replaces the
     * account number and expiry date, and RfidData goes through formatRfidData, which sends its Id
     * and UserData through StringUtils.toLogString.
     */
    public static String formatCardInfo(IfcCardInfo obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "EntryMethod"
        logMsg += "\"EntryMethod\":\"" + obj.getEntryMethod() + "\"";

        logMsg += ", ";
        // field name "ScanCode"
        logMsg += "\"ScanCode\":\"" + obj.getScanCode() + "\"";

        logMsg += ", ";
        // field name "ScanDataType"
        logMsg += "\"ScanDataType\":\"" + obj.getScanDataType() + "\"";

        logMsg += ", ";
        // field name "MsrData"
        logMsg += "\"MsrData\":" + formatMsrData(obj.getMsrData());

        logMsg += ", ";
        // field name "RfidData"
        logMsg += "\"RfidData\":" + formatRfidData(obj.getRfidData());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes only Result, ErrorDetails and PosStatus. The PosStatus block alone can carry the
     * customer, the tender descriptors and the whole transaction, so this single line may be long.
     */
    public static String formatAddEtopupReturn(IfcAddEtopupReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "ErrorDetails"
        logMsg += "\"ErrorDetails\":" + formatErrorDetails(obj.getErrorDetails());

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * The nine scalar keys drop the get prefix, but the three nested keys are written as
     * getMsrData, getResponses and getRfidData. A log search for an item's MSR block must
     * therefore use that exact key. Each response becomes its own "Value" block through
     * formatDataInputOrConfirmationResponseList.
     */
    public static String formatItemInfo(IfcItemInfo obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "CodeType"
        logMsg += "\"CodeType\":\"" + obj.getCodeType() + "\"";

        logMsg += ", ";
        // field name "EntryMethod"
        logMsg += "\"EntryMethod\":\"" + obj.getEntryMethod() + "\"";

        logMsg += ", ";
        // field name "FinalPrice"
        logMsg += "\"FinalPrice\":\"" + obj.getFinalPrice() + "\"";

        logMsg += ", ";
        // field name "ItemCode"
        logMsg += "\"ItemCode\":\"" + obj.getItemCode() + "\"";

        logMsg += ", ";
        // field name "ItemId"
        logMsg += "\"ItemId\":\"" + obj.getItemId() + "\"";

        logMsg += ", ";
        // field name "Quantity"
        logMsg += "\"Quantity\":\"" + obj.getQuantity() + "\"";

        logMsg += ", ";
        // field name "ReferencePricePerUnit"
        logMsg += "\"ReferencePricePerUnit\":\"" + obj.getReferencePricePerUnit() + "\"";

        logMsg += ", ";
        // field name "ScanDataType"
        logMsg += "\"ScanDataType\":\"" + obj.getScanDataType() + "\"";

        logMsg += ", ";
        // field name "Weight"
        logMsg += "\"Weight\":\"" + obj.getWeight() + "\"";

        logMsg += ", ";
        // field name "getMsrData"
        logMsg += "\"getMsrData\":" + formatMsrData(obj.getMsrData());

        logMsg += ", ";
        // field name "getResponses"
        logMsg += "\"getResponses\":" + formatDataInputOrConfirmationResponseList(obj.getResponses());

        logMsg += ", ";
        // field name "getRfidData"
        logMsg += "\"getRfidData\":" + formatRfidData(obj.getRfidData());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * The result key is written as getResult here, where most other return formatters write
     * Result. FailureReason and PosStatus follow under their plain keys. A null result still
     * throws at the toString() call.
     */
    public static String formatAddItemReturn(IfcAddItemReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "getResult"
        logMsg += "\"getResult\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "FailureReason"
        logMsg += "\"FailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * All four keys keep the get prefix. For example, a price that prints as 199 appears as
     * "getPrice":"199". No field nests, so the block holds just four quoted pairs.
     */
    public static String formatDepartmentInfo(IfcDepartmentInfo obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "getDepartmentId"
        logMsg += "\"getDepartmentId\":\"" + obj.getDepartmentId() + "\"";

        logMsg += ", ";
        // field name "getEntryMethod"
        logMsg += "\"getEntryMethod\":\"" + obj.getEntryMethod() + "\"";

        logMsg += ", ";
        // field name "getPrice"
        logMsg += "\"getPrice\":\"" + obj.getPrice() + "\"";

        logMsg += ", ";
        // field name "getQuantity"
        logMsg += "\"getQuantity\":\"" + obj.getQuantity() + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * FailureReason is keyed getFailureReason in this formatter, while Result and PosStatus keep
     * their plain keys. The result is converted with toString(), so it must be non-null.
     */
    public static String formatAddItemByDepartmentReturn(IfcAddItemByDepartmentReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "getFailureReason"
        logMsg += "\"getFailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes the same three fields as the department variant: Result, the failure message under
     * getFailureReason through formatMessage, and PosStatus through formatPosStatus.
     */
    public static String formatAddItemListReturn(IfcAddItemListReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "getFailureReason"
        logMsg += "\"getFailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * The entry id and discount id are quoted scalars under get-prefixed keys. The parameter list
     * becomes one quoted toString() value inside a List<String> block, so an empty list shows
     * "Value":"[]" and a null list shows "(NULL)".
     */
    public static String formatParticularDiscountInfo(IfcParticularDiscountInfo obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "getEntryId"
        logMsg += "\"getEntryId\":\"" + obj.getEntryId() + "\"";

        logMsg += ", ";
        // field name "getParticularDiscountId"
        logMsg += "\"getParticularDiscountId\":\"" + obj.getParticularDiscountId() + "\"";

        logMsg += ", ";
        // field name "getParameters"
        logMsg += "\"getParameters\":" + formatStringList(obj.getParameters());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes Result, getFailureReason and PosStatus. As in the blanket discount return, only the
     * message and the status nest.
     */
    public static String formatAddParticularDiscountReturn(IfcAddParticularDiscountReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "getFailureReason"
        logMsg += "\"getFailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes the refund's entry method, refund number and scan data type as quoted scalars, then
     * its CurrencyAmount expanded by formatCurrencyAmount. All four keys keep the get prefix.
     */
    public static String formatRefundInfo(IfcRefundInfo obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "getEntryMethod"
        logMsg += "\"getEntryMethod\":\"" + obj.getEntryMethod() + "\"";

        logMsg += ", ";
        // field name "getRefundNumber"
        logMsg += "\"getRefundNumber\":\"" + obj.getRefundNumber() + "\"";

        logMsg += ", ";
        // field name "getScanDataType"
        logMsg += "\"getScanDataType\":\"" + obj.getScanDataType() + "\"";

        logMsg += ", ";
        // field name "getCurrencyAmount"
        logMsg += "\"getCurrencyAmount\":" + formatCurrencyAmount(obj.getCurrencyAmount());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * SuggestedHandling is a quoted scalar under the key getSuggestedHandling, while ErrorDetails
     * and PosStatus nest. Result must be non-null for its toString() call.
     */
    public static String formatAddRefundReturn(IfcAddRefundReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "getSuggestedHandling"
        logMsg += "\"getSuggestedHandling\":\"" + obj.getSuggestedHandling() + "\"";

        logMsg += ", ";
        // field name "ErrorDetails"
        logMsg += "\"ErrorDetails\":" + formatErrorDetails(obj.getErrorDetails());

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Has exactly the shape of the refund and voucher returns: Result, getSuggestedHandling,
     * ErrorDetails and PosStatus. Only the type name in the header tells them apart in the log.
     */
    public static String formatAddSimpleCouponReturn(IfcAddSimpleCouponReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "getSuggestedHandling"
        logMsg += "\"getSuggestedHandling\":\"" + obj.getSuggestedHandling() + "\"";

        logMsg += ", ";
        // field name "ErrorDetails"
        logMsg += "\"ErrorDetails\":" + formatErrorDetails(obj.getErrorDetails());

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes the same four fields as the simple coupon variant. The runtime class name that
     * objectHeader writes is what identifies it as the refund result.
     */
    public static String formatAddSimpleRefundReturn(IfcAddSimpleRefundReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "getSuggestedHandling"
        logMsg += "\"getSuggestedHandling\":\"" + obj.getSuggestedHandling() + "\"";

        logMsg += ", ";
        // field name "ErrorDetails"
        logMsg += "\"ErrorDetails\":" + formatErrorDetails(obj.getErrorDetails());

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Voucher counterpart of the simple coupon and refund returns, with an identical field order.
     * Searching the log by header name is the way to pick these lines out.
     */
    public static String formatAddSimpleVoucherReturn(IfcAddSimpleVoucherReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "getSuggestedHandling"
        logMsg += "\"getSuggestedHandling\":\"" + obj.getSuggestedHandling() + "\"";

        logMsg += ", ";
        // field name "ErrorDetails"
        logMsg += "\"ErrorDetails\":" + formatErrorDetails(obj.getErrorDetails());

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Amount and TenderType are quoted scalars, and the denominations and foreign currency amounts
     * each expand through their list formatters. With one denomination the block reads {
     * "List<TenderDenomination>": { "Value": { "IfcTenderDenomination": { fields } },  } }. The
     * separator after each element is still there before the closing brace.
     */
    public static String formatTenderInfo(IfcTenderInfo obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "getAmount"
        logMsg += "\"getAmount\":\"" + obj.getAmount() + "\"";

        logMsg += ", ";
        // field name "getTenderType"
        logMsg += "\"getTenderType\":\"" + obj.getTenderType() + "\"";

        logMsg += ", ";
        // field name "getDenominations"
        logMsg += "\"getDenominations\":" + formatTenderDenominationList(obj.getDenominations());

        logMsg += ", ";
        // field name "getForeignCurrencyAmounts"
        logMsg += "\"getForeignCurrencyAmounts\":" + formatCurrencyAmountList(obj.getForeignCurrencyAmounts());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes Result, ErrorDetails and PosStatus. Details of a failed tender come only through
     * formatErrorDetails, since there is no FailureReason message here.
     */
    public static String formatAddTenderReturn(IfcAddTenderReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "ErrorDetails"
        logMsg += "\"ErrorDetails\":" + formatErrorDetails(obj.getErrorDetails());

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes six quoted scalars, StoreId and VoucherNumber among them in clear, then
     * CurrencyAmount through formatCurrencyAmount.
     */
    public static String formatVoucherInfo(IfcVoucherInfo obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "EntryMethod"
        logMsg += "\"EntryMethod\":\"" + obj.getEntryMethod() + "\"";

        logMsg += ", ";
        // field name "InternalType"
        logMsg += "\"InternalType\":\"" + obj.getInternalType() + "\"";

        logMsg += ", ";
        // field name "ScanDataType"
        logMsg += "\"ScanDataType\":\"" + obj.getScanDataType() + "\"";

        logMsg += ", ";
        // field name "StoreId"
        logMsg += "\"StoreId\":\"" + obj.getStoreId() + "\"";

        logMsg += ", ";
        // field name "VoucherNumber"
        logMsg += "\"VoucherNumber\":\"" + obj.getVoucherNumber() + "\"";

        logMsg += ", ";
        // field name "VoucherType"
        logMsg += "\"VoucherType\":\"" + obj.getVoucherType() + "\"";

        logMsg += ", ";
        // field name "CurrencyAmount"
        logMsg += "\"CurrencyAmount\":" + formatCurrencyAmount(obj.getCurrencyAmount());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Converts Result with toString(), so it must be non-null, and writes SuggestedHandling as a
     * scalar. ErrorDetails and PosStatus are then nested.
     */
    public static String formatAddVoucherReturn(IfcAddVoucherReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "getSuggestedHandling"
        logMsg += "\"getSuggestedHandling\":\"" + obj.getSuggestedHandling() + "\"";

        logMsg += ", ";
        // field name "ErrorDetails"
        logMsg += "\"ErrorDetails\":" + formatErrorDetails(obj.getErrorDetails());

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Leaf formatter used by coupon, refund, voucher, tender entry and tender denomination data.
     * With Amount 1250 and CurrencyCode EUR, the block contains "Amount":"1250",
     * "CurrencyCode":"EUR", each value quoted whatever its Java type.
     */
    public static String formatCurrencyAmount(IfcCurrencyAmount obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "Amount"
        logMsg += "\"Amount\":\"" + obj.getAmount() + "\"";

        logMsg += ", ";
        // field name "CurrencyCode"
        logMsg += "\"CurrencyCode\":\"" + obj.getCurrencyCode() + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Besides the quoted scalars, IdX and PromotionTextX expand each Translation in turn, and
     * Marks collapses to one quoted toString(). It is called per element by
     * formatPriceReductionList and once by formatPriceReductionEntry.
     */
    public static String formatPriceReduction(IfcPriceReduction obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "Amount"
        logMsg += "\"Amount\":\"" + obj.getAmount() + "\"";

        logMsg += ", ";
        // field name "Id"
        logMsg += "\"Id\":\"" + obj.getId() + "\"";

        logMsg += ", ";
        // field name "LayoutId"
        logMsg += "\"LayoutId\":\"" + obj.getLayoutId() + "\"";

        logMsg += ", ";
        // field name "PointsEarned"
        logMsg += "\"PointsEarned\":\"" + obj.getPointsEarned() + "\"";

        logMsg += ", ";
        // field name "PromotionText"
        logMsg += "\"PromotionText\":\"" + obj.getPromotionText() + "\"";

        logMsg += ", ";
        // field name "IdX"
        logMsg += "\"IdX\":" + formatTranslationList(obj.getIdX());

        logMsg += ", ";
        // field name "Marks"
        logMsg += "\"Marks\":" + formatStringList(obj.getMarks());

        logMsg += ", ";
        // field name "PromotionTextX"
        logMsg += "\"PromotionTextX\":" + formatTranslationList(obj.getPromotionTextX());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes only two fields, Amount and CurrencyCode, with no ClassId. For example, the block may
     * contain "Amount":"500", "CurrencyCode":"PLN". formatCashBalanceInfoList calls it for each
     * element.
     */
    public static String formatCashBalanceInfo(IfcCashBalanceInfo obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Amount"
        logMsg += "\"Amount\":\"" + obj.getAmount() + "\"";

        logMsg += ", ";
        // field name "CurrencyCode"
        logMsg += "\"CurrencyCode\":\"" + obj.getCurrencyCode() + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes Result, getFailureReason and PosStatus. It delegates both nested parts and converts
     * Result with toString(), so a null result throws.
     */
    public static String formatBalanceChangedReturn(IfcBalanceChangedReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "getFailureReason"
        logMsg += "\"getFailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes only Result and PosStatus, so a failure shows up only through the status block's own
     * ErrorStatusReason message.
     */
    public static String formatCheckErrorReturn(IfcCheckErrorReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes the same item fields as formatItemInfo, plus ClassId and without FinalPrice. Here the
     * nested keys have no get prefix: MsrData, Responses and RfidData.
     */
    public static String formatComputePriceInfo(IfcComputePriceInfo obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "CodeType"
        logMsg += "\"CodeType\":\"" + obj.getCodeType() + "\"";

        logMsg += ", ";
        // field name "EntryMethod"
        logMsg += "\"EntryMethod\":\"" + obj.getEntryMethod() + "\"";

        logMsg += ", ";
        // field name "ItemCode"
        logMsg += "\"ItemCode\":\"" + obj.getItemCode() + "\"";

        logMsg += ", ";
        // field name "ItemId"
        logMsg += "\"ItemId\":\"" + obj.getItemId() + "\"";

        logMsg += ", ";
        // field name "Quantity"
        logMsg += "\"Quantity\":\"" + obj.getQuantity() + "\"";

        logMsg += ", ";
        // field name "ReferencePricePerUnit"
        logMsg += "\"ReferencePricePerUnit\":\"" + obj.getReferencePricePerUnit() + "\"";

        logMsg += ", ";
        // field name "ScanDataType"
        logMsg += "\"ScanDataType\":\"" + obj.getScanDataType() + "\"";

        logMsg += ", ";
        // field name "Weight"
        logMsg += "\"Weight\":\"" + obj.getWeight() + "\"";

        logMsg += ", ";
        // field name "MsrData"
        logMsg += "\"MsrData\":" + formatMsrData(obj.getMsrData());

        logMsg += ", ";
        // field name "Responses"
        logMsg += "\"Responses\":" + formatDataInputOrConfirmationResponseList(obj.getResponses());

        logMsg += ", ";
        // field name "RfidData"
        logMsg += "\"RfidData\":" + formatRfidData(obj.getRfidData());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Has no PosStatus. After Result come FinalPrice and ItemAmount as quoted scalars, then the
     * failure message under the key getFailureReason.
     */
    public static String formatComputePriceReturn(IfcComputePriceReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "FinalPrice"
        logMsg += "\"FinalPrice\":\"" + obj.getFinalPrice() + "\"";

        logMsg += ", ";
        // field name "ItemAmount"
        logMsg += "\"ItemAmount\":\"" + obj.getItemAmount() + "\"";

        logMsg += ", ";
        // field name "getFailureReason"
        logMsg += "\"getFailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes Result through toString(), the failure message under getFailureReason, and then the
     * full PosStatus block.
     */
    public static String formatCurrentBalanceReturn(IfcCurrentBalanceReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "getFailureReason"
        logMsg += "\"getFailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Has the same three-part shape as the balance returns. PosStatus is expanded in full even
     * when Result reports success.
     */
    public static String formatDirectModeReturn(IfcDirectModeReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "getFailureReason"
        logMsg += "\"getFailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Each crate descriptor becomes its own block, and each of those nests its own picture list.
     * This return therefore reaches several levels of objects and lists below its header.
     * FailureReason comes last.
     */
    public static String formatGetCrateInfoReturn(IfcGetCrateInfoReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "CrateDescriptors"
        logMsg += "\"CrateDescriptors\":" + formatCrateDescriptorList(obj.getCrateDescriptors());

        logMsg += ", ";
        // field name "getFailureReason"
        logMsg += "\"getFailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * ProviderDescription is a quoted scalar, and EtopupDescriptors expands one block per product,
     * each with its price, description and pictures. ErrorDetails closes the block, and there is
     * no PosStatus.
     */
    public static String formatGetEtopupDetailsReturn(IfcGetEtopupDetailsReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "ProviderDescription"
        logMsg += "\"ProviderDescription\":\"" + obj.getProviderDescription() + "\"";

        logMsg += ", ";
        // field name "EtopupDescriptors"
        logMsg += "\"EtopupDescriptors\":" + formatEtopupDescriptorList(obj.getEtopupDescriptors());

        logMsg += ", ";
        // field name "ErrorDetails"
        logMsg += "\"ErrorDetails\":" + formatErrorDetails(obj.getErrorDetails());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * GlobalProperties nests the store and register ids, the currencies, the departments and the
     * supported languages through formatGlobalProperties. FailureReason keeps its plain key here.
     */
    public static String formatGetGlobalPropertiesReturn(IfcGetGlobalPropertiesReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "GlobalProperties"
        logMsg += "\"GlobalProperties\":" + formatGlobalProperties(obj.getGlobalProperties());

        logMsg += ", ";
        // field name "FailureReason"
        logMsg += "\"FailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes five quoted scalars for the item lookup, then MSR and RFID data through their
     * formatters, so the account number and expiry date are already replaced.
     */
    public static String formatItemDetailsInfo(IfcItemDetailsInfo obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "CodeType"
        logMsg += "\"CodeType\":\"" + obj.getCodeType() + "\"";

        logMsg += ", ";
        // field name "EntryMethod"
        logMsg += "\"EntryMethod\":\"" + obj.getEntryMethod() + "\"";

        logMsg += ", ";
        // field name "ItemCode"
        logMsg += "\"ItemCode\":\"" + obj.getItemCode() + "\"";

        logMsg += ", ";
        // field name "ScanDataType"
        logMsg += "\"ScanDataType\":\"" + obj.getScanDataType() + "\"";

        logMsg += ", ";
        // field name "MsrData"
        logMsg += "\"MsrData\":" + formatMsrData(obj.getMsrData());

        logMsg += ", ";
        // field name "RfidData"
        logMsg += "\"RfidData\":" + formatRfidData(obj.getRfidData());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * ItemDetails expands through formatItemDetails, the largest formatter in the class, with
     * twelve flags, its security values and seven nested lists. FailureReason follows.
     */
    public static String formatGetItemDetailsReturn(IfcGetItemDetailsReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "ItemDetails"
        logMsg += "\"ItemDetails\":" + formatItemDetails(obj.getItemDetails());

        logMsg += ", ";
        // field name "FailureReason"
        logMsg += "\"FailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    public static String formatGetPictureReturn(IfcGetPictureReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        // Data is passed through StringUtils.toLogString before being quoted, as in
        // formatPictureData, rather than being concatenated directly like the other scalars.
        logMsg += ", ";
        // field name "Data"
        logMsg += "\"Data\":\"" + StringUtils.toLogString(obj.getData()) + "\"";

        logMsg += ", ";
        // field name "FailureReason"
        logMsg += "\"FailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes Result and PosStatus only. Each logged status query therefore carries the full
     * PosStatus tree, including the transaction.
     */
    public static String formatGetStatusReturn(IfcGetStatusReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * PosStatus is written before FailureReason here, the reverse of the add-item returns. The
     * order of keys in the output always follows the order of the appends.
     */
    public static String formatHandleAnomalyReturn(IfcHandleAnomalyReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += ", ";
        // field name "FailureReason"
        logMsg += "\"FailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes journal entry metadata: ids, entry and journal version ids, entry type and timestamp,
     * each quoted in its default string form.
     */
    public static String formatJournalInfo(IfcJournalInfo obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "EntryId"
        logMsg += "\"EntryId\":\"" + obj.getEntryId() + "\"";

        logMsg += ", ";
        // field name "EntryType"
        logMsg += "\"EntryType\":\"" + obj.getEntryType() + "\"";

        logMsg += ", ";
        // field name "EntryVersionId"
        logMsg += "\"EntryVersionId\":\"" + obj.getEntryVersionId() + "\"";

        logMsg += ", ";
        // field name "JournalVersionId"
        logMsg += "\"JournalVersionId\":\"" + obj.getJournalVersionId() + "\"";

        logMsg += ", ";
        // field name "Timestamp"
        logMsg += "\"Timestamp\":\"" + obj.getTimestamp() + "\"";

        // Parameters is concatenated directly instead of going through a list formatter, so it
        // appears as its toString() text inside quotes. The six fields before it are plain quoted
        // scalars.
        logMsg += ", ";
        // field name "Parameters"
        logMsg += "\"Parameters\":\"" + obj.getParameters() + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes only Result through toString(), so the header and a single pair make up the whole
     * block.
     */
    public static String formatJournalDataReturn(IfcJournalDataReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes Amount, ClassId, CurrencyCode, Denomination and PickupLoanTenderType as quoted
     * scalars. Nothing nests, so a missing value prints as null.
     */
    public static String formatPickupLoanInfo(IfcPickupLoanInfo obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Amount"
        logMsg += "\"Amount\":\"" + obj.getAmount() + "\"";

        logMsg += ", ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "CurrencyCode"
        logMsg += "\"CurrencyCode\":\"" + obj.getCurrencyCode() + "\"";

        logMsg += ", ";
        // field name "Denomination"
        logMsg += "\"Denomination\":\"" + obj.getDenomination() + "\"";

        logMsg += ", ";
        // field name "PickupLoanTenderType"
        logMsg += "\"PickupLoanTenderType\":\"" + obj.getPickupLoanTenderType() + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes Result, then PosStatus, then FailureReason, in that order.
     */
    public static String formatLoanReturn(IfcLoanReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += ", ";
        // field name "FailureReason"
        logMsg += "\"FailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes Result, PosStatus and then ErrorDetails rather than a FailureReason message. No card
     * data appears in this return.
     */
    public static String formatPayWithCardReturn(IfcPayWithCardReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += ", ";
        // field name "ErrorDetails"
        logMsg += "\"ErrorDetails\":" + formatErrorDetails(obj.getErrorDetails());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Has the same Result, PosStatus and ErrorDetails shape as formatPayWithCardReturn. Any
     * registered customer appears inside PosStatus through formatCustomer.
     */
    public static String formatPerformCustomerCardReturn(IfcPerformCustomerCardReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += ", ";
        // field name "ErrorDetails"
        logMsg += "\"ErrorDetails\":" + formatErrorDetails(obj.getErrorDetails());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes Result, PosStatus and ErrorDetails. The transaction totals, if present, appear inside
     * PosStatus through formatTransaction.
     */
    public static String formatPerformPaymentReturn(IfcPerformPaymentReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += ", ";
        // field name "ErrorDetails"
        logMsg += "\"ErrorDetails\":" + formatErrorDetails(obj.getErrorDetails());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Follows formatLoanReturn's order: Result, PosStatus, FailureReason.
     */
    public static String formatPickupReturn(IfcPickupReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += ", ";
        // field name "FailureReason"
        logMsg += "\"FailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * ForeignCurrencies expands one currency descriptor block per currency, between Result and
     * PosStatus. An empty list gives { "List<CurrencyDescriptor>": {  } }.
     */
    public static String formatPreparePaymentReturn(IfcPreparePaymentReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "ForeignCurrencies"
        logMsg += "\"ForeignCurrencies\":" + formatCurrencyDescriptorList(obj.getForeignCurrencies());

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += ", ";
        // field name "FailureReason"
        logMsg += "\"FailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes seven quoted scalars describing the change: new price or percent, reduced price or
     * percent, and the change type. None of them nests.
     */
    public static String formatPriceChangeInfo(IfcPriceChangeInfo obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "EntryId"
        logMsg += "\"EntryId\":\"" + obj.getEntryId() + "\"";

        logMsg += ", ";
        // field name "NewPrice"
        logMsg += "\"NewPrice\":\"" + obj.getNewPrice() + "\"";

        logMsg += ", ";
        // field name "NewPricePercent"
        logMsg += "\"NewPricePercent\":\"" + obj.getNewPricePercent() + "\"";

        logMsg += ", ";
        // field name "ReducePrice"
        logMsg += "\"ReducePrice\":\"" + obj.getReducePrice() + "\"";

        logMsg += ", ";
        // field name "ReductionPercent"
        logMsg += "\"ReductionPercent\":\"" + obj.getReductionPercent() + "\"";

        logMsg += ", ";
        // field name "TypeOfPriceChange"
        logMsg += "\"TypeOfPriceChange\":\"" + obj.getTypeOfPriceChange() + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes Result through toString(), then PosStatus, then FailureReason.
     */
    public static String formatPriceChangeReturn(IfcPriceChangeReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += ", ";
        // field name "FailureReason"
        logMsg += "\"FailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * A line holds only its fragments, and formatLineFragment renders each one as ClassId,
     * Contents and FormatId.
     */
    public static String formatLine(IfcLine obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Fragments"
        logMsg += "\"Fragments\":" + formatLineFragmentList(obj.getFragments());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes Result and FailureReason only, with no PosStatus.
     */
    public static String formatPrintReturn(IfcPrintReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "FailureReason"
        logMsg += "\"FailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes Result, PosStatus and ErrorDetails. The customer itself, if set, appears inside
     * PosStatus through formatCustomer, not as a field of this return.
     */
    public static String formatProcessCustomerCardReturn(IfcProcessCustomerCardReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += ", ";
        // field name "ErrorDetails"
        logMsg += "\"ErrorDetails\":" + formatErrorDetails(obj.getErrorDetails());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes the register, store and transaction ids as scalars. MSR and RFID data nest, with the
     * MSR account number and expiry date replaced.
     */
    public static String formatTransactionInfo(IfcTransactionInfo obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "CashRegisterId"
        logMsg += "\"CashRegisterId\":\"" + obj.getCashRegisterId() + "\"";

        logMsg += ", ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "EntryMethod"
        logMsg += "\"EntryMethod\":\"" + obj.getEntryMethod() + "\"";

        logMsg += ", ";
        // field name "ScanDataType"
        logMsg += "\"ScanDataType\":\"" + obj.getScanDataType() + "\"";

        logMsg += ", ";
        // field name "StoreId"
        logMsg += "\"StoreId\":\"" + obj.getStoreId() + "\"";

        logMsg += ", ";
        // field name "TransactionId"
        logMsg += "\"TransactionId\":\"" + obj.getTransactionId() + "\"";

        logMsg += ", ";
        // field name "MsrData"
        logMsg += "\"MsrData\":" + formatMsrData(obj.getMsrData());

        logMsg += ", ";
        // field name "RfidData"
        logMsg += "\"RfidData\":" + formatRfidData(obj.getRfidData());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes Result, PosStatus and ErrorDetails. The recalled transaction shows up only inside
     * PosStatus.
     */
    public static String formatRecallTransactionReturn(IfcRecallTransactionReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += ", ";
        // field name "ErrorDetails"
        logMsg += "\"ErrorDetails\":" + formatErrorDetails(obj.getErrorDetails());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Sign-off result in the Result, PosStatus, FailureReason order, which is shared by the
     * sign-on, special, start and store transaction returns.
     */
    public static String formatSignOffReturn(IfcSignOffReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += ", ";
        // field name "FailureReason"
        logMsg += "\"FailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Makes three appends after the header: Result through toString(), PosStatus and
     * FailureReason.
     */
    public static String formatSignOnReturn(IfcSignOnReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += ", ";
        // field name "FailureReason"
        logMsg += "\"FailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes Result, PosStatus and FailureReason. The functions currently enabled appear inside
     * PosStatus under EnabledSpecialFunctions.
     */
    public static String formatSpecialReturn(IfcSpecialReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += ", ";
        // field name "FailureReason"
        logMsg += "\"FailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes Result, PosStatus and FailureReason. When the status carries a transaction, it is
     * expanded inside PosStatus by formatTransaction.
     */
    public static String formatStartTransactionReturn(IfcStartTransactionReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += ", ";
        // field name "FailureReason"
        logMsg += "\"FailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Age, BirthDate and ClassId are quoted in clear. AuthenticationData nests through
     * formatAuthenticationData, which keeps the user and replaces the password.
     */
    public static String formatVerifiedAge(IfcVerifiedAge obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Age"
        logMsg += "\"Age\":\"" + obj.getAge() + "\"";

        logMsg += ", ";
        // field name "BirthDate"
        logMsg += "\"BirthDate\":\"" + obj.getBirthDate() + "\"";

        logMsg += ", ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "AuthenticationData"
        logMsg += "\"AuthenticationData\":" + formatAuthenticationData(obj.getAuthenticationData());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes Result, PosStatus and FailureReason in the shared order of the transaction-lifecycle
     * returns.
     */
    public static String formatStoreTransactionReturn(IfcStoreTransactionReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += ", ";
        // field name "FailureReason"
        logMsg += "\"FailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes Result, PosStatus and FailureReason. Nothing from the report's contents is written
     * here.
     */
    public static String formatTillReportReturn(IfcTillReportReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += ", ";
        // field name "FailureReason"
        logMsg += "\"FailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * NumberOfReceipts is quoted between Result and PosStatus, for example "NumberOfReceipts":"2",
     * and FailureReason comes last.
     */
    public static String formatTransactionFinishedReturn(IfcTransactionFinishedReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "NumberOfReceipts"
        logMsg += "\"NumberOfReceipts\":\"" + obj.getNumberOfReceipts() + "\"";

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += ", ";
        // field name "FailureReason"
        logMsg += "\"FailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes Result, PosStatus and FailureReason in the same order as the prepare and finish
     * returns.
     */
    public static String formatUnpreparePaymentReturn(IfcUnpreparePaymentReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += ", ";
        // field name "FailureReason"
        logMsg += "\"FailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes Result, PosStatus and ErrorDetails. After a customer is unregistered, the Customer
     * entry inside PosStatus may print as "(NULL)" if the status no longer holds one.
     */
    public static String formatUnregisterCustomerReturn(IfcUnregisterCustomerReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += ", ";
        // field name "ErrorDetails"
        logMsg += "\"ErrorDetails\":" + formatErrorDetails(obj.getErrorDetails());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes Result, PosStatus and FailureReason. The verified age itself is logged by
     * formatVerifiedAge on the request side.
     */
    public static String formatVerifiedCustomerAgeReturn(IfcVerifiedCustomerAgeReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += ", ";
        // field name "FailureReason"
        logMsg += "\"FailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes Result, PosStatus and FailureReason. The item list after the void appears inside
     * PosStatus.
     */
    public static String formatVoidEntryReturn(IfcVoidEntryReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += ", ";
        // field name "FailureReason"
        logMsg += "\"FailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes Result, PosStatus and FailureReason. The transaction's isCancelled flag appears
     * inside PosStatus.
     */
    public static String formatVoidTransactionReturn(IfcVoidTransactionReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += ", ";
        // field name "FailureReason"
        logMsg += "\"FailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes seven quoted scalars, with no Quantity or Weight, then MSR and RFID data through
     * their formatters.
     */
    public static String formatWeighItemInfo(IfcWeighItemInfo obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "CodeType"
        logMsg += "\"CodeType\":\"" + obj.getCodeType() + "\"";

        logMsg += ", ";
        // field name "EntryMethod"
        logMsg += "\"EntryMethod\":\"" + obj.getEntryMethod() + "\"";

        logMsg += ", ";
        // field name "ItemCode"
        logMsg += "\"ItemCode\":\"" + obj.getItemCode() + "\"";

        logMsg += ", ";
        // field name "ItemId"
        logMsg += "\"ItemId\":\"" + obj.getItemId() + "\"";

        logMsg += ", ";
        // field name "ReferencePricePerUnit"
        logMsg += "\"ReferencePricePerUnit\":\"" + obj.getReferencePricePerUnit() + "\"";

        logMsg += ", ";
        // field name "ScanDataType"
        logMsg += "\"ScanDataType\":\"" + obj.getScanDataType() + "\"";

        logMsg += ", ";
        // field name "MsrData"
        logMsg += "\"MsrData\":" + formatMsrData(obj.getMsrData());

        logMsg += ", ";
        // field name "RfidData"
        logMsg += "\"RfidData\":" + formatRfidData(obj.getRfidData());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * WeighedItem nests through formatWeighedItem between Result and PosStatus, and FailureReason
     * comes last.
     */
    public static String formatWeighItemReturn(IfcWeighItemReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += ", ";
        // field name "WeighedItem"
        logMsg += "\"WeighedItem\":" + formatWeighedItem(obj.getWeighedItem());

        logMsg += ", ";
        // field name "PosStatus"
        logMsg += "\"PosStatus\":" + formatPosStatus(obj.getPosStatus());

        logMsg += ", ";
        // field name "FailureReason"
        logMsg += "\"FailureReason\":" + formatMessage(obj.getFailureReason());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes eight quoted scalars, including TareWeight and Weight, for example "TareWeight":"15",
     * "Weight":"1230". Nothing nests.
     */
    public static String formatWeighedItem(IfcWeighedItem obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "CheckValue"
        logMsg += "\"CheckValue\":\"" + obj.getCheckValue() + "\"";

        logMsg += ", ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "Description"
        logMsg += "\"Description\":\"" + obj.getDescription() + "\"";

        logMsg += ", ";
        // field name "FinalPrice"
        logMsg += "\"FinalPrice\":\"" + obj.getFinalPrice() + "\"";

        logMsg += ", ";
        // field name "ItemId"
        logMsg += "\"ItemId\":\"" + obj.getItemId() + "\"";

        logMsg += ", ";
        // field name "ReferencePricePerUnit"
        logMsg += "\"ReferencePricePerUnit\":\"" + obj.getReferencePricePerUnit() + "\"";

        logMsg += ", ";
        // field name "TareWeight"
        logMsg += "\"TareWeight\":\"" + obj.getTareWeight() + "\"";

        logMsg += ", ";
        // field name "Weight"
        logMsg += "\"Weight\":\"" + obj.getWeight() + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes only Result, converted with toString(), so a null result throws.
     */
    public static String formatCancelReturn(IfcCancelReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult().toString() + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * The header is " { String", with no quotes or colon, unlike objectHeader's quoted name. So
     * "abc" gives { String { "Value":"abc" } }, while a null string gives the "(NULL)" marker.
     */
    public static String formatString(String obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = " { String";

        logMsg += " { ";
        // field name "Value"
        logMsg += "\"Value\":\"" + obj + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Needs no null check because an int cannot be null. 42 gives { Int { "Value":"42" } }, and
     * Integer.MIN_VALUE prints as -2147483648.
     */
    public static String formatInt(int obj) {

        String logMsg = " { Int";

        logMsg += " { ";
        // field name "Value"
        logMsg += "\"Value\":\"" + Integer.toString(obj) + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Long counterpart of formatInt: -5L gives { Long { "Value":"-5" } } through Long.toString.
     */
    public static String formatLong(long obj) {

        String logMsg = " { Long";

        logMsg += " { ";
        // field name "Value"
        logMsg += "\"Value\":\"" + Long.toString(obj) + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }


    /**
     * A boolean concatenates as true or false, so this returns { Boolean { "Value":"true" } } or
     * the same with false.
     */
    public static String formatBoolean(boolean obj) {

        String logMsg = " { Boolean";

        logMsg += " { ";
        // field name "Value"
        logMsg += "\"Value\":\"" + obj + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes the whole list as one quoted value through List.toString(). So ["a", "b"] becomes
     * "Value":"[a, b]", an empty list "[]", and a null element null. A comma inside an element
     * cannot be told apart from the separator.
     */
    public static String formatStringList(List<String> obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        // The list label is quoted and followed by a colon, the same form objectHeader gives
        // object headers.
        String logMsg = " { \"List<String>\":";

        logMsg += " { ";
        // field name "Value"
        logMsg += "\"Value\":\"" + obj.toString() + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Integer version of formatStringList, used for the global age verification limits. For
     * example, [18, 21] becomes "Value":"[18, 21]".
     */
    public static String formatIntegerList(List<Integer> obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = " { \"List<Integer>\":";

        logMsg += " { ";
        // field name "Value"
        logMsg += "\"Value\":\"" + obj.toString() + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Formats each item in iteration order through formatItemInfo. An empty list yields {
     * "List<ItemInfo>": {  } }, and a null element contributes "Value":"(NULL)".
     */
    public static String formatItemInfoList(List<IfcItemInfo> obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = " { \"List<ItemInfo>\":";

        logMsg += " { ";
        // field name "Value"
        for (IfcItemInfo item : obj) {
            // Every element reuses the key Value and is followed by ", ", the last one included.
            // Two items therefore read "Value": {...}, "Value": {...}, and then the closing
            // braces.
            logMsg += "\"Value\":" + formatItemInfo(item);
            logMsg += ", ";
        }

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Expands each amount through formatCurrencyAmount for TenderInfo's foreign currency amounts.
     * The label reads List<CurrencyAmount>, without Ifc, while each element's header carries the
     * full runtime class name.
     */
    public static String formatCurrencyAmountList(List<IfcCurrencyAmount> obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = " { \"List<CurrencyAmount>\":";

        logMsg += " { ";
        // field name "Value"
        for (IfcCurrencyAmount item : obj) {
            logMsg += "\"Value\":" + formatCurrencyAmount(item);
            logMsg += ", ";
        }

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Formats journal entries one by one through formatJournalInfo, each element keyed Value. A
     * null list yields the "(NULL)" marker.
     */
    public static String formatJournalInfoList(List<IfcJournalInfo> obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = " { \"List<JournalInfo>\":";

        logMsg += " { ";
        // field name "Value"
        for (IfcJournalInfo item : obj) {
            logMsg += "\"Value\":" + formatJournalInfo(item);
            logMsg += ", ";
        }

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Expands each cash balance through formatCashBalanceInfo, so each element contributes just
     * Amount and CurrencyCode. An empty list leaves only the braces.
     */
    public static String formatCashBalanceInfoList(List<IfcCashBalanceInfo> obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = " { \"List<CashBalanceInfo>\":";

        logMsg += " { ";
        // field name "Value"
        for (IfcCashBalanceInfo item : obj) {
            logMsg += "\"Value\":" + formatCashBalanceInfo(item);
            logMsg += ", ";
        }

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Wraps each pickup or loan entry from formatPickupLoanInfo under a repeated Value key, in
     * list order.
     */
    public static String formatPickupLoanInfoList(List<IfcPickupLoanInfo> obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = " { \"List<PickupLoanInfo>\":";

        logMsg += " { ";
        // field name "Value"
        for (IfcPickupLoanInfo item : obj) {
            logMsg += "\"Value\":" + formatPickupLoanInfo(item);
            logMsg += ", ";
        }

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Renders each currency descriptor through formatCurrencyDescriptor. Used for
     * ForeignCurrencies in both formatPreparePaymentReturn and formatGlobalProperties.
     */
    public static String formatCurrencyDescriptorList(List<IfcCurrencyDescriptor> obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = " { \"List<CurrencyDescriptor>\":";

        logMsg += " { ";
        // field name "Value"
        for (IfcCurrencyDescriptor item : obj) {
            logMsg += "\"Value\":" + formatCurrencyDescriptor(item);
            logMsg += ", ";
        }

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Formats each line through formatLine, which in turn expands that line's fragments, so the
     * output nests two list levels deep.
     */
    public static String formatLineList(List<IfcLine> obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = " { \"List<Line>\":";

        logMsg += " { ";
        // field name "Value"
        for (IfcLine item : obj) {
            logMsg += "\"Value\":" + formatLine(item);
            logMsg += ", ";
        }

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Used by formatLine. Each fragment contributes its ClassId, Contents and FormatId through
     * formatLineFragment.
     */
    public static String formatLineFragmentList(List<IfcLineFragment> obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = " { \"List<LineFragment>\":";

        logMsg += " { ";
        // field name "Value"
        for (IfcLineFragment item : obj) {
            logMsg += "\"Value\":" + formatLineFragment(item);
            logMsg += ", ";
        }

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Used by formatPosStatus for TenderDescriptors. Each element gives the tender type and its
     * minimum and maximum amounts.
     */
    public static String formatTenderDescriptorList(List<IfcTenderDescriptor> obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = " { \"List<TenderDescriptor>\":";

        logMsg += " { ";
        // field name "Value"
        for (IfcTenderDescriptor item : obj) {
            logMsg += "\"Value\":" + formatTenderDescriptor(item);
            logMsg += ", ";
        }

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Used by formatTenderInfo. Each denomination nests its own CurrencyAmount block below the
     * Value key.
     */
    public static String formatTenderDenominationList(List<IfcTenderDenomination> obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = " { \"List<TenderDenomination>\":";

        logMsg += " { ";
        // field name "Value"
        for (IfcTenderDenomination item : obj) {
            logMsg += "\"Value\":" + formatTenderDenomination(item);
            logMsg += ", ";
        }

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Used by formatItemInfo and formatComputePriceInfo. Each response nests its own MSR and RFID
     * data, with the account number and expiry date replaced.
     */
    public static String formatDataInputOrConfirmationResponseList(List<IfcDataInputOrConfirmationResponse> obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = " { \"List<DataInputOrConfirmationResponse>\":";

        logMsg += " { ";
        // field name "Value"
        for (IfcDataInputOrConfirmationResponse item : obj) {
            logMsg += "\"Value\":" + formatDataInputOrConfirmationResponse(item);
            logMsg += ", ";
        }

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Used by formatGetCrateInfoReturn and formatItemDetails. Each crate descriptor carries its
     * own picture list, which formatPictureDataList expands in turn.
     */
    public static String formatCrateDescriptorList(List<IfcCrateDescriptor> obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = " { \"List<CrateDescriptor>\":";

        logMsg += " { ";
        // field name "Value"
        for (IfcCrateDescriptor item : obj) {
            logMsg += "\"Value\":" + formatCrateDescriptor(item);
            logMsg += ", ";
        }

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Used by formatGetEtopupDetailsReturn. Each product descriptor nests price, description and a
     * picture list.
     */
    public static String formatEtopupDescriptorList(List<IfcEtopupDescriptor> obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = " { \"List<EtopupDescriptor>\":";

        logMsg += " { ";
        // field name "Value"
        for (IfcEtopupDescriptor item : obj) {
            logMsg += "\"Value\":" + formatEtopupDescriptor(item);
            logMsg += ", ";
        }

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Used by the item entry, crate, e-top-up and item details formatters. Each picture's Data
     * passes through StringUtils.toLogString in formatPictureData.
     */
    public static String formatPictureDataList(List<IfcPictureData> obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = " { \"List<PictureData>\":";

        logMsg += " { ";
        // field name "Value"
        for (IfcPictureData item : obj) {
            logMsg += "\"Value\":" + formatPictureData(item);
            logMsg += ", ";
        }

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Used by formatItemDetails for DataInputs. Each element can expand up to five descriptors
     * through formatDataInputOrConfirmation.
     */
    public static String formatDataInputOrConfirmationList(List<IfcDataInputOrConfirmation> obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = " { \"List<DataInputOrConfirmation>\":";

        logMsg += " { ";
        // field name "Value"
        for (IfcDataInputOrConfirmation item : obj) {
            logMsg += "\"Value\":" + formatDataInputOrConfirmation(item);
            logMsg += ", ";
        }

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Used by formatGlobalProperties. Each department descriptor lists its id, its parent id, its
     * description and DepartmentInput.
     */
    public static String formatDepartmentDescriptorList(List<IfcDepartmentDescriptor> obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = " { \"List<DepartmentDescriptor>\":";

        logMsg += " { ";
        // field name "Value"
        for (IfcDepartmentDescriptor item : obj) {
            logMsg += "\"Value\":" + formatDepartmentDescriptor(item);
            logMsg += ", ";
        }

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Used by formatItemDetails. Each restriction contributes only ClassId and
     * SalesRestrictionType.
     */
    public static String formatLicenseSalesRestrictionList(List<IfcLicenseSalesRestriction> obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = " { \"List<LicenseSalesRestriction>\":";

        logMsg += " { ";
        // field name "Value"
        for (IfcLicenseSalesRestriction item : obj) {
            logMsg += "\"Value\":" + formatLicenseSalesRestriction(item);
            logMsg += ", ";
        }

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Used by most formatters with an X-suffixed field, such as PromotionTextX or MessageX. Two
     * translations give two "Value" blocks, each holding Language and TranslatedText.
     */
    public static String formatTranslationList(List<IfcTranslation> obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = " { \"List<Translation>\":";

        logMsg += " { ";
        // field name "Value"
        for (IfcTranslation item : obj) {
            logMsg += "\"Value\":" + formatTranslation(item);
            logMsg += ", ";
        }

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Used by formatItemEntry for PriceReductions. Each element expands through
     * formatPriceReduction, including that reduction's own translation lists.
     */
    public static String formatPriceReductionList(List<IfcPriceReduction> obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = " { \"List<PriceReduction>\":";

        logMsg += " { ";
        // field name "Value"
        for (IfcPriceReduction item : obj) {
            logMsg += "\"Value\":" + formatPriceReduction(item);
            logMsg += ", ";
        }

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Used by formatTransaction for TotalOverrides. Each element shows the tender type with its
     * total, extra total and remaining amount.
     */
    public static String formatTotalOverrideList(List<IfcTotalOverride> obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = " { \"List<TotalOverride>\":";

        logMsg += " { ";
        // field name "Value"
        for (IfcTotalOverride item : obj) {
            logMsg += "\"Value\":" + formatTotalOverride(item);
            logMsg += ", ";
        }

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Used by formatTransaction for TextEntries. Each entry nests its Message and MessageX.
     */
    public static String formatTextEntryList(List<IfcTextEntry> obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = " { \"List<TextEntry>\":";

        logMsg += " { ";
        // field name "Value"
        for (IfcTextEntry item : obj) {
            logMsg += "\"Value\":" + formatTextEntry(item);
            logMsg += ", ";
        }

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Used by formatTransaction for TenderEntries. Each element nests its CurrencyAmount, its
     * Marks and two translation lists.
     */
    public static String formatTenderEntryList(List<IfcTenderEntry> obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = " { \"List<TenderEntry>\":";

        logMsg += " { ";
        // field name "Value"
        for (IfcTenderEntry item : obj) {
            logMsg += "\"Value\":" + formatTenderEntry(item);
            logMsg += ", ";
        }

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Used by formatTransaction for TaxEntries. Each element gives the percent, tax and base
     * amount plus its descriptions.
     */
    public static String formatTaxEntryList(List<IfcTaxEntry> obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = " { \"List<TaxEntry>\":";

        logMsg += " { ";
        // field name "Value"
        for (IfcTaxEntry item : obj) {
            logMsg += "\"Value\":" + formatTaxEntry(item);
            logMsg += ", ";
        }

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Used by formatTransaction. Each entry wraps a full formatPriceReduction block together with
     * its EntryId and SeqNr.
     */
    public static String formatPriceReductionEntryList(List<IfcPriceReductionEntry> obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = " { \"List<PriceReductionEntry>\":";

        logMsg += " { ";
        // field name "Value"
        for (IfcPriceReductionEntry item : obj) {
            logMsg += "\"Value\":" + formatPriceReductionEntry(item);
            logMsg += ", ";
        }

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Used by formatTransaction. Each element repeats the transaction totals in one foreign
     * currency.
     */
    public static String formatForeignCurrencyTxAmountsList(List<IfcForeignCurrencyTxAmounts> obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = " { \"List<ForeignCurrencyTxAmounts>\":";

        logMsg += " { ";
        // field name "Value"
        for (IfcForeignCurrencyTxAmounts item : obj) {
            logMsg += "\"Value\":" + formatForeignCurrencyTxAmounts(item);
            logMsg += ", ";
        }

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Used by formatTransaction for ItemEntries. This is usually the longest list in a status log,
     * since each entry formats over twenty scalars and seven nested values.
     */
    public static String formatItemEntryList(List<IfcItemEntry> obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = " { \"List<ItemEntry>\":";

        logMsg += " { ";
        // field name "Value"
        for (IfcItemEntry item : obj) {
            logMsg += "\"Value\":" + formatItemEntry(item);
            logMsg += ", ";
        }

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Used by formatCustomer for AdditionalProperties. Each element is a Property and Value pair.
     */
    public static String formatPropertyList(List<IfcProperty> obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = " { \"List<Property>\":";

        logMsg += " { ";
        // field name "Value"
        for (IfcProperty item : obj) {
            logMsg += "\"Value\":" + formatProperty(item);
            logMsg += ", ";
        }

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Used by formatConfirmationDescriptor and formatMultipleSelectionDescriptor. Each option
     * nests Decorator and Label messages and a LabelX list.
     */
    public static String formatConfirmationOptionList(List<IfcConfirmationOption> obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = " { \"List<ConfirmationOption>\":";

        logMsg += " { ";
        // field name "Value"
        for (IfcConfirmationOption item : obj) {
            logMsg += "\"Value\":" + formatConfirmationOption(item);
            logMsg += ", ";
        }

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes ClassId, Language and TranslatedText as quoted scalars, for example "Language":"de".
     * This is the element formatter behind every X-suffixed list.
     */
    public static String formatTranslation(IfcTranslation obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "Language"
        logMsg += "\"Language\":\"" + obj.getLanguage() + "\"";

        logMsg += ", ";
        // field name "TranslatedText"
        logMsg += "\"TranslatedText\":\"" + obj.getTranslatedText() + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes five quoted scalars: ClassId, ExtraTotal, RemainingAmount, TenderType and
     * TotalWithTax. None of them nests.
     */
    public static String formatTotalOverride(IfcTotalOverride obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "ExtraTotal"
        logMsg += "\"ExtraTotal\":\"" + obj.getExtraTotal() + "\"";

        logMsg += ", ";
        // field name "RemainingAmount"
        logMsg += "\"RemainingAmount\":\"" + obj.getRemainingAmount() + "\"";

        logMsg += ", ";
        // field name "TenderType"
        logMsg += "\"TenderType\":\"" + obj.getTenderType() + "\"";

        logMsg += ", ";
        // field name "TotalWithTax"
        logMsg += "\"TotalWithTax\":\"" + obj.getTotalWithTax() + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes ClassId, LayoutId, Position and SeqNr as scalars, then Marks as one quoted list. The
     * text follows as Message through formatMessage and as MessageX through the translation list.
     */
    public static String formatTextEntry(IfcTextEntry obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "LayoutId"
        logMsg += "\"LayoutId\":\"" + obj.getLayoutId() + "\"";

        logMsg += ", ";
        // field name "Position"
        logMsg += "\"Position\":\"" + obj.getPosition() + "\"";

        logMsg += ", ";
        // field name "SeqNr"
        logMsg += "\"SeqNr\":\"" + obj.getSeqNr() + "\"";

        logMsg += ", ";
        // field name "Marks"
        logMsg += "\"Marks\":" + formatStringList(obj.getMarks());

        logMsg += ", ";
        // field name "Message"
        logMsg += "\"Message\":" + formatMessage(obj.getMessage());

        logMsg += ", ";
        // field name "MessageX"
        logMsg += "\"MessageX\":" + formatTranslationList(obj.getMessageX());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes seven quoted scalars, then the tender's CurrencyAmount, its Marks and two translation
     * lists for the promotion text and the tender description.
     */
    public static String formatTenderEntry(IfcTenderEntry obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "CashOutUponVoid"
        logMsg += "\"CashOutUponVoid\":\"" + obj.getCashOutUponVoid() + "\"";

        logMsg += ", ";
        // field name "EntryId"
        logMsg += "\"EntryId\":\"" + obj.getEntryId() + "\"";

        logMsg += ", ";
        // field name "LayoutId"
        logMsg += "\"LayoutId\":\"" + obj.getLayoutId() + "\"";

        logMsg += ", ";
        // field name "PromotionText"
        logMsg += "\"PromotionText\":\"" + obj.getPromotionText() + "\"";

        logMsg += ", ";
        // field name "SeqNr"
        logMsg += "\"SeqNr\":\"" + obj.getSeqNr() + "\"";

        logMsg += ", ";
        // field name "TenderDescription"
        logMsg += "\"TenderDescription\":\"" + obj.getTenderDescription() + "\"";

        logMsg += ", ";
        // field name "CurrencyAmount"
        logMsg += "\"CurrencyAmount\":" + formatCurrencyAmount(obj.getCurrencyAmount());

        logMsg += ", ";
        // field name "Marks"
        logMsg += "\"Marks\":" + formatStringList(obj.getMarks());

        logMsg += ", ";
        // field name "PromotionTextX"
        logMsg += "\"PromotionTextX\":" + formatTranslationList(obj.getPromotionTextX());

        logMsg += ", ";
        // field name "TenderDescriptionX"
        logMsg += "\"TenderDescriptionX\":" + formatTranslationList(obj.getTenderDescriptionX());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes seven scalars, from AmountBeforeTax to TaxDescription, then Marks and the
     * TaxDescriptionX translations.
     */
    public static String formatTaxEntry(IfcTaxEntry obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "AmountBeforeTax"
        logMsg += "\"AmountBeforeTax\":\"" + obj.getAmountBeforeTax() + "\"";

        logMsg += ", ";
        // field name "LayoutId"
        logMsg += "\"LayoutId\":\"" + obj.getLayoutId() + "\"";

        logMsg += ", ";
        // field name "Percent"
        logMsg += "\"Percent\":\"" + obj.getPercent() + "\"";

        logMsg += ", ";
        // field name "SeqNr"
        logMsg += "\"SeqNr\":\"" + obj.getSeqNr() + "\"";

        logMsg += ", ";
        // field name "Tax"
        logMsg += "\"Tax\":\"" + obj.getTax() + "\"";

        logMsg += ", ";
        // field name "TaxDescription"
        logMsg += "\"TaxDescription\":\"" + obj.getTaxDescription() + "\"";

        logMsg += ", ";
        // field name "Marks"
        logMsg += "\"Marks\":" + formatStringList(obj.getMarks());

        logMsg += ", ";
        // field name "TaxDescriptionX"
        logMsg += "\"TaxDescriptionX\":" + formatTranslationList(obj.getTaxDescriptionX());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes EntryId and SeqNr as scalars and nests the whole formatPriceReduction block under
     * PriceReduction. A null reduction gives "(NULL)".
     */
    public static String formatPriceReductionEntry(IfcPriceReductionEntry obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "EntryId"
        logMsg += "\"EntryId\":\"" + obj.getEntryId() + "\"";

        logMsg += ", ";
        // field name "SeqNr"
        logMsg += "\"SeqNr\":\"" + obj.getSeqNr() + "\"";

        logMsg += ", ";
        // field name "PriceReduction"
        logMsg += "\"PriceReduction\":" + formatPriceReduction(obj.getPriceReduction());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes the transaction's totals in one currency: CurrencyCode, ExtraTotal, RemainingAmount
     * and both tax totals, all as quoted scalars.
     */
    public static String formatForeignCurrencyTxAmounts(IfcForeignCurrencyTxAmounts obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "CurrencyCode"
        logMsg += "\"CurrencyCode\":\"" + obj.getCurrencyCode() + "\"";

        logMsg += ", ";
        // field name "ExtraTotal"
        logMsg += "\"ExtraTotal\":\"" + obj.getExtraTotal() + "\"";

        logMsg += ", ";
        // field name "RemainingAmount"
        logMsg += "\"RemainingAmount\":\"" + obj.getRemainingAmount() + "\"";

        logMsg += ", ";
        // field name "TotalWithoutTax"
        logMsg += "\"TotalWithoutTax\":\"" + obj.getTotalWithoutTax() + "\"";

        logMsg += ", ";
        // field name "TotalWithTax"
        logMsg += "\"TotalWithTax\":\"" + obj.getTotalWithTax() + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * The three boolean keys keep their is prefix, for example "isVoidable":"true". Twenty scalars
     * follow, then the discount and mark string lists, the pictures, the price reductions and
     * three translation lists.
     */
    public static String formatItemEntry(IfcItemEntry obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "EntryId"
        logMsg += "\"EntryId\":\"" + obj.getEntryId() + "\"";

        logMsg += ", ";
        // field name "isVoidable"
        logMsg += "\"isVoidable\":\"" + obj.isVoidable() + "\"";

        logMsg += ", ";
        // field name "isHighRisk"
        logMsg += "\"isHighRisk\":\"" + obj.isHighRisk() + "\"";

        logMsg += ", ";
        // field name "isPriceOverrideAllowed"
        logMsg += "\"isPriceOverrideAllowed\":\"" + obj.isPriceOverrideAllowed() + "\"";

        logMsg += ", ";
        // field name "ItemAmount"
        logMsg += "\"ItemAmount\":\"" + obj.getItemAmount() + "\"";

        logMsg += ", ";
        // field name "ItemCode"
        logMsg += "\"ItemCode\":\"" + obj.getItemCode() + "\"";

        logMsg += ", ";
        // field name "ItemDescription"
        logMsg += "\"ItemDescription\":\"" + obj.getItemDescription() + "\"";

        logMsg += ", ";
        // field name "ItemId"
        logMsg += "\"ItemId\":\"" + obj.getItemId() + "\"";

        logMsg += ", ";
        // field name "ItemPrice"
        logMsg += "\"ItemPrice\":\"" + obj.getItemPrice() + "\"";

        logMsg += ", ";
        // field name "ItemQuantity"
        logMsg += "\"ItemQuantity\":\"" + obj.getItemQuantity() + "\"";

        logMsg += ", ";
        // field name "LayoutId"
        logMsg += "\"LayoutId\":\"" + obj.getLayoutId() + "\"";

        logMsg += ", ";
        // field name "MinimumCustomerAge"
        logMsg += "\"MinimumCustomerAge\":\"" + obj.getMinimumCustomerAge() + "\"";

        logMsg += ", ";
        // field name "OptionalAmountInfo"
        logMsg += "\"OptionalAmountInfo\":\"" + obj.getOptionalAmountInfo() + "\"";

        logMsg += ", ";
        // field name "ParentEntryId"
        logMsg += "\"ParentEntryId\":\"" + obj.getParentEntryId() + "\"";

        logMsg += ", ";
        // field name "PromotionText"
        logMsg += "\"PromotionText\":\"" + obj.getPromotionText() + "\"";

        logMsg += ", ";
        // field name "ReferencePricePerUnit"
        logMsg += "\"ReferencePricePerUnit\":\"" + obj.getReferencePricePerUnit() + "\"";

        logMsg += ", ";
        // field name "ReferenceUnit"
        logMsg += "\"ReferenceUnit\":\"" + obj.getReferenceUnit() + "\"";

        logMsg += ", ";
        // field name "SecurityVolumeClass"
        logMsg += "\"SecurityVolumeClass\":\"" + obj.getSecurityVolumeClass() + "\"";

        logMsg += ", ";
        // field name "SecurityWeightClass"
        logMsg += "\"SecurityWeightClass\":\"" + obj.getSecurityWeightClass() + "\"";

        logMsg += ", ";
        // field name "SeqNr"
        logMsg += "\"SeqNr\":\"" + obj.getSeqNr() + "\"";

        logMsg += ", ";
        // field name "TaxDescription"
        logMsg += "\"TaxDescription\":\"" + obj.getTaxDescription() + "\"";

        logMsg += ", ";
        // field name "AllowedParticularDiscounts"
        logMsg += "\"AllowedParticularDiscounts\":" + formatStringList(obj.getAllowedParticularDiscounts());

        logMsg += ", ";
        // field name "AvailablePictures"
        logMsg += "\"AvailablePictures\":" + formatPictureDataList(obj.getAvailablePictures());

        logMsg += ", ";
        // field name "ItemDescriptionX"
        logMsg += "\"ItemDescriptionX\":" + formatTranslationList(obj.getItemDescriptionX());

        logMsg += ", ";
        // field name "Marks"
        logMsg += "\"Marks\":" + formatStringList(obj.getMarks());

        logMsg += ", ";
        // field name "PriceReductions"
        logMsg += "\"PriceReductions\":" + formatPriceReductionList(obj.getPriceReductions());

        logMsg += ", ";
        // field name "PromotionTextX"
        logMsg += "\"PromotionTextX\":" + formatTranslationList(obj.getPromotionTextX());

        logMsg += ", ";
        // field name "TaxDescriptionX"
        logMsg += "\"TaxDescriptionX\":" + formatTranslationList(obj.getTaxDescriptionX());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Decorator and Label both go through formatMessage, so either can print "(NULL)"
     * independently. Option is a quoted scalar.
     */
    public static String formatConfirmationOption(IfcConfirmationOption obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "Option"
        logMsg += "\"Option\":\"" + obj.getOption() + "\"";

        logMsg += ", ";
        // field name "Decorator"
        logMsg += "\"Decorator\":" + formatMessage(obj.getDecorator());

        logMsg += ", ";
        // field name "Label"
        logMsg += "\"Label\":" + formatMessage(obj.getLabel());

        logMsg += ", ";
        // field name "LabelX"
        logMsg += "\"LabelX\":" + formatTranslationList(obj.getLabelX());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes ClassId, Property and Value as quoted scalars. The key Value here is a field, not the
     * list element key used by formatPropertyList.
     */
    public static String formatProperty(IfcProperty obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "Property"
        logMsg += "\"Property\":\"" + obj.getProperty() + "\"";

        logMsg += ", ";
        // field name "Value"
        logMsg += "\"Value\":\"" + obj.getValue() + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes five quoted scalars describing the crate, then AvailablePictures through
     * formatPictureDataList.
     */
    public static String formatCrateDescriptor(IfcCrateDescriptor obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "CodeType"
        logMsg += "\"CodeType\":\"" + obj.getCodeType() + "\"";

        logMsg += ", ";
        // field name "CrateDescription"
        logMsg += "\"CrateDescription\":\"" + obj.getCrateDescription() + "\"";

        logMsg += ", ";
        // field name "ItemCode"
        logMsg += "\"ItemCode\":\"" + obj.getItemCode() + "\"";

        logMsg += ", ";
        // field name "ScanDataType"
        logMsg += "\"ScanDataType\":\"" + obj.getScanDataType() + "\"";

        logMsg += ", ";
        // field name "AvailablePictures"
        logMsg += "\"AvailablePictures\":" + formatPictureDataList(obj.getAvailablePictures());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes EtopupId, Price and ProductDescription as scalars, then the product's pictures.
     */
    public static String formatEtopupDescriptor(IfcEtopupDescriptor obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "EtopupId"
        logMsg += "\"EtopupId\":\"" + obj.getEtopupId() + "\"";

        logMsg += ", ";
        // field name "Price"
        logMsg += "\"Price\":\"" + obj.getPrice() + "\"";

        logMsg += ", ";
        // field name "ProductDescription"
        logMsg += "\"ProductDescription\":\"" + obj.getProductDescription() + "\"";

        logMsg += ", ";
        // field name "AvailablePictures"
        logMsg += "\"AvailablePictures\":" + formatPictureDataList(obj.getAvailablePictures());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes Access, ClassId and PictureSize as quoted scalars. Only Data is passed through
     * StringUtils.toLogString before being quoted.
     */
    public static String formatPictureData(IfcPictureData obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Access"
        logMsg += "\"Access\":\"" + obj.getAccess() + "\"";

        logMsg += ", ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "PictureSize"
        logMsg += "\"PictureSize\":\"" + obj.getPictureSize() + "\"";

        logMsg += ", ";
        // field name "Data"
        logMsg += "\"Data\":\"" + StringUtils.toLogString(obj.getData()) + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes ClassId and SalesRestrictionType only, as quoted scalars.
     */
    public static String formatLicenseSalesRestriction(IfcLicenseSalesRestriction obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "SalesRestrictionType"
        logMsg += "\"SalesRestrictionType\":\"" + obj.getSalesRestrictionType() + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes ResponseId and SeqNr, then five nested descriptors: attendant confirmation, attendant
     * input, customer confirmation, customer input and customer multiple selection. Each one that
     * is not set prints "(NULL)".
     */
    public static String formatDataInputOrConfirmation(IfcDataInputOrConfirmation obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "ResponseId"
        logMsg += "\"ResponseId\":\"" + obj.getResponseId() + "\"";

        logMsg += ", ";
        // field name "SeqNr"
        logMsg += "\"SeqNr\":\"" + obj.getSeqNr() + "\"";

        logMsg += ", ";
        // field name "AttendantConfirmation"
        logMsg += "\"AttendantConfirmation\":" + formatConfirmationDescriptor(obj.getAttendantConfirmation());

        logMsg += ", ";
        // field name "AttendantInput"
        logMsg += "\"AttendantInput\":" + formatInputDescriptor(obj.getAttendantInput());

        logMsg += ", ";
        // field name "CustomerConfirmation"
        logMsg += "\"CustomerConfirmation\":" + formatConfirmationDescriptor(obj.getCustomerConfirmation());

        logMsg += ", ";
        // field name "CustomerInput"
        logMsg += "\"CustomerInput\":" + formatInputDescriptor(obj.getCustomerInput());

        logMsg += ", ";
        // field name "CustomerMultipleSelection"
        logMsg += "\"CustomerMultipleSelection\":" + formatMultipleSelectionDescriptor(obj.getCustomerMultipleSelection());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes four quoted scalars, then the confirmation options, the Message and the MessageX
     * translations. The default option is written as a scalar, not looked up among the options.
     */
    public static String formatConfirmationDescriptor(IfcConfirmationDescriptor obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "DefaultConfirmationOption"
        logMsg += "\"DefaultConfirmationOption\":\"" + obj.getDefaultConfirmationOption() + "\"";

        logMsg += ", ";
        // field name "LayoutId"
        logMsg += "\"LayoutId\":\"" + obj.getLayoutId() + "\"";

        logMsg += ", ";
        // field name "StatisticsRef"
        logMsg += "\"StatisticsRef\":\"" + obj.getStatisticsRef() + "\"";

        logMsg += ", ";
        // field name "ConfirmationOptions"
        logMsg += "\"ConfirmationOptions\":" + formatConfirmationOptionList(obj.getConfirmationOptions());

        logMsg += ", ";
        // field name "Message"
        logMsg += "\"Message\":" + formatMessage(obj.getMessage());

        logMsg += ", ";
        // field name "MessageX"
        logMsg += "\"MessageX\":" + formatTranslationList(obj.getMessageX());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes the input constraints (bounds, minimum and maximum length, fraction digits, mode and
     * validator) as eleven quoted scalars, then Message and MessageX.
     */
    public static String formatInputDescriptor(IfcInputDescriptor obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "DefaultResponse"
        logMsg += "\"DefaultResponse\":\"" + obj.getDefaultResponse() + "\"";

        logMsg += ", ";
        // field name "FractionDigits"
        logMsg += "\"FractionDigits\":\"" + obj.getFractionDigits() + "\"";

        logMsg += ", ";
        // field name "LayoutId"
        logMsg += "\"LayoutId\":\"" + obj.getLayoutId() + "\"";

        logMsg += ", ";
        // field name "LowerBound"
        logMsg += "\"LowerBound\":\"" + obj.getLowerBound() + "\"";

        logMsg += ", ";
        // field name "MaxLength"
        logMsg += "\"MaxLength\":\"" + obj.getMaxLength() + "\"";

        logMsg += ", ";
        // field name "MinLength"
        logMsg += "\"MinLength\":\"" + obj.getMinLength() + "\"";

        logMsg += ", ";
        // field name "Mode"
        logMsg += "\"Mode\":\"" + obj.getMode() + "\"";

        logMsg += ", ";
        // field name "StatisticsRef"
        logMsg += "\"StatisticsRef\":\"" + obj.getStatisticsRef() + "\"";

        logMsg += ", ";
        // field name "UpperBound"
        logMsg += "\"UpperBound\":\"" + obj.getUpperBound() + "\"";

        logMsg += ", ";
        // field name "Validator"
        logMsg += "\"Validator\":\"" + obj.getValidator() + "\"";

        logMsg += ", ";
        // field name "Message"
        logMsg += "\"Message\":" + formatMessage(obj.getMessage());

        logMsg += ", ";
        // field name "MessageX"
        logMsg += "\"MessageX\":" + formatTranslationList(obj.getMessageX());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * DefaultMultipleSelectionOptions collapses to one quoted toString() through formatStringList.
     * The selectable options expand one by one through formatConfirmationOptionList.
     */
    public static String formatMultipleSelectionDescriptor(IfcMultipleSelectionDescriptor obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "LayoutId"
        logMsg += "\"LayoutId\":\"" + obj.getLayoutId() + "\"";

        logMsg += ", ";
        // field name "StatisticsRef"
        logMsg += "\"StatisticsRef\":\"" + obj.getStatisticsRef() + "\"";

        logMsg += ", ";
        // field name "DefaultMultipleSelectionOptions"
        logMsg += "\"DefaultMultipleSelectionOptions\":" + formatStringList(obj.getDefaultMultipleSelectionOptions());

        logMsg += ", ";
        // field name "Message"
        logMsg += "\"Message\":" + formatMessage(obj.getMessage());

        logMsg += ", ";
        // field name "MessageX"
        logMsg += "\"MessageX\":" + formatTranslationList(obj.getMessageX());

        logMsg += ", ";
        // field name "MultipleSelectionOptions"
        logMsg += "\"MultipleSelectionOptions\":" + formatConfirmationOptionList(obj.getMultipleSelectionOptions());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes ClassId, MaxAmount, MinAmount and TenderType as quoted scalars. The element formatter
     * behind PosStatus.TenderDescriptors.
     */
    public static String formatTenderDescriptor(IfcTenderDescriptor obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "MaxAmount"
        logMsg += "\"MaxAmount\":\"" + obj.getMaxAmount() + "\"";

        logMsg += ", ";
        // field name "MinAmount"
        logMsg += "\"MinAmount\":\"" + obj.getMinAmount() + "\"";

        logMsg += ", ";
        // field name "TenderType"
        logMsg += "\"TenderType\":\"" + obj.getTenderType() + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes ClassId, ConversionFactor, CurrencyCode and FractionDigits. Used both for the local
     * currency and for each foreign currency.
     */
    public static String formatCurrencyDescriptor(IfcCurrencyDescriptor obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "ConversionFactor"
        logMsg += "\"ConversionFactor\":\"" + obj.getConversionFactor() + "\"";

        logMsg += ", ";
        // field name "CurrencyCode"
        logMsg += "\"CurrencyCode\":\"" + obj.getCurrencyCode() + "\"";

        logMsg += ", ";
        // field name "FractionDigits"
        logMsg += "\"FractionDigits\":\"" + obj.getFractionDigits() + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes six store and register scalars, then five nested values: the age limits as one quoted
     * integer list, the departments, the foreign currencies, the local currency and the supported
     * languages.
     */
    public static String formatGlobalProperties(IfcGlobalProperties obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "CashRegisterId"
        logMsg += "\"CashRegisterId\":\"" + obj.getCashRegisterId() + "\"";

        logMsg += ", ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "GrayHairAge"
        logMsg += "\"GrayHairAge\":\"" + obj.getGrayHairAge() + "\"";

        logMsg += ", ";
        // field name "PictureAccessBase"
        logMsg += "\"PictureAccessBase\":\"" + obj.getPictureAccessBase() + "\"";

        logMsg += ", ";
        // field name "StoreId"
        logMsg += "\"StoreId\":\"" + obj.getStoreId() + "\"";

        logMsg += ", ";
        // field name "WeighingUnit"
        logMsg += "\"WeighingUnit\":\"" + obj.getWeighingUnit() + "\"";

        logMsg += ", ";
        // field name "AgeVerificationLimits"
        logMsg += "\"AgeVerificationLimits\":" + formatIntegerList(obj.getAgeVerificationLimits());

        logMsg += ", ";
        // field name "DepartmentDescriptors"
        logMsg += "\"DepartmentDescriptors\":" + formatDepartmentDescriptorList(obj.getDepartmentDescriptors());

        logMsg += ", ";
        // field name "ForeignCurrencies"
        logMsg += "\"ForeignCurrencies\":" + formatCurrencyDescriptorList(obj.getForeignCurrencies());

        logMsg += ", ";
        // field name "LocalCurrency"
        logMsg += "\"LocalCurrency\":" + formatCurrencyDescriptor(obj.getLocalCurrency());

        logMsg += ", ";
        // field name "SupportedLanguages"
        logMsg += "\"SupportedLanguages\":" + formatStringList(obj.getSupportedLanguages());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes five quoted scalars. ParentDepartmentId is written as it stands.
     */
    public static String formatDepartmentDescriptor(IfcDepartmentDescriptor obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "DepartmentDescription"
        logMsg += "\"DepartmentDescription\":\"" + obj.getDepartmentDescription() + "\"";

        logMsg += ", ";
        // field name "DepartmentId"
        logMsg += "\"DepartmentId\":\"" + obj.getDepartmentId() + "\"";

        logMsg += ", ";
        // field name "DepartmentInput"
        logMsg += "\"DepartmentInput\":\"" + obj.getDepartmentInput() + "\"";

        logMsg += ", ";
        // field name "ParentDepartmentId"
        logMsg += "\"ParentDepartmentId\":\"" + obj.getParentDepartmentId() + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes twelve boolean flags with their is prefix, then the price, age, tare and security
     * scalars, and finally seven nested lists. With every list populated this is the largest block
     * the class produces.
     */
    public static String formatItemDetails(IfcItemDetails obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "isAllowSkipBagging"
        logMsg += "\"isAllowSkipBagging\":\"" + obj.isAllowSkipBagging() + "\"";

        logMsg += ", ";
        // field name "isDimensionsInputRequired"
        logMsg += "\"isDimensionsInputRequired\":\"" + obj.isDimensionsInputRequired() + "\"";

        logMsg += ", ";
        // field name "isHighRisk"
        logMsg += "\"isHighRisk\":\"" + obj.isHighRisk() + "\"";

        logMsg += ", ";
        // field name "isNotForSale"
        logMsg += "\"isNotForSale\":\"" + obj.isNotForSale() + "\"";

        logMsg += ", ";
        // field name "isNotForScoSale"
        logMsg += "\"isNotForScoSale\":\"" + obj.isNotForScoSale() + "\"";

        logMsg += ", ";
        // field name "isPharmacyItem"
        logMsg += "\"isPharmacyItem\":\"" + obj.isPharmacyItem() + "\"";

        logMsg += ", ";
        // field name "isPriceEntryRequired"
        logMsg += "\"isPriceEntryRequired\":\"" + obj.isPriceEntryRequired() + "\"";

        logMsg += ", ";
        // field name "isPriceOverrideAllowed"
        logMsg += "\"isPriceOverrideAllowed\":\"" + obj.isPriceOverrideAllowed() + "\"";

        logMsg += ", ";
        // field name "isPriceVerifyRequired"
        logMsg += "\"isPriceVerifyRequired\":\"" + obj.isPriceVerifyRequired() + "\"";

        logMsg += ", ";
        // field name "isQuantityDisallowed"
        logMsg += "\"isQuantityDisallowed\":\"" + obj.isQuantityDisallowed() + "\"";

        logMsg += ", ";
        // field name "isQuantityEntryRequired"
        logMsg += "\"isQuantityEntryRequired\":\"" + obj.isQuantityEntryRequired() + "\"";

        logMsg += ", ";
        // field name "isWeighingRequired"
        logMsg += "\"isWeighingRequired\":\"" + obj.isWeighingRequired() + "\"";

        logMsg += ", ";
        // field name "ItemAmount"
        logMsg += "\"ItemAmount\":\"" + obj.getItemAmount() + "\"";

        logMsg += ", ";
        // field name "ItemDescription"
        logMsg += "\"ItemDescription\":\"" + obj.getItemDescription() + "\"";

        logMsg += ", ";
        // field name "ItemId"
        logMsg += "\"ItemId\":\"" + obj.getItemId() + "\"";

        logMsg += ", ";
        // field name "ItemPrice"
        logMsg += "\"ItemPrice\":\"" + obj.getItemPrice() + "\"";

        logMsg += ", ";
        // field name "LayoutId"
        logMsg += "\"LayoutId\":\"" + obj.getLayoutId() + "\"";

        logMsg += ", ";
        // field name "MaxReferencePricePerUnit"
        logMsg += "\"MaxReferencePricePerUnit\":\"" + obj.getMaxReferencePricePerUnit() + "\"";

        logMsg += ", ";
        // field name "MinimumCustomerAge"
        logMsg += "\"MinimumCustomerAge\":\"" + obj.getMinimumCustomerAge() + "\"";

        logMsg += ", ";
        // field name "MinimumEmployeeAge"
        logMsg += "\"MinimumEmployeeAge\":\"" + obj.getMinimumEmployeeAge() + "\"";

        logMsg += ", ";
        // field name "MinReferencePricePerUnit"
        logMsg += "\"MinReferencePricePerUnit\":\"" + obj.getMinReferencePricePerUnit() + "\"";

        logMsg += ", ";
        // field name "OptionalAmountInfo"
        logMsg += "\"OptionalAmountInfo\":\"" + obj.getOptionalAmountInfo() + "\"";

        logMsg += ", ";
        // field name "PromotionText"
        logMsg += "\"PromotionText\":\"" + obj.getPromotionText() + "\"";

        logMsg += ", ";
        // field name "ReferencePricePerUnit"
        logMsg += "\"ReferencePricePerUnit\":\"" + obj.getReferencePricePerUnit() + "\"";

        logMsg += ", ";
        // field name "ReferenceUnit"
        logMsg += "\"ReferenceUnit\":\"" + obj.getReferenceUnit() + "\"";

        logMsg += ", ";
        // field name "ReferenceUnit"
        logMsg += "\"ReferenceUnit\":\"" + obj.getReferenceUnit() + "\"";

        logMsg += ", ";
        // field name "SecurityVolumeClass"
        logMsg += "\"SecurityVolumeClass\":\"" + obj.getSecurityVolumeClass() + "\"";

        logMsg += ", ";
        // field name "SecurityVolumeTolerancePermille"
        logMsg += "\"SecurityVolumeTolerancePermille\":\"" + obj.getSecurityVolumeTolerancePermille() + "\"";

        logMsg += ", ";
        // field name "SecurityWeight"
        logMsg += "\"SecurityWeight\":\"" + obj.getSecurityWeight() + "\"";

        logMsg += ", ";
        // field name "SecurityWeightClass"
        logMsg += "\"SecurityWeightClass\":\"" + obj.getSecurityWeightClass() + "\"";

        logMsg += ", ";
        // field name "SecurityWeightTolerancePermille"
        logMsg += "\"SecurityWeightTolerancePermille\":\"" + obj.getSecurityWeightTolerancePermille() + "\"";

        logMsg += ", ";
        // field name "TareWeight"
        logMsg += "\"TareWeight\":\"" + obj.getTareWeight() + "\"";

        logMsg += ", ";
        // field name "TaxDescription"
        logMsg += "\"TaxDescription\":\"" + obj.getTaxDescription() + "\"";

        logMsg += ", ";
        // field name "AvailablePictures"
        logMsg += "\"AvailablePictures\":" + formatPictureDataList(obj.getAvailablePictures());

        logMsg += ", ";
        // field name "CrateDescriptors"
        logMsg += "\"CrateDescriptors\":" + formatCrateDescriptorList(obj.getCrateDescriptors());

        logMsg += ", ";
        // field name "DataInputs"
        logMsg += "\"DataInputs\":" + formatDataInputOrConfirmationList(obj.getDataInputs());

        logMsg += ", ";
        // field name "ItemDescriptionX"
        logMsg += "\"ItemDescriptionX\":" + formatTranslationList(obj.getItemDescriptionX());

        logMsg += ", ";
        // field name "LicenseSalesRestrictions"
        logMsg += "\"LicenseSalesRestrictions\":" + formatLicenseSalesRestrictionList(obj.getLicenseSalesRestrictions());

        logMsg += ", ";
        // field name "PromotionTextX"
        logMsg += "\"PromotionTextX\":" + formatTranslationList(obj.getPromotionTextX());

        logMsg += ", ";
        // field name "TaxDescriptionX"
        logMsg += "\"TaxDescriptionX\":" + formatTranslationList(obj.getTaxDescriptionX());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes ClassId and Quantity as scalars and nests CurrencyDenomination through
     * formatCurrencyAmount.
     */
    public static String formatTenderDenomination(IfcTenderDenomination obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "Quantity"
        logMsg += "\"Quantity\":\"" + obj.getQuantity() + "\"";

        logMsg += ", ";
        // field name "CurrencyDenomination"
        logMsg += "\"CurrencyDenomination\":" + formatCurrencyAmount(obj.getCurrencyDenomination());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes ClassId, Contents and FormatId as quoted scalars, with Contents written as it stands.
     */
    public static String formatLineFragment(IfcLineFragment obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "Contents"
        logMsg += "\"Contents\":\"" + obj.getContents() + "\"";

        logMsg += ", ";
        // field name "FormatId"
        logMsg += "\"FormatId\":\"" + obj.getFormatId() + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Unlike the authentication and MSR formatters, this one replaces no field, so names, birth
     * date and customer number are written as they stand. It then writes the additional properties
     * and four translation lists.
     */
    public static String formatCustomer(IfcCustomer obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "BirthDate"
        logMsg += "\"BirthDate\":\"" + obj.getBirthDate() + "\"";

        logMsg += ", ";
        // field name "CustomerNumber"
        logMsg += "\"CustomerNumber\":\"" + obj.getCustomerNumber() + "\"";

        logMsg += ", ";
        // field name "FirstName"
        logMsg += "\"FirstName\":\"" + obj.getFirstName() + "\"";

        logMsg += ", ";
        // field name "FrequentShopperPoints"
        logMsg += "\"FrequentShopperPoints\":\"" + obj.getFrequentShopperPoints() + "\"";

        logMsg += ", ";
        // field name "GenderType"
        logMsg += "\"GenderType\":\"" + obj.getGenderType() + "\"";

        logMsg += ", ";
        // field name "Homestore"
        logMsg += "\"Homestore\":\"" + obj.getHomestore() + "\"";

        logMsg += ", ";
        // field name "Info1"
        logMsg += "\"Info1\":\"" + obj.getInfo1() + "\"";

        logMsg += ", ";
        // field name "Info2"
        logMsg += "\"Info2\":\"" + obj.getInfo2() + "\"";

        logMsg += ", ";
        // field name "Info3"
        logMsg += "\"Info3\":\"" + obj.getInfo3() + "\"";

        logMsg += ", ";
        // field name "Info4"
        logMsg += "\"Info4\":\"" + obj.getInfo4() + "\"";

        logMsg += ", ";
        // field name "Language"
        logMsg += "\"Language\":\"" + obj.getLanguage() + "\"";

        logMsg += ", ";
        // field name "LastName"
        logMsg += "\"LastName\":\"" + obj.getLastName() + "\"";

        logMsg += ", ";
        // field name "LayoutId"
        logMsg += "\"LayoutId\":\"" + obj.getLayoutId() + "\"";

        logMsg += ", ";
        // field name "AdditionalProperties"
        logMsg += "\"AdditionalProperties\":" + formatPropertyList(obj.getAdditionalProperties());

        logMsg += ", ";
        // field name "Info1X"
        logMsg += "\"Info1X\":" + formatTranslationList(obj.getInfo1X());

        logMsg += ", ";
        // field name "Info2X"
        logMsg += "\"Info2X\":" + formatTranslationList(obj.getInfo2X());

        logMsg += ", ";
        // field name "Info3X"
        logMsg += "\"Info3X\":" + formatTranslationList(obj.getInfo3X());

        logMsg += ", ";
        // field name "Info4X"
        logMsg += "\"Info4X\":" + formatTranslationList(obj.getInfo4X());

        logMsg += ", ";
        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes twelve scalars, including isCancelled, the totals and the ids, then seven nested
     * lists: foreign currency totals, items, price reductions, taxes, tenders, texts and total
     * overrides.
     */
    public static String formatTransaction(IfcTransaction obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "isCancelled"
        logMsg += "\"isCancelled\":\"" + obj.isCancelled() + "\"";

        logMsg += ", ";
        // field name "Change"
        logMsg += "\"Change\":\"" + obj.getChange() + "\"";

        logMsg += ", ";
        // field name "ExtraTotal"
        logMsg += "\"ExtraTotal\":\"" + obj.getExtraTotal() + "\"";

        logMsg += ", ";
        // field name "ItemCount"
        logMsg += "\"ItemCount\":\"" + obj.getItemCount() + "\"";

        logMsg += ", ";
        // field name "NumberOfReceipts"
        logMsg += "\"NumberOfReceipts\":\"" + obj.getNumberOfReceipts() + "\"";

        logMsg += ", ";
        // field name "RemainingAmount"
        logMsg += "\"RemainingAmount\":\"" + obj.getRemainingAmount() + "\"";

        logMsg += ", ";
        // field name "SelectedEntryId"
        logMsg += "\"SelectedEntryId\":\"" + obj.getSelectedEntryId() + "\"";

        logMsg += ", ";
        // field name "Tax"
        logMsg += "\"Tax\":\"" + obj.getTax() + "\"";

        logMsg += ", ";
        // field name "TotalWithoutTax"
        logMsg += "\"TotalWithoutTax\":\"" + obj.getTotalWithoutTax() + "\"";

        logMsg += ", ";
        // field name "TotalWithTax"
        logMsg += "\"TotalWithTax\":\"" + obj.getTotalWithTax() + "\"";

        logMsg += ", ";
        // field name "TransactionId"
        logMsg += "\"TransactionId\":\"" + obj.getTransactionId() + "\"";

        logMsg += ", ";
        // field name "ForeignCurrencyTxAmounts"
        logMsg += "\"ForeignCurrencyTxAmounts\":" + formatForeignCurrencyTxAmountsList(obj.getForeignCurrencyTxAmounts());

        logMsg += ", ";
        // field name "ItemEntries"
        logMsg += "\"ItemEntries\":" + formatItemEntryList(obj.getItemEntries());

        logMsg += ", ";
        // field name "PriceReductionEntries"
        logMsg += "\"PriceReductionEntries\":" + formatPriceReductionEntryList(obj.getPriceReductionEntries());

        logMsg += ", ";
        // field name "TaxEntries"
        logMsg += "\"TaxEntries\":" + formatTaxEntryList(obj.getTaxEntries());

        logMsg += ", ";
        // field name "TenderEntries"
        logMsg += "\"TenderEntries\":" + formatTenderEntryList(obj.getTenderEntries());

        logMsg += ", ";
        // field name "TextEntries"
        logMsg += "\"TextEntries\":" + formatTextEntryList(obj.getTextEntries());

        logMsg += ", ";
        // field name "TotalOverrides"
        logMsg += "\"TotalOverrides\":" + formatTotalOverrideList(obj.getTotalOverrides());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * The account number and expiry date are masked and never written to the log. Only the three
     * track fields pass through StringUtils.toLogString.
     */
    public static String formatMsrData(IfcMsrData obj) {

        // A null MSR object yields the marker, so the account number and expiry date are reached
        // only when the object exists.
        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        // For AccountNr and ExpiryDate, a null value prints null and any other value ****, so the
        // log records only whether each field was present.
        logMsg += " { ";
        // field name "AccountNr"
        logMsg += "\"AccountNr\":\"" + (obj.getAccountNr() != null ? "****" : null) + "\"";

        logMsg += ", ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "ExpiryDate"
        logMsg += "\"ExpiryDate\":\"" + (obj.getExpiryDate() != null ? "****" : null) + "\"";

        logMsg += ", ";
        // field name "Track1"
        logMsg += "\"Track1\":\"" + StringUtils.toLogString(obj.getTrack1()) + "\"";

        logMsg += ", ";
        // field name "Track2"
        logMsg += "\"Track2\":\"" + StringUtils.toLogString(obj.getTrack2()) + "\"";

        logMsg += ", ";
        // field name "Track3"
        logMsg += "\"Track3\":\"" + StringUtils.toLogString(obj.getTrack3()) + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes ClassId as it stands. Id and UserData pass through StringUtils.toLogString before
     * being quoted.
     */
    public static String formatRfidData(IfcRFIDData obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "Id"
        logMsg += "\"Id\":\"" + StringUtils.toLogString(obj.getId()) + "\"";

        logMsg += ", ";
        // field name "UserData"
        logMsg += "\"UserData\":\"" + StringUtils.toLogString(obj.getUserData()) + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * The entry method is written under the key Method, not EntryMethod. Response and
     * MultipleSelectionResponse are concatenated directly, and MSR and RFID data nest through
     * their formatters.
     */
    public static String formatDataInputOrConfirmationResponse(IfcDataInputOrConfirmationResponse obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "Method"
        logMsg += "\"Method\":\"" + obj.getEntryMethod() + "\"";

        logMsg += ", ";
        // field name "Response"
        logMsg += "\"Response\":\"" + obj.getResponse() + "\"";

        logMsg += ", ";
        // field name "ResponseId"
        logMsg += "\"ResponseId\":\"" + obj.getResponseId() + "\"";

        logMsg += ", ";
        // field name "ScanDataType"
        logMsg += "\"ScanDataType\":\"" + obj.getScanDataType() + "\"";

        logMsg += ", ";
        // field name "MultipleSelectionResponse"
        logMsg += "\"MultipleSelectionResponse\":\"" + obj.getMultipleSelectionResponse() + "\"";

        logMsg += ", ";
        // field name "MsrData"
        logMsg += "\"MsrData\":" + formatMsrData(obj.getMsrData());

        logMsg += ", ";
        // field name "RfidData"
        logMsg += "\"RfidData\":" + formatRfidData(obj.getRfidData());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Result is concatenated without toString() here, so a null result prints null instead of
     * throwing. AuthenticationData nests, with the password replaced.
     */
    public static String formatAttendantConfirmationRequestReturn(IfcAttendantConfirmationRequestReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Response"
        logMsg += "\"Response\":\"" + obj.getResponse() + "\"";

        logMsg += ", ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult() + "\"";

        logMsg += ", ";
        // field name "AuthenticationData"
        logMsg += "\"AuthenticationData\":" + formatAuthenticationData(obj.getAuthenticationData());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes four scalars, with Result concatenated directly so null is tolerated, then
     * AuthenticationData, MSR data and RFID data, each going through its own formatter.
     */
    public static String formatAttendantInputRequestReturn(IfcAttendantInputRequestReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "EntryMethod"
        logMsg += "\"EntryMethod\":\"" + obj.getEntryMethod() + "\"";

        logMsg += ", ";
        // field name "Response"
        logMsg += "\"Response\":\"" + obj.getResponse() + "\"";

        logMsg += ", ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult() + "\"";

        logMsg += ", ";
        // field name "ScanDataType"
        logMsg += "\"ScanDataType\":\"" + obj.getScanDataType() + "\"";

        logMsg += ", ";
        // field name "AuthenticationData"
        logMsg += "\"AuthenticationData\":" + formatAuthenticationData(obj.getAuthenticationData());

        logMsg += ", ";
        // field name "MsrData"
        logMsg += "\"MsrData\":" + formatMsrData(obj.getMsrData());

        logMsg += ", ";
        // field name "RfidData"
        logMsg += "\"RfidData\":" + formatRfidData(obj.getRfidData());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes Result alone, concatenated without toString(), so a null result is logged as null.
     */
    public static String formatAttendantStatusTextReturn(IfcAttendantStatusTextReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult() + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes Response and Result as plain concatenated scalars. Neither is converted explicitly,
     * so neither can throw on null.
     */
    public static String formatCustomerConfirmationRequestReturn(IfcCustomerConfirmationRequestReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Response"
        logMsg += "\"Response\":\"" + obj.getResponse() + "\"";

        logMsg += ", ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult() + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes Response and Result as scalars, then AuthenticationData through
     * formatAuthenticationData, which replaces the password.
     */
    public static String formatCustomerInputRequestReturn(IfcCustomerInputRequestReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Response"
        logMsg += "\"Response\":\"" + obj.getResponse() + "\"";

        logMsg += ", ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult() + "\"";

        logMsg += ", ";
        // field name "AuthenticationData"
        logMsg += "\"AuthenticationData\":" + formatAuthenticationData(obj.getAuthenticationData());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes Result alone. A null result prints as null rather than throwing, unlike the
     * formatters that call toString().
     */
    public static String formatCustomerStatusTextReturn(IfcCustomerStatusTextReturn obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "Result"
        logMsg += "\"Result\":\"" + obj.getResult() + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes ClassId, TranslatableTextKey, UntranslatableText and TranslatableTextParams, the last
     * concatenated in its toString() form. Called wherever a failure reason, label or info text
     * nests.
     */
    public static String formatMessage(IfcMessage obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "TranslatableTextKey"
        logMsg += "\"TranslatableTextKey\":\"" + obj.getTranslatableTextKey() + "\"";

        logMsg += ", ";
        // field name "UntranslatableText"
        logMsg += "\"UntranslatableText\":\"" + obj.getUntranslatableText() + "\"";

        logMsg += ", ";
        // field name "TranslatableTextParams"
        logMsg += "\"TranslatableTextParams\":\"" + obj.getTranslatableTextParams() + "\"";

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes Status and the blanket discounts as scalars, then nests the customer, special
     * functions, error reason, four info messages with their translations, printable ids, tender
     * descriptors and the whole transaction.
     */
    public static String formatPosStatus(IfcPOSStatus obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "Status"
        logMsg += "\"Status\":\"" + obj.getStatus() + "\"";

        // AllowedBlanketDiscounts is concatenated directly rather than through formatStringList,
        // so it appears as its toString() text inside quotes.
        logMsg += ", ";
        // field name "AllowedBlanketDiscounts"
        logMsg += "\"AllowedBlanketDiscounts\":\"" + obj.getAllowedBlanketDiscounts() + "\"";

        logMsg += ", ";
        // field name "Customer"
        logMsg += "\"Customer\":" + formatCustomer(obj.getCustomer());

        logMsg += ", ";
        // field name "EnabledSpecialFunctions"
        logMsg += "\"EnabledSpecialFunctions\":" + formatStringList(obj.getEnabledSpecialFunctions());

        logMsg += ", ";
        // field name "ErrorStatusReason"
        logMsg += "\"ErrorStatusReason\":" + formatMessage(obj.getErrorStatusReason());

        logMsg += ", ";
        // field name "Info1"
        logMsg += "\"Info1\":" + formatMessage(obj.getInfo1());

        logMsg += ", ";
        // field name "Info1X"
        logMsg += "\"Info1X\":" + formatTranslationList(obj.getInfo1X());

        logMsg += ", ";
        // field name "Info2"
        logMsg += "\"Info2\":" + formatMessage(obj.getInfo2());

        logMsg += ", ";
        // field name "Info2X"
        logMsg += "\"Info2X\":" + formatTranslationList(obj.getInfo2X());

        logMsg += ", ";
        // field name "Info3"
        logMsg += "\"Info3\":" + formatMessage(obj.getInfo3());

        logMsg += ", ";
        // field name "Info3X"
        logMsg += "\"Info3X\":" + formatTranslationList(obj.getInfo3X());

        logMsg += ", ";
        // field name "Info4"
        logMsg += "\"Info4\":" + formatMessage(obj.getInfo4());

        logMsg += ", ";
        // field name "Info4X"
        logMsg += "\"Info4X\":" + formatTranslationList(obj.getInfo4X());

        logMsg += ", ";
        // field name "PrintableDocumentIds"
        logMsg += "\"PrintableDocumentIds\":" + formatStringList(obj.getPrintableDocumentIds());

        logMsg += ", ";
        // field name "TenderDescriptors"
        logMsg += "\"TenderDescriptors\":" + formatTenderDescriptorList(obj.getTenderDescriptors());

        logMsg += ", ";
        // field name "Transaction"
        logMsg += "\"Transaction\":" + formatTransaction(obj.getTransaction());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Writes ClassId, then AttendantInfo and CustomerInfo, each through formatMessage, so either
     * message may print "(NULL)" on its own.
     */
    public static String formatErrorDetails(IfcErrorDetails obj) {

        if (obj == null) {
            return "\"(NULL)\"";
        }

        String logMsg = objectHeader(obj);

        logMsg += " { ";
        // field name "ClassId"
        logMsg += "\"ClassId\":\"" + obj.getClassId() + "\"";

        logMsg += ", ";
        // field name "AttendantInfo"
        logMsg += "\"AttendantInfo\":" + formatMessage(obj.getAttendantInfo());

        logMsg += ", ";
        // field name "CustomerInfo"
        logMsg += "\"CustomerInfo\":" + formatMessage(obj.getCustomerInfo());

        logMsg += " }";

        logMsg += " }";
        return logMsg;
    }

    /**
     * Needs a non-null argument, which every caller ensures by checking for null first. It writes
     * the runtime class's simple name, so a subclass prints its own name and an anonymous class an
     * empty one.
     */
    private static String objectHeader(Object obj) {
        // For an IfcTranslation the result is { "IfcTranslation": with a leading space. The caller
        // adds the inner opening brace and both closing braces.
        return " { \"" + obj.getClass().getSimpleName() + "\":";
    }
}
