package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.BitSet;
import java.util.LinkedList;

/**
 * Narzedzia protokolu kasy: ramki portu szeregowego, zbiory bitow zapisywane szesnastkowo, liczby,
 * pliki zadan.
 * <p>
 * Ramka szeregowa: STX, tekst rekordu, znak konca (ETX dla ostatniego pakietu, ETB dla kolejnych)
 * i cztery cyfry szesnastkowe sumy kontrolnej, czyli zawsze 6 znakow wiecej niz sam tekst. EcrPacket
 * rozpoznaje ostatni pakiet po ETX na piatej pozycji od konca.
 */
public final class BitSetCodec {

    /** Kodowanie znakow kasy. */
    private static final Charset CHARSET = Charset.forName("windows-1250");

    private static final char STX = '\002';
    private static final char ETX = '\003';
    private static final char ETB = '\027';

    private BitSetCodec() {
    }

    // ---------------------------------------------------------------- bajty i tekst

    public static byte[] toBytes(String text) {
        return text == null ? new byte[0] : text.getBytes(CHARSET);
    }

    public static String toText(byte[] data) {
        return data == null ? "" : new String(data, CHARSET);
    }

    // ---------------------------------------------------------------- ramki portu szeregowego

    /**
     * Buduje ramke: STX + tekst + ETX (ostatni pakiet) lub ETB (kolejny) + suma kontrolna.
     *
     * @param text tekst rekordu
     * @param last czy pakiet jest ostatnim w transmisji
     */
    public static byte[] encode(String text, boolean last) {
        StringBuilder sb = new StringBuilder(text.length() + 6);
        sb.append(STX).append(text).append(last ? ETX : ETB);
        byte[] body = toBytes(sb.toString());
        // suma kontrolna: suma bajtow od pierwszego po STX do znaku konca wlacznie, modulo 0x10000
        int sum = 0;
        for (int i = 1; i < body.length; i++) {
            sum = (sum + (body[i] & 0xFF)) & 0xFFFF;
        }
        sb.append(String.format("%04X", sum));
        return toBytes(sb.toString());
    }

    // ---------------------------------------------------------------- zbiory bitow

    /**
     * Zbior bitow z zapisu szesnastkowego; bit 0 to najmlodszy bit liczby. Pusty tekst daje pusty
     * zbior, znak spoza cyfr szesnastkowych rzuca NumberFormatException.
     */
    public static BitSet decode(String hex) {
        BitSet bits = new BitSet();
        if (hex == null || hex.trim().isEmpty()) {
            return bits;
        }
        long value = Long.parseUnsignedLong(hex.trim(), 16);
        for (int i = 0; i < 64; i++) {
            if (((value >>> i) & 1L) != 0) {
                bits.set(i);
            }
        }
        return bits;
    }

    /** Wartosc liczbowa zbioru bitow (bity 0..63). */
    public static long bitsToValue(BitSet bits) {
        long value = 0;
        if (bits != null) {
            for (int i = bits.nextSetBit(0); i >= 0 && i < 64; i = bits.nextSetBit(i + 1)) {
                value |= 1L << i;
            }
        }
        return value;
    }

    /** Zapis szesnastkowy (wielkie litery, bez zer wiodacych) zbioru bitow. */
    public static String encode(BitSet bits) {
        return Long.toHexString(bitsToValue(bits)).toUpperCase();
    }

    /** Zapis szesnastkowy wartosci uzupelniony zerami z lewej do podanej szerokosci. */
    public static String formatBits(long value, int width) {
        String hex = Long.toHexString(value).toUpperCase();
        StringBuilder sb = new StringBuilder();
        for (int i = hex.length(); i < width; i++) {
            sb.append('0');
        }
        return sb.append(hex).toString();
    }

    /** Czy oba zbiory bitow sa rowne (null rowna sie tylko null). */
    public static boolean bitsMatch(BitSet a, BitSet b) {
        return a == null ? b == null : a.equals(b);
    }

    // ---------------------------------------------------------------- liczby i czas

    /**
     * Liczba z tekstu (przecinek lub kropka dziesietna); pusty lub niepoprawny tekst daje wartosc
     * domyslna.
     */
    public static double parseDouble(String text, double defaultValue) {
        if (text == null || text.trim().isEmpty()) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(text.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Porownuje dwie godziny "HH:mm": wynik ujemny, gdy pierwsza jest wczesniejsza, 0 gdy rowne,
     * dodatni gdy pozniejsza.
     */
    public static int compareTimes(String first, String second) {
        return Integer.compare(minutesOf(first), minutesOf(second));
    }

    private static int minutesOf(String time) {
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
    }

    /** Czeka podana liczbe milisekund; przerwanie konczy czekanie i zostawia flage przerwania. */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---------------------------------------------------------------- listy zadan i pliki

    /** Dopisuje kod zadania na koniec listy, jesli jeszcze go na niej nie ma. */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static LinkedList appendCode(LinkedList tasks, String code) {
        if (tasks == null) {
            tasks = new LinkedList();
        }
        if (!tasks.contains(code)) {
            tasks.add(code);
        }
        return tasks;
    }

    /**
     * Kody z listy pasujace do wzorca; '-' we wzorcu pasuje do dowolnego znaku na tej pozycji.
     */
    public static LinkedList<String> filter(LinkedList<String> codes, String pattern) {
        LinkedList<String> result = new LinkedList<String>();
        for (String code : codes) {
            if (code != null && code.length() == pattern.length()) {
                boolean match = true;
                for (int i = 0; i < pattern.length() && match; i++) {
                    char p = pattern.charAt(i);
                    match = p == '-' || p == code.charAt(i);
                }
                if (match) {
                    result.add(code);
                }
            }
        }
        return result;
    }

    /** Liczba wszystkich wierszy pliku. */
    public static int countLines(String fileName) throws IOException {
        int count = 0;
        BufferedReader reader = new BufferedReader(new FileReader(fileName));
        try {
            while (reader.readLine() != null) {
                count++;
            }
        } finally {
            reader.close();
        }
        return count;
    }

    /** Liczba niepustych wierszy (rekordow) pliku. */
    public static int countRecords(String fileName) throws IOException {
        int count = 0;
        BufferedReader reader = new BufferedReader(new FileReader(fileName));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() > 0) {
                    count++;
                }
            }
        } finally {
            reader.close();
        }
        return count;
    }
}
