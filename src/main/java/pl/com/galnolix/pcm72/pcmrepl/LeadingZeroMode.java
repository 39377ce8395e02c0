package pl.com.galnolix.pcm72.pcmrepl;

/**
* Tryb korekcji wiodących zer w kodach
*/
enum LeadingZeroMode {
  /**
   * Only the constant names are defined here; how each mode trims leading zeros is decided by the
   * code that reads it.
   */
  NieTworzyc,
  ZgodnieZOpcjaOdZera,
  ZawszeObcinacPoczZera;
}
