/*
 * Parses one reconciliation response, given as an array of text entries, into final fields.
 * Entries 0 and 1 are not read; entry 2 is the amount, 3 and 4 are counts, 5 and 6 identifiers, 7
 * and 8 date and time, 9 the batch number and 10 to 13 free texts. Unreadable numbers fall back to
 * defaults and an unusable date to the current time, so only a short array makes construction
 * fail.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReconInfo2 {
    final INumber amount;
    final int count;
    final int totalCount;
    final String terminalId;
    final String merchantId;
    final CalendarDate timestamp;
    final int batchNumber;
    final String text1;
    final String text2;
    final String text3;
    final String text4;

    public ReconInfo2(String[] entries) throws ProtocolException4 {
        // Fewer than 11 entries is the one case that throws ProtocolException4; every malformed
        // value below degrades to a default instead.
        if (entries.length < 11) {
            throw new ProtocolException4("Nieprawidłowy pakiet odpowiedzi \"trReconInfo\" przysłany przez terminal");
        } else {
            // Starts at ZERO so a non-numeric amount, whose NumberFormatException is swallowed,
            // leaves zero; unlike TransactionResponse7 the amount is not divided by 100.
            INumber parsedAmount = TNumbersFactory.ZERO;
            try {
                parsedAmount = TNumbersFactory.createNumber(entries[2]);
            } catch (NumberFormatException e) {
            }

            this.amount = parsedAmount;
            // Counts and batch number pass 0 as the fallback value to StringUtils.toInt.
            this.count = StringUtils.toInt(entries[3], 0);
            this.totalCount = StringUtils.toInt(entries[4], 0);
            this.terminalId = entries[5];
            this.merchantId = entries[6];
            String rawDate = entries[7];
            String rawTime = entries[8];
            CalendarDate parsedDate;
            // Date needs at least 10 characters in the shape YYYY?MM?DD and time at least 8 as
            // hh?mm?ss; the separator positions are skipped and 000 milliseconds appended, giving
            // a 17-digit compact text.
            if (rawDate.length() >= 10 && rawTime.length() >= 8) {
                StringBuilder timestamp = new StringBuilder();
                timestamp.append(rawDate.substring(0, 4));
                timestamp.append(rawDate.substring(5, 7));
                timestamp.append(rawDate.substring(8, 10));
                timestamp.append(rawTime.substring(0, 2));
                timestamp.append(rawTime.substring(3, 5));
                timestamp.append(rawTime.substring(6, 8));
                timestamp.append("000");
                try {
                    parsedDate = DateFactory.fromCompact(timestamp.toString());
                } catch (DateException e) {
                    // A compact text that DateFactory rejects falls back to the current time, as a
                    // too-short date or time does.
                    parsedDate = DateFactory.now();
                }
            } else {
                parsedDate = DateFactory.now();
            }
            this.timestamp = parsedDate;

            this.batchNumber = StringUtils.toInt(entries[9], 0);
            // After the length check this is always true, so text1 is entries[10]; texts 2 to 4
            // become empty when the array ends at 11, 12 or 13 entries.
            if (entries.length >= 11) {
                this.text1 = entries[10];
            } else {
                this.text1 = "";
            }

            if (entries.length >= 12) {
                this.text2 = entries[11];
            } else {
                this.text2 = "";
            }

            if (entries.length >= 13) {
                this.text3 = entries[12];
            } else {
                this.text3 = "";
            }

            if (entries.length >= 14) {
                this.text4 = entries[13];
            } else {
                this.text4 = "";
            }
        }
    }
}
