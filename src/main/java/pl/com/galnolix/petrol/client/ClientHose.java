/*
 * Holds one hose's number together with the numbers of its dispenser and tank, and formats them
 * into display codes.
 */
package pl.com.galnolix.petrol.client;

import pl.com.galnolix.petrol.common.IDispenser.IDispenserHose;

import unnamed.FieldAccessor;
import unnamed.DataException;

class ClientHose implements IDispenserHose {

    private int tankNumber;
    private int hoseNumber;
    private int dispenserNumber;

    ClientHose(int hoseNumber, int dispenserNumber, int tankNumber) {
        this.tankNumber = tankNumber;
        this.hoseNumber = hoseNumber;
        this.dispenserNumber = dispenserNumber;
    }

    ClientHose(FieldAccessor d) throws DataException {
        this.tankNumber = d.getInteger("tankNumber");
        this.hoseNumber = d.getInteger("hoseNumber");
        this.dispenserNumber = d.getInteger("dispenserNumber");
    }

    @Override
    public int getHoseNumber() {
        return hoseNumber;
    }

    @Override
    public int getTankNumber() {
        return tankNumber;
    }

    @Override
    public String getHoseCode() {
        // The dispenser number is padded to two digits and the hose number follows unpadded:
        // dispenser 7, hose 2 gives "07-2", and dispenser 12, hose 2 gives "12-2".
        return (dispenserNumber < 10 ? "0" : "") + dispenserNumber + "-"
                + hoseNumber;
    }

    @Override
    public String getFuelTankCode() {
        // Pads only below 10: tank 3 gives "03", and tank 15 gives "15".
        return (tankNumber < 10 ? "0" : "") + tankNumber;
    }

    @Override
    public int getDispenserNumber() {
        return dispenserNumber;
    }
}
