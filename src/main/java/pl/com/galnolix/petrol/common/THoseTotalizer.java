/*
 * Holds the running quantity and sale totals for one hose of one dispenser, with flags saying
 * whether each total is valid and whether a clear was refused. An instance is built empty, from
 * explicit values, or from a FieldAccessor record. asUdr writes back the same seven keys that
 * record constructor reads, so a record survives a round trip. The interface getters expose the
 * values, and the setters let a reader fill them in after construction.
 */
package pl.com.galnolix.petrol.common;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.DataException;

public class THoseTotalizer implements IDispenserTotalizer.IHoseTotalizer {

    /**
     * The hose and dispenser numbers together identify the hose, and getHoseCode joins them into a
     * printable code.
     */
    private int hoseNumber = 0;
    private int dispenserNumber = 0;
    /**
     * Both totals start at the shared ZERO, so a hose built with the two-number constructor
     * reports zero totals.
     */
    private INumber quantityTotalizer = TNumbersFactory.ZERO;
    private INumber saleTotalizer = TNumbersFactory.ZERO;
    private boolean clearRefused = false;
    /**
     * quantityOK and saleOK mark whether the matching total holds a valid reading; the interface
     * reads them through isQuantityTotalizer and isSaleTotalizer.
     */
    private boolean quantityOK = false;
    private boolean saleOK = false;

    /**
     * Leaves both totals at zero and all three flags false.
     */
    public THoseTotalizer(int hoseNumber, int dispenserNumber) {
        this.hoseNumber = hoseNumber;
        this.dispenserNumber = dispenserNumber;
    }

    public THoseTotalizer(int hoseNumber, int dispenserNumber,
            INumber quantity, INumber saleValue,
            boolean clearRefused, boolean quantityOK, boolean saleOK) {
        this.hoseNumber = hoseNumber;
        this.dispenserNumber = dispenserNumber;
        this.quantityTotalizer = quantity;
        this.saleTotalizer = saleValue;
        this.clearRefused = clearRefused;
        this.quantityOK = quantityOK;
        this.saleOK = saleOK;
    }

    /**
     * The field keys must match those written by asUdr; a failure in the accessor propagates as
     * DataException.
     */
    public THoseTotalizer(FieldAccessor udr) throws DataException {
        hoseNumber = udr.getInteger("hoseNumber");
        dispenserNumber = udr.getInteger("dispenserNumber");
        quantityTotalizer = TNumbersFactory.createNumber(udr.getBigDecimal("quantityTotalizer"));
        saleTotalizer = TNumbersFactory.createNumber(udr.getBigDecimal("saleTotalizer"));
        clearRefused = udr.getBoolean("clearRefused");
        quantityOK = udr.getBoolean("quantityOK");
        saleOK = udr.getBoolean("saleOK");
    }

    public FieldAccessor asUdr() {
        FieldStruct _udr = new FieldStruct();
        _udr.setInteger("hoseNumber", hoseNumber);
        _udr.setInteger("dispenserNumber", dispenserNumber);
        _udr.setBigDecimal("quantityTotalizer", quantityTotalizer.asBigDecimal());
        _udr.setBigDecimal("saleTotalizer", saleTotalizer.asBigDecimal());
        _udr.setBoolean("clearRefused", clearRefused);
        _udr.setBoolean("quantityOK", quantityOK);
        _udr.setBoolean("saleOK", saleOK);
        return _udr;
    }

    public int getDispenserNumber() {
        return dispenserNumber;
    }
    
    @Override
    public String getHoseCode() {
        // Only the dispenser number is padded to two digits: dispenser 3 with hose 2 gives "03-2",
        // and dispenser 12 with hose 1 gives "12-1".
        return (this.dispenserNumber < 10 ? "0" : "")+this.dispenserNumber+"-"+this.hoseNumber;
    }

    public int getHoseNumber() {
        return hoseNumber;
    }

    @Override
    public INumber getQuantityTotalizer() {
        return quantityTotalizer;
    }

    @Override
    public INumber getSaleTotalizer() {
        return saleTotalizer;
    }

    @Override
    public boolean isClearRefused() {
        return clearRefused;
    }

    /**
     * Returns the validity flag, not a total.
     */
    @Override
    public boolean isQuantityTotalizer() {
        return quantityOK;
    }

    @Override
    public boolean isSaleTotalizer() {
        return saleOK;
    }

    public void setClearRefused(boolean clearRefused) {
        this.clearRefused = clearRefused;
    }

    public void setDispenserNumber(int dispenserNumber) {
        this.dispenserNumber = dispenserNumber;
    }

    public void setHoseNumber(int hoseNumber) {
        this.hoseNumber = hoseNumber;
    }

    public void setQuantityOK(boolean quantityOK) {
        this.quantityOK = quantityOK;
    }

    public void setQuantityTotalizer(INumber quantityTotalizer) {
        this.quantityTotalizer = quantityTotalizer;
    }

    public void setSaleOK(boolean saleOK) {
        this.saleOK = saleOK;
    }

    public void setSaleTotalizer(INumber saleTotalizer) {
        this.saleTotalizer = saleTotalizer;
    }
}
