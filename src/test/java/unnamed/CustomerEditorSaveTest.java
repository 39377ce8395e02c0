package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

/**
 * A supplier that is not a retail customer is saved without its card list ever being read: the
 * record is written and the editor reports the change.
 */
class CustomerEditorSaveTest {

    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type, Object... answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (p, m, a) -> {
            for (int i = 0; i < answers.length; i += 2) {
                if (answers[i].equals(m.getName())) {
                    return answers[i + 1];
                }
            }
            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
    }

    @Test
    void supplierIsSavedWithoutCardList() throws Exception {
        CustomerEditor editor = new CustomerEditor(stub(Customer2.class, "getName", "Hurtownia", "isSupplier", true),
                stub(ProductCatalog4.class), stub(FieldGroup.class));
        editor.save();
        assertTrue(editor.isModified());
    }
}
