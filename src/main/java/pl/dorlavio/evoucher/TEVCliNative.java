package pl.dorlavio.evoucher;

import java.io.File;

/**
 * Klasa wrapująca metody natywne biblioteki evcli.dll.
 */
public final class TEVCliNative {

    /**
     * Konstruktor ładuje biblioteke natywna w zaleznosci od systemu.
     * @param libraryPath  ścieżka do katalogu z biblioteką dynamiczną evcli.dll
     * @throws VoucherException gdy system nie jest obsługiwany lub biblioteki nie można załadować
     */
    public TEVCliNative(String libraryPath) throws VoucherException {
        // The check below accepts only names containing "Windows", so every other system stops
        // here before any library name is chosen.
        String system = System.getProperty("os.name");
        if (!system.contains("Windows")) {
            throw new VoucherException("Obsługa deszyfrowania telekodów (evcli.dll)  nie jest zaimplementowana dla tego systemu operacyjnego. Obecnie pracujesz na: " + system);
        }
        String lib;
        if (system.contains("Windows")) {
            lib = "evcli.dll";
        } else {
            if (system.contains("Linux")) {
                lib = "evcli.so";
            } else {
                throw new VoucherException("Niezdefiniowana nazwa biblioteki dla systemu: " + system);
            }
        }
        // Adds a separator only when the path lacks a trailing one, so "C:\lib\" and "C:\lib" both
        // resolve to "C:\lib\evcli.dll".
        if (libraryPath.endsWith(File.separator))
            lib = libraryPath + lib;
        else
            lib = libraryPath + File.separator + lib;
        // System.load needs an absolute file path, and a failure to link is raised as an Error,
        // not an Exception.
        try {
            System.load(lib);
        } catch (Exception ex) {
            throw new VoucherException("Błąd podczas ładowania biblioteki " + lib, ex);
        } catch (Throwable th) {
            throw new VoucherException("Błąd typu \"throwable\" podczas ładowania biblioteki " + lib, th);
        }
    }

    /**
     * Przekazuje klucz do biblioteki natywnej.
     * @param keyName nazwa parametru
     * @param keyData binarna wartość klucza
     */
    public native void storeKey(String keyName, byte[] keyData);

    /**
     * Deszyfruje dane telekodu prepaid.
     * @param encodedData zaszyfrowane dane
     * @return odszyfrowany wynik
     */
    public native String decryptPrepaid(byte[] encodedData);

}
