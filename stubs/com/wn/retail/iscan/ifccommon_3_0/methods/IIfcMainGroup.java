/*
 * Stand-in for the self-scan host interface library (com.wn.retail.iscan, a device/host-side
 * library no registry serves). Only the members that package postpiscan calls are written.
 */
package com.wn.retail.iscan.ifccommon_3_0.methods;

import java.util.List;

import com.wn.retail.iscan.ifccommon_3_0.dataobjects.*;
import com.wn.retail.iscan.ifccommon_3_0.results.*;

public interface IIfcMainGroup {

	IfcAddBlanketDiscountReturn addBlanketDiscount(IfcAuthenticationData data, IfcBlanketDiscountInfo info);

	IfcAddCouponReturn addCoupon(IfcAuthenticationData data, IfcCouponInfo info);

	IfcAddEtopupReturn addEtopup(IfcAuthenticationData data, IfcCardInfo info, String etopupArea);

	IfcAddItemReturn addItem(IfcAuthenticationData data, IfcItemInfo info);

	IfcAddItemByDepartmentReturn addItemByDepartment(IfcAuthenticationData data, IfcDepartmentInfo info);

	IfcAddItemListReturn addItemList(IfcAuthenticationData data, List items);

	IfcAddParticularDiscountReturn addParticularDiscount(IfcAuthenticationData data, IfcParticularDiscountInfo info);

	IfcAddRefundReturn addRefund(IfcAuthenticationData data, IfcRefundInfo info);

	IfcAddSimpleCouponReturn addSimpleCoupon(IfcAuthenticationData data, String code, int type, String value);

	IfcAddSimpleRefundReturn addSimpleRefund(IfcAuthenticationData data, String code, int type, String value);

	IfcAddSimpleVoucherReturn addSimpleVoucher(IfcAuthenticationData data, String code, int type, String value);

	IfcAddTenderReturn addTender(IfcAuthenticationData data, IfcTenderInfo info);

	IfcAddVoucherReturn addVoucher(IfcAuthenticationData data, IfcVoucherInfo info);

	IfcBalanceChangedReturn balanceChanged(IfcAuthenticationData data, IfcCurrencyAmount amount, List amounts, List balances);

	IfcCheckErrorReturn checkError(IfcAuthenticationData data);

	IfcComputePriceReturn computePrice(IfcAuthenticationData data, IfcComputePriceInfo info);

	IfcCurrentBalanceReturn currentBalance(IfcAuthenticationData data, List balances, String reason);

	IfcDirectModeReturn directMode(IfcAuthenticationData data, String command);

	IfcGetCrateInfoReturn getCrateInfo(IfcAuthenticationData data, String code, String codeType, int count);

	IfcGetEtopupDetailsReturn getEtopupDetails(IfcAuthenticationData data, IfcCardInfo info);

	IfcGetGlobalPropertiesReturn getGlobalProperties(IfcAuthenticationData data);

	IfcGetItemDetailsReturn getItemDetails(IfcAuthenticationData data, IfcItemDetailsInfo info, String requestedProperties);

	IfcGetPictureReturn getPicture(IfcAuthenticationData data, String pictureId);

	IfcGetStatusReturn getStatus(IfcAuthenticationData data);

	IfcHandleAnomalyReturn handleAnomaly(IfcAuthenticationData data, String device, String status);

	IfcJournalDataReturn journalData(IfcAuthenticationData data, List journal);

	IfcLoanReturn loan(IfcAuthenticationData data, List loans, List balances);

	IfcPayWithCardReturn payWithCard(IfcAuthenticationData data, IfcCardInfo info, String tenderType, long amount);

	IfcPerformCustomerCardReturn performCustomerCard(IfcAuthenticationData data, String actionId);

	IfcPerformPaymentReturn performPayment(IfcAuthenticationData data, String tenderType, long amount);

	IfcPickupReturn pickup(IfcAuthenticationData data, List pickups, List balances);

	IfcPreparePaymentReturn preparePayment(IfcAuthenticationData data);

	IfcPriceChangeReturn priceChange(IfcAuthenticationData data, IfcPriceChangeInfo info);

	IfcPrintReturn print(IfcAuthenticationData data, String device, List lines);

	IfcProcessCustomerCardReturn processCustomerCard(IfcAuthenticationData data, IfcCardInfo info);

	IfcRecallTransactionReturn recallTransaction(IfcAuthenticationData data, IfcTransactionInfo info);

	IfcSignOffReturn signOff(IfcAuthenticationData data);

	IfcSignOnReturn signOn(IfcAuthenticationData data, String cashierId, String password, boolean flag);

	IfcSpecialReturn special(IfcAuthenticationData data, String command, List parameters, String text);

	IfcStartTransactionReturn startTransaction(IfcAuthenticationData data, String reason, boolean flag);

	IfcStoreTransactionReturn storeTransaction(IfcAuthenticationData data, IfcVerifiedAge age);

	IfcTillReportReturn tillReport(IfcAuthenticationData data);

	IfcTransactionFinishedReturn transactionFinished(IfcAuthenticationData data);

	IfcUnpreparePaymentReturn unpreparePayment(IfcAuthenticationData data);

	IfcUnregisterCustomerReturn unregisterCustomer(IfcAuthenticationData data);

	IfcVerifiedCustomerAgeReturn verifiedCustomerAge(IfcAuthenticationData data, IfcVerifiedAge age);

	IfcVoidEntryReturn voidEntry(IfcAuthenticationData data, String entryId);

	IfcVoidTransactionReturn voidTransaction(IfcAuthenticationData data, String reason);

	IfcWeighItemReturn weighItem(IfcAuthenticationData data, IfcWeighItemInfo info);
}
