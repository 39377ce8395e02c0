package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * A currency with its rate, flags, conversion to and from the base amount, and mapping to a field
 * record.
 */
public interface Currency4 {

    Value2 getCategory();

    boolean isDeleted();

    /** A currency in use: one not deleted. */
    default boolean isActive() {
        return !isDeleted();
    }

    boolean isReadOnly();

    /**
     * The flag decides which identifier the copy gets.
     */
    Currency4 copy(boolean assignNewIdentifier);

    String getName();

    void setName(String value);

    String getCode();

    /** Number of the currency as documents print it: its code. */
    default String getNumber() {
        return getCode();
    }

    void setCode(String value);

    String getAbbreviation();

    void setAbbreviation(String value);

    INumber getRate();

    void setRate(INumber value);

    /** Callers read the rate under this name as well. */
    default INumber getExchangeRate() {
        return getRate();
    }

    /** Callers read the currency's id under this name as well. */
    default Value2 getId() {
        return getCategory();
    }

    boolean isDefault();

    void setDefault(boolean value);

    boolean isPayoutAllowed();

    void setPayoutAllowed(boolean value);

    INumber toBaseAmount(INumber value);

    INumber fromBaseAmount(INumber value);

    FieldAccessor toRecord();

    void loadFromRecord(FieldAccessor fields) throws DataException;
 /**
     * @return the externalId
     */
    public String getExternalId();

    /**
     * @param externalId the externalId to set
     */
    public void setExternalId(String externalId);
    public int getHideOnPos();
}
