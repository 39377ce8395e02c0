/*
 * Edits the second of two weighted formats so that its prefix clashes with the first, and expects
 * the commit to fail without changing the stored row.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class BarcodeFormatListEditTest {

    private static WeightedBarcodeFormat format(String prefix) {
        WeightedBarcodeFormat format = new WeightedBarcodeFormat();
        format.setPrefix(prefix);
        return format;
    }

    @Test
    void editedPrefixTakenByAnotherRowIsRejected() throws Exception {
        final BarcodeFormat[] stored = { format("21"), format("22") };
        // A dynamic store: getFormats returns the two formats, isReadOnly returns false, and every
        // other call returns null.
        BarcodeFormatStore store = (BarcodeFormatStore) Proxy.newProxyInstance(BarcodeFormatStore.class.getClassLoader(),
                new Class<?>[] { BarcodeFormatStore.class },
                (proxy, method, args) -> "getFormats".equals(method.getName()) ? stored
                        : "isReadOnly".equals(method.getName()) ? Boolean.FALSE : null);
        BarcodeFormatList2 list = new BarcodeFormatList2(store);
        // The list may hold the formats in another order, so the row with prefix 22 is looked up.
        int second = "22".equals(((BarcodeFormat) list.formats.get(1)).getPrefix()) ? 1 : 0;

        BarcodeFormatEditor editor = list.startEdit(second, false);
        editor.setPrefix("21");

        assertThrows(BarcodeFormatException.class, editor::commit);
        // After the rejected commit the row still shows its old prefix.
        assertEquals("22", ((BarcodeFormat) list.formats.get(second)).getPrefix());
    }
}
