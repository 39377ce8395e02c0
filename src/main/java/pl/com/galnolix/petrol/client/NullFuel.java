/*
 * Supplies empty fuel data for a dispenser status with no fuel assigned: a blank barcode and name,
 * id 0 and a zero price, while getDestiny alone returns a nonzero value of 800.
 */
package pl.com.galnolix.petrol.client;

import pl.com.galnolix.petrol.common.IFuel;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class NullFuel implements IFuel {
    
    final SimulatedDispenserStatus status;
    
    NullFuel(SimulatedDispenserStatus status) {
	this.status = status;
    }

    @Override
    public String getBarcode() {
	return "";
    }

    @Override
    public int getId() {
	return 0;
    }

    @Override
    public String getName() {
	return "";
    }

    @Override
    public INumber getPrice() {
	return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getDestiny() {
	return TNumbersFactory.createNumber(800);
    }
    
}
