/*
 * Builds a rebate rule either from a field-accessor record or from an XML node, filling the
 * inherited rule fields: dates, counts, thresholds, code lists, item set, attributes, product
 * lines and results. The record path reads the scalar fields first, then the Params table into
 * code lists, date limits, the item set and leftover attributes, and last the Products table. How
 * Products is read depends on the ruleType set from Type, and one branch reuses attributes from
 * Params, so both must be read before Products. The XML path takes its dates, counts, barcodes and
 * promotional price from named child elements.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class RebateRule extends AbstractRule {

	public static AbstractRule fromRecord(FieldAccessor arec) throws DataException {
		return new RebateRule(arec);
	}

	/**
	 * Each field is assigned only when hasField returns true and the getter gives non-null; missing
	 * fields keep their defaults.
	 */
	RebateRule(FieldAccessor rdbr) throws DataException {
		if (rdbr.hasField("RuleId")) {
			if (rdbr.getValue("RuleId") != null) {
				this.scope = rdbr.getValue("RuleId");
            }
        }

		if (rdbr.hasField("CardType")) {
			if (rdbr.getInteger("CardType") != null) {
				this.groupId = rdbr.getInteger("CardType");
            }
        }

		if (rdbr.hasField("Data1")) {
			if (rdbr.getDate("Data1") != null) {
				this.startDate = DateFactory.fromDate(rdbr.getDate("Data1"));
            }
        }

		if (rdbr.hasField("Data2")) {
			if (rdbr.getDate("Data2") != null) {
				this.endDate = DateFactory.fromDate(rdbr.getDate("Data2"));
            }
        }

		// The generic Int1 to Int4 columns fill the count range (countFrom, countTo) and then the
		// limit range (limitFrom, limitTo); Int5 sets pointsType.
		if (rdbr.hasField("Int1")) {
			if (rdbr.getInteger("Int1") != null) {
				this.countFrom = rdbr.getInteger("Int1");
            }
        }

		if (rdbr.hasField("Int2")) {
			if (rdbr.getInteger("Int2") != null) {
				this.countTo = rdbr.getInteger("Int2");
            }
        }

		if (rdbr.hasField("Int3")) {
			if (rdbr.getInteger("Int3") != null) {
				this.limitFrom = rdbr.getInteger("Int3");
            }
        }

		if (rdbr.hasField("Int4")) {
			if (rdbr.getInteger("Int4") != null) {
				this.limitTo = rdbr.getInteger("Int4");
            }
        }

		if (rdbr.hasField("Int5")) {
			if (rdbr.getInteger("Int5") != null) {
				this.pointsType = rdbr.getInteger("Int5");
            }
        }

		if (rdbr.hasField("Name")) {
			if (rdbr.getString("Name") != null) {
				this.name = rdbr.getString("Name");
            }
        }

		// Number1 to Number4 become thresholdA to thresholdD, converted from BigDecimal into
		// INumber by TNumbersFactory.
		if (rdbr.hasField("Number1")) {
			if (rdbr.getBigDecimal("Number1") != null) {
				this.thresholdA = TNumbersFactory.createNumber(rdbr.getBigDecimal("Number1"));
            }
        }

		if (rdbr.hasField("Number2")) {
			if (rdbr.getBigDecimal("Number2") != null) {
				this.thresholdB = TNumbersFactory.createNumber(rdbr.getBigDecimal("Number2"));
            }
        }

		if (rdbr.hasField("Number3")) {
			if (rdbr.getBigDecimal("Number3") != null) {
				this.thresholdC = TNumbersFactory.createNumber(rdbr.getBigDecimal("Number3"));
            }
        }

		if (rdbr.hasField("Number4")) {
			if (rdbr.getBigDecimal("Number4") != null) {
				this.thresholdD = TNumbersFactory.createNumber(rdbr.getBigDecimal("Number4"));
            }
        }

		if (rdbr.hasField("Priority")) {
			if (rdbr.getInteger("Priority") != null) {
				// Priority is stored as itemLimit, the same field the XML constructor fills from
				// its position argument.
				this.itemLimit = rdbr.getInteger("Priority");
            }
        }

		if (rdbr.hasField("Str1")) {
			if (rdbr.getString("Str1") != null) {
				this.abbreviation = rdbr.getString("Str1");
            }
        }

		// The check uses "str2" and the read uses "Str2"; the two must agree on how hasField treats
		// case for the field to load.
		if (rdbr.hasField("str2")) {
			if (rdbr.getString("Str2") != null) {
				this.code = rdbr.getString("Str2");
            }
        }

		if (rdbr.hasField("Type")) {
			if (rdbr.getInteger("Type") != null) {
				// The integer code is turned into a RuleType here; that value later chooses which
				// of the four ways the Products table is read.
				this.ruleType = AbstractRule.ruleTypeFromCode(rdbr.getInteger("Type").intValue());
            }
        }

		if (rdbr.hasField("IsActive")) {
			if (rdbr.getInteger("IsActive") != null) {
				this.enabledFlag = rdbr.getInteger("isActive");
            }
        }
		if (rdbr.hasField("ExternalId")) {
			if (rdbr.getString("ExternalId") != null) {
				// The whole external id is kept as printText; printName gets it without its
				// leading "P" or "L" only when it starts with that letter, e.g. "P123" gives "123"
				// and "L7" gives "7", and any other start leaves printName unset.
				String externalId = rdbr.getString("ExternalId");
				this.printText = externalId;
				if (externalId.startsWith("P")) {
					this.printName = externalId.replaceFirst("P", "");
				} else if (externalId.startsWith("L")) {
					this.printName = externalId.replaceFirst("L", "");
                }
            }
        }
		if (rdbr.hasField("lastUpdate")) {
			if (rdbr.getDate("lastUpdate") != null) {
				this.lastDate = DateFactory.fromDate(rdbr.getDate("lastUpdate"));
            }
        }
		// The item set starts as 1 to 7; a type 32 parameter with a non-empty Param2 below
		// replaces it entirely, otherwise these seven stay.
		for (int cc = 1; cc <= 7; cc++) {
			this.excludedItems.add(cc);
        }

		if (rdbr.hasField("Params")) {
			if (rdbr.getTable("Params") != null) {
				ValueList3 plist = rdbr.getTable("Params");
				for (int i = 0; i < plist.size(); i++) {
					FieldAccessor pd = (FieldAccessor) plist.getItem(i);
					Integer p1 = pd.getInteger("Param1");
					String p2 = pd.getString("Param2");
					// A parameter row is used only when Param1 or Param2 is present; ParamType is
					// unboxed to int, so such a row must carry it.
					if (p1 != null || p2 != null) {
						int ptype = pd.getInteger("ParamType");
						switch (ptype) {
						case 0:
							// Types 0 and 1 store Param1 as a string in the excluded and allowed
							// code lists respectively.
							this.excludedCodes.add(String.valueOf(p1));
							break;
						case 1:
							this.allowedCodes.add(String.valueOf(p1));
							break;
						case 30:
							if (p2 != null) {
								try {
									// Param2 is read by fixed positions: characters 0-1 give the
									// first number and 3-4 the second, with the character at 2
									// skipped, e.g. "06-15" gives 6 and 15, which go with 0 into
									// setYmdChecked on a copy of the current date. A string that
									// is too short or not numeric throws, is caught, and leaves
									// startDateLimit unchanged.
									String sm = p2.substring(0, 2);
									String sd = p2.substring(3, 5);
									CalendarDate clima = DateFactory.now().copy();
									clima.setYmdChecked(
											Integer.valueOf(sm),
											Integer.valueOf(sd), 0);
									this.startDateLimit = clima;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							break;
						case 31:
                            if (p2 != null) {
                                try {
                                    // Same layout as type 30, but the result goes to endDateLimit.
                                    String sm = p2.substring(0, 2);
                                    String sd = p2.substring(3, 5);
                                    CalendarDate clima = DateFactory.now().copy();
                                    clima.setYmdChecked(
                                            Integer.valueOf(sm),
                                            Integer.valueOf(sd), 0);
                                    this.endDateLimit = clima;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
						case 32:
							// mapa znakow '1'/'0', pozycja znaku wyznacza numer wlaczonego elementu
							String zow = p2;
							if (zow != null && !zow.equals("")) {
								this.excludedItems = new HashSet<Integer>();
								// For example "1010" gives the set {1, 3}: position i maps to
								// element i + 1, and any character other than "1" is skipped.
								for (int i1 = 0; i1 < zow.length(); i1++) {
									String ft = zow.substring(i1, i1 + 1);
									if (ft.equals("1")) {
										this.excludedItems.add(i1 + 1);
                                    }
                                }
                            }
							break;
						default: // pozostale parametry zachowaj jako atrybuty reguly
							// The attributes kept here are scanned again below when the rule type
							// is Regula_MPlatform_Promo_MIX, which turns those with types 1000 to
							// 2000 into results.
							properties.add(new RuleAttribute(ptype, p1, p2));
							break;
						}
					}
				}
			}
        }

		if (rdbr.hasField("Products")) {
			if (rdbr.getTable("Products") != null) {
				ValueList3 plist = rdbr.getTable("Products");
				// Products rows are read one of four ways depending on ruleType; wherever a row's
				// key is stored in tags or groupItems, it is the productcode when isSelected() is
				// true and the product id as a string otherwise.
				if (ruleType == RuleType.Regula_RabatOdWartosciPar) {
					for (int i = 0; i < plist.size(); i++) {
						FieldAccessor pd = (FieldAccessor) plist.getItem(i);
						Value2 c1 = pd.getValue("ProductId");
						String c12 = pd.getString("productcode");
						String code = this.isSelected() ? c12 : c1.asString();
						Integer type = pd.getInteger("Type");
						// Here type 2 rows go only to groupItems, type 0 rows go to tags and also
						// become product lines without quantity, price or parameter, and other
						// types are ignored; the switch unboxes Type, so each row needs one.
						switch (type) {
						case 2:
							groupItems.add(code);
							break;
						case 0:
							tags.add(code);
							ProductLine4 prodLine = new ProductLine4(c1, c12, type, null, null, null);
							attributes.add(prodLine);
							break;
						default:
							break;
						}

					}
				} else if (ruleType == RuleType.Regula_MPlatform_PromosztukaZProduktem) {
					for (int i = 0; i < plist.size(); i++) {
						FieldAccessor pd = (FieldAccessor) plist.getItem(i);
						Value2 c1 = pd.getValue("ProductId");
						String c12 = pd.getString("productcode");
						// Each row becomes its own product line, with quantity, price and Param1
						// converted only when present; repeated products are not merged here,
						// unlike in the last branch.
						int type = pd.getInteger("Type");
						INumber quantity = null;
						if (pd.getBigDecimal("quantity") != null) {
							quantity = TNumbersFactory.createNumber(pd.getBigDecimal("quantity"));
                        }
						INumber price = null;
						if (pd.getBigDecimal("price") != null) {
							price = TNumbersFactory.createNumber(pd.getBigDecimal("price"));
                        }

						INumber param = null;
						if (pd.getInteger("Param1") != null) {
							param = TNumbersFactory.createNumber(pd.getInteger("Param1").intValue());
                        }
						ProductLine4 prodLine = new ProductLine4(c1, c12, type, quantity, price, param);
						attributes.add(prodLine);
						String code = this.isSelected() ? c12 : c1.asString();
						tags.add(code);
					}
				} else if (ruleType == RuleType.Regula_MPlatform_Promo_MIX) {
					for (int i = 0; i < plist.size(); i++) {
						FieldAccessor pd = (FieldAccessor) plist.getItem(i);
						Value2 c1 = pd.getValue("ProductId");
						String c12 = pd.getString("productcode");
						int type = pd.getInteger("Type");
						// Quantity and Param1 are converted without null checks and no price is
						// stored, so each row must carry both values.
						INumber quantity = TNumbersFactory.createNumber(pd.getBigDecimal("quantity"));
						INumber param = TNumbersFactory.createNumber(pd.getInteger("Param1").intValue());
						ProductLine4 prodLine = new ProductLine4(c1, c12, type, quantity, null, param);
						attributes.add(prodLine);
						String code = this.isSelected() ? c12 : c1.asString();
						tags.add(code);
					}
					// przerzuc atrybuty o kodach 1000-2000 do wynikow
					for (RuleAttribute ra : properties) {
						int rcode = ra.getParamType();
						if (rcode >= 1000 && rcode <= 2000) {
							// Param2 of each matching attribute is split on "|" into two numbers,
							// e.g. "10|5" gives 10 and 5, so it must hold at least two parts;
							// together with the type code and the product lines whose parameter
							// equals that code, they form one AmountsResult.
							String[] buc = ra.getStringParam().split("[|]");
							INumber bu = TNumbersFactory.createNumber(buc[0]);
							INumber bk = TNumbersFactory.createNumber(buc[1]);
							AmountsResult ars = new AmountsResult(bu, bk, rcode, itemsOfType(rcode));
							results.add(ars);
						}
					}
				} else {
					for (int i = 0; i < plist.size(); i++) {
						FieldAccessor pd = (FieldAccessor) plist.getItem(i);
						Value2 c1 = pd.getValue("ProductId");
						String c12 = pd.getString("productcode");

						int type = pd.getInteger("Type");
						if (type == 2 && isNonDiscountRule(ruleType)) {
							groupItems.add(this.isSelected() ? c12 : c1.asString());
							continue; // dla tych regul towar typu 2 trafia tylko do grupy
						}

						INumber quantity = null;
						if (pd.getBigDecimal("quantity") != null) {
							quantity = TNumbersFactory.createNumber(pd.getBigDecimal("quantity"));
                        }
						INumber price = null;
						if (pd.getBigDecimal("price") != null) {
							price = TNumbersFactory.createNumber(pd.getBigDecimal("price"));
                        }

						INumber param = null;
						if (pd.getInteger("Param1") != null) {
							param = TNumbersFactory.createNumber(pd.getInteger("Param1").intValue());
                        }
						ProductLine4 prodLine = new ProductLine4(c1, c12, type, quantity, price, param);

						// jesli ten sam towar juz jest na liscie, przepisz do niego ilosc lub cene
						// i oznacz go typem 2 zamiast dodawac nowa pozycje
						boolean merged = false;
						// A repeat product is folded into the existing line instead of added
						// again: a new type 1 line gives its quantity, any other type gives its
						// price, and the line then becomes type 2.
						for (ProductLine4 prline : attributes) {
							// Lines match by product value when isSelected() is false and by code
							// ignoring case when it is true, and only the first match is updated.
							// E.g. a type 0 line followed by a type 1 line for the same product
							// keeps the first line, which takes the second's quantity and becomes
							// type 2.
							if (!this.isSelected() && prline.matchesProduct(prodLine)
									|| this.isSelected() && prline.matchesCode(prodLine)) {
								if (prodLine.getType() == 1) {
									prline.setQuantity(prodLine.getQuantity());
								} else {
									prline.setPrice(prodLine.getPrice());
								}
								prline.setType(2);
								merged = true;
								break;
							}
						}
						if (!merged) {
							attributes.add(prodLine);
						}
						String code = this.isSelected() ? c12 : c1.asString();
						tags.add(code);
					}
				}
			}
        }
	}

	/**
	 * Collects, in list order, the product lines whose parameter as an int equals the given type
	 * code; the MIX branch that calls it builds every line with a parameter.
	 */
	private List itemsOfType(int ptype) {
		ArrayList<ProductLine4> zrobione = new ArrayList<ProductLine4>();
		for (ProductLine4 prline : attributes) {
			if (prline.getParam().asInt() == ptype) {
				zrobione.add(prline);
			}
		}
		return zrobione;
	}

	// tworzy regule z definicji XML
	public RebateRule(XmlNode2 rdrc, int position, Logger2 cat4) throws NoSuchFieldException, DateException {
		// The rule gets a fresh id from the id factory and is always enabled; the position
		// argument becomes itemLimit, the field the record path fills from Priority.
		this.scope = UdrIdFactoryProvider.create().nextId();
		this.itemLimit = position;
		this.enabledFlag = 1;

		this.name = rdrc.getChild("Nazwa").getText();

		XmlNode2 warunki = rdrc.getChild("Warunki");
		// Each date child is joined to its time child with a space and parsed as yyyy-MM-dd HH:mm,
		// so the date children must hold the date part and the time children hours and minutes.
		String datetimeStart = warunki.getChild("DataOd").getText() + " "
				+ warunki.getChild("GodzinaOd").getText();
		String datetimeEnd = warunki.getChild("DataDo").getText() + " " + warunki.getChild("GodzinaDo").getText();

		this.startDate = DateFactory.parseWithPattern("yyyy-MM-dd HH:mm", datetimeStart);
		this.endDate = DateFactory.parseWithPattern("yyyy-MM-dd HH:mm", datetimeEnd);
		this.countFrom = TNumbersFactory.createNumber(warunki.getChild("Ilo\u015b\u0107WPakiecie").getText()).asInt();

		// dodaj kody
		HashSet<String> seenCodes = new HashSet<String>();
		// Only children named Kod are used; a repeated code is logged as a warning and skipped, so
		// each distinct code yields one type 0 product line with a newly generated product id and
		// no quantity, price or parameter.
		for (XmlNode2 child : warunki.getChild("KodyKreskowe").getChildren()) {
			if (child.getName().equals("Kod")) {
				String ecode = child.getText();
				if (seenCodes.contains(ecode)) {
					cat4.log(Level.WARNING,
							"B\u0142\u0119dna definicja towar\u00f3w w regule: " + this.name
									+ ". Wielokrotne dodanie tego samego towaru nie jest mo\u017cliwe. Towar o kodzie: "
									+ ecode + " zostanie uwzgl\u0119dniony w regule tylko jeden raz. ");
				} else {
					seenCodes.add(ecode);
					ProductLine4 eprln = new ProductLine4(UdrIdFactoryProvider.create().nextId(), ecode, 0, null, null, null);
					attributes.add(eprln);
				}
			}
        }

		XmlNode2 akcja = rdrc.getChild("Akcja");
		this.countTo = TNumbersFactory.createNumber(akcja.getChild("Ilo\u015b\u0107PromowanaWPakiecie").getText()).asInt();
		// limitFrom is set to 1 only when this element reads exactly "tak"; otherwise it keeps its
		// default.
		if (akcja.getChild("PowtarzajDlaWieluPakiet\u00f3w").getText().equals("tak")) {
			this.limitFrom = 1;
		}
		// The promotional price is stored as thresholdA, the field the record path fills from
		// Number1.
		this.thresholdA = TNumbersFactory.createNumber(akcja.getChild("CenaPromocyjna").getText());
	}

	/**
	 * True only for the seven listed rule types; the switch has no default, so every other type
	 * reaches the final false.
	 */
	private boolean isNonDiscountRule(RuleType rty) {
		switch (rty) {
		case Regula_KomunikatDlaKasjera:
		case Regula_KomunikatDlaKlienta:
		case Regula_KuponKwotowyEmisja:
		case Regula_KuponKwotowyRealizacja:
		case Regula_KuponProcentowyEmisja:
		case Regula_KuponProcentowyRealizacja:
		case Regula_RabatOdIlosciTow:
			return true;
        }
		return false;
	}

}
