package unnamed;

/**
 * Error details used when the printer gives no table of its own: no code is known, so the caller
 * falls back to its own messages.
 */
class ErrorDetailFallback implements ErrorCode4 {

    final PosnetThermalPrinter2 owner;

    ErrorDetailFallback(PosnetThermalPrinter2 owner) {
        this.owner = owner;
    }

    @Override
    public boolean isRecoverable() {
        return false;
    }

    @Override
    public String getDescription() {
        return "";
    }
}
