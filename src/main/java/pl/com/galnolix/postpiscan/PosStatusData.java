/*
 * Describes the current state of a point of sale (the open transaction, operator status, error
 * reason, permission flags, customer and tender options) and converts the whole tree into an
 * IfcPOSStatus. getPosStatus builds a new target on each call and delegates nested objects to
 * their own converters: TransactionData, OperatorStatus, MessageData, Customer and each
 * TenderDescriptorData. Flags are always copied; nested objects and lists only when non-null.
 */
package pl.com.galnolix.postpiscan;

import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcPOSStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PosStatusData
{

	//~--- fields -------------------------------------------------------------

    public TransactionData transaction;
    /**
     * Starts as signed off and must stay non-null, because getPosStatus converts it without a null
     * check and would throw a NullPointerException.
     */
    public OperatorStatus  status                        = OperatorStatus.OPERATOR_SIGNED_OFF;
    public MessageData     errorStatus;
    public boolean         voidTransactionAllowed;
    public boolean         addItemAllowed;
    public boolean         addItemByDepartmentAllowed;
    public boolean         addEtopupAllowed;
    public boolean         preparePaymentAllowed;
    public boolean         unpreparePaymentAllowed;
    public boolean         customerCardAllowed;
    public boolean         addCouponAllowed;
    public boolean         addVoucherAllowed;
    public boolean         addRefundAllowed;
    public boolean         storeTransactionAllowed;
    public boolean         loanAllowed;
    public boolean         pickupAllowed;
    public boolean         balanceChangedAllowed;
    public boolean         tillReportAllowed;
    public boolean         directModeAllowed;
    /**
     * Expected to hold TenderDescriptorData elements, which are converted one by one; the other
     * Lists here are passed through unchanged.
     */
    public List tenderDescriptors;
    public List allowedBlanketDiscounts;
    public List printableDocumentIds;
    public boolean         offline;
    public boolean         trainingMode;
    public Customer        customer;
    public List enabledSpecialFunctions;

	//~--- methods ------------------------------------------------------------

    public IfcPOSStatus getPosStatus()
    {
        IfcPOSStatus pos = new IfcPOSStatus();
        if (transaction != null) {
        	pos.setTransaction(transaction.toIfcTransaction());
        }
        // No guard here, unlike the other nested objects; see the default on the status field.
        pos.setStatus(status.toIfcStatus());
        if (errorStatus != null) {
        	// The error message becomes the status reason; with no error the reason is left unset.
        	pos.setErrorStatusReason(errorStatus.toIfcMessage());
        }
        pos.setVoidTransactionAllowed(voidTransactionAllowed);
        pos.setAddItemAllowed(addItemAllowed);
        pos.setAddItemByDepartmentAllowed(addItemByDepartmentAllowed);
        pos.setAddEtopupAllowed(addEtopupAllowed);
        pos.setPreparePaymentAllowed(preparePaymentAllowed);
        pos.setUnpreparePaymentAllowed(unpreparePaymentAllowed);
        pos.setCustomerCardAllowed(customerCardAllowed);
        pos.setAddCouponAllowed(addCouponAllowed);
        pos.setAddVoucherAllowed(addVoucherAllowed);
        pos.setAddRefundAllowed(addRefundAllowed);
        pos.setStoreTransactionAllowed(storeTransactionAllowed);
        pos.setLoanAllowed(loanAllowed);
        pos.setPickupAllowed(pickupAllowed);
        pos.setBalanceChangedAllowed(balanceChangedAllowed);
        pos.setTillReportAllowed(tillReportAllowed);
        pos.setDirectModeAllowed(directModeAllowed);
        if (allowedBlanketDiscounts != null) {
        	pos.setAllowedBlanketDiscounts(allowedBlanketDiscounts);
        }
        if (printableDocumentIds != null) {
        	pos.setPrintableDocumentIds(printableDocumentIds);
        }
        pos.setOffline(offline);
        pos.setTrainingMode(trainingMode);
        if (customer != null) {
        	pos.setCustomer(customer.toIfcCustomer());
        }
        if (enabledSpecialFunctions != null) {
        	pos.setEnabledSpecialFunctions(enabledSpecialFunctions);
        }
        // Builds a new list of converted descriptors in the original order; any element that is
        // not a TenderDescriptorData throws ClassCastException, and an empty source yields an
        // empty list rather than leaving the property unset.
        if (tenderDescriptors != null) {
            List descriptors = new ArrayList();
            Iterator iter = tenderDescriptors.iterator();
            while (iter.hasNext()) {
                TenderDescriptorData posDesc = (TenderDescriptorData) iter.next();
                descriptors.add(posDesc.toIfcDescriptor());
            }
            pos.setTenderDescriptors(descriptors);
        }
        return pos;
    }
}
