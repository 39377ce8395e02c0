/*
 * Checks that searching a contractor table model that holds no rows does not throw.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

/**
 * Typing a search text in a contractor list that has no contractors.
 */
class ContractorSearchTest {

    @Test
    void searchInEmptyListDoesNotFail() {
        // Answers 0 for int methods, false for boolean ones and null for the rest, so no primitive
        // getter fails on unboxing.
        PrinterSettings none = (PrinterSettings) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { PrinterSettings.class }, (p, m, a) -> m.getReturnType() == int.class ? 0
                        : m.getReturnType() == boolean.class ? false : null);
        ContractorTableModel model = new ContractorTableModel(none);
        assertDoesNotThrow(() -> model.indexOfValue("Name", "Kowal", false));
    }
}
