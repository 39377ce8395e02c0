/*
 * Value formats of a parameter, chosen by the first letter of PAR_TYPE.
 */
package unnamed;

enum ParamType {
	A_Ascii,
	D_Date,
	T_Time,
	M_Value,
	N_Integer
}
