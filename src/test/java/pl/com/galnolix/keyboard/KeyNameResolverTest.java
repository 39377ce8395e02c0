/*
 * Checks that KeyNameResolver turns AWT key codes into names and back, accepting a lowercase name,
 * and that an unknown name or code raises KeyboardException.
 */
package pl.com.galnolix.keyboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class KeyNameResolverTest {

    private final KeyNameResolver resolver = new KeyNameResolver();

    @Test
    void namesAndCodesGoBothWays() throws KeyboardException {
        assertEquals("F5", resolver.getKeyName(KeyEvent.VK_F5));
        assertEquals("ENTER", resolver.toKeyName(KeyEvent.VK_ENTER));
        assertEquals(KeyEvent.VK_F5, resolver.toKeyCode("f5"));
    }

    @Test
    void unknownNameOrCodeIsRefused() {
        // Both a made-up name and a negative code that matches no KeyEvent constant must throw.
        assertThrows(KeyboardException.class, () -> resolver.toKeyCode("NoSuchKey"));
        assertThrows(KeyboardException.class, () -> resolver.getKeyName(-12345));
    }
}
