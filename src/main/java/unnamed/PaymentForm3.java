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

    boolean isOpenDrawer();

    void setOpenDrawer(boolean b);

    FieldAccessor getCurrency();

    void setCurrency(FieldAccessor currency);

    String getDescription();

    void setDescription(String currDescription);

    String getCode();

    void setCode(String code);

    String getExternalId();

    void setExternalId(String externalId);

    boolean isReadOnlyFlag();

    void setReadOnlyFlag(boolean readOnlyFlag);

    Integer getSortOrder();
}
