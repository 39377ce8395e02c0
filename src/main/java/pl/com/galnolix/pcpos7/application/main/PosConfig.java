package pl.com.galnolix.pcpos7.application.main;

import unnamed.FieldGroup;

/**
 * POS settings read by the loyalty card screens.
 */
public class PosConfig {

    /**
     * The customer card formats a card number is read with: the format group the PC-Loyalty
     * terminal gets for its card lookups (PosServices.createFiscalService).
     */
    public static FieldGroup getCardNumberFormat() {
        return PosServices.createFiscalService();
    }
}
