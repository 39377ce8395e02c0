/*
 * Promotion rule kinds that also serve as a DiscountKind, so a discount's kind may come from this
 * enum or from DiscountSource2. ItemStore can filter records by these values, and ReceiptLine7
 * reports one per record.
 */
package unnamed;

/**
 * Zbiór rodzajów reguł promocyjnych.
 *
 *
 * @see DiscountSource2
 *
 */
public enum RuleType implements DiscountKind
{
	/**
	 * A different constant from DiscountSource2.NOT_DEFINED, which is the default kind of a
	 * DiscountLine.
	 */
	NotDefined,
	Regula_FiskalneWydaniePrezentu,

	Regula_Rabat_na_najtansze,

	Regula_Towary_plus_gratis,

	Regula_Wielopak,

	Regula_RabatOdWartosciPar,

	Regula_RabatOdIlosciTow,

	Regula_KuponKwotowyEmisja,

	Regula_KuponKwotowyRealizacja,

	Regula_KuponProcentowyEmisja,

	Regula_KuponProcentowyRealizacja,

	Regula_ZestawZaKwote,

	Regula_BonKwotowyEmisja,

	Regula_BonKwotowyRealizacja,

	Regula_KomunikatDlaKasjera,

	Regula_KomunikatDlaKlienta,

	Regula_KuponPunktowy,

	Regula_RabatZaPunkty,

	Regula_PlatnoscPunktami,

	Regula_KuponKwotowyOnlineEmisja,

	Regula_KuponKwotowyOnlineRealizacja,

	Regula_MPlatform_OkresowaObnizka,

	Regula_MPlatform_Procentowa,

	Regula_MPlatform_PromosztukaZaCene,

	Regula_MPlatform_PromosztukaZProduktem,

	Regula_MPlatform_ZestawWirtualny,

	Regula_MPlatform_Promo_MIX,

	Regula_MPlatform_RAD3

}
