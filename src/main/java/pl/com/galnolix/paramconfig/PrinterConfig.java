/*
 * Immutable OutputTarget returning the output type and availability flag fixed at construction;
 * openConfigWindow builds one as an enabled single printer.
 */
package pl.com.galnolix.paramconfig;

import unnamed.OutputTarget;
import unnamed.OutputType;

class PrinterConfig implements OutputTarget {

    private final OutputType printer;
    private final boolean enabled;

    PrinterConfig(final OutputType printer, final boolean enabled) {
        this.printer = printer;
        this.enabled = enabled;
    }

    @Override
    public OutputType getTarget() {
        return printer;
    }

    @Override
    public boolean isAvailable() {
        return enabled;
    }
}
