/*
 * Spells an amount of money with English words for the integer part and digits for the hundredths,
 * ending with the zł. and gr. markers. toCurrencyWords rounds the amount to two places, records
 * the sign, turns it into a whole count of hundredths and pads that to 17 digits. Fixed slices of
 * that string are then spelled one three-digit group at a time by convertThreeDigits, each
 * followed by its scale word. convert only delegates to toCurrencyWords, and the class keeps no
 * state between calls.
 */
package pl.com.galnolix.utilities.numbers;

/**
 * Converts an amount into English words; the amount is handled as 15 integer digits
 * in groups of three and 2 fraction digits: 000,000,000,000,000.00
 */
class NumberToWordsEng {

    public String convert(INumber number) {
        return toCurrencyWords(number);
    }

    /**
     * Takes one group value from 0 to 999; at 1000 or more no hundreds case matches and that part
     * is dropped. A value of 0 or less gives "zero" and 1 gives "one" at once; 307 gives "three
     * hundred seven".
     */
    WordsChunk convertThreeDigits(int val) {
        String s = "";
        // Set to 1 only for the value 1, to 2 when the last digit is 2, 3 or 4 outside the teens,
        // and otherwise left at 0; WordsChunk does not keep it.
        int format = 0;
        if (val <= 0) return new WordsChunk("zero",0);
        if(val == 1) return  new WordsChunk("one", 1);
        switch(val / 100) {
            case 1: s += "one hundred "; break;
            case 2: s += "two hundred "; break;
            case 3: s += "three hundred "; break;
            case 4: s += "four hundred "; break;
            case 5: s += "five hundred "; break;
            case 6: s += "six hundred "; break;
            case 7: s += "seven hundred "; break;
            case 8: s += "eight hundred "; break;
            case 9: s += "nine hundred "; break;
        }
        switch(val % 100 / 10) {
            // Ten to nineteen return here, so the units switch below never adds a second word: 215
            // ends as "two hundred fifteen".
            case 1:
                switch (val % 10) {
                    case 1: s += "eleven"; break;
                    case 2: s += "twelve"; break;
                    case 3: s += "thirteen"; break;
                    case 4: s += "fourteen"; break;
                    case 5: s += "fifteen"; break;
                    case 6: s += "sixteen"; break;
                    case 7: s += "seventeen"; break;
                    case 8: s += "eighteen"; break;
                    case 9: s += "nineteen"; break;
                    default: s += "ten"; break;
                }
                return new WordsChunk(s, format);
            case 2: s += "twenty ";  break;
            case 3: s += "thirty "; break;
            case 4: s += "fourty "; break;
            case 5: s += "fifty "; break;
            case 6: s += "sixty "; break;
            case 7: s += "seventy "; break;
            case 8: s += "eighty "; break;
            case 9: s += "ninety "; break;
        }
        switch(val % 10) {
            case 1: s += "one"; break;
            case 2: s += "two"; format = 2; break;
            case 3: s += "three"; format = 2; break;
            case 4: s += "four"; format = 2; break;
            case 5: s += "five"; break;
            case 6: s += "six"; break;
            case 7: s += "seven"; break;
            case 8: s += "eight"; break;
            case 9: s += "nine"; break;
        }
        // trim removes the space left after a hundreds or tens word with no units, so 300 gives
        // "three hundred".
        return new WordsChunk(s.trim(), format);
    }
              
    String toCurrencyWords(INumber number) {
        boolean negativeNumber=false;
        // Rounds half up to hundredths first, so 2.345 becomes 2.35, and -0.004 becomes 0, which
        // then gets no minus.
        INumber result = number.round(2);

        if (result.compareTo(TNumbersFactory.ZERO) < 0) {
            negativeNumber=true;
            result = result.negate();
        }

        // After round(2) at most two fraction digits remain, so moving the point two places gives
        // a whole count of hundredths and asLong loses nothing within long range: 1234.5 becomes
        // 123450.
        result = result.moveDecimalPoint(2);
        String sResult = Long.toString(result.asLong());
        // The fixed offsets below assume at most 17 digits, i.e. amounts below 10^15; 123450 pads
        // to "00000000000123450".
        sResult = this.padLeft(sResult, 17);

        String sFraction,sInteger;
        String text = "";
        if (negativeNumber) {
            text += "minus ";
        }
        Integer value;
        // The first four slices are the trilion, bilion, milion and thousand groups, each written
        // only when nonzero; for 123450 only the thousand group, "001", is nonzero and gives "one
        // thousand ".
        sInteger = sResult.substring(0, 3);
        Integer iInteger = new Integer (sInteger);
        if (iInteger > 0) {
            value = new Integer(sInteger);
            text += convertThreeDigits(value).words + " trilion ";
        }
        sInteger = sResult.substring(3, 6);
        iInteger = new Integer (sInteger);
        if (iInteger > 0) {
            value = new Integer(sInteger);
            text += convertThreeDigits(value).words + " bilion ";
        }
        sInteger = sResult.substring(6, 9);
        iInteger = new Integer (sInteger);
        if (iInteger > 0) {
            value = new Integer(sInteger);
            text += convertThreeDigits(value).words + " milion ";
        }
        sInteger = sResult.substring(9, 12);
        iInteger = new Integer (sInteger);
        if (iInteger > 0) {
            value = new Integer(sInteger);
            text += convertThreeDigits(value).words + " thousand ";
        }

        // The lowest group is written when nonzero or when no higher group is, so amounts under one zloty read "zero zł.".
        value = new Integer(sResult.substring(12, 15));
        // For 123450 the lowest group "234" adds "two hundred thirty four ".
        if (value > 0 || Long.parseLong(sResult.substring(0, 12)) == 0) {
            text += convertThreeDigits(value).words + " ";
        }
        text += "zł. ";
        // The last two digits are parsed to an Integer and print without a leading zero: 0.05 ends
        // as "zero zł. 5/100 gr." and 1234.5 as "one thousand two hundred thirty four zł. 50/100
        // gr.".
        value = new Integer(sResult.substring(15, 17));
        text += value +"/100";
        return text += " "+"gr.";
    }
    
    /**
     * Prefixes zeros until the length reaches len; a longer string comes back unchanged.
     */
    private String padLeft(String s, int len) {
        String text="";
        for (int i=0;i<len-s.length();i++)
            text=text+"0";
        return text+s;
    }
}
