package unnamed;

/**
 * Kodowanie danych programu: hasła certyfikatów, dane logowania, hasło bazy, plik serializacji.
 * <p>
 * Stand-in: the members that decrypt or encrypt the program's own secrets (decryptText,
 * encryptText, decryptWithDefaultKey, encryptWithDefaultKey, deriveCardCode) are not provided and
 * throw UnsupportedOperationException. readRecords (the encrypted serialization file) is not
 * decoded either: it throws CodecException, which its caller handles as an unreadable licence
 * file, so the program stays in its unlicensed state. newRecord builds a plain record.
 */
public final class Codec {

    private Codec() {
    }

    /**
     * Rekord parametru serializacji: nazwa, wartość, grupa i znacznik parametru chronionego.
     */
    public static DataRecord2 newRecord(String name, String value, String group, boolean secure) {
        return new DataRecordImpl(group, name, value, secure);
    }

    /**
     * Not provided: the serialization file is encrypted.
     */
    public static DataRecord2[] readRecords(String fileName, String key) throws CodecException {
        throw new CodecException("Odczyt zaszyfrowanego pliku serializacji nie jest dostępny: " + fileName);
    }

    public static String decryptText(String text, String key) throws CodecException {
        throw new UnsupportedOperationException("Codec.decryptText is not provided");
    }

    public static String encryptText(String text, String key) throws CodecException {
        throw new UnsupportedOperationException("Codec.encryptText is not provided");
    }

    public static String decryptWithDefaultKey(String text) throws CodecException {
        throw new UnsupportedOperationException("Codec.decryptWithDefaultKey is not provided");
    }

    public static String encryptWithDefaultKey(String text) throws CodecException {
        throw new UnsupportedOperationException("Codec.encryptWithDefaultKey is not provided");
    }

    public static String deriveCardCode(String text) throws CodecException {
        throw new UnsupportedOperationException("Codec.deriveCardCode is not provided");
    }
}
