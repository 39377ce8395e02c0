package unnamed;

/**
 * Sposób identyfikacji zasilenia pre-paidu.
 */
enum TopUpCriteria {
    /**
     * Ways to match a top-up: by amount, by interest, by phone, or by amount and phone together.
     */
    TC_AMOUNT,
    TC_INTEREST,
    TC_PHONE,
    TC_AMOUNT_AND_PHONE
}
