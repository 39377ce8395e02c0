/*
 * Names the kinds of table that synchronization covers; the constants are lower camel case, so
 * valueOf needs that exact spelling, such as productGroup.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

enum SyncTableKind {

	posGroup,
	printer,
	params,
	unitName,
	vatRate,
	operator,
	paymentForm,
	currency,
	productGroup,
	category,
	categoryGroup,
	country,
	barcodeFormat,
	discountLevel,
	pricePlan,
	customerCardFormat,
	consent,
	consentText,
	personType,
	customer,
	product,
	ingredient,
	operatorProfile,
	
	stock,
	gastroElement,
	paramsSpecial,
	pointsRule,
	article,
	codeDefinition
}
