/*
 * Orders sale items first by payment type rank, then by payment type name ignoring case. compare
 * casts both arguments to SaleItemState, so elements of any other type throw ClassCastException.
 */
package unnamed;

import java.util.Comparator;

class PaymentComparator implements Comparator{
    
     final CashOutOnClose owner;

    PaymentComparator(CashOutOnClose aThis) {
        this.owner = aThis;
    }

    /**
     * Cash ranks 0, card and credit share 1, coupon is 2, check 3 and money transfer 4; any other
     * type ranks 5. For example, a coupon (2) sorts before a check (3), while a card against a
     * credit is decided by name.
     */
    private int paymentTypeRank(PaymentFormType e){
        switch(e){
            case CASH:{
                return 0;
            }
            case CARD:{
                return 1;
            }
            case CREDIT:{
                return 1;
            }
            case COUPON:{
                return 2;
            }
            case CHECK:{
                return 3;
            }
            case MONEY_TRANSFER:{
                return 4;
            }
            default:{ 
                return 5;
            }
        }
    }
    
    public int compareItems(SaleItemState o1, SaleItemState o2){
        int u = paymentTypeRank(o1.getPaymentType().getType());
        int v = paymentTypeRank(o2.getPaymentType().getType());
        if (u < v) return -1;
        if (u > v) return  1;
        return o1.getPaymentType().getName().compareToIgnoreCase(o2.getPaymentType().getName());
    }
    
   @Override
   public int compare(Object o1, Object o2){
        return compareItems((SaleItemState)o1, (SaleItemState)o2);
    }
}
