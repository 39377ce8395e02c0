package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Bufor zeskanowanych produktów: jeden wpis na kod kreskowy. Każda zmiana jest zgłaszana do
 * listenera (dodanie produktu i nowa liczba wpisów).
 */
class TransactionBuffer {

    private final ArrayList entries = new ArrayList();
    private final boolean removeZeroRows;
    private final TransactionListener listener;

    TransactionBuffer(boolean removeZeroRows, TransactionListener listener) {
        this.removeZeroRows = removeZeroRows;
        this.listener = listener;
    }

    synchronized int getSize() {
        return this.entries.size();
    }

    synchronized ScanEntry getEntry(int index) throws BarcodeException {
        if (index < 0 || index >= this.entries.size()) {
            throw new BarcodeException("Index spoza zakresu: " + index);
        }
        return (ScanEntry) this.entries.get(index);
    }

    /**
     * Suma ilości wpisów o danym kodzie kreskowym (zero, gdy kodu nie ma w buforze).
     */
    synchronized INumber sumByName(String code) {
        INumber sum = TNumbersFactory.ZERO;
        for (int i = 0; i < this.entries.size(); ++i) {
            ScanEntry e = (ScanEntry) this.entries.get(i);
            if (e.getCode().equals(code)) {
                sum = sum.add(TNumbersFactory.createNumber(e.getQuantity()));
            }
        }
        return sum;
    }

    /**
     * Zwiększa ilość produktu o danym kodzie albo dodaje nowy wpis; wpis z ilością zero jest
     * usuwany, gdy bufor tak utworzono.
     */
    void add(String code, TransactionItem2 product, INumber quantity) {
        int count;
        synchronized (this) {
            ScanEntry found = null;
            for (int i = 0; i < this.entries.size() && found == null; ++i) {
                ScanEntry e = (ScanEntry) this.entries.get(i);
                if (e.getCode().equals(code)) {
                    found = e;
                }
            }
            if (found == null) {
                found = new ScanEntry(this, code, product, quantity);
                this.entries.add(found);
            } else {
                found.quantity = found.quantity.add(quantity.asBigDecimal());
            }
            if (this.removeZeroRows && found.quantity.signum() == 0) {
                this.entries.remove(found);
            }
            count = this.entries.size();
        }
        this.listener.onTransaction(code, product, quantity);
        this.listener.onCountChanged(count);
    }

    void remove(int index) throws BarcodeException {
        int count;
        synchronized (this) {
            if (index < 0 || index >= this.entries.size()) {
                throw new BarcodeException("Index spoza zakresu: " + index);
            }
            this.entries.remove(index);
            count = this.entries.size();
        }
        this.listener.onCountChanged(count);
    }
}
