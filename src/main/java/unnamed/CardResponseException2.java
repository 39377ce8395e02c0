/*
 * Exception wrapping a card's APDU response whose status word signals failure, plus two static
 * checks that decide, per reader type, which status words count as failure. getMessage prints the
 * two-byte status word in hex with a short description. checkPinResponse also turns wrong-PIN
 * replies into a CardException2 that carries the remaining tries.
 */
package unnamed;

import javax.smartcardio.ResponseAPDU;

public class CardResponseException2 extends Exception {

    private final ResponseAPDU response;

    public CardResponseException2(ResponseAPDU response){
        this.response = response;
    }

    @Override
    public String getMessage() {
        // Any status word without a case keeps this empty description, so the message then ends
        // with empty quotes.
        String desc = "";

        switch (response.getSW()){
            case 0x6400: desc = "State of non-volatile memory is unchanged"; break;
            case 0x6401: desc = "State of non-volatile memory is unchanged"; break;
            case 0x6500: desc = "State of non-volatile memory has changed"; break;
            case 0x6581: desc = "State of non-volatile memory has changed"; break;
            case 0x6600: desc = "Security-related issues"; break;
            case 0x6700: desc = "Wrong length; no further indication"; break;
            case 0x6800: desc = "Functions in CLA not supported"; break;
            case 0x6881: desc = "Logical channel not supported"; break;
            case 0x6882: desc = "Secure messaging not supported"; break;
            case 0x6883: desc = "Last command of the chain expected"; break;
            case 0x6884: desc = "Command chaining not supported"; break;
            case 0x6900: desc = "Operacja niedozwolona";
                break;
            case 0x6981: desc = "Operacja niedozwolona - rozkaz niezgodny ze strukturą plików karty";
                break;
            case 0x6982: desc = "Operacja niedozwolona - nie wprowadzono kodów bezpieczeństwa";
                break;
            case 0x6983: desc = "Operacja niedozwolona - autoryzacja PIN jest zablokowana";
                break;
            case 0x6984: desc = "Operacja niedozwolona - dane referencyjne nie są użyteczne";
                break;
            case 0x6985: desc = "Operacja niedozwolona - nie spełniono warunków";
                break;
            case 0x6986: desc = "Operacja niedozwolona";
                break;
            case 0x6987: desc = "Operacja niedozwolona - nieprawidłowy rekord krypto";
                break;
            case 0x6988: desc = "Operacja niedozwolona - nieprawidłowy rekord krypto";
                break;
            case 0x6A00: desc = "Nieprawidłowy parametr";
                break;
            case 0x6A80: desc = "Nieprawidłowy parametr - data field";
                break;
            case 0x6A81: desc = "Funkcja nieobsługiwana";
                break;
            case 0x6A82: desc = "Plik lub aplikacja nieznaleziona";
                break;
            case 0x6A83: desc = "Rekord nie znaleziony";
                break;
            case 0x6A84: desc = "Brak pamięci";
                break;
            case 0x6A85: desc = "Parametr Nc niezgodny ze strukturą TLV";
                break;
            case 0x6A86: desc = "Nieprawidłowe parametry P1-P2";
                break;
            case 0x6A87: desc = "Parametr Nc niezgodny z parametrami P1-P2";
                break;
            case 0x6A88: desc = "Dane nieodnalezione";
                break;
            case 0x6A89: desc = "Plik już istnieje";
                break;
            case 0x6A8A: desc = "DF już istnieje";
                break;
            case 0x6B00: desc = "Nieprawidłowe parametry P1-P2";
                break;
            case 0x6C00: desc = "Nieprawidłowe pole";
                break;
            case 0x6D00: desc = "Funkcja (INS) nieobsługiwana";
                break;
            case 0x6E00: desc = "Klasa (CLA) nieobsługiwana";
                break;
            case 0x6F00: desc = "Brak precyzyjnej diagnozy";
                break;
        }

        // Example: status 0x6A82 prints as 0x6A82 on the first line and its quoted description on
        // the next; %04X pads shorter values to four hex digits.
        return String.format("Karta zwróciła błąd nr 0x%04X.\r\n\"%s\"", response.getSW(),desc);
    }

    @Override
    public String getLocalizedMessage() {
        return getMessage();
    }

    /**
     * For ACS only 0x9000 passes. For any other reader type 0x9000 also passes, and so does any
     * SW1 from 0x61 to 0x63 whatever SW2 is; e.g. 0x6310 returns normally while 0x6400 throws.
     */
    static public void checkResponse(ResponseAPDU resp, ReaderType card) throws CardResponseException2{
        if(card == ReaderType.ACS){
            if(resp.getSW() == 0x9000){
                return;
            } else
                throw new CardResponseException2(resp);
        }
        if (resp.getSW() != 0x9000 && (resp.getSW1() < 0x61 || resp.getSW1() > 0x63))
            throw new CardResponseException2(resp);
    }

    /**
     * Checks a PIN verify reply. ACS readers must answer with SW1 0x90, where SW2 0xFF means
     * success and any other SW2 means a wrong PIN. Other readers use the general rule, but SW1
     * 0x63 becomes a wrong-PIN error instead of passing.
     */
    static public void checkPinResponse(ResponseAPDU resp, ReaderType card) throws CardResponseException2, CardException2{
        if(card == ReaderType.ACS){
            if(resp.getSW1() != 0x90)
                throw new CardResponseException2(resp);
            if(resp.getSW1() == 0x90 && resp.getSW2() != 0xFF) {
                // SW2 encodes the remaining PIN tries as a bit pattern
                int triesLeft=0;
                // SW2 values outside this table leave triesLeft at 0, so the message reports no
                // tries left; the last three cases are written in decimal.
                switch (resp.getSW2()){
                    case (0x00): triesLeft=0;break;
                    case (0x10): triesLeft=1;break;
                    case (0x20): triesLeft=2;break;
                    case (0x30): triesLeft=3;break;
                    case (0x40): triesLeft=4;break;
                    case (0x50): triesLeft=5;break;
                    case (0x60): triesLeft=6;break;
                    case (0x70): triesLeft=7;break;
                    case (120): triesLeft=8;break;
                    case (124): triesLeft=9;break;
                    case (126): triesLeft=10;break;
                }
                // Thrown even when triesLeft stays 0, so every ACS reply with SW1 0x90 and SW2
                // other than 0xFF ends as a wrong-PIN error.
                throw new CardException2(CardErrorCode.ce_07WrongPIN, String.valueOf(triesLeft));
            }
        } else {
            if (resp.getSW() != 0x9000 && (resp.getSW1() < 0x61 || resp.getSW1() > 0x63))
                throw new CardResponseException2(resp);
            if (resp.getSW1() == 0x63){
                // The low four bits of SW2 hold the count: 0x63C2 gives 0xC2 & 0x0F = 2. SW1 0x61
                // and 0x62 fall through and return normally.
                int triesLeft = resp.getSW2() & 0x000f;
                throw new CardException2(CardErrorCode.ce_07WrongPIN, String.valueOf(triesLeft));
            }
        }
    }
}
