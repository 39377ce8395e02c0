/*
 * Names the PCM table numbers; each trailing comment equals the constant's ordinal(), so inserting
 * or reordering constants would break that match.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

/**
 * Numery tabel w bazie PCM
 */
enum PcmTable {
    pcmtabBrak, // 0

    pcmtabKategoria, // 1
    pcmtabUzytkownik, // 2
    pcmtabDok, // 3
    pcmtabKontrahent, // 4
    pcmtabMagazyn, // 5
    pcmtabKasa, // 6
    pcmtabAsort, // 7
    pcmtabKodWazony, // 8
    pcmtabTowar, // 9
    pcmtabJM, // 10
    pcmtabWzorzec, // 11
    pcmtabSklepKontr, // 12
    pcmtabSklepTowar, // 13
    pcmtabSklepDok // 14
}
