/*
 * Answers every LineOptions call with a fixed result and keeps no state, so listeners added are
 * never called back and setters have no visible effect.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Empty {@link LineOptions} implementation: every method does nothing and
 * returns an empty or null result.
 */
public class NoOpMonitoringStore implements LineOptions {
    public NoOpMonitoringStore() {
        super();
    }
    @Override
    public int[] getOptionValues(Value2 indexes, boolean b) {
        // A new empty array each call, so callers may change it freely.
        return new int[0];
    }

    @Override
    public Value2 findByUuid(UUID uuid) {
        // No lookup by UUID ever succeeds here.
        return null;
    }

    @Override
    public SaleTransaction getOptionFlags(int i, boolean kitchen) {
        return null;
    }

    @Override
    public void addOptionListener(KitchenLineListener listener) {
    }

    @Override
    public void removeOptionListener(KitchenLineListener listener) {
    }

    @Override
    public FrozenReceipt setOption(int option, SaleTransaction ingredient) {
        // Nothing is stored, so later getOptionAt or findOption calls still return null.
        return null;
    }

    @Override
    public void clearOption(int i, SaleTransaction option) {

    }

    @Override
    public int indexOf(SaleTransaction subject) {
        // Returns 0 for any subject, the same result a match at the first index would give.
        return 0;
    }

    @Override
    public void toggleOption(int option, boolean selected) {
    }

    @Override
    public void removeOption(int option) {
    }

    @Override
    public void setOptionName(int option, String text) {
    }

    @Override
    public KitchenLine2 getOptionAt(int index) {
        return null;
    }

    @Override
    public List getOptionNames() {
        // A fresh empty list, whereas getOptionValues2 returns null; callers must handle both.
        return new ArrayList();
    }

    @Override
    public void addOptionName(String name) {
    }

    @Override
    public FrozenReceipt findOption(String name) {
        return null;
    }

    @Override
    public void setOptionValue(int i, String uuid) {

    }

    @Override
    public List getOptionValues2() {
        return null;
    }

    @Override
    public void removeOptionName(String name) {

    }

    @Override
    public void selectOption(int i) {

    }
}
