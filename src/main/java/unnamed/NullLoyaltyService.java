/*
 * A do-nothing PromoOptions bound to a TransactionContext2. Every text getter returns an empty
 * string except getLabel, both number getters return zero, every boolean returns false, and
 * getOffers returns a new empty array. getResult returns null and getReply throws
 * DiscountException3, so neither yields a reply. getOwner wraps an empty FieldAccessor array
 * through DataUtils.asCursor, and getProgram reports LoyaltyProgram.Nmv.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

 class NullLoyaltyService implements PromoOptions {
   final TransactionContext2 owner;

   NullLoyaltyService(TransactionContext2 owner) {
      this.owner = owner;
   }

   @Override
   public String getId() {
      return "";
   }

   @Override
   public String getDescription() {
      return "";
   }

   @Override
   public CardRule[] getOffers() {
      return new CardRule[0];
   }

   @Override
   public INumber getMaxValue() {
      return TNumbersFactory.ZERO;
   }

   @Override
   public RefreshableView getOwner() {
      return DataUtils.asCursor(new FieldAccessor[0]);
   }

   @Override
   public String getCategory() {
      return "";
   }

   @Override
   public String getHint() {
      return "";
   }

   @Override
   public String getCaption() {
      return "";
   }

   @Override
   public String getKey() {
      return "";
   }

   @Override
   public String getTag() {
      return "";
   }

   @Override
   public INumber getMinValue() {
      return TNumbersFactory.ZERO;
   }

   @Override
   public boolean isEditable() {
      return false;
   }

   @Override
   public boolean isAllowed() {
      return false;
   }

   @Override
   public boolean isMultiple() {
      return false;
   }

   @Override
   public boolean isStrict() {
      return false;
   }

   @Override
   public boolean isOptional() {
      return false;
   }

   @Override
   public boolean isHidden() {
      return false;
   }

   @Override
   public boolean isPublic() {
      return false;
   }

   @Override
   public boolean isReadOnly() {
      return false;
   }

   @Override
   public boolean isDirty() {
      return false;
   }

   @Override
   public boolean isLocked() {
      return false;
   }

   @Override
   public String getLabel() {
      return "NMVLoyaltyService";
   }

   @Override
   public ImageHolder getReply(AwaitableProgress ctx) throws DiscountException3 {
      throw new DiscountException3();
   }

   @Override
   public boolean isVisible() {
      return false;
   }

   @Override
   public AmountSummary3 getResult() {
      return null;
   }

   @Override
   public boolean isSaved() {
      return false;
   }

   @Override
   public LoyaltyProgram getProgram() {
      return LoyaltyProgram.Nmv;
   }
}
