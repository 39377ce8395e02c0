/*
 * Holds one HarmCeny price row for a harmony id and product id, and offers static maintenance over
 * such rows. A static flag, set once detectTaxRateColumn finds the tax rate column, decides
 * whether the Stawka field exists at all. populate defines that field only when the flag is on,
 * and the tax rate accessors do nothing without it, so detection must run before instances are
 * built. fixTaxRateForProduct fills missing rates from the product.
 * recalculatePricesAfterRateChange converts stored prices to the product's current rate, saving
 * each changed row and calling HarmonogramEntry.updateChangeDate for its HarmId.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;

public class ProductPrice extends ParamBase implements Cloneable {
	private static boolean taxRateEnabled = false;
	private String[] keyFields = new String[] { "HarmId", "TowId" };
	private String tableName = "HarmCeny";

	public static void detectTaxRateColumn(final DbConnection connection,
			final boolean closeConnection) throws DataException {
		try {
			// The flag is only ever set to true here; a failed lookup is printed and leaves it as
			// it was.
			if (SqlDbQueries.getColumnNames(connection, "HarmCeny", false)
					.contains("stawka")) {
				taxRateEnabled = true;
			}
		} catch (SqlParseException exception) {
			exception.printStackTrace();
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}
	}

	public static boolean isTaxRateEnabled() {
		return taxRateEnabled;
	}

	// Copies the product's tax rate into its price rows that have none
	public static void fixTaxRateForProduct(final DbConnection connection,
			final int productId, final boolean closeConnection) {
		try {
			try {
				// Returning here still passes through the finally block, so the connection is
				// closed when asked.
				if (isTaxRateEnabled() == false) {
					return;
				}

				// The product id goes into the statement text as a number, and only rows whose
				// Stawka is null are changed.
				SqlDbQueries.executeStatic(connection,
						"update HarmCeny set Stawka = ("
								+ "select Stawka from Towar "
								+ "where TowId=" + Integer.toString(productId) + ""
								+ ") where Stawka is null and TowId = "
								+ Integer.toString(productId), "", false);
			} catch (final Throwable exception) {
				throw new Exception("[naprawStawkeDlaTowaru] "
						+ exception.getMessage(), exception);
			} finally {
				if (closeConnection) {
					connection.close();
				}
			}
		} catch (final Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Converts prices stored with an outdated tax rate to the product's current rate
	public static void recalculatePricesAfterRateChange(
			final DbConnection connection, final int productId,
			final int globalIncludeSkipSettings, final boolean closeConnection) {
		try {
			try {
				if (isTaxRateEnabled() == false) {
					return;
				}

				// The product is loaded once, and its tax rate is the target for every matching
				// price row.
				final CodeRepository product = CodeRepository.load(connection,
						productId, false, false);
				final String sql = "select hc.*, hw.HarmTyp, hw.CenyBrutto from HarmCeny hc join HarmWpis hw on (hc.HarmId=hw.HarmId) "
						+ "where hc.TowId=:dTowId "
						+ " and hc.Stawka is not null "
						+ " and (        "
						+ "(hw.HarmTyp in (:dTyp2, :dTyp3) and (hw.CenyBrutto is not null and hw.CenyBrutto <> 0) and hw.Uwzgledniony <> :dUwzgl20)        "
						+ "or         "
						+ "(hw.HarmTyp in (:dTyp0, :dTyp1) and ((hw.CenyBrutto is not null and hw.CenyBrutto <> 0) or hw.CenyBrutto is null) and hw.Uwzgledniony <> :dUwzgl21)        "
						+ "or         "
						+ "(hw.HarmTyp in (:dTyp4, :dTyp5) and ((hw.CenyBrutto is not null and hw.CenyBrutto <> 0) or hw.CenyBrutto is null))     )";
				final ArrayList params = SqlDbQueries.newParamList();

				params.add(SqlDbQueries.paramInteger("dTowId", productId));
				// Each type and status value is bound as its own parameter; both status parameters
				// carry 2, used in separate branches of the where clause.
				params.add(SqlDbQueries.paramInteger("dUwzgl20", 2));
				params.add(SqlDbQueries.paramInteger("dUwzgl21", 2));
				params.add(SqlDbQueries.paramInteger("dTyp0", 0));
				params.add(SqlDbQueries.paramInteger("dTyp1", 1));
				params.add(SqlDbQueries.paramInteger("dTyp2", 2));
				params.add(SqlDbQueries.paramInteger("dTyp3", 3));
				params.add(SqlDbQueries.paramInteger("dTyp4", 4));
				params.add(SqlDbQueries.paramInteger("dTyp5", 5));

				final RefreshableView iterator = SqlDbQueries.openRowIterator(
						connection, sql, params, null, false);
				final ArrayList productPrices = new ArrayList();

				while (iterator.next()) {
					final FieldAccessor record = iterator.getModel();
					// For each row, CenyBrutto overrides the caller's default when present, and
					// only a final value of 1 selects the row. For example, with a default of 1 a
					// null CenyBrutto selects the row, while a CenyBrutto of 2 rejects it whatever
					// the default.
					int skipFlag = globalIncludeSkipSettings;

					if (record.getObject("CenyBrutto") != null) {
						skipFlag = record
								.getInteger("CenyBrutto");
					}

					if (skipFlag == 1) {
						productPrices.add(new ProductPrice(record));
					}
				}

				// All selected rows are gathered before any write, so saves run only after the
				// result set is closed.
				iterator.close();

				for (int index = 0; index < productPrices.size(); index++) {
					final ProductPrice productPrice = (ProductPrice) productPrices
							.get(index);

					// Rows already at the product's rate are left untouched; the query requires a
					// stored Stawka, so the row's rate is not null here.
					if (productPrice.getTaxRate().intValue() != product
							.getTaxRate().intValue()) {
						if (productPrice.getRetailPrice() != null) {
							// Each non-null price is first grossed up at the old rate, and the
							// gross is cut to 2 decimal places by round(2). The net is then taken
							// at the new rate and rounded to 4 places, so the result depends on
							// the 2-place gross rather than the raw one.
							final INumber roundedGross = Vat.addVat(productPrice
									.getTaxRate().intValue(),
									productPrice.getRetailPrice());

							productPrice.setRetailPrice(Vat.extractNet(product
									.getTaxRate().intValue(), roundedGross.round(2))
									.round(4));
						}

						if (productPrice.getWholesalePrice() != null) {
							final INumber roundedGross = Vat.addVat(productPrice
									.getTaxRate().intValue(),
									productPrice.getWholesalePrice());

							productPrice.setWholesalePrice(Vat.extractNet(product
									.getTaxRate().intValue(), roundedGross.round(2))
									.round(4));
						}

						if (productPrice.getAdditionalPrice() != null) {
							final INumber roundedGross = Vat.addVat(productPrice
									.getTaxRate().intValue(),
									productPrice.getAdditionalPrice());

							productPrice.setAdditionalPrice(Vat.extractNet(product
									.getTaxRate().intValue(), roundedGross.round(2))
									.round(4));
						}

						if (productPrice.getNightPrice() != null) {
							final INumber roundedGross = Vat.addVat(productPrice
									.getTaxRate().intValue(),
									productPrice.getNightPrice());

							productPrice.setNightPrice(Vat.extractNet(product
									.getTaxRate().intValue(), roundedGross.round(2))
									.round(4));
						}

						if (productPrice.getPrice5() != null) {
							final INumber roundedGross = Vat.addVat(productPrice
									.getTaxRate().intValue(),
									productPrice.getPrice5());

							productPrice.setPrice5(Vat.extractNet(product
									.getTaxRate().intValue(), roundedGross.round(2))
									.round(4));
						}

						if (productPrice.getPrice6() != null) {
							final INumber roundedGross = Vat.addVat(productPrice
									.getTaxRate().intValue(),
									productPrice.getPrice6());

							productPrice.setPrice6(Vat.extractNet(product
									.getTaxRate().intValue(), roundedGross.round(2))
									.round(4));
						}

						// The new rate is set only after all six prices are converted, because
						// each conversion still reads the old rate through getTaxRate.
						productPrice.setTaxRate(product.getTaxRate());
						// Saving with keys updates the existing row found by HarmId and TowId, and
						// the connection stays open for the remaining rows.
						productPrice.save(true, connection, false);
						HarmonogramEntry.updateChangeDate(connection,
								productPrice.getHarmonyId(), false);
					}
				}
			} catch (final Throwable exception) {
				// The wrapper adds the method's label in front of the message; sneakyThrow then
				// rethrows it undeclared.
				throw new Exception("[przeliczCenyPoZmianieStawki] "
						+ exception.getMessage(), exception);
			} finally {
				if (closeConnection) {
					connection.close();
				}
			}
		} catch (final Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public ProductPrice() {
		super();

		populate(new FieldStruct());
	}

	public ProductPrice(final FieldAccessor record) {
		super();

		populate(record);
	}

	public Integer getHarmonyId() {
		return getInteger("HarmId");
	}

	public void setRetailPrice(final INumber retailPrice) {
		setNumber("CenaDet", retailPrice);
	}

	public INumber getRetailPrice() {
		return getNumber("CenaDet");
	}

	public void setWholesalePrice(final INumber wholesalePrice) {
		setNumber("CenaHurt", wholesalePrice);
	}

	public INumber getWholesalePrice() {
		return getNumber("CenaHurt");
	}

	public void setAdditionalPrice(final INumber additionalPrice) {
		setNumber("CenaDod", additionalPrice);
	}

	public INumber getAdditionalPrice() {
		return getNumber("CenaDod");
	}

	public void setNightPrice(final INumber nightPrice) {
		setNumber("CenaNoc", nightPrice);
	}

	public INumber getNightPrice() {
		return getNumber("CenaNoc");
	}

	public void setPrice5(final INumber price5) {
		setNumber("Cena5", price5);
	}

	public INumber getPrice5() {
		return getNumber("Cena5");
	}

	public void setPrice6(final INumber price6) {
		setNumber("Cena6", price6);
	}

	public INumber getPrice6() {
		return getNumber("Cena6");
	}

	public String getOther() {
		return getString("Inne");
	}

	public void setTaxRate(final Integer taxRate) {
		// With no tax rate column the call is ignored, since populate never defined Stawka.
		if (taxRateEnabled) {
			setInteger("Stawka", taxRate);
		}
	}

	public Integer getTaxRate() {
		// Null here can mean either that the column is absent or that the stored rate is empty.
		if (taxRateEnabled == false) {
			return null;
		}

		return getInteger("Stawka");
	}

	private void populate(final FieldAccessor record) {
		params = new HashMap();

		defineInteger("HarmId", record); // keyfld
		defineInteger("TowId", record); // keyfld

		defineNumber("CenaDet", record);
		defineNumber("CenaHurt", record);
		defineNumber("CenaDod", record);
		defineNumber("CenaNoc", record);
		defineNumber("Cena5", record, true);
		defineNumber("Cena6", record, true);
		defineNumber("ProgPromocji", record);
		defineInteger("CenaOtwarta", record);
		defineString("Inne", record);

		// Stawka exists only when detection ran first; instances built earlier never gain the
		// field.
		if (taxRateEnabled) {
			defineInteger("Stawka", record, true);
		}

		markAllSaved();
	}

	public void save(final boolean useKeys, final DbConnection connection,
			final boolean closeConnection) throws SqlParseException, DataException {
		boolean paramsInclude = false;

		try {
			if (useKeys) {
				final ArrayList params = listFields(true);
				final String sql = "select HarmId from " + tableName
						+ " where HarmId = :dHarmId and " + "TowId = :dTowId";

				paramsInclude = false;

				// A row is updated only when HarmId is set and a row with the same HarmId and
				// TowId exists; otherwise the full field list is inserted.
				if ((getHarmonyId() != null)
						&& (SqlDbQueries.readStructOrNull(connection, sql,
								params, null, false) != null)) {
					paramsInclude = true;
				}

				if (paramsInclude) {
					SqlDbQueries.executeWrite(connection,
							buildUpdateSql(true, tableName, keyFields,
									new String[0]),
							params, "", false);
				} else {
					SqlDbQueries.executeWrite(connection,
							buildInsertSql(tableName, new String[0], keyFields),
							listFields(false), "", false);
				}
			} else {
				SqlDbQueries.executeWrite(connection,
						buildInsertSql(tableName, new String[0], keyFields),
						listFields(false), "", false);
			}

			resetAll();
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}
	}

	public Object clone() {
		final ProductPrice copy = new ProductPrice();

		super.copyInto(copy.params);

		return copy;
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
