/*
 * Holds the data of one hose: its number, fuel number, tank number, fuel barcode and price. The
 * record constructor reads the same keys that asUdr writes, so a hose survives a round trip
 * through a FieldStruct. compareTo orders hoses by number, then fuel, tank, barcode and price.
 * duplicate gives a dispenser its own copy of a hose to store.
 */
package pl.com.galnolix.petrol.common;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.StringUtils;
import unnamed.DataException;

public class TDispenserHose implements Comparable {

    private int hoseNumber = 0;
    private int fuelNumber = 0;
    private int tankNumber = 0;
    private String barcode = "";
    private INumber price = TNumbersFactory.ZERO;

    /**
     * Keeps the zero numbers, the empty barcode and the ZERO price, so compareTo, asUdr and
     * toString still work on a hose made this way.
     */
    public TDispenserHose() {
    }

    /**
     * The price is passed through TNumbersFactory.createNumber rather than stored as given.
     */
    public TDispenserHose(int hoseNumber, int fuelNumber, int tankNumber, String code, INumber price) {
        super();
        this.hoseNumber = hoseNumber;
        this.fuelNumber = fuelNumber;
        this.tankNumber = tankNumber;
        this.barcode = code;
        this.price = TNumbersFactory.createNumber(price);
    }

    public TDispenserHose(FieldAccessor data) throws DataException {
        hoseNumber = data.getInteger("hoseNumber");
        fuelNumber = data.getInteger("fuelNumber");
        tankNumber = data.getInteger("tankNumber");
        barcode = data.getString("fuelBarcode");
        price = TNumbersFactory.createNumber(data.getBigDecimal("fuelPrice"));
    }

    public FieldStruct asUdr() {
        FieldStruct upd = new FieldStruct();

        upd.setInteger("hoseNumber", hoseNumber);
        upd.setInteger("fuelNumber", fuelNumber);
        upd.setInteger("tankNumber", tankNumber);
        upd.setString("fuelBarcode", barcode);
        upd.setBigDecimal("fuelPrice", price.asBigDecimal());

        return upd;
    }

    @Override
    public int compareTo(Object o) {
        return compareTo((TDispenserHose) o);
    }

    /**
     * Stops at the first differing field. Barcodes compare as Java strings, so "ABC" sorts before
     * "abc", and prices compare through INumber.compareTo. Example: two hoses numbered 1 with fuel
     * numbers 2 and 3 are decided by the fuel number.
     */
    public int compareTo(TDispenserHose o) {
        int ret = 0;

        ret = StringUtils.compare((long) hoseNumber, (long) o.getHoseNumber());

        if (ret == 0) {
            ret = StringUtils.compare((long) fuelNumber, (long) o.fuelNumber);
        }

        if (ret == 0) {
            ret = StringUtils.compare((long) tankNumber, (long) o.tankNumber);
        }

        if (ret == 0) {
            ret = barcode.compareTo(o.getFuelBarcode());
        }

        if (ret == 0) {
            ret = price.compareTo(o.getFuelPrice());
        }

        return ret;
    }

    public int getFuelNumber() {
        return fuelNumber;
    }

    public void setFuelNumber(int fuelNumber) {
        this.fuelNumber = fuelNumber;
    }

    public String getFuelBarcode() {
        return barcode;
    }

    public void setFuelBarcode(String barcode) {
        this.barcode = barcode;
    }

    public int getHoseNumber() {
        return hoseNumber;
    }

    public void setHoseNumber(int hoseNumber) {
        this.hoseNumber = hoseNumber;
    }

    public INumber getFuelPrice() {
        return price;
    }

    public void setFuelPrice(INumber price) {
        this.price = price;
    }

    public int getTankNumber() {
        return tankNumber;
    }

    public void setTankNumber(int tankNumber) {
        this.tankNumber = tankNumber;
    }

    /**
     * Package-private; TDispenser calls it in setHose and duplicate so that each dispenser stores
     * hose objects of its own.
     */
    TDispenserHose duplicate() {
        return new TDispenserHose(hoseNumber, fuelNumber, tankNumber, new String(barcode), price);
    }

    /**
     * The price is printed with the "0.00" pattern.
     */
    @Override
    public String toString() {
        return String.format("nr=%d, pal=%d, zb=%d, kod=%s, cena=%s", hoseNumber, fuelNumber, tankNumber, barcode, price.toStringFormatted("0.00"));
    }
} // class TDispenserHose
