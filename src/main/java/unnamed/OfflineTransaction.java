/*
 * Records one receipt's loyalty transaction while it waits to be delivered to the server; only the
 * error marker can change after construction. The constructor left-pads the padded number with
 * zeros to 14 characters. toTransactionInfo writes every business field, a formatted first-send
 * time, a CRC16 checksum and an error or fullOffline marker into an XML element. The checksum
 * covers the same data, including whether an error is set, so setError changes it. Equality and
 * hash code ignore firstSendTime, paddedNumber and error.
 */
package unnamed;

/**
 * Transakcja, ktora ma byc wyslana do serwera
 */
class OfflineTransaction {

    private final String cardCode;
    private final String receiptSysNum;
    private final String receiptDate;
    private final int posNumber;
    private final int bruttoValue;
    private final int points;
    private final long firstSendTime;
    private final boolean fullOffline;
    /**
     * When not null this is always at least 14 characters long, because shorter input is
     * left-padded with zeros.
     */
    private final String paddedNumber;
    /**
     * The only mutable field. It is reflected both in the XML error element and in the checksum
     * summand.
     */
    private LoyaltyCardError error = null;

    OfflineTransaction(String cardCode, String receiptSysNum, String receiptDate, int posNumber,
                       int bruttoValue, int points, long firstSendTime, boolean fullOffline, String paddedNumber) {
        this.cardCode = cardCode;
        this.receiptSysNum = receiptSysNum;
        this.receiptDate = receiptDate;
        this.posNumber = posNumber;
        this.bruttoValue = bruttoValue;
        this.points = points;
        this.firstSendTime = firstSendTime;
        this.fullOffline = fullOffline;
        this.paddedNumber = padNumber(paddedNumber);
    }

    /**
     * Example: "12345" has length 5, so 9 zeros are prepended, giving "00000000012345". A string
     * of 14 or more characters is returned unchanged, and null stays null.
     */
    private String padNumber(String paddedNumber) {
        if (paddedNumber == null) {
            return null;
        }
        if (paddedNumber.length() < 14) {
            int toInsert = 14 - paddedNumber.length();
            StringBuilder sb = new StringBuilder("");
            for (int i = 0; i < toInsert; i++) {
                sb.append("0");
            }
            sb.append(paddedNumber);
            return sb.toString();
        } else {
            return paddedNumber;
        }
    }

    public String getPaddedNumber() {
        return paddedNumber;
    }

    public String getCardCode() {
        return cardCode;
    }

    public String getReceiptSysNum() {
        return receiptSysNum;
    }

    public String getReceiptDate() {
        return receiptDate;
    }

    public int getPosNumber() {
        return posNumber;
    }

    public int getBruttoValue() {
        return bruttoValue;
    }

    public int getPoints() {
        return points;
    }

    public boolean isFullOffline() {
        return fullOffline;
    }

    public long getFirstSendTime() {
        return firstSendTime;
    }

    public void setError(LoyaltyCardError error) {
        this.error = error;
    }

    public XmlElement toTransactionInfo() {
        XmlElement xml = new XmlElement("transactionInfo", "");
        xml.createChild("receiptSysNum", receiptSysNum);
        xml.createChild("receiptBruttoValue", String.valueOf(bruttoValue));
        xml.createChild("receiptDate", receiptDate);
        xml.createChild("posNumber", String.valueOf(posNumber));
        xml.createChild("cardCode", cardCode);
        xml.createChild("points", String.valueOf(points));

        // Converts the stored epoch milliseconds into a readable timestamp with millisecond
        // precision.
        xml.createChild("firstSendTime",
                DateFactory.fromMillis(firstSendTime).format2("yyyy-MM-dd HH:mm:ss.SSS"));

        xml.createChild("checksum", computeChecksum());
        if (error != null) {
            xml.createChild("error", error.getMessage());
        } else {
            // Without an error the element is still written: it holds "fullOffline" for
            // full-offline transactions and an empty string otherwise.
            xml.createChild("error", fullOffline ? "fullOffline" : "");
        }
        return xml;
    }

    public String getChecksum() {
        return computeChecksum();
    }

    private String computeChecksum() {
        // firstSendTime is appended as its decimal millisecond count, and a null string field is
        // appended as "null".
        String data = cardCode + receiptSysNum + receiptDate + firstSendTime;

        // The numeric fields and flags are added into one integer that is appended to the string.
        // For example, POS 2, value 1500, points 15, fullOffline and no error give 2+1500+15+1+0 =
        // 1518.
        int summand = posNumber + bruttoValue + points + (fullOffline ? 1 : 0) + (error != null ? 1 : 0);
        return String.valueOf(Crc16.checksum(data + summand));
    }

    @Override
    public boolean equals(Object another) {

        // Returns false at the first differing field. Two copies of one receipt that differ only
        // in first-send time, padded number or error compare equal.
        if (another instanceof OfflineTransaction) {
            OfflineTransaction anotherOfflineTransaction = (OfflineTransaction) another;
            if (anotherOfflineTransaction.points != points) {
                return false;
            }
            if (!anotherOfflineTransaction.cardCode.equals(cardCode)) {
                return false;
            }
            if (anotherOfflineTransaction.posNumber != posNumber) {
                return false;
            }
            if (anotherOfflineTransaction.bruttoValue != bruttoValue) {
                return false;
            }
            if (!anotherOfflineTransaction.receiptDate.equals(receiptDate)) {
                return false;
            }
            if (!anotherOfflineTransaction.receiptSysNum.equals(receiptSysNum)) {
                return false;
            }
            if (anotherOfflineTransaction.fullOffline != fullOffline) {
                return false;
            }
            return true;

        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Combines the same seven fields as equals with the multiply-by-31 scheme, so equal
        // objects get equal hashes; a null string contributes 0.
        int result = points;
        result = 31 * result + (cardCode != null ? cardCode.hashCode() : 0);
        result = 31 * result + posNumber;
        result = 31 * result + bruttoValue;
        result = 31 * result + (receiptDate != null ? receiptDate.hashCode() : 0);
        result = 31 * result + (receiptSysNum != null ? receiptSysNum.hashCode() : 0);
        result = 31 * result + (fullOffline ? 1 : 0);
        return result;
    }
}
