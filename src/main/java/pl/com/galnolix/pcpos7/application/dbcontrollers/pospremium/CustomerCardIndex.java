/*
 * Groups card rows by customer: the constructor walks the source list, finds or creates a
 * CustomerCards entry for each row's customerid and passes the row to it. The getters then return
 * that customer's number or card lists.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;

import unnamed.FieldAccessor;
import unnamed.ValueList3;

class CustomerCardIndex {

    final PremiumDataExchangeCtrl context;

    ArrayList customers;

    CustomerCardIndex(PremiumDataExchangeCtrl context, ValueList3 src) {
        super();
        this.context = context;
        customers = new ArrayList();
        try {
            for (int i = 0; i < src.size(); i++) {
                Integer customerId = null;
                FieldAccessor entry = (FieldAccessor) src.getItem(i);
                customerId = entry.getInteger("customerid");
                CustomerCards indexEntry = findByCustomerId(customerId);
                if (indexEntry == null) {
                    indexEntry = new CustomerCards(context, customerId);
                    customers.add(indexEntry);
                }
                indexEntry.addCard(entry);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            customers = new ArrayList();
        }
    }

    /**
     * Linear search, so building costs one scan of the groups per row; returns null when nothing
     * matches.
     */
    private CustomerCards findByCustomerId(int customerId) {
        for (CustomerCards customer : (ArrayList<CustomerCards>) customers) {
            if (customer.customerId == customerId) {
                return customer;
            }
        }
        return null;
    }

    final ArrayList getCardNumbers(int customerId) {
        CustomerCards customer = findByCustomerId(customerId);
        if (customer != null) {
            // Returns the entry's own list rather than a copy; unknown customers get a fresh empty
            // list.
            return customer.cardNumbers;
        } else {
            return new ArrayList();
        }
    }

    final ArrayList getCustomerCards(int customerId) {
        CustomerCards customer = findByCustomerId(customerId);
        if (customer != null) {
            return customer.customerCards;
        } else {
            return new ArrayList();
        }
    }

}
