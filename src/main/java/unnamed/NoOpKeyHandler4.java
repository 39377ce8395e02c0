package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

/**
 * Key handler whose handleKeyPressed never consumes a typed key, so it goes on to other handlers.
 */
class NoOpKeyHandler4 extends pl.com.galnolix.keyboard.KeyBindingRegistry
{
    final FiscalReportDailyPanel owner;

    public NoOpKeyHandler4(FiscalReportDailyPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean handleKeyPressed(KeyEvent e, Component comp)
    {
        // Returning false tells the dispatcher this handler did not handle the key.
        return false;
    }
}
