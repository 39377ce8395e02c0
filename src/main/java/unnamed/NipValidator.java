package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class NipValidator {
    /**
     * Waliduje numer NIP z wykorzystaniem sumy kontrolnej nr. ostatniej cyfry.
     *
     * @param nip numer NIP do sprawdzenia
     * @return true jeśli numer NIP jest poprawny i false jeśli błędny.
     */
    public static boolean isValidNipChecksum(String nip) {
        int checksum = 0, nipDigit;

        int nr = nip.charAt(0);
        // do działań wykorzysujemy cyfry z pkt. 0-8
        checksum += Integer.valueOf(String.valueOf(nip.charAt(0))) * 6;
        checksum += Integer.valueOf(String.valueOf(nip.charAt(1))) * 5;
        checksum += Integer.valueOf(String.valueOf(nip.charAt(2))) * 7;
        checksum += Integer.valueOf(String.valueOf(nip.charAt(3))) * 2;
        checksum += Integer.valueOf(String.valueOf(nip.charAt(4))) * 3;
        checksum += Integer.valueOf(String.valueOf(nip.charAt(5))) * 4;
        checksum += Integer.valueOf(String.valueOf(nip.charAt(6))) * 5;
        checksum += Integer.valueOf(String.valueOf(nip.charAt(7))) * 6;
        checksum += Integer.valueOf(String.valueOf(nip.charAt(8))) * 7;
        // Weights 6,5,7,2,3,4,5,6,7 on digits 0 to 8, sum taken mod 11; digits 1,2,3,4,5,6,7,8,9
        // give 6+10+21+8+15+24+35+48+63 = 230, and 230 mod 11 = 10.
        checksum = TNumbersFactory.createNumber(checksum).divideAndRemainder(TNumbersFactory.createNumber("11"))[1].asInt();

        // weryfikacja sumy kontrolnej:
        nipDigit = Integer.valueOf(String.valueOf(nip.charAt(9)));
        // A remainder of 10 can never equal a single check digit, so such a number always fails.
        if (nipDigit == checksum)
            return true;
        else
            return false;
    }
}
