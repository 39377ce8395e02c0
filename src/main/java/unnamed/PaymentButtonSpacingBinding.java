/*
 * Exposes the receipt payment buttons' gap setting to the POS settings page as one Dimension, read
 * from and written to the store's session, with width carrying the horizontal gap and height the
 * vertical one.
 */
package unnamed;

import java.awt.Dimension;

class PaymentButtonSpacingBinding implements ParamAccessor {

    final PosSettingsPage owner;

    PaymentButtonSpacingBinding(PosSettingsPage owner) {

        this.owner = owner;

    }

    @Override
    public Object getValue() {

        int h = owner.context.getStore().getSession().getReceiptPaymentBtnGapVertical();
        int w = owner.context.getStore().getSession().getReceiptPaymentBtnGapHorizontal();
        return new Dimension(w, h);

    }

    @Override
    public void setValue(Object value) {

        // The value must be a Dimension, or the cast throws ClassCastException.
        Dimension controlValue = (Dimension) value;
        owner.context.getStore().getSession().setReceiptPaymentBtnGapVertical(controlValue.height);
        owner.context.getStore().getSession().setReceiptPaymentBtnGapHorizontal(controlValue.width);

    }

    @Override
    public void revert() {

        owner.context.getStore().markRefreshing();

    }

}
