/*
 * Setting keys used by name: the cfg constants come first, then the Plu ones and Name.
 */
package unnamed;

enum ScaleParam4 {

	cfgScaleDriverDir,
	cfgScaleNo,
	cfgRS232Port,
	cfgRS232BaudRate,
	cfgMultiplekser,
	cfgTimeout,
	
	cfgCreateConfig,
	PluCreateMethod,
	PluWhatIsWeighed,
	PluStart,
	PluEnd,
	PluPefixShortCode,
	Name;

}
