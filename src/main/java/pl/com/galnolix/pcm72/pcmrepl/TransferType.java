/*
 * Replication kinds: three imports and five exports, told apart by the Import or Eksport ending of
 * each name.
 */
package pl.com.galnolix.pcm72.pcmrepl;

/**
* Rodzaj replikacji
*/
public enum TransferType {
  TowarImport,
  KontrahentImport,
  HarmWpisImport,
  KontrahentEksport,
  TowarEksport,
  ArtykulEksport,
  DokumentEksport,
  ParagonEksport;
}
