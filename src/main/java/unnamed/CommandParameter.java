package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Parametr komendy przekazywany do {@link unnamed.CommandFrame2}: nazwa i
 * wartość zamieniona na tekst.
 */
public class CommandParameter {
    /**
     * nazwa i wartość parametru
     * 
     * @see unnamed.CommandFrame2
     */
    protected final String name;
    protected final String value;
    
    /**
     * Drukarka, dla której tworzony jest parametr.
     */
    final PosnetComboFiscalPrinter printer;

    /**
     * Parametr liczbowy bez zer na końcu części ułamkowej.
     *
     * @param name nazwa parametru
     * @param value wartość
     * @param scale liczba miejsc po przecinku
     */
    protected CommandParameter(
            final PosnetComboFiscalPrinter printer, 
            final String name, 
            final INumber value, 
            final int scale) {
        this.printer = printer;
        this.name = name;
        // The number is rounded to the given scale and then trailing fractional zeros are dropped,
        // so with scale 2 the value 12.50 is sent as "12.5".
        this.value = value.toStringFormattedNoTrailingZeros(scale);
    }

    protected CommandParameter(
            final PosnetComboFiscalPrinter printer,
            final String name,
            final int value) {
        this.printer = printer;
        this.name = name;
        this.value = String.valueOf(value);
    }

    protected CommandParameter(
            final PosnetComboFiscalPrinter printer, 
            final String name, 
            final String value) {
        this.printer = printer;
        this.name = name;
        this.value = value;
    }
    
    /**
     * Parametr z datą albo datą i czasem.
     *
     * @param printer drukarka
     * @param name nazwa parametru
     * @param calendarDate data
     * @param dateOnly czy tylko data, bez czasu
     */
    protected CommandParameter(
            final PosnetComboFiscalPrinter printer, 
            final String name, 
            final CalendarDate calendarDate, 
            final boolean dateOnly) {
        this.printer = printer;
        this.name = name;
        if (dateOnly) {
            // A date-only parameter looks like "2024-03-05", while a full parameter looks like
            // "2024-03-05,14:30:00" with a comma and seconds, unlike the semicolon format used
            // when parsing responses.
            this.value = calendarDate.format2("yyyy-MM-dd");
        } else {
            this.value = calendarDate.format2("yyyy-MM-dd,HH:mm:ss");
        }
    }

    protected CommandParameter(
            final PosnetComboFiscalPrinter printer, 
            final String name, 
            final boolean bvalue) {
        this.printer = printer;
        this.name = name;
        // Booleans are sent as "1" or "0", but asBoolean reads responses as "T".
        this.value = bvalue ? "1" : "0";
    }

    @Override
    public String toString() {
        // The "=" appears only in this text; CommandFrame2 writes the name and value directly next
        // to each other.
        return name + "=" + value;
    }
}
