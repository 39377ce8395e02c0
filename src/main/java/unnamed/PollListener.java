/*
 * Callback that receives six integer values per update, delivered by ListenerList2.fire.
 */
package unnamed;

public interface PollListener
{
  void onUpdate( int aSalesPriceEx, int aSalesPriceInc, int aPaymentAmount, int aDispensedAmount, int aState, int aMinChange );
}
