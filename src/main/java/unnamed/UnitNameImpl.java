/*
 * In-memory unit of measure whose precision code drives rounding, formatting and step checks.
 * Codes 1 and 2 stand for steps of 0.5 and 0.25. Any other code p stands for a step of ten to the
 * power p, so -2 means 0.01 and 0 means 1. Units are built fresh or from a record, copied for
 * editing, and turned back into a record for saving.
 */
package unnamed;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class UnitNameImpl implements UnitName {
    private boolean deleted = false;
    private String name = null;
    private int precision = 0;
    private Value2 unitId = null;
    private String externalId = null;

    UnitNameImpl() {
        name = "";
        precision = 0;
        unitId = DataUtils.newIdentifier();
        deleted = false;
    }

    UnitNameImpl(FieldAccessor record) {
        try {

            name = new String(record.getString("Name"));
            // The key Precission is used both here and in toRecord, so the two must change
            // together.
            precision = record.getInteger("Precission");
            unitId = record.getValue("UnitNameId").copy();

            // A missing or unreadable IsDeleted field leaves the unit not deleted rather than
            // failing the whole read.
            try {
                deleted = record.getBoolean("IsDeleted");
            } catch (DataException f) {
                deleted = false;
            }

            // ExternalId is read only when hasField reports true for it.
            if (record.hasField("ExternalId")) {
                externalId = record.getString("ExternalId");
            }

        } catch (DataException f) {
            // Any other read failure is only printed, so fields read before it keep their values
            // and the rest stay at their initial values.
            f.printStackTrace();
        }
    }

    // konwersja do i z rekordu
    // ---------------------------------------------------------------------------------------
    @Override
    public FieldAccessor toRecord() {
        FieldStruct record = new FieldStruct();
        record.setIdentifier("UnitNameId", unitId.copy());
        record.setString("Name", new String(name));
        record.setInteger("Precission", new Integer(precision));
        record.setBoolean("IsDeleted", new Boolean(deleted));
        record.setBoolean("IsReadOnly", new Boolean(false));
        if (externalId != null) {
            record.setString("ExternalId", new String(externalId));
        }
        return record;
    }

    @Override
    public void fromRecord(FieldAccessor record) throws DataException {
        // Only a null identifier is taken from the record, so an existing id is kept; the deleted
        // flag is overwritten every time.
        if (unitId.isNull()) {
            unitId = record.getValue("UnitNameId").copy();
        }
        deleted = record.getBoolean("IsDeleted");
    }

    // implementacja interfejsu UnitName
    // ---------------------------------------------------------------------------------------
    @Override
    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public UnitName copy(boolean copyUnitId) {
        // The no-argument constructor gives the copy a fresh identifier, which is replaced only
        // when copyUnitId is true.
        UnitNameImpl result = new UnitNameImpl();
        result.deleted = deleted;
        result.name = name;
        result.precision = precision;
        if (externalId != null) {
            result.externalId = new String(externalId);
        }
        if (copyUnitId) {
            result.unitId = unitId.copy();
        }
        return result;
    }

    @Override
    public String getName() {
        return new String(name);
    }

    @Override
    public void setName(String name) {
        this.name = new String(name);
    }

    @Override
    public int getPrecision() {
        // Codes above 3 read back as 3, while negative codes are returned as stored.
        if (precision > 3) {
            return 3;
        } else {
            return precision;
        }
    }

    @Override
    public void setPrecision(int precision) {
        this.precision = precision;
    }

    @Override
    public boolean isMultipleOf(INumber value) {
        // The value is divided by the step and only the remainder is checked. With step 0.5, 1.5
        // leaves 0 and returns true, while 1.3 leaves 0.3 and returns false.
        INumber[] qr = value.divideAndRemainder(getStep());
        if (qr[1].isZero()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Value2 getUnitId() {
        return unitId.copy();
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public String getExternalId() {
        return externalId;
    }

    @Override
    public void setExternalId(String externalId) {
        this.externalId = externalId == null ? null : new String(externalId);
    }

    @Override
    public INumber roundTo(INumber quantity) {
        // Codes 1 and 2 are treated like -1 and -2, so round gets the same argument for a 0.5 step
        // as for 0.1, and for 0.25 as for 0.01. Other codes are negated, so -3 becomes 3.
        int useprecision = precision;
        if (this.precision == 1) {
            useprecision = -1;
        } else if (this.precision == 2) {
            useprecision = -2;
        }
        return quantity.round(-1 * useprecision);
    }

    @Override
    public String format(INumber quantity,
            boolean outputIntegersWithoutTrailingZeros)
    {
        int useprecision = precision;
        if (this.precision == 1) {
            useprecision = -1;
        } else if (this.precision == 2) {
            useprecision = -2;
        }
        if (outputIntegersWithoutTrailingZeros) {
            return roundTo(quantity).toStringFormattedNoTrailingZeros(-1 * useprecision);
        } else {
            // The pattern gets one zero after the point per decimal place: code -2 or 2 gives
            // 0.00, while 0 and codes above 2 give 0.
            String outputFormat = "0";
            if (useprecision < 0) {
                outputFormat += ".";
                for (int i = 0; i < -1 * useprecision; i++) {
                    outputFormat += "0";
                }
            }
            return roundTo(quantity).toStringFormatted(outputFormat);
        }
    }

    @Override
    public INumber getStep() {
        if (precision == 1) {
            return TNumbersFactory.createNumber("0.5");
        } else if (precision == 2) {
            return TNumbersFactory.createNumber("0.25");
        } else {
            // For p = -2 the power is 100 and its inverse 0.01; for p = 3 the step is 1000. The
            // division is exact because one over a power of ten always terminates.
            BigDecimal step = BigDecimal.TEN.pow(Math.abs(precision));
            if (precision < 0) {
                step = BigDecimal.ONE.divide(step);
            }
            return TNumbersFactory.createNumber(step);
        }
    }
}
