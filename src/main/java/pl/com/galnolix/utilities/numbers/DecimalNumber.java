/*
 * Implements INumber on one BigDecimal field. Every arithmetic, rounding and conversion method
 * works on that field and, where it yields a number, wraps the BigDecimal result in a fresh
 * DecimalNumber. The instance is changed in place only by the two round methods, which reset a
 * zero value's field to BigDecimal.ZERO. Formatting reads the optional DecimalFormatSymbols held
 * by TNumbersFactory, so a call to its setter changes how every instance prints afterwards.
 * Comparisons and operations with another INumber go through its asBigDecimal, so they work by
 * value and ignore scale.
 */
package pl.com.galnolix.utilities.numbers;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class DecimalNumber implements INumber {

    private BigDecimal value = null;

    DecimalNumber(INumber number) {
        // Adding BigDecimal.ZERO gives a result of scale max(scale, 0), so a negative scale is
        // lifted: 1E+3 is kept as 1000.
        this.value = number.asBigDecimal().add(BigDecimal.ZERO);
    }
    /**
     * Same scale lifting as the INumber constructor: 1.2E+3 is kept as 1200.
     */
    DecimalNumber(BigDecimal val) {
        this.value = val.add(BigDecimal.ZERO);
    }
    DecimalNumber(int val) {
        this.value = new BigDecimal(val);
    }
    DecimalNumber(long val) {
        this.value = new BigDecimal(val);
    }
    DecimalNumber(double val) {
        // new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
        // 0.1000000000000000055511151231257827021181583404541015625, not 0.1.
        this.value = new BigDecimal(val);
    }
    
    /**
     * Accepts either a comma or a dot as the decimal separator. Text without a comma goes straight
     * to BigDecimal, so "1.5" and "1E3" parse, while "12,5" is rebuilt as "12.5".
     */
    DecimalNumber(String number) {
        // Blank or whitespace-only text gives zero instead of an exception; a null string fails at
        // trim with a NullPointerException.
        if (number.trim().length() == 0) {
            value = new BigDecimal(0);
        } else {
            // String.split drops trailing empty parts, so "5," yields one part and parses as 5,
            // while ",5" yields "" and "5" and becomes ".5", i.e. 0.5.
            String[] numbers = number.trim().split(",");
            if (numbers.length == 1) {
                value = new BigDecimal(numbers[0]);
            } else if (numbers.length == 2) {
                value = new BigDecimal(numbers[0]+"."+numbers[1]);
            } else throw new NumberFormatException();
        }
    }
    /**
     * Element 0 is the two's-complement unscaled value and element 1 the scale, so
     * BigInteger.valueOf(1234).toByteArray() with BigInteger.valueOf(2).toByteArray() gives 12.34.
     */
    DecimalNumber(byte[][] byteArrays) {
        BigInteger value = new BigInteger(byteArrays[0]);
        BigInteger scale  = new BigInteger(byteArrays[1]);
        // intValue keeps only the low 32 bits, so a scale array wider than an int is cut down
        // rather than rejected.
        this.value = new BigDecimal(value,scale.intValue());
    }

    @Override
    public String toStringFormatted(String format) {
        // Default-locale symbols with a '.' separator are used only while TNumbersFactory holds no
        // symbols; once that is set, the factory's object replaces them whole, including its own
        // separator.
        DecimalFormatSymbols locDfs = new DecimalFormatSymbols(Locale.getDefault());
        locDfs.setDecimalSeparator('.');
        if(TNumbersFactory.getDecimalFormatSymbols() != null){
            locDfs = TNumbersFactory.getDecimalFormatSymbols();
        }
        DecimalFormat df = new DecimalFormat(format, locDfs);
        try{
            // DecimalFormat rounds BigDecimal values HALF_EVEN by default, so with "0.0" 0.25
            // prints "0.2" and 0.35 prints "0.4".
            return df.format(value);
        } catch (Exception e) {
            // Any formatting exception is rethrown as NumberFormatException with the same message.
            throw new NumberFormatException(e.getMessage());
        }
    }

    @Override
    public String toString() {
        // Always four fraction digits: 2.5 prints "2.5000" and 1.23456 prints "1.2346".
        return toStringFormatted("0.0000");
    }

    @Override
    public boolean equals(Object obj) {
        // Compares by value ignoring scale, so 2.0 equals 2.00; hashCode below matches it.
        if (obj instanceof DecimalNumber && this.compareTo((DecimalNumber) obj) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Zero is special-cased, so every zero hashes to 0 whatever its scale. Other values hash
        // their stripped form, so 2.0 and 2.00 both hash as 2.
        return value.signum() == 0 ? 0 : value.stripTrailingZeros().hashCode();
    }

    /**
     * Returns the number without trailing zeros
     * For instance:
     * 3.00 -> 3
     * 2.500 -> 2.5
     *
     * @param precission defines how many digits at most are shown after the
     * decimal point, for instance 2.130000123 -> 2.13 for 2
     */
    @Override
    public String toStringFormattedNoTrailingZeros(int precission) {
        // Beyond the examples above: 7.125 with precission 2 has stripped scale 3, so the pattern
        // is capped at "0.00" and DecimalFormat's HALF_EVEN prints "7.12"; 0.5 with precission 0
        // uses "0" and prints "0".
        String pattern = "0";
        BigDecimal valuteNoTrailingZeros = value.stripTrailingZeros();
        boolean hasDecimalPart = true;
        try {
            // toBigIntegerExact throws ArithmeticException for any nonzero fraction, so it serves
            // as the integer test; 3.00 strips to 3, passes, and keeps the pattern "0".
            valuteNoTrailingZeros.toBigIntegerExact(); // tylko czesc calkowita
            hasDecimalPart = false;
        } catch (ArithmeticException e) {
            hasDecimalPart = true;
        }

        // After stripping, a positive scale means the last digit is a nonzero fraction digit. The
        // pattern then shows that many digits, capped at precission, or none when precission is 0
        // or less.
        if(valuteNoTrailingZeros.scale() > 0 && hasDecimalPart){
            if(valuteNoTrailingZeros.scale() <= precission){
                // String.format("0.%03d", 0) yields "0.000", one zero per wanted fraction digit.
                pattern = String.format("0.%0" + valuteNoTrailingZeros.scale() + "d",0);
            }else if(precission > 0) {
                pattern = String.format("0.%0" + precission + "d",0);
            }else {
                pattern = "0";
            }
        }

        DecimalFormatSymbols locDfs = new DecimalFormatSymbols(Locale.getDefault());
        if (TNumbersFactory.getDecimalFormatSymbols() != null) {
            locDfs = TNumbersFactory.getDecimalFormatSymbols();
        }
        // Here the '.' separator is set after the symbols are chosen, so it applies to the
        // factory's symbols object as well.
        locDfs.setDecimalSeparator('.');
        DecimalFormat df = new DecimalFormat(pattern, locDfs);
        try{
            // Formats the unstripped value; only the pattern depends on the stripped form.
            return df.format(value);
        } catch (Exception e) {
            throw new NumberFormatException(e.getMessage());
        }
    }

    @Override
    public INumber abs() {
        return new DecimalNumber(value.abs());
    }

    @Override
    public INumber add(INumber val) {
        // add keeps the larger scale, so 1.5 + 2.25 gives 3.75 and 1.50 + 1.50 gives 3.00.
        return new DecimalNumber(value.add(val.asBigDecimal()));
    }

    @Override
    public int compareTo(INumber val) {
        // Accepts any INumber through asBigDecimal and ignores scale, so 2.0 and 2.00 compare as
        // 0.
        return value.compareTo(val.asBigDecimal());
    }

    /**
     *
     * @param divisor nie moze byc 0
     * @param scale ilosc miejsc po przecinku
     * @param roundingMode sposob zaokraglenia
     * @return wyliczona wartosc
     */
    @Override
    public INumber divide(INumber divisor, int scale, NumberRoundingMode roundingMode) {
        // Zero is checked first so the ArithmeticException carries this message rather than
        // BigDecimal's.
        if(divisor.isZero()){
            throw new ArithmeticException("Próba dzielenia przez 0");
        }
        // Each case passes the java.math mode of the same name. For example, 1/3 at scale 2 gives
        // 0.34 with UP or CEILING, and 0.33 with DOWN, FLOOR, HALF_UP or HALF_DOWN.
        switch(roundingMode){
            case CEILING: return new DecimalNumber(value.divide(divisor.asBigDecimal(), scale, RoundingMode.CEILING));
            case DOWN: return new DecimalNumber(value.divide(divisor.asBigDecimal(), scale, RoundingMode.DOWN));
            case FLOOR: return new DecimalNumber(value.divide(divisor.asBigDecimal(), scale, RoundingMode.FLOOR));
            case HALF_DOWN: return new DecimalNumber(value.divide(divisor.asBigDecimal(), scale, RoundingMode.HALF_DOWN));
            case HALF_UP: return new DecimalNumber(value.divide(divisor.asBigDecimal(), scale, RoundingMode.HALF_UP));
            case UP: return new DecimalNumber(value.divide(divisor.asBigDecimal(), scale, RoundingMode.UP));
        }
        // Every current NumberRoundingMode constant returns in the switch above; a null mode fails
        // earlier, at the switch, with a NullPointerException.
        throw new ArithmeticException();
    }

    @Override
    public INumber divideStd(INumber divisor, int scale) {
        // HALF_UP at scale 2: 2/3 gives 0.67 and 1/8 gives 0.13.
        return divide(divisor, scale, NumberRoundingMode.HALF_UP);
    }

    @Override
    public double asDouble() {
        return value.doubleValue();
    }

    @Override
    public int asInt() {
        // intValue drops the fraction toward zero and, outside int range, keeps only the low 32
        // bits; -2.7 gives -2.
        return value.intValue();
    }

    @Override
    public long asLong() {
        return value.longValue();
    }

    @Override
    public Integer asInteger() {
        // Boxes the same truncated value as asInt.
        return new Integer(value.intValue());
    }

    @Override
    public BigDecimal asBigDecimal() {
        // The value comes back with its scale lifted to at least 0, and since BigDecimal is
        // immutable, callers cannot alter this number through it.
        return value.add(BigDecimal.ZERO);
    }
    
    @Override
    public INumber max(INumber val) {
       // On a tie BigDecimal.max returns this side, so 2.0 max 2.00 keeps 2.0; min behaves the
       // same way.
       return new DecimalNumber(value.max(val.asBigDecimal()));
    }

    @Override
    public INumber min(INumber val) {
       return new DecimalNumber(value.min(val.asBigDecimal()));
    }

    @Override
    public INumber multiply(INumber val) {
        // multiply adds the scales, so 1.5 times 2.0 gives 3.00.
        return new DecimalNumber(value.multiply(val.asBigDecimal()));
    }

    @Override
    public INumber negate() {
       return new DecimalNumber(value.negate());
    }

    @Override
    public int signum() {
        return value.signum();
    }

    @Override
    public INumber subtract(INumber val) {
       return new DecimalNumber(value.subtract(val.asBigDecimal()));
    }

    @Override
    public int getPrecission(){
        // Gives the power of ten of the last nonzero digit: 2.50 strips to 2.5 with scale 1 and
        // returns -1, while 1200 strips to unscaled 12 with scale -2 and returns 2.
        return -1 * value.stripTrailingZeros().scale();
    }

    /**
     * Works on the magnitude and restores the sign at the end. For the stripped magnitude,
     * precision minus scale is the position of the leading digit, so adding ilosc gives how many
     * significant digits to keep. For example, 123.456 with ilosc 2 keeps 6 - 3 + 2 = 5 digits and
     * gives 123.46, and 1234 with ilosc -2 keeps 2 digits and gives 1200.
     */
    @Override
    public INumber round(int ilosc){
        BigDecimal bezPlusMinus = value.abs();
        if(bezPlusMinus.unscaledValue() == BigInteger.ZERO){
            bezPlusMinus = BigDecimal.ZERO;
            // Also rewrites this instance's field to BigDecimal.ZERO.
            value = BigDecimal.ZERO;
        }

        BigDecimal bezZerNaKon = bezPlusMinus.stripTrailingZeros();
        // A negative digit count means the leading digit lies at least two places below the kept
        // place, so the result is 0; 0.004 with ilosc 1 gives 1 - 3 + 1 = -1 and returns 0.
        if(bezZerNaKon.precision() - bezZerNaKon.scale() + ilosc < 0){
            return new DecimalNumber(0);
        }
        // A count of zero cannot go to BigDecimal.round, where a MathContext precision of 0 means
        // no rounding at all, so this branch decides on the leading digit alone.
        if(bezZerNaKon.precision() - bezZerNaKon.scale() + ilosc == 0) {
            // Truncating to one digit and moving the point right by its scale isolates the leading
            // digit. 0.07 gives 7, which is 5 or more, so the result is one unit at scale - 1 = 1
            // places, i.e. 0.1; 0.049 gives 4 and returns 0.
            BigDecimal temp = bezZerNaKon.round(new MathContext(bezZerNaKon.precision()
                    - bezZerNaKon.scale() + ilosc + 1, RoundingMode.DOWN));
            temp = temp.stripTrailingZeros();
            int scale = temp.scale();
            if (temp.movePointRight(temp.scale()).compareTo(new BigDecimal(5)) >= 0) {
                temp = BigDecimal.ONE.movePointLeft(scale - 1);
            } else {
                temp = BigDecimal.ZERO;
            }
            INumber nowaValuta = new DecimalNumber(temp);
            if (value.signum() < 0) {
                nowaValuta = nowaValuta.negate();
            }
            return nowaValuta;
        }
        BigDecimal temp = bezZerNaKon.round(new MathContext(bezZerNaKon.precision()
                - bezZerNaKon.scale() + ilosc, RoundingMode.HALF_UP));
        INumber nowaValuta = new DecimalNumber(temp);
        // The sign comes from the original value, so halves round away from zero: -0.125 with
        // ilosc 2 gives -0.13.
        if(value.signum() < 0){
            nowaValuta = nowaValuta.negate();
        }
        return nowaValuta;
    }

    /**
     * Uses the same digit-count scheme as round(int), but applies the given mode to the magnitude
     * and restores the sign at the end.
     */
    @Override
    public INumber round(int ilosc, NumberRoundingMode roundingMode){
        BigDecimal bezPlusMinus = value.abs();
        if(bezPlusMinus.signum() == 0){
            bezPlusMinus = BigDecimal.ZERO;
            value = BigDecimal.ZERO;
            // Zero returns at once, whatever the mode, after resetting this instance's field to
            // BigDecimal.ZERO.
            return new DecimalNumber(BigDecimal.ZERO);
        }
        BigDecimal bezZerNaKon = bezPlusMinus.stripTrailingZeros();
        // CEILING and FLOOR act as DOWN or UP on the magnitude depending on the sign.
        NumberRoundingMode magnitudeMode = roundingMode;
        if(roundingMode == NumberRoundingMode.CEILING || roundingMode == NumberRoundingMode.FLOOR){
            // For example, FLOOR on -2.341 rounds the magnitude UP and CEILING rounds it DOWN; for
            // a positive value the two swap.
            magnitudeMode = (roundingMode == NumberRoundingMode.CEILING) == (value.signum() < 0)
                    ? NumberRoundingMode.DOWN : NumberRoundingMode.UP;
        }
        if(bezZerNaKon.precision() - bezZerNaKon.scale() + ilosc < 0){
            // Only a magnitude-UP mode gives a nonzero result here: one unit at the kept place, 10
            // to the power -ilosc. So 0.004 with ilosc 1 gives 0.1, and 37 with ilosc -3 gives
            // 1000.
            if(magnitudeMode == NumberRoundingMode.UP) {
                BigDecimal temp = BigDecimal.ONE;
                if(ilosc < 0){
                    temp = temp.movePointRight(-1*ilosc);
                } else if(ilosc > 0){
                    temp = temp.movePointLeft(ilosc);
                }
                if(value.signum() < 0){
                    temp = temp.negate();
                }
                return new DecimalNumber(temp);
            }
            // DOWN, HALF_DOWN and HALF_UP all give zero, since the magnitude is below a tenth of a
            // unit and so below half of one.
            return new DecimalNumber(0);
        }
        // Same boundary case as round(int); DOWN yields zero, UP one unit, HALF_UP and HALF_DOWN
        // round half on the leading digit.
        if(bezZerNaKon.precision() - bezZerNaKon.scale() + ilosc == 0) {
            BigDecimal temp = bezZerNaKon.round(new MathContext(bezZerNaKon.precision()
                    - bezZerNaKon.scale() + ilosc + 1, RoundingMode.DOWN));
            temp = temp.stripTrailingZeros();
            int scale = temp.scale();
            // temp now holds the leading digit as a whole number from 1 to 9; for 500 with ilosc
            // -3 it is 5.
            temp = temp.movePointRight(temp.scale());
            switch(magnitudeMode){
                case DOWN: temp = BigDecimal.ZERO; break;
                case UP:
                    temp = BigDecimal.ONE;
                    if(ilosc < 0){
                        temp = temp.movePointRight(-1*ilosc);
                    } else if(ilosc > 0){
                        temp = temp.movePointLeft(ilosc);
                    }
                    break;
                default:
                    int leadingVsFive = temp.compareTo(new BigDecimal(5));
                    // A leading digit above 5 always rounds up. Exactly 5 rounds up under HALF_UP,
                    // and under HALF_DOWN only when more nonzero digits follow, which precision >
                    // 1 shows after stripping: with ilosc 1, 0.05 gives 0 under HALF_DOWN and
                    // 0.051 gives 0.1.
                    if(leadingVsFive > 0 || leadingVsFive == 0
                            && (magnitudeMode != NumberRoundingMode.HALF_DOWN || bezZerNaKon.precision() > 1)){
                        // Here scale - 1 equals ilosc, so this is one unit at the kept place.
                        temp = BigDecimal.ONE.movePointLeft(scale-1);
                    }else{
                        temp = BigDecimal.ZERO;
                    }
            }
            INumber nowaValuta = new DecimalNumber(temp);
            if(value.signum() < 0){
                nowaValuta = nowaValuta.negate();
            }
            return nowaValuta;
        }
        // magnitudeMode is DOWN, UP, HALF_DOWN or HALF_UP here, each the java.math mode of its name.
        BigDecimal temp = bezZerNaKon.round(new MathContext(bezZerNaKon.precision()
                - bezZerNaKon.scale() + ilosc, RoundingMode.valueOf(magnitudeMode.name())));
        // temp holds the rounded magnitude. With HALF_DOWN an exact half goes toward zero: 2.345
        // with ilosc 2 keeps 4 - 3 + 2 = 3 digits and becomes 2.34, where HALF_UP gives 2.35.
        INumber nowaValuta = new DecimalNumber(temp);
        // The sign is restored last, so FLOOR on -2.341 with ilosc 2 rounds 2.341 up to 2.35 and
        // returns -2.35.
        if(value.signum() < 0){
            nowaValuta = nowaValuta.negate();
        }
        return nowaValuta;
    }

    @Override
    public INumber[] divideAndRemainder(INumber divisor) {
        DecimalNumber[] val = null;
        if(divisor.isZero()){
            throw new ArithmeticException("Próba dzielenia przez 0");
        }
        // BigDecimal truncates the quotient toward zero and gives the remainder the dividend's
        // sign: -7 by 2 yields -3 and -1, and 7.5 by 2 yields the values 3 and 1.5.
        BigDecimal bd[] = value.divideAndRemainder(divisor.asBigDecimal());
        val = new DecimalNumber[2];
        val[0] = new DecimalNumber(bd[0]);
        val[1] = new DecimalNumber(bd[1]);
        return val;
    }

    @Override
    public boolean isZero() {
        // compareTo ignores scale, so 0.00 counts as zero.
        if (value.compareTo(BigDecimal.ZERO)==0) {
           return  true;
        } else return  false;
    }

    @Override
    public boolean isPositive() {
        if(value.compareTo(BigDecimal.ZERO) > 0){
            return true;
        } else return  false;
    }

    @Override
    public boolean isNegative() {
        if(value.compareTo(BigDecimal.ZERO) < 0){
            return true;
        }else return false;
    }

    @Override
    public boolean isIntegral() {
        // The remainder after division by one is the fraction part: zero for 2.00, so that is
        // integral, and -0.5 for -2.5, so that is not.
        BigDecimal decimal = value.divideAndRemainder(BigDecimal.ONE)[1];
        if(decimal.compareTo(BigDecimal.ZERO) == 0){
            return true;
        }
        return false;
    }

    @Override
    public INumber moveDecimalPoint(int pos) {
        // movePointRight lowers the scale by pos but not below 0, so 1.5 moved 2 places is 150;
        // moved -2 places it is 0.015.
        if(pos>0) {
            return new DecimalNumber(value.movePointRight(pos));
        }
        if(pos <0) {
            return new DecimalNumber(value.movePointLeft(-pos));
        }
        // Zero places returns a copy, not this instance.
        return new DecimalNumber(this);
    }
}
