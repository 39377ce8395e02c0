package unnamed;

/**
 * Runs one printer command with access to the printer status and returns its result.
 */
public interface CommandExecutor {
  /**
    Uruchamia komendę

    @param statusHolder - status drukarki
    @throws ReceiptException3 jeśli błąd wykonania komendy
   */
   public FieldAccessor execute(StatusHolder statusHolder) throws ReceiptException3 ;
}
