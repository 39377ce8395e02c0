package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Listener zmian w zbieranych produktach: dodany produkt i nowa liczba wpisów.
 */
public interface TransactionListener {

    void onTransaction(String code, TransactionItem2 item, INumber quantity);

    void onCountChanged(int newCount);
}
