/*
 * Device kinds the program tells apart, one constant per kind.
 */
package unnamed;

public enum DeviceType3 {
	StocktakingDeviceSpoof,
	CipherLab8300,
	CipherLab8300AG,
	ArgoxPA20,
	ZebexZ9000,
	WindowsCE,
}
