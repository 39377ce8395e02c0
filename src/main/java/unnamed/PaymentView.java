/*
 * Interface to attach a ChoiceCallback listener and read back the Tariff model.
 */
package unnamed;

public interface PaymentView
{

	void setListener(ChoiceCallback interfaceObject) throws DataException;
	
	Tariff getModel();
}
