package pl.com.galnolix.utilities.numbers;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;

/**
 * Factory for creating INumber objects 
 */
public class TNumbersFactory {
    /**
     * Shared constants; DecimalNumber operations return new objects, so these are never changed by
     * arithmetic.
     */
    public final static INumber ZERO = new DecimalNumber(0);
    public final static INumber ONE = new DecimalNumber(1);
    public final static INumber TEN = new DecimalNumber(10);
    public final static INumber HUNDRED = new DecimalNumber(100);
    public final static INumber THOUSAND = new DecimalNumber(1000);

    /**
     * Null means each formatting call builds default-locale symbols; once set, this instance is
     * used by all numbers process-wide.
     */
    private static DecimalFormatSymbols locDfs = null;
    /**
     * tworzy INumber z elementow byte w formie tablicy dwuelementowej
     * @param byteArrays byteArrays[0][] = wartosc jako tablica bajtow (np BigInteger.toByteArray())
     * byteArrays[1][] = scale (np BigInteger.valueOf(scale).toByteArray())
     * @return INumber zawierajacy dane
     */
    public static INumber createNumber(byte[][] byteArrays) {
        return new DecimalNumber(byteArrays);
    }
    public static INumber createNumber(INumber bigDecimal) {
        return new DecimalNumber(bigDecimal);
    }
    public static INumber createNumber(BigDecimal bigDecimal) {
        return new DecimalNumber(bigDecimal);
    }
    public static INumber createNumber(int wartosc){
        return  new DecimalNumber(wartosc);
    }
    public static INumber createNumber(long wartosc){
        return  new DecimalNumber(wartosc);
    }
    public static INumber createNumber(double wartosc){
        return new DecimalNumber(wartosc);
    }
    public static INumber createNumber(String wartosc){
        return new DecimalNumber(wartosc);
    }

    /**
     * Sums up numbers
     */
    public static INumber sum(INumber ...numbers) {
        // With no arguments the result is ZERO.
        INumber sum = ZERO;
        for(INumber val : numbers) {
            sum = sum.add(val);
        }   
        return sum;
    }
    
    /**
     * Converts {@code amount} into words
     */
    public static String numberToText (INumber amount) {
        return new PolishNumberWords().toWords(amount);
    }

    /**
     * Converts {@code amount} into words in English
     */
    public static String numberToTextEng (INumber amount) {
        return new NumberToWordsEng().convert(amount);
    }

    /**
     * Returns the biggest of the taken numbers, null if none given
     */
    public static INumber max(INumber...numbers) {
        INumber max = null;
        for(INumber val: numbers) {
            // Ties keep the first occurrence; a null element throws NullPointerException. The
            // winner is copied so the result is independent of the argument.
            if(max == null || val.compareTo(max) > 0) {
                max = TNumbersFactory.createNumber(val);
            }
        }
        return max;
    }
    
    /**
     * Returns the smallest of the taken numbers, null if none given
     */
    public static INumber min(INumber ...numbers) {
        INumber min = null;
        for(INumber val: numbers) {
            if(min == null || val.compareTo(min) < 0) {
                min = TNumbersFactory.createNumber(val);
            }
        }
        return min;
    }

    /**
     * Passing null restores per-call default-locale symbols.
     */
    public static void setDecimalFormatSymbols(DecimalFormatSymbols decimalFormatSymbols) {
        locDfs = decimalFormatSymbols;
    }
    static DecimalFormatSymbols getDecimalFormatSymbols() {
        return locDfs;
    }
}
