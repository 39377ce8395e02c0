/*
 * Bill contents as four raw lists: items, payments, discounts and comments.
 */
package unnamed;

import java.util.ArrayList;

public interface BillData {

    ArrayList getItems ();

    ArrayList getPayments();

    ArrayList getDiscounts();

    ArrayList getComments();
}
