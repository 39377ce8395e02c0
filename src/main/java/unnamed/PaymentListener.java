/*
 * Interface with one method that hands a Tariff object to the implementer.
 */
package unnamed;

public interface PaymentListener
{

	void setModel(Tariff inObject);

}
