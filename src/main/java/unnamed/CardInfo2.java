package unnamed;

/**
 * A loyalty card's details, read from the record that the PIM library returns (or that
 * PimLoyaltyService.fallbackCardDetails writes off-line): the fields in order, separated by
 * PimLoyaltyService.SEPARATOR, are the card number, the validity date (yyyyMMdd), the points
 * sub-index, the balance, the points used, the points factor, a field not read here, the active
 * flag and the read-only flag (1 = set).
 */
class CardInfo2 {

    final String cardNumber;
    final CalendarDate date;
    final int cardSubindex;
    final int balance;
    final int minAmount;
    final int maxAmount;
    final boolean active;
    /** Set by the record's flag and always for a card read off-line. */
    final boolean readOnly;

    CardInfo2(String record, boolean offline) {
        final String[] fields = record.split(PimLoyaltyService.SEPARATOR, -1);
        cardNumber = fields[0];
        try {
            date = DateFactory.parse("yyyyMMdd", fields[1].trim());
        } catch (DateException ex) {
            throw new LoyaltyDeviceException("Niepoprawna data ważności karty: " + fields[1], ex);
        }
        cardSubindex = Integer.parseInt(fields[2].trim());
        balance = Integer.parseInt(fields[3].trim());
        minAmount = Integer.parseInt(fields[4].trim());
        maxAmount = Integer.parseInt(fields[5].trim());
        active = "1".equals(fields[7].trim());
        readOnly = offline || "1".equals(fields[8].trim());
    }
}
