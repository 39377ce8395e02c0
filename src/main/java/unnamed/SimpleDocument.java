/*
 * Delivery document that also exposes two calendar dates through its two methods.
 */
package unnamed;

public interface SimpleDocument extends DeliveryDocument {
   CalendarDate isValid();

   CalendarDate getSecondaryDocument();
}
