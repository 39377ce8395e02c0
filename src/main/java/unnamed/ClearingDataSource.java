/*
 * Declares a source of clearing items that can be refreshed, loaded for a payment form type, and
 * cleared by selection.
 */
package unnamed;

import java.util.List;

public interface ClearingDataSource {

    List getItems();

    String getLabel();

    boolean isEnabled();

    void refresh() throws PCLoyaltyException;

    List loadItems(PaymentForm5 formType) throws ShiftException;

    void clearSelected(List cleared, List selected, CalendarDate openShifts, CalendarDate closedShifts) throws PCLoyaltyException;
}
