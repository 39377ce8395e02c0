/*
 * Maps a numeric currency code to one of three text fields of a currency entry: a country text, a
 * currency name or a short letter code. lookupField first switches on the number to build a fresh
 * CurrencyEntry3 for that code, then switches on the LookupField constant to pick which getter to
 * call on it. Nothing is cached or kept between calls, so each call allocates one entry and the
 * order of calls never matters. Codes with no case fall back to an entry of empty strings and
 * zero.
 */
package unnamed;

/**
 * Holds only the static lookup and declares no fields, so an instance would carry no state and
 * callers need none.
 */
public class CurrencyLookup {

	/**
	 * Resolves code to an entry first, then reads one field from it. Negative, zero and unlisted
	 * codes do not throw; they reach the default branch. A null field throws NullPointerException
	 * in the second switch, because switching on an enum dereferences it, and that happens only
	 * after the entry has been built. Example: lookupField(LookupField.COUNTRY, 392) builds the
	 * entry from "Japan", "Yen", "JPY", 392 and then calls getCountry on it.
	 */
	public static String lookupField(LookupField field, int code) {
		// Declared without a value; the compiler accepts its use after the switch only because
		// every case and the default assign it before breaking.
		CurrencyEntry3 entry;

		// Each case passes, in this order, a country text (sometimes empty), a currency name, a
		// short letter code and the case's own number, so for every listed code the fourth
		// argument equals code. Labels are distinct int constants, so one code can never select
		// two entries. Adding a currency means adding one case here, while adding a field needs a
		// new LookupField constant plus a case in the second switch.
		switch (code) {
		case 8:
			entry = new CurrencyEntry3("Albania", "Lek", "ALL", 8);
			break;
		case 12:
			entry = new CurrencyEntry3("Algeria", "Algerian Dinar", "DZD", 12);
			break;
		case 20:
			// An empty first argument makes COUNTRY return an empty string for this code, the same
			// result an unknown code gives, so callers cannot use an empty country to tell the two
			// apart; 40, 56 and 280 follow the same pattern.
			entry = new CurrencyEntry3("", "Andorran Peseta", "ADP", 20);
			break;
		case 31:
			entry = new CurrencyEntry3("Azerbaijan", "Azerbaijan Manat", "AZN", 31);
			break;
		case 32:
			entry = new CurrencyEntry3("Argentina", "Argentine Peso", "ARS", 32);
			break;
		case 36:
			entry = new CurrencyEntry3("Australia", "Australian Dollar", "AUD", 36);
			break;
		case 40:
			entry = new CurrencyEntry3("", "Austrian Schilling", "ATS", 40);
			break;
		case 44:
			entry = new CurrencyEntry3("Bahamas", "Bahamian Dollar", "BSD", 44);
			break;
		case 48:
			entry = new CurrencyEntry3("Bahrain", "Bahraini Dinar", "BHD", 48);
			break;
		case 50:
			entry = new CurrencyEntry3("Bangladesh", "Taka", "BDT", 50);
			break;
		case 51:
			entry = new CurrencyEntry3("Armenia", "Armenian Dram", "AMD", 51);
			break;
		case 52:
			entry = new CurrencyEntry3("Barbados", "Barbados Dollar", "BBD", 52);
			break;
		case 56:
			entry = new CurrencyEntry3("", "Belgium Francs", "BEF", 56);
			break;
		case 60:
			entry = new CurrencyEntry3("Bermuda", "Bermudian Dollar", "BMD", 60);
			break;
		case 64:
			entry = new CurrencyEntry3("Bhutan", "Ngultrum", "BTN", 64);
			break;
		case 68:
			entry = new CurrencyEntry3("Bolivia", "Boliviano", "BOB", 68);
			break;
		case 72:
			entry = new CurrencyEntry3("Botswana", "Pula", "BWP", 72);
			break;
		case 84:
			entry = new CurrencyEntry3("Belize", "Belize Dollar", "BZD", 84);
			break;
		case 90:
			entry = new CurrencyEntry3("Solomon Islands", "Solomon Islands Dollar", "SBD", 90);
			break;
		case 96:
			entry = new CurrencyEntry3("Brunei Darussalam", "Brunei Dollar", "BND", 96);
			break;
		case 100:
			entry = new CurrencyEntry3("Bulgaria", "Lev", "BGL", 100);
			break;
		case 104:
			entry = new CurrencyEntry3("Myanmar", "Kyat", "MMK", 104);
			break;
		case 108:
			entry = new CurrencyEntry3("Burundi", "Burundi Franc", "BIF", 108);
			break;
		case 116:
			// Strings come back exactly as written in each case, with no trimming, so a caller
			// comparing the COUNTRY of 116 must match it including its trailing space.
			entry = new CurrencyEntry3("Cambodia ", "Riel", "KHR", 116);
			break;
		case 124:
			entry = new CurrencyEntry3("Canada", "Canadian Dollar", "CAD", 124);
			break;
		case 132:
			// The letter code passed here has two letters, so callers reading CODE should not
			// assume a fixed length.
			entry = new CurrencyEntry3("Cape Verde", "Cape Verde Escudo", "VE", 132);
			break;
		case 136:
			entry = new CurrencyEntry3("Cayman Islands", "Cayman Islands Dollar", "KYD", 136);
			break;
		case 144:
			entry = new CurrencyEntry3("Sri Lanka", "Sri Lanka Rupee", "LKR", 144);
			break;
		case 152:
			entry = new CurrencyEntry3("Chile", "Chilean Peso", "CLP", 152);
			break;
		case 156:
			entry = new CurrencyEntry3("China", "Yuan Renminbi", "CNY", 156);
			break;
		case 170:
			entry = new CurrencyEntry3("Colombia", "Colombian Peso", "COP", 170);
			break;
		case 174:
			entry = new CurrencyEntry3("Comoros", "Comoro Franc", "KMF", 174);
			break;
		case 188:
			entry = new CurrencyEntry3("Costa Rica", "Costa Rican Colon", "CRC", 188);
			break;
		case 191:
			entry = new CurrencyEntry3("Croatia/Hrvatska", "Croatian Kuna", "HRK", 191);
			break;
		case 192:
			entry = new CurrencyEntry3("Cuba", "Cuban Peso", "CUP", 192);
			break;
		case 203:
			entry = new CurrencyEntry3("Czech Republic", "Czech Koruna", "CZK", 203);
			break;
		case 208:
			entry = new CurrencyEntry3("Denmark", "Danish Krone", "DKK", 208);
			break;
		case 214:
			entry = new CurrencyEntry3("Dominican Republic", "Dominican Peso", "DOP", 214);
			break;
		case 222:
			entry = new CurrencyEntry3("El Salvador", "El Salvador Colon", "SVC", 222);
			break;
		case 230:
			entry = new CurrencyEntry3("Ethiopia", "Ethiopian Birr", "ETB", 230);
			break;
		case 232:
			entry = new CurrencyEntry3("Eritrea", "Nakfa", "ERN", 232);
			break;
		case 233:
			entry = new CurrencyEntry3("Estonia", "Kroon", "EEK", 233);
			break;
		case 238:
			entry = new CurrencyEntry3("Falkland Islands (Malvinas)", "Falkland Islands Pound", "FKP", 238);
			break;
		case 242:
			entry = new CurrencyEntry3("Fiji", "Fiji Dollar", "FJD", 242);
			break;
		case 246:
			entry = new CurrencyEntry3("", "Markka", "FIM", 246);
			break;
		case 262:
			entry = new CurrencyEntry3("Djibouti", "Djibouti Franc", "DJF", 262);
			break;
		case 270:
			entry = new CurrencyEntry3("Gambia", "Dalasi", "GMD", 270);
			break;
		case 280:
			entry = new CurrencyEntry3("", "Deutsche Mark", "DEM", 280);
			break;
		case 288:
			entry = new CurrencyEntry3("Ghana", "Cedi", "GHC", 288);
			break;
		case 292:
			entry = new CurrencyEntry3("Gibraltar", "Gibraltar Pound", "GIP", 292);
			break;
		case 300:
			entry = new CurrencyEntry3("", "Drachma", "GRD", 300);
			break;
		case 320:
			entry = new CurrencyEntry3("Guatemala", "Quetzal", "GTQ", 320);
			break;
		case 324:
			entry = new CurrencyEntry3("Guinea", "Guinea Franc", "GNF", 324);
			break;
		case 328:
			entry = new CurrencyEntry3("Guyana", "Guyana Dollar", "GYD", 328);
			break;
		case 332:
			entry = new CurrencyEntry3("Haiti", "Gourde", "HTG", 332);
			break;
		case 340:
			entry = new CurrencyEntry3("Honduras", "Lempira", "HNL", 340);
			break;
		case 344:
			entry = new CurrencyEntry3("Hong Kong", "Hong Kong Dollar", "HKD", 344);
			break;
		case 348:
			entry = new CurrencyEntry3("Hungary", "Forint", "HUF", 348);
			break;
		case 352:
			entry = new CurrencyEntry3("Iceland", "Iceland Krona", "ISK", 352);
			break;
		case 356:
			entry = new CurrencyEntry3("", "Indian Rupee", "INR", 356);
			break;
		case 360:
			entry = new CurrencyEntry3("Indonesia", "Rupiah", "IDR", 360);
			break;
		case 364:
			entry = new CurrencyEntry3("Iran", "Iranian Rial", "IRR", 364);
			break;
		case 368:
			entry = new CurrencyEntry3("Iraq", "Iraqi Dinar", "IQD", 368);
			break;
		case 372:
			entry = new CurrencyEntry3("", "Irish Pound (Punt)", "IEP", 372);
			break;
		case 376:
			entry = new CurrencyEntry3("Israel", "New Israeli Sheqel", "ILS", 376);
			break;
		case 380:
			entry = new CurrencyEntry3("", "Lira", "ITL", 380);
			break;
		case 388:
			entry = new CurrencyEntry3("Jamaica", "Jamaican Dollar", "JMD", 388);
			break;
		case 392:
			entry = new CurrencyEntry3("Japan", "Yen", "JPY", 392);
			break;
		case 398:
			entry = new CurrencyEntry3("Kazakhstan", "Tenge", "KZT", 398);
			break;
		case 400:
			entry = new CurrencyEntry3("Jordan", "Jordanian Dinar", "JOD", 400);
			break;
		case 404:
			entry = new CurrencyEntry3("Kenya", "Kenyan Shilling", "KES", 404);
			break;
		case 408:
			entry = new CurrencyEntry3("Korea (North Korea)", "North Korean Won", "KPW", 408);
			break;
		case 410:
			entry = new CurrencyEntry3("Korea (South Korea)", "Won", "KRW", 410);
			break;
		case 414:
			entry = new CurrencyEntry3("Kuwait", "Kuwaiti Dinar", "KWD", 414);
			break;
		case 417:
			entry = new CurrencyEntry3("Kyrgyzstan", "Som", "KGS", 417);
			break;
		case 418:
			entry = new CurrencyEntry3("Lao", "Kip", "LAK", 418);
			break;
		case 422:
			entry = new CurrencyEntry3("Lebanon", "Lebanese Pound", "LBP", 422);
			break;
		case 426:
			entry = new CurrencyEntry3("Lesotho", "Loti", "LSL", 426);
			break;
		case 428:
			entry = new CurrencyEntry3("Latvia", "Latvian Lats", "LVL", 428);
			break;
		case 430:
			entry = new CurrencyEntry3("Liberia", "Liberian Dollar", "LRD", 430);
			break;
		case 434:
			entry = new CurrencyEntry3("Libya", "Lybian Dinar", "LYD", 434);
			break;
		case 440:
			entry = new CurrencyEntry3("Lithuania", "Lithuanian Litas", "LTL", 440);
			break;
		case 442:
			entry = new CurrencyEntry3("", "Luxembourg Franc", "LUF", 442);
			break;
		case 446:
			entry = new CurrencyEntry3("Macau", "Pataca", "MOP", 446);
			break;
		case 450:
			entry = new CurrencyEntry3("Madagascar", "Malagasy Franc", "MGF", 450);
			break;
		case 454:
			// The name "Kwacha" is used again for 894, so NAME results are not unique and cannot
			// serve as a key to recover the number; this method supports only the number-to-field
			// direction.
			entry = new CurrencyEntry3("Malawi", "Kwacha", "MWK", 454);
			break;
		case 458:
			entry = new CurrencyEntry3("Malaysia", "Malaysian Ringgit", "MYR", 458);
			break;
		case 462:
			entry = new CurrencyEntry3("Maldives", "Rufiyaa", "MVR", 462);
			break;
		case 470:
			entry = new CurrencyEntry3("Malta", "Maltese Lira ", "MTL", 470);
			break;
		case 478:
			entry = new CurrencyEntry3("Mauritania", "Ouguiya", "MRO", 478);
			break;
		case 480:
			entry = new CurrencyEntry3("Mauritius", "Mauritius Rupee", "MUR", 480);
			break;
		case 484:
			entry = new CurrencyEntry3("Mexico", "Mexican Peso", "MXN", 484);
			break;
		case 496:
			entry = new CurrencyEntry3("Mongolia", "Tugrik (Tugrug)", "MNT", 496);
			break;
		case 498:
			entry = new CurrencyEntry3("Moldova, Republic of", "Moldovan Leu", "MDL", 498);
			break;
		case 504:
			entry = new CurrencyEntry3("Morocco", "Moroccan Dirham", "MAD", 504);
			break;
		case 508:
			entry = new CurrencyEntry3("Mozambique", "Metical", "MZM", 508);
			break;
		case 512:
			entry = new CurrencyEntry3("Oman", "Rial Omani", "OMR", 512);
			break;
		case 516:
			entry = new CurrencyEntry3("", "Namibia Dollar", "NAD", 516);
			break;
		case 524:
			entry = new CurrencyEntry3("Nepal", "Nepalese Rupee", "NPR", 524);
			break;
		case 528:
			entry = new CurrencyEntry3("", "Netherlands Guilder", "NLG", 528);
			break;
		case 532:
			entry = new CurrencyEntry3("Netherlands Antilles", "Netherlands Antillan Guilder", "ANG", 532);
			break;
		case 533:
			entry = new CurrencyEntry3("Aruba", "Aruban Guilder", "AWG", 533);
			break;
		case 548:
			entry = new CurrencyEntry3("Vanuatu", "Vatu", "VUV", 548);
			break;
		case 554:
			// Only one country text is kept per code, so a currency used in several places, as
			// here or for 840, 951 and 978, reports just the single place written in its case.
			entry = new CurrencyEntry3("Cook Islands", "New Zealand Dollar", "NZD", 554);
			break;
		case 558:
			entry = new CurrencyEntry3("Nicaragua", "Cordoba Oro", "NIO", 558);
			break;
		case 566:
			entry = new CurrencyEntry3("Nigeria", "Naira", "NGN", 566);
			break;
		case 578:
			entry = new CurrencyEntry3("Norway", "Norwegian Krone", "NOK", 578);
			break;
		case 586:
			entry = new CurrencyEntry3("Pakistan", "Pakistan Rupee", "PKR", 586);
			break;
		case 590:
			entry = new CurrencyEntry3("Panama", "Balboa", "PAB", 590);
			break;
		case 598:
			entry = new CurrencyEntry3("Papua New Guinea", "Kina", "PGK", 598);
			break;
		case 600:
			entry = new CurrencyEntry3("Paraguay", "Guarani", "PYG", 600);
			break;
		case 604:
			entry = new CurrencyEntry3("Peru", "Nuevo Sol", "PEN", 604);
			break;
		case 608:
			entry = new CurrencyEntry3("Philippines", "Philippine Peso", "PHP", 608);
			break;
		case 620:
			entry = new CurrencyEntry3("", "Portugese Escudo", "PTE", 620);
			break;
		case 624:
			entry = new CurrencyEntry3("Guinea-Bissau", "Guinea-Bissau Peso", "GWP", 624);
			break;
		case 634:
			entry = new CurrencyEntry3("Qatar", "Qatari Rial", "QAR", 634);
			break;
		case 642:
			entry = new CurrencyEntry3("Romania", "Leu", "ROL", 642);
			break;
		case 643:
			entry = new CurrencyEntry3("", "Russian Ruble", "RUB", 643);
			break;
		case 646:
			entry = new CurrencyEntry3("Rwanda", "Rwanda Franc", "RWF", 646);
			break;
		case 654:
			entry = new CurrencyEntry3("Saint Helena", "Saint Helena Pound", "SHP", 654);
			break;
		case 678:
			entry = new CurrencyEntry3("Sao Tome and Principe", "Dobra", "STD", 678);
			break;
		case 682:
			entry = new CurrencyEntry3("Saudi Arabia", "Saudi Riyal", "SAR", 682);
			break;
		case 690:
			entry = new CurrencyEntry3("Seychelles", "Seychelles Rupee", "SCR", 690);
			break;
		case 694:
			entry = new CurrencyEntry3("Sierra Leone", "Leone", "SLL", 694);
			break;
		case 702:
			entry = new CurrencyEntry3("Singapore", "Singapore Dollar", "SGD", 702);
			break;
		case 703:
			entry = new CurrencyEntry3("Slovakia (Slovak Republic)", "Slovak Koruna", "SKK", 703);
			break;
		case 704:
			entry = new CurrencyEntry3("Vietnam", "Dong", "VND", 704);
			break;
		case 705:
			// Both name and country are empty here, so NAME and COUNTRY return the same empty
			// strings as the default branch while CODE still returns a non-empty value; 949
			// behaves the same way.
			entry = new CurrencyEntry3("", "", "SIT", 705);
			break;
		case 706:
			entry = new CurrencyEntry3("Somalia", "Somali Shilling", "SOS", 706);
			break;
		case 710:
			// Country texts are not unique keys either: "Namibia" is reported for 710, while 516
			// reports an empty country.
			entry = new CurrencyEntry3("Namibia", "Rand", "ZAR", 710);
			break;
		case 716:
			entry = new CurrencyEntry3("Zimbabwe", "Zimbabwe Dollar", "ZWD", 716);
			break;
		// Sitting among the labels does not change matching: default is taken only when no case
		// label equals code, and every case breaks, so nothing falls through into or out of it.
		// Codes such as 0, 1 or -5 land here, and its fourth argument is 0 whatever number was
		// passed.
		default:
			// unknown codes yield empty fields
			entry = new CurrencyEntry3("", "", "", 0);
			break;
		// Cases after the default still match normally; 724 through 998 are reached just as if
		// they came before it.
		case 724:
			entry = new CurrencyEntry3("", "Spanish Peseta", "ESP", 724);
			break;
		case 728:
			entry = new CurrencyEntry3("South Sudan", "South Sudanese pound", "SSP", 728);
			break;
		case 736:
			entry = new CurrencyEntry3("Sudan", "Sudanese Dinar [obsolete]", "SDD", 736);
			break;
		case 740:
			entry = new CurrencyEntry3("Suriname", "Suriname Guilder", "SRG", 740);
			break;
		case 748:
			entry = new CurrencyEntry3("Swaziland", "Lilangeni", "SZL", 748);
			break;
		case 752:
			entry = new CurrencyEntry3("Sweden", " Swedish Krona", "SEK", 752);
			break;
		case 756:
			entry = new CurrencyEntry3("Liechtenstein", "Swiss Franc", "CHF", 756);
			break;
		case 760:
			entry = new CurrencyEntry3("Syrian Arab Republic", "Syrian Pound", "SYP", 760);
			break;
		case 764:
			entry = new CurrencyEntry3("Thailand", "Baht", "THB", 764);
			break;
		case 776:
			entry = new CurrencyEntry3("Tonga", "PaYanga", "TOP", 776);
			break;
		case 780:
			entry = new CurrencyEntry3("Trinidad and Tobago", "Trinidad and Tobago Dollar", "TTD", 780);
			break;
		case 784:
			entry = new CurrencyEntry3("United Arab Emirates", "UAE Dirham", "AED", 784);
			break;
		case 788:
			entry = new CurrencyEntry3("Tunisia", "Tunisian Dinar", "TND", 788);
			break;
		case 795:
			entry = new CurrencyEntry3("Turkmenistan", "Manat", "TMM", 795);
			break;
		case 800:
			entry = new CurrencyEntry3("Uganda", "Uganda Shilling", "UGX", 800);
			break;
		case 807:
			entry = new CurrencyEntry3("Macedonia, Rep. of", "Denar", "MKD", 807);
			break;
		case 810:
			// "Russian Ruble" is also the name for 643, which has a different letter code and an
			// empty country, so one NAME can map to two numbers.
			entry = new CurrencyEntry3("Russian Federation", "Russian Ruble", "RUR", 810);
			break;
		case 818:
			entry = new CurrencyEntry3("Egypt", "Egyptian Pound", "EGP", 818);
			break;
		case 826:
			entry = new CurrencyEntry3("United Kingdom", "Pound Sterling", "GBP", 826);
			break;
		case 834:
			entry = new CurrencyEntry3("Tanzania", "Tanzanian Shilling", "TZS", 834);
			break;
		case 840:
			entry = new CurrencyEntry3("American Samoa", "US Dollar", "USD", 840);
			break;
		case 858:
			entry = new CurrencyEntry3("Uruguay", "Peso Uruguayo", "UYU", 858);
			break;
		case 860:
			entry = new CurrencyEntry3("Uzbekistan", "Uzbekistan Sum", "UZS", 860);
			break;
		case 862:
			entry = new CurrencyEntry3("", "Bolivar", "VEB", 862);
			break;
		case 882:
			entry = new CurrencyEntry3("Samoa", "Tala", "WST", 882);
			break;
		case 886:
			entry = new CurrencyEntry3("Yemen", "Yemeni Rial", "YER", 886);
			break;
		case 891:
			entry = new CurrencyEntry3("Serbia", "Serbian Dinar", "CSD", 891);
			break;
		case 894:
			entry = new CurrencyEntry3("Zambia", "Kwacha", "ZMK", 894);
			break;
		case 901:
			entry = new CurrencyEntry3("Taiwan, Republic of China", "New Taiwan Dollar", "TWD", 901);
			break;
		case 937:
			entry = new CurrencyEntry3("Venezuela", "Bolívar fuerte venezolano", "VEF", 937);
			break;
		case 938:
			entry = new CurrencyEntry3("", "Sudanese Pound", "SDG", 938);
			break;
		case 949:
			entry = new CurrencyEntry3("", "", "TRY", 949);
			break;
		case 950:
			entry = new CurrencyEntry3("Cameroon", "CFA Franc BEAC", "XAF", 950);
			break;
		case 951:
			entry = new CurrencyEntry3("Anguilla / Antigua and Barbuda", "East Carribbean Dollar", "XCD", 951);
			break;
		case 952:
			entry = new CurrencyEntry3("Benin", "CFA Franc BCEAO", "XOF", 952);
			break;
		case 953:
			entry = new CurrencyEntry3("New Caledonia", "CFP Franc", "XPF", 953);
			break;
		case 971:
			entry = new CurrencyEntry3("Afghanistan", "Afghani", "AFN", 971);
			break;
		case 972:
			entry = new CurrencyEntry3("Tajikistan", "Somoni", "TJS", 972);
			break;
		case 973:
			entry = new CurrencyEntry3("", "Angola", "AOA", 973);
			break;
		case 974:
			entry = new CurrencyEntry3("Belarus", "Belarussian Ruble", "BYR", 974);
			break;
		case 975:
			entry = new CurrencyEntry3("", "Bulgarian Lev", "BGN", 975);
			break;
		case 976:
			entry = new CurrencyEntry3("Congo, Democratic Republic", "Franc Congolais", "CDF", 976);
			break;
		case 977:
			entry = new CurrencyEntry3("Bosnia and Herzegovina", "Convertible Marks", "BAM", 977);
			break;
		case 978:
			// For example lookupField(LookupField.CODE, 978) builds this entry and then calls
			// getCode on it; a NAME request for 978 calls getName on an identical, separately
			// built entry.
			entry = new CurrencyEntry3("Andorra", "Euro", "EUR", 978);
			break;
		case 979:
			entry = new CurrencyEntry3("", "Mexican Unidad de Inversion (UDI)", "MXV", 979);
			break;
		case 980:
			entry = new CurrencyEntry3("Ukraine", "Hryvnia", "UAH", 980);
			break;
		case 981:
			entry = new CurrencyEntry3("Georgia", "Lari", "GEL", 981);
			break;
		case 984:
			entry = new CurrencyEntry3("", "Mvdol", "BOV", 984);
			break;
		case 985:
			entry = new CurrencyEntry3("Poland", "Zloty", "PLN", 985);
			break;
		case 986:
			entry = new CurrencyEntry3("Brazil", "Brazilian Real", "BRL", 986);
			break;
		case 990:
			entry = new CurrencyEntry3("", "Unidades de Fomento", "CLF", 990);
			break;
		case 997:
			// 997 and 998 share a country text but differ in name and letter code, so COUNTRY
			// alone cannot tell them apart.
			entry = new CurrencyEntry3("United States", "US Dollar r (Next day)", "USN", 997);
			break;
		case 998:
			entry = new CurrencyEntry3("United States", "US Dollar r (Same day)", "USS", 998);
			break;
		}

		// Runs only once entry is set; since entry is a local, an entry built before a null field
		// throws has no further effect.
		switch (field) {
		// NAME, COUNTRY and CODE each forward to exactly one getter, and none of them reads the
		// fourth constructor argument, so this method never returns the number itself.
		case NAME:
			return entry.getName();
		case COUNTRY:
			return entry.getCountry();
		case CODE:
			return entry.getCode();
		// Unreachable with the three constants of LookupField; it gives the method a return on
		// every path, which the compiler requires, and would yield null for any constant added
		// later without a case here.
		default:
			return null;
		}
	}
}
