package unnamed;

/**
 * Cash register working mode: training or fiscal operation.
 */
public enum FiscalMode { TRAINING, FISCAL } //Tryb pracy kasy
