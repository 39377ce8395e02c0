package unnamed;

/**
 * A payment form entry with its name, type, currency, codes and flags.
 */
public interface PaymentForm3 {
    Value2 getData();

    boolean isActive();

    boolean isDefault();

    /**
     * Returns a PaymentForm3, so calls can be chained.
     */
    PaymentForm3 setHidden(boolean hidden);

    String getName();

    void setName(String s);

    PaymentFormType getMethod();

    void setMethod(PaymentFormType t);

    // Callers ask for the form's type under several names; they all read getMethod().

    default PaymentFormType getType() {
        return getMethod();
    }

    default PaymentFormType getFormType() {
        return getMethod();
    }

    default PaymentFormType getKind() {
        return getMethod();
    }

    default PaymentFormType getPaymentType() {
        return getMethod();
    }

    // Callers read the form's id under these names; both read getData().
    default Value2 getId() {
        return getData();
    }

    default Value2 getDetails() {
        return getData();
    }

    boolean isOpenDrawer();

    void setActive(boolean b);

    FieldAccessor getCurrency();

    void setCurrency(FieldAccessor currency) throws DataException, ConfigException2, DataException2;

    String getDescription();

    void setDescription(String currDescription);

    String getCode();

    void setCode(String code);

    String getExternalId();

    void setExternalId(String externalId);

    boolean isReadOnly();

    void setReadOnly(boolean readOnlyFlag);

    Integer getSortOrder();

    /**
     * Face value of one unit of the form (a cash denomination); no form keeps one yet, so every
     * form reads zero and the first of equal nominals wins.
     */
    default pl.com.galnolix.utilities.numbers.INumber getNominal() {
        return pl.com.galnolix.utilities.numbers.TNumbersFactory.ZERO;
    }
}
