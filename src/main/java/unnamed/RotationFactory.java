package unnamed;

/**
 * Creates rotation generators, requests and filters.
 */
public class RotationFactory {

    public static RotationGenerator createGenerator(RotationDataSource source) {
        return new RotationGeneratorImpl(source);
    }

    public static RotationRequest createRequest() {
        return new RotationRequest();
    }

    public static FlagSettings2 createFilter(boolean printable, boolean sellable,
            boolean plainFuel, boolean cash, boolean creditCard,
            boolean voucher, boolean loyaltyCard)
    {
        FlagSettings2 result = new FlagSettings2();
        result.setPrintEnabled(printable);
        // The sellable flag is stored through setSoundEnabled.
        result.setSoundEnabled(sellable);
        result.setFuelEnabled(plainFuel);
        result.setCashEnabled(cash);
        result.setCardEnabled(creditCard);
        result.setVoucherEnabled(voucher);
        result.setLoyaltyEnabled(loyaltyCard);

        return result;
    }
}
