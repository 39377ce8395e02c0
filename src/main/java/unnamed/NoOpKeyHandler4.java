package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

/**
 * Key handler whose dispatch never consumes a key, so every key event goes on to other handlers.
 */
class NoOpKeyHandler4 extends pl.com.galnolix.keyboard.KeyBindingRegistry
{
    final FiscalReportDailyPanel owner;

    public NoOpKeyHandler4(FiscalReportDailyPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean dispatch(KeyEvent e, Component comp)
    {
        // Returning false tells the dispatcher this handler did not handle the key.
        return false;
    }
}
