/*
 * Holds five text fields describing a car and moves them between a FieldAccessor, an integer-keyed
 * map and a FieldStruct. Through ReceiptDataSource it exposes the same fields under different
 * accessor names: code is name, name is registrationNumber, description is meterInfo, unit is
 * carType and version is comment. Every flag method returns a constant false. The two non-default
 * constructors fill whichever fields their input supplies and leave the rest as empty strings.
 * copy builds an independent instance field by field.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CarInfo implements ReceiptDataSource {
    /**
     * The five fields start as empty strings, not null, and must stay non-null: toStructure calls
     * length() on each, and copy passes each to new String.
     */
    private String registrationNumber = new String();
    private String name = new String();
    private String meterInfo = new String();
    private String comment = new String();
    private String carType = new String();

    public CarInfo() {
    }

    /**
     * The keys read here match the keys toStructure writes, so a struct produced by toStructure
     * can be read back into an equal CarInfo. Each key is handled on its own, so one missing or
     * unreadable field does not stop the others from loading.
     */
    public CarInfo(FieldAccessor fields) {
        // The field is read only when hasField returns true; if the read fails, the empty default is
        // kept.
        if (fields.hasField("CarType")) {
            try {
                carType = fields.getString("CarType");
            } catch (DataException ex) {
                ex.printStackTrace();
            }
        }
        if (fields.hasField("RegistrationNumber")) {
            try {
                registrationNumber = fields.getString("RegistrationNumber");
            } catch (DataException ex) {
                ex.printStackTrace();
            }
        }
        if (fields.hasField("Name")) {
            try {
                name = fields.getString("Name");
            } catch (DataException ex) {
                ex.printStackTrace();
            }
        }
        if (fields.hasField("MeterInfo")) {
            try {
                meterInfo = fields.getString("MeterInfo");
            } catch (DataException ex) {
                ex.printStackTrace();
            }
        }
        if (fields.hasField("Comment")) {
            try {
                comment = fields.getString("Comment");
            } catch (DataException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Keys must be Integer and values String, or the casts throw ClassCastException. Keys 3 to 7
     * select registration number, name, meter info, comment and car type, and any other key is
     * ignored. For example, {3: "ABC", 9: "x"} sets only the registration number. Each key writes
     * a different field, so the map's iteration order does not matter.
     */
    public CarInfo(HashMap map) throws CustomerException, DataAccessException, ProductLookupException, RecordException {
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            switch ((Integer) entry.getKey()) {
                case 3:
                    registrationNumber = (String) entry.getValue();
                    break;
                case 4:
                    name = (String) entry.getValue();
                    break;
                case 5:
                    meterInfo = (String) entry.getValue();
                    break;
                case 6:
                    comment = (String) entry.getValue();
                    break;
                case 7:
                    carType = (String) entry.getValue();
                    break;
            }
        }
    }

    public String getCarType() {
        return carType;
    }

    public String getComment() {
        return comment;
    }

    public String getMeterInfo() {
        return meterInfo;
    }

    /**
     * getCode and setCode both use the name field, and getName, setName and setRegistrationNumber
     * all use registrationNumber, so the interface accessor names do not match the field names.
     */
    @Override
    public String getCode() {
        return name;
    }

    @Override
    public String getName() {
        return registrationNumber;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setMeterInfo(String meterInfo) {
        this.meterInfo = meterInfo;
    }

    /** Pairs with getName: the registration number (setCode takes the driver). */
    @Override
    public void setName(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    /**
     * Only non-empty values are written, so an empty field produces no key at all. Reading the
     * struct back then leaves that field at its empty default, which is the same value.
     */
    public FieldStruct toStructure() {
        FieldStruct struct = new FieldStruct();
        if (carType.length() > 0)
            struct.setString("CarType", carType);
        if (registrationNumber.length() > 0)
            struct.setString("RegistrationNumber", registrationNumber);
        if (name.length() > 0)
            struct.setString("Name", name);
        if (meterInfo.length() > 0)
            struct.setString("MeterInfo", meterInfo);
        if (comment.length() > 0)
            struct.setString("Comment", comment);
        return struct;
    }

    /**
     * The receipt-behaviour flags are all constant false, whatever the field values.
     */
    public boolean isFiscalExempt() {
        return false;
    }

    public boolean isDiscounted() {
        return false;
    }

    public boolean isReturnable() {
        return false;
    }

    public boolean isCancelable() {
        return false;
    }

    public boolean isPrepaid() {
        return false;
    }

    /**
     * ReceiptDataSource view of the car, in the order the additional-parameters panel reads it:
     * getCode is the driver, getName the registration number, then the meter reading, the vehicle
     * type and the notes.
     */
    @Override
    public void setCode(String value) {
        this.name = value;
    }

    /**
     * Description is backed by meterInfo, unit by carType and version by comment; each setter
     * writes the same field its getter reads.
     */
    @Override
    public String getDescription() {
        return meterInfo;
    }

    @Override
    public void setDescription(String value) {
        this.meterInfo = value;
    }

    @Override
    public String getUnit() {
        return carType;
    }

    @Override
    public void setUnit(String value) {
        this.carType = value;
    }

    @Override
    public String getVersion() {
        return comment;
    }

    @Override
    public void setVersion(String version) {
        this.comment = version;
    }

    /** Like the flags above, a car entry has none of these set. */
    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public boolean isDeleted() {
        return false;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    /**
     * The new String wrappers give the copy distinct string instances. All five fields are
     * transferred, so later setter calls on either object do not affect the other.
     */
    public CarInfo copy() {
        CarInfo copy = new CarInfo();
        copy.registrationNumber = new String(registrationNumber);
        copy.name = new String(name);
        copy.meterInfo = new String(meterInfo);
        copy.comment = new String(comment);
        copy.carType = new String(carType);
        return copy;
    }
}
