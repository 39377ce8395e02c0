/*
 * Handles PAYMENT_FORM changes by reloading the changed form in the owner's payment form cache
 * asynchronously, ignoring the record-changed flag.
 */
package unnamed;

 class PaymentFormListener implements FormatChangeListener {

   final PaymentBridge owner;

   PaymentFormListener(PaymentBridge aOwner) {
      owner = aOwner;
   }

   public DbObjectType2 getType() {
      return DbObjectType2.PAYMENT_FORM;
   }

   public void onChange(RefreshableView aForm, boolean aRecordChanged) {
      owner.paymentFormCache.reloadAsync(aForm);
   }

}
