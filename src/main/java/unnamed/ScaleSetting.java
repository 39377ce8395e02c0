/*
 * Lists names of scale driver settings as plain enum constants that carry no values.
 */
package unnamed;

/**
 * Wyliczenie parametrów sterownika wagi.
 */
enum ScaleSetting {

	PluCreateMethod,
	PluEnd,
	PluStart,
	PluWhatIsWeighed,
	PlCharset,
	DescriptionNo,
	ScaleDriverDir,
	ScaleNumber,
	ScaleGroup,
	ScaleTCPAddress,
	ScaleCreateConfig,
	ScaleTimeout,
	ScaleDisconnect,
	Name
}
