package unnamed;

/**
 * Rodzaj rabatu
 */
public enum DiscountKind2 {
	/**
	 * Names are used as they stand; numbered kinds follow the scheme in their comments, such as X,
	 * Y and Z limits.
	 */
	Wartosciowy_staly, // rabat wartościowy
	Ilosciowy_staly, // rabat ilościowy
	Progowy_wartosciowy, //rabat progowy wartościowy 
	Progowy_Ilosciowy, // rabat progowy ilościowy
	Cross_sellingowe, // rabat cross sellingowy
	Prawie_gratis, // rabat prawie gratis
	nr2_ZakupDoXProduktowZGrupy_CenaY_PowyzejCenaZ, // zakup do X produktów z grupy po cenie Y, powyżej po cenie Z
	nr3_ZakupPowyzejXPLN_RabatZProcNaKazdeKolejneYPLN, // zakup powyżej X PLN, rabat Z% na każde kolejne Y PLN
	nr4_ZakupWGodzinach_ProduktowZGrupy_RabatXProc // zakup w godzinach, produktów z grupy, rabat X%
}
