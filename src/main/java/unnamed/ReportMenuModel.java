/*
 * Builds the report menu as two parallel lists: labels for display and report types to open, where
 * index i in one matches index i in the other. getLines exposes the labels, and isSelectable takes
 * an index into that array and opens the matching report on the main window. The other interface
 * methods return fixed false or null values.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ReportMenuModel implements SelectableItems {
	final ApplicationContext owner;

	ArrayList labels;
	ArrayList actions;

	public ReportMenuModel(ApplicationContext context) {
		owner = context;

		labels = new ArrayList();
		actions = new ArrayList();

		// Three reports are always listed first. The rest depend on module and edition checks, and
		// each check adds one label and one type together so the lists stay aligned.
		actions.add(ReportType3.TowaryNaMagazynie);
		actions.add(ReportType3.SprzedazTowarow);
		actions.add(ReportType3.Godzinowy);
		labels.add(NonFoodMessages.getInstance().getString("TMainAppFrame.Stany_ilosciowo_wartosciowe"));
		labels.add(NonFoodMessages.getInstance().getString("TMainAppFrame.Sprzedaz_towarow"));
		labels.add(NonFoodMessages.getInstance().getString("TMainAppFrame.Raport_godzinowy"));
		// Example: with isModuleGEnabled true, isModuleNaEnabled false and isGastronomyProduct
		// false there are six entries, and indexes 3, 4 and 5 hold the three reports added under
		// isModuleGEnabled.
		if (MainApplication.isModuleGEnabled()) {
			labels.add(NonFoodMessages.getInstance().getString("TNonFoodUiToolkit.Wykaz_regul_PCLoyalty"));
			actions.add(ReportType3.RegulyPCLoyalty);
		}
		if (MainApplication.isModuleNaEnabled()) {
			labels.add(NonFoodMessages.getInstance().getString("TNonFoodUiToolkit.Wykaz_regul_MPlatform"));
			actions.add(ReportType3.RegulyMPlatform);
		}
		if (MainApplication.isModuleGEnabled()) {
			labels.add("Raport użyć promocji PC-Loyalty-towary");
			actions.add(ReportType3.ReportProductDiscountedByRulePCL);
		}
		if (MainApplication.isModuleGEnabled()) {
			labels.add("Raport użyć promocji PC-Loyalty-reguły");
			actions.add(ReportType3.ReportUsePromotionRulePCL);
		}
		if (MainApplication.isModuleNaEnabled()) {
			labels.add("Raport użyć promocji M/platform");
			actions.add(ReportType3.ReportProductDiscountedByRuleMpL);
		}
		if (MainApplication.isGastronomyProduct()) {
			labels.add(NonFoodMessages.getInstance().getString("TNonFoodUiToolkit.Raport_z_wykazem_rachunkow_na_system_hotelowy"));
			actions.add(ReportType3.HotelReceipts);
		}
	}

	@Override
	public boolean isSelectable(int i) {
		// Opens the report whose type sits at index i rather than only testing it; an index
		// outside the list throws IndexOutOfBoundsException.
		switch ((ReportType3) actions.get(i)) {
			case TowaryNaMagazynie:
				ApplicationContext.getMainWindow().showStockReport();
				break;

			case SprzedazTowarow:
				ApplicationContext.getMainWindow().showProductSalesReport();
				break;

			case Godzinowy:
				ApplicationContext.getMainWindow().showHourlyReport();
				break;

			case RegulyPCLoyalty:
				ApplicationContext.getMainWindow().showPcLoyaltyRulesReport();
				break;

			case RegulyMPlatform:
				ApplicationContext.getMainWindow().showMPlatformRulesReport();
				break;

			case HotelReceipts:
				ApplicationContext.getMainWindow().showHotelReceiptsReport();
				break;

			case ReportProductDiscountedByRulePCL:
				ApplicationContext.getMainWindow().showPclProductDiscountReport();
				break;

			case ReportUsePromotionRulePCL:
				ApplicationContext.getMainWindow().showPclRuleUsageReport();
				break;

			case ReportProductDiscountedByRuleMpL:
				ApplicationContext.getMainWindow().showMplProductDiscountReport();
				break;

			default:
				// Reached only by a ReportType3 value with no case above; it shows a message and
				// returns false.
				ApplicationContext.getMainWindow().showMessage("", NonFoodMessages.getInstance().getString("TNonFoodUiToolkit.Zaden_raport_nie_zostal_wybrany"));
				return false;
		}

		return true;
	}

	@Override
	public String getTitle() {
		return NonFoodMessages.getInstance().getString("TNonFoodUiToolkit.Raporty_uzytkownika");
	}

	@Override
	public String[] getLines() {
		// The returned array is newly allocated, so changes to it do not affect the stored labels.
		return (String[]) labels.toArray(new String[labels.size()]);
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean matches(String searchPhrase, int elementIndex) {
		return false;
	}

	@Override
	public String getCode() {
		return null;
	}

	@Override
	public Integer getCount() {
		return null;
	}
}
