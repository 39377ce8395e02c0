/*
 * Stores the description of one fuel tank: its identity, fuel barcode, address, capacity, density,
 * level limits in millimetres, and control and alert flags. A tank is built from plain values or
 * from a FieldAccessor record, with the parent class handling the shared part, including the id.
 * asUdr writes the tank back on top of the parent's record. duplicate makes a copy with or without
 * the id, and compareTo orders tanks over all fields, starting with the id.
 */
package pl.com.galnolix.petrol.common;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataException;
import unnamed.FieldAccessor;
import unnamed.FieldGetter;
import unnamed.FieldStruct;
import unnamed.StringUtils;

/**
 * Klasa pamiętająca informacje o zbiorniku.
 */
public class TTank extends TUdrXmlElement implements Comparable, ITank {

    private String adress = "";
    private boolean alert;
    private boolean assignedConversionArray = false;
    private String barcode = "";
    private INumber capacity = TNumbersFactory.ZERO;
    /**
     * ctrl counts as on only when it equals 1; see isControll.
     */
    private int ctrl;
    private INumber density = TNumbersFactory.ZERO;
    private int maxFuelMm = 0;
    private int maxWaterMm = 0;
    private int minFuelMm = 0;
    private String name = "";
    private int number = 0;

    /**
     * Leaves every field at its initializer, so ctrl is 0 and alert is false; duplicate relies on
     * this and then sets each field itself.
     */
    private TTank() {
    }

    /**
     * Unlike the record constructor, this leaves ctrl at 0 and alert false, so such a tank reports
     * isControll false.
     */
    public TTank(int number, String name, String barcode, String adress) {
        this();
        this.name = name;
        this.barcode = barcode;
        this.adress = adress;
        this.number = number;
    }

    public TTank(FieldAccessor udr) throws DataException {
        super(udr);
        name = udr.getString("name");
        barcode = udr.getString("barcode");
        adress = udr.getString("adress");
        number = udr.getInteger("number");
        capacity = TNumbersFactory.createNumber(udr.getBigDecimal("capacity"));
        // The key "destiny" is read first and "density" second, so when both are present and
        // non-null, "density" wins; with neither, density stays zero.
        if (udr.hasField("destiny") && (udr.getObject("destiny") != null)) {
            density = TNumbersFactory.createNumber(udr.getBigDecimal("destiny"));
        }
        if (udr.hasField("density") && (udr.getObject("density") != null)) {
            density = TNumbersFactory.createNumber(udr.getBigDecimal("density"));
        }
        // FieldGetter supplies defaults for absent fields: false for assignedConversionArray, 1
        // for Controll and true for Alert.
        assignedConversionArray = FieldGetter.getBoolean(udr, "assignedConversionArray", false);
        minFuelMm = FieldGetter.getInt(udr, "MinFuelMm");
        maxWaterMm = FieldGetter.getInt(udr, "maxWaterMm");
        maxFuelMm = FieldGetter.getInt(udr, "MaxFuelMm");
        ctrl = FieldGetter.getInt(udr, "Controll", 1);
        alert = FieldGetter.getBoolean(udr, "Alert", true);
    }

    @Override
    public FieldStruct asUdr() {
        FieldStruct _udr;
        // If the parent cannot build its part, the tank's own fields are still written, into a
        // fresh struct that lacks whatever the parent would add.
        try {
            _udr = super.asUdr();
        } catch (DataException e) {
            _udr = new FieldStruct();
        }
        _udr.setString("name", this.name);
        _udr.setString("barcode", this.barcode);
        _udr.setString("adress", this.adress);
        _udr.setInteger("number", this.number);
        _udr.setBigDecimal("capacity", this.capacity.asBigDecimal());
        // Density is always written under "density", the key the record constructor reads last and
        // therefore prefers.
        _udr.setBigDecimal("density", this.density.asBigDecimal());
        _udr.setBoolean("assignedConversionArray", this.assignedConversionArray);
        _udr.setInteger("MaxFuelMm", this.maxFuelMm);
        _udr.setInteger("MinFuelMm", this.minFuelMm);
        _udr.setInteger("MaxWaterMm", this.maxWaterMm);
        _udr.setInteger("Controll", this.ctrl);
        _udr.setBoolean("Alert", this.alert);
        return _udr;
    }

    /**
     * Compares field by field in a fixed order, and the first difference decides. The three final
     * flags are compared last.
     */
    public int compareTo(TTank tank) {
        // The fields are compared in this order: id, number, name, barcode, address, capacity,
        // maximum fuel, minimum fuel, maximum water, density, then the flags. Two tanks compare as
        // equal only when every one of these fields matches.
        int result = 0;
        result = StringUtils.compare(id, tank.getId());
        if (result == 0) {
            result = StringUtils.compare(number, tank.getNumber());
        }
        if (result == 0) {
            result = name.compareTo(tank.getName());
        }
        if (result == 0) {
            result = barcode.compareTo(tank.getFuelBarcode());
        }
        if (result == 0) {
            result = adress.compareTo(tank.getAdress());
        }
        if (result == 0) {
            result = capacity.compareTo(tank.getCapacity());
        }
        if (result == 0) {
            result = StringUtils.compare(maxFuelMm, tank.getMaxFuelMm());
        }
        if (result == 0) {
            result = StringUtils.compare(minFuelMm, tank.getMinFuelMm());
        }
        if (result == 0) {
            result = StringUtils.compare(maxWaterMm, tank.getMaxWaterMm());
        }
        if (result == 0) {
            result = density.compareTo(tank.getFuelDensity());
        }
        if (result == 0) {
            if (ctrl != tank.ctrl) {
                result = ctrl < tank.ctrl ? -1 : 1;
            }
        }
        if (result == 0) {
            if (alert != tank.alert) {
                // A tank with alert set sorts after one without it, and assignedConversionArray
                // below follows the same rule.
                result = alert ? 1 : -1;
            }
        }
        if (result == 0) {
            if (assignedConversionArray != tank.assignedConversionArray) {
                result = assignedConversionArray ? 1 : -1;
            }
        }
        return result;
    }

    /**
     * Wykonuje duplikat z pełnym zestawem danych.
     *
     * @return kopia obiektu
     */
    public TTank duplicate() {
        return duplicate(true);
    }

    /**
     * Wyonuje duplikat danych z ustawionym Id lub pozbawiony tej informacji
     *
     * @param withId - jeśli true to duplikat zostanie utworzony z Id.
     * @return kopia obiektu
     */
    public TTank duplicate(boolean withId) {
        // Strings are copied with new String, and numbers are rebuilt through
        // TNumbersFactory.createNumber. When withId is false, id keeps whatever the private
        // constructor leaves.
        TTank res = new TTank();
        if (withId) {
            res.id = id;
        }
        res.name = new String(name);
        res.barcode = new String(this.barcode);
        res.adress = new String(adress);
        res.number = number;
        res.capacity = TNumbersFactory.createNumber(capacity);
        res.minFuelMm = minFuelMm;
        res.maxWaterMm = maxWaterMm;
        res.density = TNumbersFactory.createNumber(density);
        res.assignedConversionArray = assignedConversionArray;
        res.maxFuelMm = maxFuelMm;
        res.ctrl = ctrl;
        res.alert = alert;
        return res;
    }

    /**
     * Numer zbiornika (adres).
     *
     * @return adres zbiornika
     */
    public String getAdress() {
        return adress;
    }

    /**
     * Dostarcza adres zbiornika jako int. Adres zbiornika winien być liczbową
     * wartością, jeśli tak nie jest zwracana jest wartość 0;
     *
     * @return adres zbiornika zmieniony do postaci int
     */
    public int getAdressAsInt() {
        try {
            // "12" gives 12, while " 12" or "A1" give 0. A null address also gives 0, because
            // parseInt reports null as a NumberFormatException.
            return Integer.parseInt(adress);
        } catch (NumberFormatException e) {
        }
        return 0;
    }

    /**
     * Dostarcza pojemność zbiornika.
     *
     * @return pojemność zbiornika
     */
    @Override
    public INumber getCapacity() {
        return capacity;
    }

    public int getControl() {
        return ctrl;
    }

    /**
     * Dostarcza kod kreskowy zbiornika.
     * 
     * @return kod kreskowy zbiornika.
     *
     * @see ITank
     */
    @Override
    public String getFuelBarcode() {
        return barcode;
    }

    /**
     * Dostarcza gęstość.
     */
    @Override
    public INumber getFuelDensity() {
        return density;
    }
    
    /**
     * Numer zbiornika jako kod, uzupełniony zerem do dwóch cyfr.
     */
    @Override
    public String getFuelTankCode(){
        // Only numbers below 10 gain a leading zero: 7 gives "07", and 15 gives "15".
        return (this.number < 10 ? "0" : "")+this.number;
    }

    public int getMaxFuelMm() {
        return maxFuelMm;
    }

    public int getMaxWaterMm() {
        return maxWaterMm;
    }

    public int getMinFuelMm() {
        return minFuelMm;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getNumber() {
        return number;
    }

    /**
     * Zwraca informacje o stanie alarmu.
     * 
     * @return stan alarmu
     *
     * @see ITank
     */
    public boolean isAlert() {
        return alert;
    }

    /**
     * Dostarcza informacje czy zbiornik ma przypisaną tabelę przeliczeniową.
     */
    @Override
    public boolean isAssignedConversionArray() {
        return assignedConversionArray;
    }

    public boolean isControll() {
        // Any value other than 1, including the 0 left by the value constructor, means the tank is
        // not controlled.
        return ctrl == 1;
    }
    
    /**
     * Czy pamiętany jest współczynnik gęstości (wartość dodatnia).
     */
    @Override
    public boolean isFuelDensity(){
        // Zero, the value kept when no density was read, counts as not stored.
        return this.density.isPositive();
    }

    /**
     * Ustawia stan alertu zbiornika.
     */
    public void setAlert(boolean alert) {
        this.alert = alert;
    }

    public void setAssignedConversionArray(boolean assignedConversionArray) {
        this.assignedConversionArray = assignedConversionArray;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setCapacity(INumber capacity) {
        this.capacity = capacity;
    }

    public void setControl(int ctrl) {
        this.ctrl = ctrl;
    }

    /**
     * Ustawia współczynnik gęstości.
     */
    public void setFuelDensity(INumber density) {
        this.density = density;
    }

    public void setMaxFuelMm(int maxFuelMm) {
        this.maxFuelMm = maxFuelMm;
    }

    public void setMaxWaterMm(int maxWaterMm) {
        this.maxWaterMm = maxWaterMm;
    }

    public void setMinFuelMm(int minFuelMm) {
        this.minFuelMm = minFuelMm;
    }

    @Override
    public String toString() {
        // The flags print as Y or N, and density and capacity are formatted with the pattern
        // "0.00".
        return String.format(
                "id=%d, nr=%d, n=%s, kod_pal=%s, adr=%s, tab_lit=%s, ctrl=%s, alarm=%sgęst=%s, poj=%s, maxPalMm=%s, minPalMm=%s, maxWodaMm=%s",
                id,
                number,
                name,
                barcode,
                adress,
                assignedConversionArray ? "Y" : "N",
                (ctrl == 1 ? "Y" : "N"),
                (alert ? "Y" : "N"),
                density.toStringFormatted("0.00"),
                capacity.toStringFormatted("0.00"),
                String.valueOf(maxFuelMm),
                String.valueOf(minFuelMm),
                String.valueOf(maxWaterMm)
        );
    }

    @Override
    public int compareTo(Object t) {
        // An argument that is not a TTank fails the cast with a ClassCastException.
        return this.compareTo((TTank) t);
    }
}
