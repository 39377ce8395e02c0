package pl.com.galnolix.pcm72.pcmrepl;

import lombok.SneakyThrows;

import unnamed.CalendarDate;
import unnamed.Config;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.Logger2;
import unnamed.ProductParams;
import unnamed.RefreshableView;
import unnamed.ReplicationConfig;
import unnamed.ReplicationOptions;
import unnamed.RowTransformer;
import unnamed.Rule;
import unnamed.SectionParams;
import unnamed.Shop;
import unnamed.SqlDbQueries;
import unnamed.UpgradeSupportChecker;

/**
 * Odczyt danych bazy centrali Pcm72 do replikacji na sklep (TestJPcmRepl): połączenie z bazą według
 * sekcji konfiguracji (jak ProductReplicator), dane w układzie tabel centrali. Iteratory zamykają
 * połączenie po odczycie.
 */
class PcmReplConfig {
	private ProductReplicator central = null; // baza centrali

	/**
	 * resourceName - nazwa zasobu jak w PcmReplClient; odczyt wprost z bazy jej nie używa.
	 */
	PcmReplConfig(SectionParams config, Logger2 logger, String resourceName) {
		this.central = new ProductReplicator(config, logger);
	}

	void connect() {
		central.connectFromParams();
	}

	void close() {
		central.disconnect();
	}

	/**
	 * Sklep sieci (Sklep) o podanym SklepId; null gdy nie istnieje.
	 */
	@SneakyThrows
	Shop getShopSettings(int shopId) {
		return Shop.findById(central.connectionProvider.getConnection(), shopId, true);
	}

	/**
	 * Towary sklepu (SklepTowar: SklepTowId sklepu i TowId centrali) - korekty towarów.
	 */
	RefreshableView getShopGoods(int shopId) {
		return openShopRows("SklepTowar", "SklepTowId", shopId);
	}

	/**
	 * Kontrahenci sklepu (SklepKontr: SklepKontrId sklepu i KontrId centrali) - korekty kontrahentów.
	 */
	RefreshableView getShopContractorLinks(int shopId) {
		return openShopRows("SklepKontr", "SklepKontrId", shopId);
	}

	RefreshableView getCurrencies() {
		return central.getCurrencies();
	}

	/**
	 * Parametry replikacji centrali: PolaKontr (grupa ReplKth), Centrala (grupa Centrala) i PolaTow
	 * (grupa ReplTow).
	 */
	@SneakyThrows
	FieldAccessor buildReplicationConfig() {
		FieldStruct result = new FieldStruct();
		DbConnection conn = central.connectionProvider.getConnection();
		try {
			ReplicationOptions options = new ReplicationOptions();
			options.loadSettings(Config.findByGroup(conn, "ReplKth", false));
			result.setStruct("PolaKontr", options.getSettings());
			result.setStruct("Centrala", readGroup(conn, "Centrala"));
			ProductParams params = new ProductParams();
			params.replicateProduct(conn, false);
			result.setStruct("PolaTow", params.getRecord());
		} finally {
			conn.close();
		}
		return result;
	}

	/**
	 * Parametry grupy Konfig; wartość liczbowa jako Integer, pusta jako null, inna jako tekst.
	 */
	private FieldStruct readGroup(DbConnection conn, String group) throws Exception {
		FieldStruct result = new FieldStruct();
		RefreshableView rows = Config.findByGroup(conn, group, false);
		try {
			while (rows.next()) {
				FieldAccessor row = rows.getModel();
				String name = row.getString("ParNazwa");
				String raw = row.getString("ParWartosc");
				String value = raw == null ? "" : raw.trim();
				try {
					result.setInteger(name, value.length() == 0 ? null : Integer.valueOf(value));
				} catch (NumberFormatException e) {
					result.setString(name, value);
				}
			}
		} finally {
			rows.close();
		}
		return result;
	}

	/**
	 * Artykuły centrali (Artykul) zmienione od podanej chwili; artykuły są wspólne dla sklepów.
	 */
	RefreshableView getArticlesSince(CalendarDate since, int shopId) {
		return central.getArticles(since);
	}

	/**
	 * Drzewo asortymentów centrali (Asort z RodzicAsId); asortymenty są wspólne dla sklepów.
	 */
	RefreshableView getAssortmentTree(int shopId) {
		return central.loadAsortTree();
	}

	RefreshableView getUnitsOfMeasure() {
		return openTable("Jm");
	}

	/**
	 * Stawki VAT centrali (Vat).
	 */
	RefreshableView loadSettingsList() {
		return openTable("Vat");
	}

	/**
	 * Kategorie (Kategoria) zmienione po podanej chwili.
	 */
	@SneakyThrows
	RefreshableView getCategoriesSince(CalendarDate since) {
		java.util.ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramDateTime("dZmiana", since));
		return SqlDbQueries.openRowIterator(central.connectionProvider.getConnection(), "select * from Kategoria where Zmiana > :dZmiana", params, (RowTransformer) null, true);
	}

	/**
	 * Formaty kodów ważonych (KodWazony).
	 */
	RefreshableView getWarehouseCodes() {
		return openTable("KodWazony");
	}

	/**
	 * Formy płatności Pcm (FormaPlatnosci).
	 */
	RefreshableView getPaymentForms() {
		return openTable("FormaPlatnosci");
	}

	/**
	 * Reguły rabatowe centrali (Regula z tabelami reguły), wszystkie poza typami wykluczonymi z
	 * replikacji.
	 */
	@SneakyThrows
	RefreshableView getLoyaltyDiscounts() {
		DbConnection conn = central.connectionProvider.getConnection();
		return Rule.loadChangedRules(conn, DateFactory.of(1900, 1, 1), null, "", UpgradeSupportChecker.getSupportLevel(conn, false), true);
	}

	/**
	 * Szablony menu (SzablonMenu) dla sklepu o podanej roli: rola 1 (franszyzowy) tylko przy
	 * Centrala/ReplikacjaSzabMenDoFranszyzowych, rola 0 (własny) przy ReplikacjaSzabMenDoWlasnych;
	 * inaczej pusty iterator.
	 */
	@SneakyThrows
	RefreshableView getPcMarketConfig(Integer role) {
		DbConnection conn = central.connectionProvider.getConnection();
		ReplicationConfig config;
		try {
			config = new ReplicationConfig(readGroup(conn, "Centrala"));
		} finally {
			conn.close();
		}
		if (role != null && ((role.intValue() == 1 && !config.isFranchiseShopsSalesRule()) || (role.intValue() == 0 && !config.isOwnShopsSalesRuleReplication())))
			return DataUtils.asCursor(new FieldAccessor[] {});
		return openTable("SzablonMenu");
	}

	/**
	 * Kontrahenci centrali (Kontrahent) zmienieni od podanej chwili (wszyscy, gdy nie podana), o
	 * KontrId większym od fromId, jak PcmReplClient.readKontrahentow (zmiana, odKontrId). Zakres
	 * dostawców i tryb bez danych osobowych przyjmowane są tak, jak podaje je wywołanie.
	 */
	@SneakyThrows
	RefreshableView getContractors(CalendarDate since, int fromId, int shopId, boolean supplierBlock, boolean withoutPersonalData) {
		java.util.ArrayList params = SqlDbQueries.newParamList();
		String sql = "select * from Kontrahent where KontrId > :dKontrId";
		params.add(SqlDbQueries.paramInt("dKontrId", fromId));
		if (since != null) {
			sql += " and Zmiana >= :dZmiana";
			params.add(SqlDbQueries.paramDateTime("dZmiana", since));
		}
		return SqlDbQueries.openRowIterator(central.connectionProvider.getConnection(), sql + " order by KontrId", params, (RowTransformer) null, true);
	}

	/**
	 * Parametry konfiguracji centrali (Konfig: ParGrupa, ParNazwa, ParWartosc), które zapisuje
	 * ProductReplicator.saveParameter; Konfig nie ma kolumny zmiany, więc podawane są wszystkie.
	 */
	RefreshableView getParametersSince(int shopId, CalendarDate since) {
		return openTable("Konfig");
	}

	/**
	 * Wzorce receptur centrali (Wzorzec), jak PcmReplClient.readWzorceReceptur; bez znanych kodów
	 * TypWzorca dla rodzajów podawane są wszystkie wzorce, gdy wywołanie prosi o którykolwiek
	 * rodzaj, a pusty iterator, gdy o żaden.
	 */
	RefreshableView getTemplates(int shopId, boolean codeRecipes, boolean markupRecipes, boolean sets) {
		if (!codeRecipes && !markupRecipes && !sets)
			return DataUtils.asCursor(new FieldAccessor[] {});
		return openTable("Wzorzec");
	}

	@SneakyThrows
	private RefreshableView openTable(String table) {
		return SqlDbQueries.openRowIterator(central.connectionProvider.getConnection(), "select * from " + table, SqlDbQueries.newParamList(), (RowTransformer) null, true);
	}

	@SneakyThrows
	private RefreshableView openShopRows(String table, String idColumn, int shopId) {
		java.util.ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("dSklepId", shopId));
		return SqlDbQueries.openRowIterator(central.connectionProvider.getConnection(), "select * from " + table + " where SklepId = :dSklepId order by " + idColumn, params, (RowTransformer) null, true);
	}
}
