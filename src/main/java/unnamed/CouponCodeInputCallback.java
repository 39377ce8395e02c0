package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Callback adding an entered number as a coupon code
 */
class CouponCodeInputCallback
        implements NumberAcceptCallback {
    
    // enclosing object
    final CouponCodesPanel owner;
    
    /**
     * Holds the panel so an accepted input can reach its table model.
     */
    CouponCodeInputCallback(CouponCodesPanel  owner){
        // The owner is kept only to reach its tableModel field.
        this.owner = owner;
    }
    
    
    /**
     * {@inheritDoc }
     */
    public void onNumberAccept(INumber number, String optionalName) {
        // add the input number as coupon to the list
        owner.tableModel.addCode(optionalName);
    }
}
