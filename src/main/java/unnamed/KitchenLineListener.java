/*
 * Callbacks for kitchen lines added, removed or changed, and for count and status codes.
 */
package unnamed;

public interface KitchenLineListener {
   void lineRemoved(KitchenLine2 target);

   void lineAdded(KitchenLine2 target);

   void onCountChanged(int count);

   void onStatusChanged(int code);

   void lineChanged(KitchenLine2 target);
}
