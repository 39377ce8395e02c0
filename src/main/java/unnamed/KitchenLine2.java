package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One kitchen order line with its send state, stations and owning orders.
 * <p>
 * The members carry the names of the implementation (KitchenOrderItem), which reads them from
 * the order row's columns (ContainerId, KitchenOrderNumber, GastroTableNumber, TransactionUuid...).
 */
public interface KitchenLine2 {
   String getOperatorLogin();

   String getDoneMessage();

   SendStatus getKitchenStatus();

   Value2 getOperatorId();

   Operator2 getOperator();

   String getDescription();

   /**
    * The table of the order; -1 when the order has no table.
    */
   int getGastroTableNumber();

   String getKitchenOrderNumber();

   /**
    * When the order was started; the views show the time elapsed since then.
    */
   CalendarDate getKitchenOrderKey();

   /**
    * The type code of the line, also the scale of the elapsed-time bar.
    */
   int getTypeCode();

   INumber getTotalToPay();

   int getContainerId();

   SourceSystem getApplicationType();

   boolean isDelivery();

   boolean isPrinted();

   /**
    * Only the sent (printed) flag can be changed through this interface.
    */
   void setPrinted(boolean printed);

   Value2 getReceiptId();

   int getPosNumber();

   Value2 getPosId() throws DataException;

   String getCustomerCard();

   Document2 getFirstPayment();

   Document2 getSecondPayment();

   void addPayment(Document2 payment);

   boolean isActive();

   String getTransactionUuid();
}
