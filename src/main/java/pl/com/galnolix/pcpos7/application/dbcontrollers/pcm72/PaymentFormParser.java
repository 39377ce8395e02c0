/*
 * Splits a semicolon-separated payment text once, in the constructor, and reads fields by
 * position: the payment type at 0, the payment-form id at 3 and the card number at 12.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.Value2;

/**
 *
 * Obsluga sposobu zaplaty
 *
 */
class PaymentFormParser {

    String parts[];

    final DocumentRowMapper2 mapper;

    PaymentFormParser(final DocumentRowMapper2 mapper, final String formula) {
        this.mapper = mapper;
        // String.split drops trailing empty fields, so a text ending in empty fields can give
        // fewer than 13 parts.
        parts = formula.split(";");
    }

    /**
     *
     * Zwraca typ platnosci
     *
     */
    Integer getType() {
        return new Integer(parts[0]);
    }

    /**
     *
     * Zwraca identyfikator formy platnosci
     *
     */
    Value2 getPaymentFormId() {
        return mapper.context.idConverter.intId(new Integer(parts[3]).intValue());
    }

    /**
     *
     * Zwraca numer karty
     *
     */
    String getCardNumber() {
        if (parts.length > 12) {
            return new String(parts[12]);
        } else {
            return new String("");
        }
    }

}
