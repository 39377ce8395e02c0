/*
 * Registry of FieldDescriptor entries found by code or removed by Value2 id;
 * ApplicationState.getTaxRates returns it.
 */
package unnamed;

public interface PaymentRegistry {

	void addPayment(FieldDescriptor category) throws ShiftException
			;

	FieldDescriptor findPayment(String code) throws PosOperationException;

	void removePayment(Value2 id)
			throws ShiftException;

	boolean isEmpty();

	FieldDescriptor[] getPayments();

	CalendarDate getTotal();
}
