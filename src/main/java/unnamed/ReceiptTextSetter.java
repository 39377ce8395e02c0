/*
 * Predicate that stores every message it checks in the owner's pendingMessage and accepts it, so
 * the last message checked wins.
 */
package unnamed;

class ReceiptTextSetter
      implements MatchPredicate
    {
      final ReceiptScreen owner;
      
      ReceiptTextSetter(ReceiptScreen owner)
      {
        this.owner = owner;
      }
      
      @Override
      public boolean matches(String message)
      {
        owner.pendingMessage = message;
        return true;
      }
    }
