/*
 * Holds the rows of one rotation run in insertion order and serves them by index. RotationTask
 * appends rows through addRow while it reads the data source. Each getter checks the index and,
 * for one outside the row count, throws a plain Exception that is passed on through rethrow
 * without being declared.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;

class RotationResultImpl implements RotationResultSet {

    private ArrayList rows;

    final RotationGeneratorImpl generator;

    RotationResultImpl(RotationGeneratorImpl generator) {
        this.generator = generator;
        rows = new ArrayList();
    }

    void addRow(Value2 unit, INumber availableQuantity, INumber orderedQuantity,
            INumber remainder)
    {

        RotationRow row = new RotationRow(this, unit, availableQuantity, orderedQuantity, remainder);
        rows.add(row);
    }

    /**
     * Because the signature declares nothing, a caller that wants to handle this error must catch
     * Exception itself; with 3 rows, for example, row 3 fails with the message Index out of
     * bounds: 3.
     */
    @Override
    public INumber getOrderedQuantity(int row) {
        try {
                if (row >= 0 && row < rows.size()) {
                    return ((RotationRow) rows.get(row)).orderedQuantity;
                } else {
                    throw new Exception("Index out of bounds: " + row);
                }
        } catch (final Exception e) {
            throw rethrow(e);
        }
    }

    @Override
    public INumber getAvailableQuantity(int row) {
        try {
                if (row >= 0 && row < rows.size()) {
                    return ((RotationRow) rows.get(row)).availableQuantity;
                } else {
                    throw new Exception("Index out of bounds: " + row);
                }
        } catch (final Exception e) {
            throw rethrow(e);
        }
    }

    @Override
    public INumber getRemainder(int row) {
        try {
           if (row >= 0 && row < rows.size()) {
                return ((RotationRow)rows.get(row)).remainder;
           } else {
                 throw new Exception("Index out of bounds: " + row);
            }
        } catch (final Exception e) {
            throw rethrow(e);
        }
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public Value2 getUnit(int row) {
        try {
           if (row >= 0 && row < rows.size()) {
                return ((RotationRow)rows.get(row)).unit;
           } else {
                 throw new Exception("Index out of bounds: " + row);
            }
        } catch (final Exception e) {
            throw rethrow(e);
        }
    }

    // przekazuje wyjatek dalej bez deklarowania go w sygnaturze
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, so the compiler asks for no throws
        // clause, while the erased cast leaves the original Exception to be thrown. The
        // RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
