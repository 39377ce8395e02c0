package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One kitchen order line with its send state, stations and owning orders.
 */
public interface KitchenLine2 {
   String getName();

   String getCode();

   SendStatus getStatus();

   Value2 getLotStation();

   Operator2 getLot();

   String getDescription();

   int getIndex();

   String getLabel();

   String getTitle();

   CalendarDate getTime();

   int getCount();

   INumber getAmount();

   int getRank();

   SourceSystem getIdentifier();

   boolean isDone();

   int getPriority();

   Value2 getFromStation();

   Value2 getToStation();

   Document2 getOrder();

   Document2 getParentOrder();

   void setOrder(Document2 order);

   boolean isPrinted();

   boolean isSent();

   /**
    * Only the sent flag can be changed through this interface.
    */
   void setSent(boolean sent);

   String getNote();

   /*
    * Read by the order views (open receipts, receipt lists, finders) under these names.
    */

   String getOrderNumber();

   String getOrderName();

   /**
    * When the order was started; the views show the time elapsed since then.
    */
   CalendarDate getStartTime();

   /**
    * The time the order may take, the scale of the elapsed-time bar.
    */
   int getEndTime();

   boolean isDelivery();

   int getTableNumber();

   int getPosNumber();

   String getCustomer();

   SourceSystem getSource();

   INumber getTotal();

   String getCardCode();
}
