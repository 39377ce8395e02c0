/*
 * Spells a money amount in Polish, with the whole part in words and the hundredths as digits over
 * 100. spellAmount rounds to two places and splits the amount in hundredths into five three-digit
 * groups plus two fraction digits. It spells each group with spellUpTo999, whose form value picks
 * the ending of the group noun (bilion, miliard, milion, tysiąc). A group equal to 1 gets the
 * singular noun with no number word, and zero groups are skipped.
 */
package pl.com.galnolix.utilities.numbers;

class PolishNumberWords {

    /**
     * Zwraca liczbę <code>number</code> w postaci słownej.
     */
    public String toWords(INumber number) {
        // Delegates to spellAmount, so the text includes the "/100" fraction and a trailing space.
        return spellAmount(number);
    }

    /**
     * Zamienia i zwraca tekstowy zapis liczby z przedziału [0; 999]
     */
    PolishWordPart spellUpTo999(int number) {
        String result = "";
        // Form stays 0 unless the value is 1 (form 1) or ends in 2, 3 or 4 outside the teens (form
        // 2); spellAmount picks "biliony"/"tysiące" for 2 and "bilionów"/"tysięcy" for anything
        // else.
        int endingTypeIndicator = 0;
        // obsługa przypadku, gdy liczba wynosi: 0
        if (number <= 0) {
            return new PolishWordPart(this, "zero", endingTypeIndicator);
        }
        // obsługa przypadku, gdy liczba wynosi: 1
        if (number == 1) {
            return new PolishWordPart(this, "jeden", 1);
        }
        // ustalenie części setkowej
        switch (number / 100) {
            case 1:
                result = "sto ";
                break;
            case 2:
                result = "dwieście ";
                break;
            case 3:
                result = "trzysta ";
                break;
            case 4:
                result = "czterysta ";
                break;
            case 5:
                result = "pięćset ";
                break;
            case 6:
                result = "sześćset ";
                break;
            case 7:
                result = "siedemset ";
                break;
            case 8:
                result = "osiemset ";
                break;
            case 9:
                result = "dziewięćset ";
                break;
        }
        // ustalenie części dziesiątkowej
        switch ((number % 100) / 10) {
            case 1:
                // jeżeli występują nastki, to skrótowa obsługa ...
                switch (number % 10) {
                    case 1:
                        result = result + "jedenaście";
                        break;

                    case 2:
                        result = result + "dwanaście";
                        break;

                    case 3:
                        result = result + "trzynaście";
                        break;

                    case 4:
                        result = result + "czternaście";
                        break;

                    case 5:
                        result = result + "piętnaście";
                        break;

                    case 6:
                        result = result + "szesnaście";
                        break;

                    case 7:
                        result = result + "siedemnaście";
                        break;

                    case 8:
                        result = result + "osiemnaście";
                        break;

                    case 9:
                        result = result + "dziewiętnaście";
                        break;

                    // The default covers a units digit of 0, giving 10 as "dziesięć"; teens then
                    // return with form 0, so 13 thousand becomes "trzynaście tysięcy".
                    default:
                        result = result + "dziesięć";
                        break;
                }
                // ... i opuszczenie ustalania części jedności
                return new PolishWordPart(this, result, endingTypeIndicator);
            case 2:
                result = result + "dwadzieścia ";
                break;
            case 3:
                result = result + "trzydzieści ";
                break;
            case 4:
                result = result + "czterdzieści ";
                break;
            case 5:
                result = result + "pięćdziesiąt ";
                break;
            case 6:
                result = result + "sześćdziesiąt ";
                break;
            case 7:
                result = result + "siedemdziesiąt ";
                break;
            case 8:
                result = result + "osiemdziesiąt ";
                break;
            case 9:
                result = result + "dziewięćdziesiąt ";
                break;
        }
        // ustalenie części jedności
        switch (number % 10) {
            // A final 1 keeps form 0, so 21 gives "dwadzieścia jeden" and then "dwadzieścia jeden
            // tysięcy".
            case 1:
                result = result + "jeden";

                break;
            case 2:
                result = result + "dwa";
                // A final 2, 3 or 4 outside the teens sets form 2, so 22 gives "dwadzieścia dwa"
                // followed by "tysiące".
                endingTypeIndicator = 2;
                break;
            case 3:
                result = result + "trzy";
                endingTypeIndicator = 2;
                break;
            case 4:
                result = result + "cztery";
                endingTypeIndicator = 2;
                break;
            case 5:
                result = result + "pięć";
                break;
            case 6:
                result = result + "sześć";
                break;
            case 7:
                result = result + "siedem";
                break;
            case 8:
                result = result + "osiem";
                break;
            case 9:
                result = result + "dziewięć";
                break;
        }
        // Trim drops the trailing space left when the tens or units are zero, so 100 gives "sto"
        // and 230 gives "dwieście trzydzieści".
        return new PolishWordPart(this, result.trim(), endingTypeIndicator);
    }

    /**
     * Zamienia i zwraca tekstowy zapis kwoty w przedziale [-999999999999999.99;
     * 999999999999999.99]
     */
    String spellAmount(INumber number) {
    	// ustalenie wartości wejściowej
        number = number.round(2);
        boolean negativeFlag = false;
        // Negative amounts are spelled from their absolute value with a "minus " prefix, so -0.5
        // becomes "minus zero 50/100 ".
        if (number.compareTo(TNumbersFactory.ZERO) < 0) {
            negativeFlag = true;
            number = number.negate();
        }
        // przygotowanie zmiennych roboczych
        INumber fullNumber = number.moveDecimalPoint(2);
        String stringFullNumber = padLeft(fullNumber.asInteger()
                .toString(), 17);
        String result = "";
        // ustalenie dotychczasowej części wypowiedzi
        if (negativeFlag) {
            result = result + "minus ";
        }
        // ustalenie części bilionowej
        int integerNumber = new Integer(stringFullNumber.substring(0, 3))
                .intValue();
        // Digits 0–2 are the trillions group, and parsing drops leading zeros, so "001" is 1.
        // Exactly 1 writes just "bilion", 5 gives "pięć bilionów" and 234 gives "dwieście
        // trzydzieści cztery biliony".
        if (integerNumber == 1) {
            result = result + "bilion ";
        } else if (integerNumber > 1) {
            PolishWordPart csw = spellUpTo999(integerNumber);
            result = result + csw.text;
            if (csw.form == 2) {
                result = result + " biliony ";
            } else {
                result = result + " bilionów ";
            }
        }
        // ustalenie części miliardowej
        integerNumber = new Integer(stringFullNumber.substring(3, 6))
                .intValue();
        // The same pattern applies to digits 3–5, which are "000" in the example, so nothing is
        // written.
        if (integerNumber == 1) {
            result = result + "miliard ";
        } else if (integerNumber > 1) {
            PolishWordPart csw = spellUpTo999(integerNumber);
            result = result + csw.text;
            if (csw.form == 2) {
                result = result + " miliardy ";
            } else {
                result = result + " miliardów ";
            }
        }
        // ustalenie części milionowej
        integerNumber = new Integer(stringFullNumber.substring(6, 9))
                .intValue();
        // Digits 6–8 are "001" in the example, which gives "milion ".
        if (integerNumber == 1) {
            result = result + "milion ";
        } else if (integerNumber > 1) {
            PolishWordPart csw = spellUpTo999(integerNumber);
            result = result + csw.text;
            if (csw.form == 2) {
                result = result + " miliony ";
            } else {
                result = result + " milionów ";
            }
        }
        // ustalenie części tysięcznej
        integerNumber = new Integer(stringFullNumber.substring(9, 12))
                .intValue();
        // Digits 9–11 are 234 in the example, with form 2, which gives "dwieście trzydzieści
        // cztery tysiące ".
        if (integerNumber == 1) {
            result = result + "tysiąc ";
        } else if (integerNumber > 1) {
            PolishWordPart csw = spellUpTo999(integerNumber);
            result = result + csw.text;
            if (csw.form == 2) {
                result = result + " tysiące ";
            } else {
                result = result + " tysięcy ";
            }
        }
        // ustalenie części jedności
        integerNumber = new Integer(stringFullNumber.substring(12, 15))
                .intValue();
        // The units group is spelled unless it is zero after a non-zero higher group, so an
        // amount under one gives "zero" before the grosze.
        PolishWordPart csw = spellUpTo999(integerNumber);
        // Long.parseLong over digits 0–11 is 0 only when every higher group is zero; in the
        // example the units group 567 adds "pięćset sześćdziesiąt siedem ".
        if (integerNumber > 0 || Long.parseLong(stringFullNumber.substring(0, 12)) == 0) {
            result = result + csw.text + " ";
        }
        int parameterIndicator = csw.form;
        // dopisanie części ułamkowej
        integerNumber = new Integer(stringFullNumber.substring(15, 17))
                .intValue();
        // The hundredths are appended as a plain int, so 5 gives "5/100" and 89 gives "89/100";
        // every result ends with a space.
        result = result + integerNumber;
        result = result + "/100";
        // zakończenie wypowiedzi
        result = result + " ";
        return result;
    }

    /**
     * Dołącza do lewej strony ciągu znaków <code>s</code> tyle zer, aby
     * reprezentacja wynikowa miała długość <code>width</code>
     */
    private String padLeft(String s, int width) {
        // No zeros are added when s is already width characters long or longer; "123" at width 5
        // gives "00123".
        String filler = "";
        for (int w = 0; w < width - s.length(); w++) {
            filler = filler + "0";
        }
        return filler + s;
    }

}
