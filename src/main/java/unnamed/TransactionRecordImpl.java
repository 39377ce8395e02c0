package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One currency line of a cash movement (an exchange-rate entry of the remote printer protocol):
 * name, short name, code, whether it is the default currency, the value in the currency, the rate
 * and the value in the default currency.
 */
class TransactionRecordImpl implements CashMovement {

    private final String name;
    private final String nameAbbrev;
    private final String code;
    private final boolean isDefault;
    private final INumber value;
    private final INumber rate;
    private final INumber valueInDefaultCurrency;

    TransactionRecordImpl(String name, String nameAbbrev, String code, boolean isDefault, INumber value, INumber rate,
            INumber valueInDefaultCurrency) {
        this.name = name;
        this.nameAbbrev = nameAbbrev;
        this.code = code;
        this.isDefault = isDefault;
        this.value = value;
        this.rate = rate;
        this.valueInDefaultCurrency = valueInDefaultCurrency;
    }

    /** Currency code. */
    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }

    /** Short name of the currency. */
    @Override
    public String getDescription() {
        return nameAbbrev;
    }

    /** Value in the currency itself. */
    @Override
    public INumber getAmount() {
        return value;
    }

    /** Exchange rate. */
    @Override
    public INumber getFee() {
        return rate;
    }

    /** True for the default currency. */
    @Override
    public boolean isIncoming() {
        return isDefault;
    }

    /** Value in the default currency. */
    @Override
    public INumber getBalance() {
        return valueInDefaultCurrency;
    }
}
