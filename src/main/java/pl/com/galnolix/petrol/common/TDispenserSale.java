/*
 * Records one fuel sale taken from a dispenser. A sale is created from a dispenser status adapter,
 * which is accepted only in LOCK or RESERVED status, or is rebuilt from a FieldStruct record whose
 * keys match those asUdr writes. The fuel-start and sale-start times are kept in milliseconds and
 * exposed in seconds. addProgressTime advances both times by the wall-clock time elapsed since the
 * previous call, or since creation, using locatUtcTime as the shared reference point. compareTo
 * orders sales by id first and otherwise by fuel start.
 */
package pl.com.galnolix.petrol.common;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.DataException;

public class TDispenserSale implements Comparable, IDispenserSalesQueue.IDispenserSale {

    private TFuel fuel = null;
    private INumber payment = null;
    private INumber temperature = null;
    private String posid = "";
    private String id;
    private IDispenserStatus.DispenserStatus status;
    private INumber timeFuelStart = null;
    private INumber timeSaleStart = null;
    private boolean isTempCorrect;
    private String tankCode;
    private String hoseCode;
    private INumber amount = null;
    private boolean isTemporary = false;
    /**
     * Wall-clock milliseconds taken when the object is created; the value feeds the generated id
     * and is reset by each addProgressTime.
     */
    long locatUtcTime = System.currentTimeMillis();

    private TDispenserSale() {
    }

    public TDispenserSale(FieldAccessor data) throws DataException {

        fuel = new TFuel(0, data.getStruct("fuel"));
        amount = TNumbersFactory.createNumber(data.getBigDecimal("amount"));
        payment = TNumbersFactory.createNumber(data.getBigDecimal("payment"));
        temperature = TNumbersFactory.createNumber(data.getBigDecimal("temperature"));
        isTempCorrect = data.getBoolean("isTempCorrect");
        tankCode = data.getString("tankCode");
        hoseCode = data.getString("hoseCode");
        timeFuelStart = TNumbersFactory.createNumber(data.getBigDecimal("timeFuelStart"));
        timeSaleStart = TNumbersFactory.createNumber(data.getBigDecimal("timeSaleStart"));
        id = data.getString("id");
        posid = data.getString("posid");
        isTemporary = data.getBoolean("isTemporary");
        // ERROR_CONNECT stays when the status text matches no enum name case-insensitively, for
        // example when the status is missing or misspelled.
        this.status = IDispenserStatus.DispenserStatus.ERROR_CONNECT;
        for (IDispenserStatus.DispenserStatus s : IDispenserStatus.DispenserStatus.values()) {
            String statusS = data.getString("status");
            if (s.name().equalsIgnoreCase(statusS)) {
                this.status = s;
                break;
            }
        }
    }

    public TDispenserSale(boolean isTemp, int saleNumber, TDispenserStatusAdapter st) {
        status = st.getStatus();
        // Any status other than LOCK or RESERVED makes the constructor throw before any field
        // besides status is filled.
        if ((status != IDispenserStatus.DispenserStatus.LOCK) && (status != IDispenserStatus.DispenserStatus.RESERVED)) {
            throw new RuntimeException("Zły status dystrybutora " + status);
        }
        fuel = st.getFuel().duplicate();
        amount = st.getAmount();
        payment = st.getPayment();
        temperature = st.getFuelTemperature();
        isTempCorrect = st.isFuelTempAvailable();
        tankCode = st.getFuelTankCode();
        hoseCode = st.getHoseCode();
        // The work time is multiplied by 1000 into milliseconds: a work time of 12 stores 12000,
        // which getFuelStartInSec turns back into 12. The sale-start clock begins at zero.
        timeFuelStart = TNumbersFactory.createNumber(st.getWorkTime() * 1000);
        timeSaleStart = TNumbersFactory.ZERO;
        isTemporary = isTemp;

        // The id has the form o:dispenser:sale:millis; for example, dispenser 3 and sale 7 give
        // "o:3:7:" followed by locatUtcTime, so sales created in different milliseconds get
        // different ids.
        id = String.format("o:%d:%d:%d", st.getDispenserNumber(), saleNumber, locatUtcTime);
    }

    /**
     * Writes the keys the record constructor reads, with the status as its enum name. locatUtcTime
     * is not written, so a rebuilt sale starts its progress clock at the moment it is rebuilt.
     */
    public FieldAccessor asUdr() {
        FieldStruct upd = new FieldStruct();

        upd.setStruct("fuel", fuel.asUdr());
        upd.setBigDecimal("amount", amount.asBigDecimal());
        upd.setBigDecimal("payment", payment.asBigDecimal());
        upd.setBigDecimal("temperature", temperature.asBigDecimal());
        upd.setBoolean("isTempCorrect", Boolean.valueOf(isTempCorrect));
        upd.setString("tankCode", tankCode);
        upd.setString("hoseCode", hoseCode);
        upd.setString("id", id);
        upd.setBigDecimal("timeFuelStart", timeFuelStart.asBigDecimal());
        upd.setBigDecimal("timeSaleStart", timeSaleStart.asBigDecimal());
        upd.setString("status", status.name());
        upd.setString("posid", posid);
        upd.setBoolean("isTemporary", Boolean.valueOf(isTemporary));

        return upd;
    }

    /**
     * The copy's locatUtcTime is its own creation time, so addProgressTime on the copy counts from
     * the moment of duplication; the two time values are assigned as they are.
     */
    public TDispenserSale duplicate() {
        TDispenserSale s = new TDispenserSale();
        s.fuel = fuel.duplicate();
        s.amount = TNumbersFactory.createNumber(amount);
        s.payment = TNumbersFactory.createNumber(payment);
        s.temperature = TNumbersFactory.createNumber(temperature);
        s.isTempCorrect = isTempCorrect;
        s.tankCode = new String(tankCode);
        s.hoseCode = new String(hoseCode);
        s.timeFuelStart = timeFuelStart;
        s.timeSaleStart = timeSaleStart;
        s.id = new String(id);
        s.posid = new String(posid);
        s.status = status;
        return s;
    }

    @Override
    public IFuel getFuel() {
        return fuel;
    }

    @Override
    public INumber getFuelAmount() {
        return amount;
    }

    @Override
    public String getFuelTankCode() {
        return tankCode;
    }

    @Override
    public INumber getFuelTemperature() {
        return temperature;
    }

    @Override
    public String getHoseCode() {
        return hoseCode;
    }

    @Override
    public String getSaleId() {
        return id;
    }

    @Override
    public boolean isTemporary() {
        return isTemporary;
    }

    /**
     * Clears the temporary flag; only the constructors ever set it to true.
     */
    public void unTemp() {
        isTemporary = false;
    }

    @Override
    public INumber getPayment() {
        return payment;
    }

    @Override
    public IDispenserStatus.DispenserStatus getStatus() {
        return status;
    }

    @Override
    public boolean isFuelTempAvailable() {
        return isTempCorrect;
    }

    /**
     * When the ids match, the colon segments of the id all agree, so the status decides in enum
     * order. Different ids are ordered only by fuel start in seconds, so two sales starting in the
     * same second compare as 0; for example, starts of 120 and 90 seconds put the 120 sale first.
     */
    public int compareTo(IDispenserSalesQueue.IDispenserSale sq) {
        if (id.compareTo(sq.getSaleId()) == 0) {
            String[] strindThis = id.split(":");
            String[] strindOut = id.split(":");
            if (strindThis.length == strindOut.length) {
                for (int i = 0; i < strindThis.length; i++) {
                    if (strindThis[i].compareTo(strindOut[i]) == 0) {
                        continue;
                    } else {
                        return strindThis[i].compareTo(strindOut[i]);
                    }
                }
                if (this.status != sq.getStatus()) {
                    return this.status.compareTo(sq.getStatus());
                }
            }
            // With equal-length arrays and equal status this returns 0.
            return Integer.compare(strindThis.length, strindOut.length);

        }
        // both sides in seconds; later fuel start sorts first
        return TNumbersFactory.createNumber(getFuelStartInSec()).compareTo(TNumbersFactory.createNumber(sq.getFuelStartInSec())) * (-1);
    }

    @Override
    public int getFuelStartInSec() {
        // moveDecimalPoint(-3) divides by 1000 before asInt, so 12000 ms gives 12.
        return timeFuelStart.moveDecimalPoint(-3).asInt();
    }

    @Override
    public int getSaleStartInSec() {
        return timeSaleStart.moveDecimalPoint(-3).asInt();
    }

    /**
     * Adds the milliseconds since locatUtcTime to both times and then resets locatUtcTime. Calls
     * made 1500 ms and then 500 ms apart therefore add 1500 and then 500, and the first span is
     * never counted twice.
     */
    public void addProgressTime() {
        long utc = System.currentTimeMillis();
        INumber inc = TNumbersFactory.createNumber(utc - locatUtcTime);
        timeFuelStart = timeFuelStart.add(inc);
        timeSaleStart = timeSaleStart.add(inc);
        locatUtcTime = utc;
    }

    @Override
    public int compareTo(Object o) {
        return compareTo((IDispenserSalesQueue.IDispenserSale) o);
    }

    @Override
    public String bookingPosid() {
        return posid;
    }

    /**
     * Stores a new String built from the given posid.
     */
    public void setBookingPosid(String posid) {
        this.posid = new String(posid);
    }

    public void setStatus(IDispenserStatus.DispenserStatus status) {
        this.status = status;
    }
}
