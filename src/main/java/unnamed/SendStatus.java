/*
 * Send states of a kitchen line, read through KitchenLine2.getKitchenStatus.
 */
package unnamed;

public enum SendStatus {
   NOTSENT,
   WAITING,
   DONE,
   REQUESTED,
   PARTIALDONE
}
