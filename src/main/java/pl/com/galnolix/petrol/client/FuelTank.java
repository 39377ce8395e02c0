/*
 * A tank description served through ITank. Barcode, name, number, capacity and the
 * conversion-array flag come from the constructor. Density stays at 800 and its flag at false,
 * because this class has no setters.
 */
package pl.com.galnolix.petrol.client;

import pl.com.galnolix.petrol.common.ITank;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class FuelTank implements ITank {

    private String fuelBarcode = "";
    private String name = "";
    private int number;
    private INumber capacity = TNumbersFactory.ZERO;
    private INumber fuelDensity = TNumbersFactory.createNumber(800);
    private boolean densityFlag = false;
    private boolean conversionArrayFlag = false;

    FuelTank(String barcode, String name, int number, INumber capacity, boolean conversionArrFlag) {
        this.fuelBarcode = barcode;
        this.name = name;
        this.number = number;
        this.capacity = capacity;
        this.conversionArrayFlag = conversionArrFlag;
    }

    @Override
    public String getFuelBarcode() {
        return fuelBarcode;
    }

    @Override
    public String getFuelTankCode() {
        // Pads single-digit numbers to two characters: 7 becomes 07, while 12 stays 12.
        return (number < 10 ? "0" : "") + number;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getNumber() {
        return number;
    }

    @Override
    public INumber getCapacity() {
        return capacity;
    }

    @Override
    public INumber getFuelDensity() {
        return fuelDensity;
    }

    @Override
    public boolean isFuelDensity() {
        // False for every tank built by this class, since nothing in it sets the flag.
        return densityFlag;
    }

    @Override
    public boolean isAssignedConversionArray() {
        return conversionArrayFlag;
    }
}
