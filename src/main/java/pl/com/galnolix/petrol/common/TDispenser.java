/*
 * Models one fuel dispenser: its type, number, address, queue size, control flag, price group and
 * its hoses, kept in hose-number order. A dispenser is built from a FieldAccessor record or from
 * explicit values. asUdr writes it back in full, using the keys the record constructor reads, and
 * asUdrForClient writes a reduced form for clients. Hoses enter through the record constructor or
 * setHose. duplicate and setHose store copies of hoses rather than the objects they are given.
 * compareTo gives a field-by-field ordering that ends with a pairwise walk over the hoses.
 */
package pl.com.galnolix.petrol.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataException;
import unnamed.DataType4;
import unnamed.FieldAccessor;
import unnamed.FieldGetter;
import unnamed.FieldStruct;
import unnamed.StringUtils;
import unnamed.StructValue;
import unnamed.ValueList3;

public class TDispenser extends TUdrXmlElement implements Comparable, IDispenser {

    private DispenserType type;
    private int number;
    private String address = null;
    private int queueSize = 1;
    private int priceGroupNo = 1;
    private int ctrl = 1; 			// 1 - Y, otherwise N
    /**
     * Keyed by hose number, so every walk over values() runs in ascending hose-number order, and a
     * second hose with the same number replaces the first.
     */
    private TreeMap hoseMap = new TreeMap();

    public static TDispenser createFromUdr(FieldAccessor upd) throws DataException {
        return new TDispenser(upd);
    }

    public TDispenser(DispenserType type, int number, String address, int queueSize) {
		this.type = type;
		this.number = number;
		this.address = address;
		this.queueSize = queueSize;
	} 
    
    public TDispenser(DispenserType type, int number, String address) {
		this.type = type;
		this.number = number;
		this.address = address;
	} 
    
    TDispenser(FieldAccessor data) throws DataException {
        super(data);

        // Only a case-insensitive match of "GAS" gives GAS; any other text, for example "lpg" or
        // an empty string, becomes LIQUID.
        type = data.getString("type").equalsIgnoreCase(DispenserType.GAS.name()) ? DispenserType.GAS : DispenserType.LIQUID;
        number = data.getInteger("number");
        address = data.getString("address");
        // queueSize is read with 3 as the FieldGetter fallback argument, while ctrl and
        // priceGroupNo use 1, matching their field initializers; the three-argument public
        // constructor leaves queueSize at its initializer value 1.
        queueSize = FieldGetter.getInt(data, "queueSize", 3);
        ctrl = FieldGetter.getInt(data, "ctrl", 1);
        priceGroupNo = FieldGetter.getInt(data, "priceGroupNo", 1);

        // Each row of hoseTab becomes a hose stored under its own number, so rows with a repeated
        // number keep only the last one.
        ValueList3 hoseList = data.getTable("hoseTab");

        for (int i = 0; i < hoseList.size(); i++) {
            TDispenserHose hose = new TDispenserHose((FieldAccessor) hoseList.getItem(i));
            hoseMap.put(hose.getHoseNumber(), hose);
        }
    }

    /**
     * Writes the same keys the record constructor reads, with the hoses as a hoseTab table in
     * ascending hose-number order, so the result can be fed back through createFromUdr.
     */
    @Override
    public FieldStruct asUdr() throws DataException {
        FieldStruct upd = super.asUdr();

        upd.setString("type", type.name());
        upd.setInteger("number", number);
        upd.setString("address", address);
        upd.setInteger("queueSize", queueSize);
        upd.setInteger("ctrl", ctrl);
        upd.setInteger("priceGroupNo", priceGroupNo);
        StructValue hH = new StructValue(DataType4.STRUCT);
        for (Iterator it = hoseMap.values().iterator(); it.hasNext();) {
            TDispenserHose dh = (TDispenserHose) it.next();
            hH.add(dh.asUdr());
        }
        upd.setTable("hoseTab", hH);

        return upd;
    }

    /**
     * The address is left out here. The hoses go under "hoses" instead of "hoseTab", with only
     * tank, hose and dispenser number per row, so fuel number, barcode and price are not sent.
     */
    public FieldStruct asUdrForClient() throws DataException {

        FieldStruct upd = super.asUdr();

        upd.setString("type", type.name());
        upd.setInteger("number", number);
        upd.setInteger("queueSize", queueSize);
        upd.setInteger("ctrl", ctrl);
        upd.setInteger("priceGroupNo", priceGroupNo);

        StructValue hH = new StructValue(DataType4.STRUCT);
        for (Iterator it = hoseMap.values().iterator(); it.hasNext();) {
            TDispenserHose dh = (TDispenserHose) it.next();
            FieldStruct hUp = new FieldStruct();
            hUp.setInteger("tankNumber", dh.getTankNumber());
            hUp.setInteger("hoseNumber", dh.getHoseNumber());
            hUp.setInteger("dispenserNumber", number);
            hH.add(hUp);
        }
        upd.setTable("hoses", hH);
        return upd;
    }

    /**
     * Orders by id, number, queue size, control, price group, address, type in enum declaration
     * order and hose count, stopping at the first difference; the hoses are compared only when all
     * of these match.
     */
    public int compareTo(TDispenser tDisp) {

        int ret = 0;

        ret = StringUtils.compare((long) id, (long) tDisp.getId());

        if (ret == 0) {
            ret = StringUtils.compare((long) number, (long) tDisp.getNumber());
        }

        if (ret == 0) {
            ret = StringUtils.compare((long) queueSize, (long) tDisp.getQueueSize());
        }

        if (ret == 0) {
            ret = StringUtils.compare((long) ctrl, (long) tDisp.getControl());
        }

        if (ret == 0) {
            ret = StringUtils.compare((long) priceGroupNo, (long) tDisp.getPriceGroupNo());
        }

        if (ret == 0) {
            ret = address.compareTo(tDisp.getAddress());
        }

        if (ret == 0) {
            ret = type.compareTo(tDisp.getDispenserType());
        }

        if (ret == 0) {
            ret = StringUtils.compare((long) hoseMap.size(), (long) tDisp.hoseMap.size());
        }

        // Example: two dispensers that are alike except that hose 2 costs 5.00 on one and 5.10 on
        // the other reach this loop, tie on hose 1, and are then ordered by those prices through
        // TDispenserHose.compareTo.
        if (ret == 0) {
            Iterator oIt = tDisp.hoseMap.values().iterator();
            for (Iterator it = hoseMap.values().iterator(); it.hasNext();) {
                TDispenserHose tH = (TDispenserHose) it.next();

                // Hose counts are equal here, so both sides are walked in parallel in ascending
                // hose-number order; the first differing hose number decides the order.
                TDispenserHose tOHose = (TDispenserHose) oIt.next();
                ret = StringUtils.compare((long) tH.getHoseNumber(), (long) tOHose.getHoseNumber());
                if (ret == 0) {
                    ret = tH.compareTo(tOHose);
                }
                if (ret != 0) {
                    break;
                }
            }
        }

        return ret;
    }

    @Override
    public int compareTo(Object o) {
        return compareTo((TDispenser) o);
    }

    public TDispenser duplicate() {
        return duplicate(true);
    }

    /**
     * The copy gets its own address string and duplicated hoses, so editing its hoses leaves this
     * dispenser untouched; id is copied only when withId is true and otherwise stays as the
     * constructor left it.
     */
    public TDispenser duplicate(boolean withId) {
        TDispenser ret = new TDispenser(type, number, new String(address),queueSize);
        ret.setControl(getControl());
        ret.setPriceGroupNo(priceGroupNo);

        if (withId) {
            ret.id = id;
        }

        for (Iterator it = hoseMap.values().iterator(); it.hasNext();) {
            TDispenserHose hose = (TDispenserHose) it.next();
            ret.hoseMap.put(hose.getHoseNumber(), hose.duplicate());
        }
        return ret;
    }

    public String getAddress() {
        return address;
    }

    public int getAddressAsInt() {
        return TNumbersFactory.createNumber(address).asInt();
    }

    /**
     * Returns the stored hose objects themselves, in ascending hose-number order, so edits made to
     * them show up in this dispenser.
     */
    @Override
    public IDispenserHose[] getAllHoses() {
        return (IDispenserHose[]) hoseMap.values().toArray(new IDispenserHose[hoseMap.values().size()]);
    }

    public int getControl() {
        return ctrl;
    }

    @Override
    public DispenserType getDispenserType() {
        return type;
    }

    /**
     * Returns 0 when no hose has that number; getHoseFuelNumber below follows the same rule.
     */
    public int getFuelTankNumber(int hoseNum) {
        TDispenserHose hose = (TDispenserHose) hoseMap.get(hoseNum);
        if (hose != null) {
            return hose.getTankNumber();
        }
        return 0;
    }

    public int getHoseFuelNumber(int hoseNum) {
        TDispenserHose hose = (TDispenserHose) hoseMap.get(hoseNum);
        if (hose != null) {
            return hose.getFuelNumber();
        }
        return 0;
    }

    /**
     * Collects the number of every hose whose barcode matches case-insensitively, in ascending
     * hose order; the list is empty when none matches.
     */
    public ArrayList gethoseNumberForFuelBarcode(String code) {
        ArrayList retList = new ArrayList();
        for (Iterator it = hoseMap.values().iterator(); it.hasNext();) {
            TDispenserHose hose = (TDispenserHose) it.next();
            if (code.equalsIgnoreCase(hose.getFuelBarcode())) {
                retList.add(hose.getHoseNumber());
            }
        }
        return retList;
    }

    /**
     * Builds a new map holding the same hose objects, so adding or removing keys does not touch
     * hoseMap, but editing a hose does.
     */
    public HashMap getHoses() {
        return new HashMap(hoseMap);
    }

    @Override
    public int getNumber() {
        return number;
    }

    public int getPriceGroupNo() {
        return priceGroupNo;
    }

    /**
     * Maps each hose number to the price object held by that hose.
     */
    public HashMap getPriceMap() {
        HashMap ret = new HashMap();
        for (Iterator it = hoseMap.values().iterator(); it.hasNext();) {
            TDispenserHose hose = (TDispenserHose) it.next();
            ret.put(hose.getHoseNumber(), hose.getFuelPrice());
        }
        return ret;
    }

    @Override
    public int getQueueSize() {
        return queueSize;
    }

    /**
     * True only when ctrl is 1; values such as 0 or 2 both count as not controlled.
     */
    public boolean isControll() {
        return ctrl == 1;
    }

    public void removeHoses() {
        hoseMap.clear();
    }

    public void setControl(int ctrl) {
        this.ctrl = ctrl;
    }

    /**
     * Stores a copy under the hose's number and replaces any hose already there, so later edits to
     * the passed hose do not reach this dispenser.
     */
    public void setHose(TDispenserHose hose) {
        hoseMap.put(hose.getHoseNumber(), hose.duplicate());
    }

    public void setPriceGroupNo(int priceGroupNo) {
        this.priceGroupNo = priceGroupNo;
    }

    public void setQueueSize(int queueSize) {
        this.queueSize = queueSize;
    }

    /**
     * Builds one header line followed by one bracketed line per hose, in hose-number order.
     */
    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder();
        ret.append(String.format("id=%d, nr=%d, adr=%s, kolejka=%d, typ=%s, ctrl=%s, priceGroup=%d",
                id, number, address, queueSize, type.toString(), ctrl == 1 ? "Y" : "N", priceGroupNo));
        ret.append("\n Węże:");
        for (Iterator it = hoseMap.values().iterator(); it.hasNext();) {
            ret.append("\n\t");
            TDispenserHose hose = (TDispenserHose) it.next();
            ret.append(String.format("[%s]", hose.toString()));
        }
        return ret.toString();
    }
}
