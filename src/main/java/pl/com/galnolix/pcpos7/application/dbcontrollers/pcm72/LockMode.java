package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

/**
 * Tabele, dla których włącza się IDENTITY_INSERT (Asort, Jm, Kasa, KodWazony, Kontrahent, Sesja,
 * Towar, Uzytkownik, Waluta, Parametr, Magazyn, HarmWpis). ALL stands first: for it
 * DbOps.enableIdentityInsert walks the constants after it.
 */
enum LockMode {
    ALL,
    ASORTYMENT,
    JEDNOSTKA_MIARY,
    KASA,
    KODWAZONY,
    KONTRAHENT,
    SESJA,
    TOWAR,
    UZYTKOWNIK,
    WALUTA,
    KATEGORIA,
    STOCK,
    HARMWPIS
}
