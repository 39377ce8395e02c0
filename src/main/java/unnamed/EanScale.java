/*
 * Eleven named EAN scale settings, SC0 through SC10; the constants carry no fields.
 */
package unnamed;

public enum EanScale {
	eanRat_SC0_080,
	eanRat_SC1_090,
	eanRat_SC2_100,
	eanRat_SC3_110,
	eanRat_SC4_120,
	eanRat_SC5_140,
	eanRat_SC6_150,
	eanRat_SC7_170,
	eanRat_SC8_185,
	eanRat_SC9_200,
	eanRat_SC10_212;
	
}
