package pl.com.galnolix.pcm72.pcmrepl;

/**
* Dopuszczalny znak wartości liczbowych
*/
public enum SignMode {
  /** Tylko wartości nieujemne */
  Nieujemne,
  /** Tylko wartości dodatnie */
  TylkoDodatnie,
  /** Wartości ujemne i dodatnie */
  Wszystkie;
}
