/*
 * Holds one dispenser's type, number, queue size and hoses, built either from explicit values or
 * from a record received from the server.
 */
package pl.com.galnolix.petrol.client;

import pl.com.galnolix.petrol.common.IDispenser;

import unnamed.FieldAccessor;
import unnamed.ValueList3;
import unnamed.DataException;

class ClientDispenser implements IDispenser {

    private IDispenser.DispenserType dispenserType;
    private int number;
    private ClientHose[] hoses = new ClientHose[0];
    /**
     * Stays 1 when the server record has no queueSize field.
     */
    private int queueSize = 1;

    ClientDispenser(IDispenser.DispenserType dispenserType, int number, int queueSize, ClientHose[] hoses) {
        this.dispenserType = dispenserType;
        this.number = number;
        this.hoses = hoses;
        this.queueSize = queueSize;
    }

    ClientDispenser(FieldAccessor d) throws DataException {
        // Any type string other than GAS, compared ignoring case, maps to LIQUID: "gas" gives GAS,
        // while "diesel" gives LIQUID.
        this.dispenserType = d.getString("type").equalsIgnoreCase(IDispenser.DispenserType.GAS.name())
                ? IDispenser.DispenserType.GAS : IDispenser.DispenserType.LIQUID;
        this.number = d.getInteger("number");
        if (d.hasField("queueSize")) {
            this.queueSize = d.getInteger("queueSize");
        }
        ValueList3 hoseList = d.getTable("hoses");
        // Each row of the hoses table becomes one ClientHose in the table's order, and an empty
        // table gives an empty array.
        hoses = new ClientHose[hoseList.size()];
        for (int i = 0; i
                < hoseList.size(); i++) {
            hoses[i] = new ClientHose((FieldAccessor) hoseList.getItem(i));
        }
    }

    @Override
    public DispenserType getDispenserType() {
        return dispenserType;
    }

    @Override
    public int getNumber() {
        return number;
    }

    @Override
    public IDispenserHose[] getAllHoses() {
        // Returns the internal array itself, so changes a caller makes to it show up in this
        // dispenser.
        return hoses;
    }

    @Override
    public int getQueueSize() {
        return queueSize;
    }

}
