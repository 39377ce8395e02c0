/*
 * Holds the key that ended a readNumber call together with the typed text and its parsed number;
 * parseDate reads the text as an eight-digit yyyyMMdd value.
 */
package unnamed;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Wynik odczytu liczby z klawiatury: klawisz konczacy, tekst i liczba.
 */
class ReadResult {
    final CashierScreen owner;
    final Key2 key;
    final INumber number;
    final String text;

    ReadResult(CashierScreen owner, Key2 _key, String _text, INumber _number) {
        this.owner = owner;
        key = _key;
        number = _number;
        text = _text;
    }

    CalendarDate parseDate() throws ValidationException, ValidationException2 {
        // Checks run in order: length, digits only, year 1980 to 2100, month 1 to 12, day 1 to 31;
        // the first failure throws with the text on a second line.
        if (text.length() != 8) {
            throw new ValidationException("Zła ilość cyfr!\n" + text);
        }
        if (StringUtils.containsOtherThan(text, StringUtils.DIGITS)) {
            throw new ValidationException("Można tylko cyfry!\n" + text);
        }
        int yyyy = StringUtils.toInt(text.substring(0, 4), -1);
        int mm = StringUtils.toInt(text.substring(4, 6), -1);
        int dd = StringUtils.toInt(text.substring(6, 8), -1);
        if (!(yyyy >= 1980 && yyyy <= 2100)) {
            throw new ValidationException("Nieprawidłowy rok!\n" + text);
        }
        if (!(mm >= 1 && mm <= 12)) {
            throw new ValidationException("Nieprawidłowy miesiąc!\n" + text);
        }
        if (!(dd >= 1 && dd <= 31)) {
            throw new ValidationException("Nieprawidłowy dzień!\n" + text);
        }
        // The day range ignores the month, so whether the day fits is left to setParsedWith; any
        // exception it throws becomes a ValidationException.
        CalendarDate date = DateFactory.now();
        try {
            date.setParsedWith("yyyyMMdd", text);
            return date;
        } catch (Exception ex) {
            throw new ValidationException("Nieprawidłowa data!\n" + text);
        }
    }
}
