/*
 * Parses the fields of a reconciliation response from the terminal into final values: amount,
 * batch and trace numbers, terminal and merchant ids, timestamp, response code and up to four
 * extra texts. Malformed numbers and dates fall back to defaults instead of failing; only a packet
 * with fewer than eleven fields is rejected.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReconInfo {
    final INumber amount; //Kwota
    final int batchNumber; //Numer partii
    final int traceNumber;// Number śledzenia
    final String terminalId; //Identyfikator terminala
    final String merchantId; //Identyfikator sprzedawcy

    final CalendarDate dateTime; //Data i czas
    final int responseCode; //Kod odpowiedzi
    final String extraInfo1; //Inne informacje 1
    final String extraInfo2; //Inne informacje 2
    final String extraInfo3; //Inne informacje 3
    final String extraInfo4; //Inne informacje 4


    /**
     * Fields 0 and 1 are not read; indexes 2 to 10 are required, so fewer than 11 fields throws
     * PaymentException3.
     */
    public ReconInfo(String[] fields) throws PaymentException3 {
        if (fields.length < 11)
            throw new PaymentException3("Nieprawidłowy pakiet odpowiedzi \"trReconInfo\" przysłany przez terminal");

        // Amount stays zero when field 2 is not a valid number.
        INumber temp = TNumbersFactory.ZERO;
        try {
            temp = TNumbersFactory.createNumber(fields[2]);
        } catch (NumberFormatException ex) {
        }

        amount = temp;

        // Non-numeric batch, trace and response code fields become 0.
        batchNumber = StringUtils.toInt(fields[3], 0);
        traceNumber = StringUtils.toInt(fields[4], 0);
        terminalId = fields[5];
        merchantId = fields[6];
        String date = fields[7];
        String time = fields[8];

        CalendarDate temp2 = null;
        // Expects yyyy-MM-dd and HH:mm:ss shaped inputs; digits are taken by position, skipping
        // the separators at date indexes 4 and 7 and time indexes 2 and 5.
        if (date.length() >= 10 && time.length() >= 8) {
            // yyyy-MM-dd + HH:mm:ss -> yyyyMMddHHmmss000
            StringBuilder sb = new StringBuilder();
            sb.append(date.substring(0, 4));
            sb.append(date.substring(5, 7));
            sb.append(date.substring(8, 10));
            sb.append(time.substring(0, 2));
            sb.append(time.substring(3, 5));
            sb.append(time.substring(6, 8));
            sb.append("000");

            try {
                temp2 = DateFactory.fromCompact(sb.toString());
            } catch (DateException ex) {
                temp2 = DateFactory.now();
            }
        } else {
            // A short or missing date or time, like an unparsable one above, falls back to the
            // current time.
            temp2 = DateFactory.now();
        }
        dateTime = temp2;

        responseCode = StringUtils.toInt(fields[9], 0);

        if (fields.length >= 11) {
            extraInfo1 = fields[10];
        } else {
            extraInfo1 = "";
        }
        if (fields.length >= 12) {
            extraInfo2 = fields[11];
        } else {
            extraInfo2 = "";
        }
        if (fields.length >= 13) {
            extraInfo3 = fields[12];
        } else {
            extraInfo3 = "";
        }
        if (fields.length >= 14) {
            extraInfo4 = fields[13];
        } else {
            extraInfo4 = "";
        }

    }
}
