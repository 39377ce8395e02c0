package unnamed;

/**
 * A delivery document that also carries the period of a contract: isValid gives the date the
 * contract starts, getSecondaryDocument the date it ends.
 */
public interface ExtendedReceiptView extends DeliveryDocument {

    CalendarDate isValid();

    CalendarDate getSecondaryDocument();
}
