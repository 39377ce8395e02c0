package pl.dorlavio.evoucher;

/**
 * Wyjątek deszyfrowania telekodu zgłaszany przez bibliotekę natywną evcli (TEVCliNative.decryptPrepaid).
 * Niekontrolowany, bo metoda natywna go nie deklaruje.
 */
public class a extends RuntimeException {

    public a(String message) {
        super(message);
    }
}
