/*
 * Turns the receipt screen's operation entries into button specs, one for each entry that passes
 * its visibility check. Each entry's own text becomes the label, while its operation type picks
 * the icon, the caption and the key. Every key is bound to an OperationButtonKeyHandler that
 * clicks the button by caption. Several types are dropped when the session hides unavailable
 * buttons and their module or setting is off. Profit-card types are dropped whenever the license's
 * receipt header is not valid.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;

import pl.com.galnolix.keyboard.KeyBindingRegistry;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class ReceiptOperationButtonModel implements ButtonListSpec {

	private boolean focusable;
	private Dimension buttonSize;

	private ArrayList<ButtonSpec2> items;
    final ReceiptScreen owner;

	
	
    ReceiptOperationButtonModel(final ReceiptScreen receiptScreen, final TextEntry[] operations, final KeyBindingRegistry keyBindings, final Dimension buttonSize, final boolean focusable) {
    	this.owner = receiptScreen;
    	this.focusable = false;
    	this.buttonSize = null;
    	this.items = new ArrayList<ButtonSpec2>();
    	this.buttonSize = buttonSize;
    	this.focusable = focusable;
    	// in limited mode some operations are shown only when explicitly enabled
    	final boolean limitedMode = MainApplication.getSessionManager().isHideUnavailableButtons();
		// A null operations array leaves the list empty, so getCount returns 0.
		if (operations != null) {
			for (final TextEntry operation : operations) {
				final KeyItem item = new KeyItem();
				item.code = operation.getText();
				item.subtitle = operation.getText();
				// A continue skips the entry entirely, so it gets neither a button nor a key
				// binding.
				switch (operation.getProduct()) {
				case RcptOperType_LoyaltyCheck:
					item.icon = IconRegistry.loyaltyCustomerData;
					item.caption = ReceiptOperationType.RcptOperType_LoyaltyCheck.toString();
					item.keyboardKey = PosKeyDefinitions.loyaltyCheck;
					break;
				case RcptOperType_AddCustomer:
					item.icon = IconRegistry.loyaltyCard;
					item.caption = ReceiptOperationType.RcptOperType_AddCustomer.toString();
					item.keyboardKey = PosKeyDefinitions.addCustomer;
					break;
				case RcptOperType_PcLoyaltyCoupon:
					// Example: with hiding on and module G off, a coupon entry is skipped; with
					// hiding off it is kept regardless of the module.
					if (limitedMode && !MainApplication.isModuleGEnabled()) {
						continue;
					}
					item.icon = IconRegistry.coupon;
					item.caption = ReceiptOperationType.RcptOperType_PcLoyaltyCoupon.toString();
					item.keyboardKey = PosKeyDefinitions.pcLoyaltyCoupon;
					break;
				case RcptOperType_LoyaltyTransactionsList:
					if (limitedMode && !ApplicationContext.getSettings().isLoyaltyTransactionsListEnabled()) {
						continue;
					}
					item.icon = IconRegistry.threeDots;
					item.caption = ReceiptOperationType.RcptOperType_LoyaltyTransactionsList.toString();
					item.keyboardKey = PosKeyDefinitions.loyaltyTransactionsList;
					break;
				case RcptOperType_PrintCustomerData:
					// Customer-data printing is dropped whenever hiding is on; no setting brings
					// it back.
					if (limitedMode) {
						continue;
					}
					item.icon = IconRegistry.printer;
					item.caption = ReceiptOperationType.RcptOperType_PrintCustomerData.toString();
					item.keyboardKey = PosKeyDefinitions.printCustomerData;
					break;
				case RcptOperType_AddCardByPcLoyalty:
					if (limitedMode && !MainApplication.isModuleGEnabled()) {
						continue;
					}
					item.icon = IconRegistry.loyaltyCard;
					item.caption = ReceiptOperationType.RcptOperType_AddCardByPcLoyalty.toString();
					item.keyboardKey = PosKeyDefinitions.addCardByPcLoyalty;
					break;
				case RcptOperType_ReceiptDiscountFromPcLoyaltyPoints:
					if (limitedMode && !MainApplication.isModuleGEnabled()) {
						continue;
					}
					item.icon = IconRegistry.loyaltyPcPointsDiscount;
					item.keyboardKey = PosKeyDefinitions.receiptDiscountFromPcLoyaltyPoints;
					item.caption = ReceiptOperationType.RcptOperType_ReceiptDiscountFromPcLoyaltyPoints.toString();
					break;
				case RcptOperType_PCLAddCustomerByPhoneNo:
					// Kept when hiding is off, or when at least one of modules G and L is enabled.
					if (limitedMode && !MainApplication.isModuleGEnabled() && !MainApplication.isModuleLEnabled()) {
						continue;
					}
					item.icon = IconRegistry.loyaltyCardPhonePcl;
					item.caption = ReceiptOperationType.RcptOperType_PCLAddCustomerByPhoneNo.toString();
					item.keyboardKey = PosKeyDefinitions.pclAddCustomerByPhoneNo;
					break;
				case RcptOperType_ProfitCardAddCard:
					// Unlike the checks above, this one ignores hiding mode and depends only on
					// the license.
					if (!MainApplication.getLicense().getReceiptHeader().isValid()) {
						continue;
					}
					item.icon = IconRegistry.loyaltyCard;
					item.caption = ReceiptOperationType.RcptOperType_ProfitCardAddCard.toString();
					item.keyboardKey = PosKeyDefinitions.profitCardAddCard;
					break;
				case RcptOperType_ProfitCardAddCustomerByPhoneNo:
					if (!MainApplication.getLicense().getReceiptHeader().isValid()) {
						continue;
					}
					item.icon = IconRegistry.loyaltyCard;
					item.caption = ReceiptOperationType.RcptOperType_ProfitCardAddCustomerByPhoneNo.toString();
					item.keyboardKey = PosKeyDefinitions.profitCardAddCustomerByPhoneNo;
					break;
				case RcptOperType_ProfitCardCheckAwards:
					if (!MainApplication.getLicense().getReceiptHeader().isValid()) {
						continue;
					}
					item.icon = IconRegistry.loyaltyCard;
					item.caption = ReceiptOperationType.RcptOperType_ProfitCardCheckAwards.toString();
					item.keyboardKey = PosKeyDefinitions.profitCardCheckAwards;
					break;
				case RcptOperType_ModeWydaniePrezentu:
					if (limitedMode && !ApplicationContext.getSettings().isGiftIssueEnabled()) {
						continue;
					}
					item.icon = IconRegistry.giftIssue;
					item.caption = ReceiptOperationType.RcptOperType_ModeWydaniePrezentu.toString();
					item.keyboardKey = PosKeyDefinitions.giftIssue;
					break;
				case RcptOperType_ModePrzyjecieZuzOpak:
					if (limitedMode && !ApplicationContext.getSettings().isUsedPackagingAcceptEnabled()) {
						continue;
					}
					item.icon = IconRegistry.acceptUsedPackaging;
					item.caption = ReceiptOperationType.RcptOperType_ModePrzyjecieZuzOpak.toString();
					item.keyboardKey = PosKeyDefinitions.acceptUsedPackaging;
					break;
				// Fiscal gift issue has no check, like the first two loyalty types, so it is
				// always kept.
				case RcptOperType_ModeWydaniePrezentuFiskalnego:
					item.icon = IconRegistry.giftIssue;
					item.caption = ReceiptOperationType.RcptOperType_ModeWydaniePrezentuFiskalnego.toString();
					item.keyboardKey = PosKeyDefinitions.fiscalGiftIssue;
					break;
				case RcptOperType_DisableDiscountRules:
					if (limitedMode && !ApplicationContext.getSettings().isDisableDiscountRulesEnabled()) {
						continue;
					}
					item.icon = IconRegistry.remove64;
					item.caption = ReceiptOperationType.RcptOperType_DisableDiscountRules.toString();
					item.keyboardKey = PosKeyDefinitions.disableDiscountRules;
					break;
				case RcptOperType_ClearCustomer:
					if (limitedMode && !ApplicationContext.getSettings().isClearCustomerEnabled()) {
						continue;
					}
					item.icon = IconRegistry.cancel;
					item.caption = ReceiptOperationType.RcptOperType_ClearCustomer.toString();
					item.keyboardKey = PosKeyDefinitions.clearCustomer;
					break;
				default:
					// Unknown types get a default icon, an empty caption and no key, so they
					// receive no key-label prefix and no binding.
					item.icon = IconRegistry.defaultIcon;
					item.caption = "";
					break;
				}
				// prefix the button text with the key label when enabled
				if (ApplicationContext.getSettings().isShowKeyLabels() && item.keyboardKey != null) {
					item.code = new StringBuilder(String.valueOf(item.keyboardKey.getLabel())).append(" ").append(item.code).toString();
				}
				if (item.keyboardKey != null) {
					// Bindings are registered while the list is built, so keys of skipped entries
					// get no handler from this model.
					keyBindings.addBindings(item.keyboardKey.getKeyCode(), new OperationButtonKeyHandler(receiptScreen, item.caption));
				}
				this.items.add(item);
			}
		}
    }

	
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	
	
	@Override
	public ButtonSpec2 getItem(final int index) {
		return this.items.get(index);
	}

	
	
	@Override
	public boolean isFocusable() {
		return this.focusable;
	}

	
	
	@Override
	public boolean isHtmlText() {
		// Button text is treated as HTML here, unlike FilterButtonModel, which returns false.
		return true;
	}

	
	
	@Override
	public int getTextPosition() {
		// Text position is read from the owner's alignment at call time, not fixed at
		// construction.
		return this.owner.alignment;
	}

	
	
	@Override
	public Dimension getButtonSize() {
		return this.buttonSize;
	}
}
