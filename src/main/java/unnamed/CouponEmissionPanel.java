/*
 * Shows a dialog listing the loyalty entries that will be printed after the receipt ends: one
 * optional coupon, an array of online coupons and an array of amount vouchers. The constructor
 * stores these and fixes the title from them. addListener then fills the given PanelView with a
 * message, one row per entry in a one-column spring grid inside a scroll pane, and an OK button.
 * The key bindings made in addListener are installed on the keypad by refresh and dropped by
 * close. OK calls setModal, which closes and forgets the dialog and resets the keypad.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class CouponEmissionPanel implements WindowHandle {
	/**
	 * Set by addListener and cleared by setModal; null before the content is built and after it is
	 * closed, which is why setModal checks it.
	 */
	private PanelView dialog = null;
	/**
	 * Created in addListener, so refresh installs nothing before that call.
	 */
	private ReceiptKeyBindings context;		// wiazae z aktywnyma klawiszmi
	private PosWindow buttonFactory = null;
	private KeyboardButton okButton = null;
	private Key2 keyboardSettings = null;
	/**
	 * Computed once in the constructor, so it reflects only the entries passed there.
	 */
	private String title = "";
	private PromotionEntry coupon = null;						// kupon PcLoyalty
	/**
	 * Both arrays are replaced by the constructor arguments and read through length in
	 * addListener, buildMessage and buildTitle without a null check.
	 */
	private PromotionEntry onlineCoupons[] = new PromotionEntry[0];			// kupony PC-Loyalty online
	private PromotionEntry amountVouchers[] = new PromotionEntry[0];			// bony kwotowe PC-Loyalty
	/**
	 * Gives the size-50 icon placed beside every entry row.
	 */
	private IconProvider iconProvider = null;

	/**
	 * Arguments are stored as given; buildTitle runs last because it reads the coupon and both
	 * arrays.
	 */
	CouponEmissionPanel( PromotionEntry coupon, PromotionEntry onlineCoupons[], PromotionEntry amountVouchers[], PosWindow buttonFactory,  Key2 keyboardSettings, IconProvider iconProvider )
	{
		this.coupon = coupon;
		this.onlineCoupons = onlineCoupons;
		this.amountVouchers = amountVouchers;
		this.buttonFactory = buttonFactory;
		this.keyboardSettings = keyboardSettings;
		this.iconProvider = iconProvider;
		this.title = buildTitle();
	}
	
	// builds the dialog's content
	@Override
	public void addListener(PanelView panelView)
	{
		// Keeps the view so setModal can close it later.
		this.dialog = panelView;
		this.dialog.getContainer().setLayout(new BorderLayout());
		this.dialog.setTitle(title);
			
		// A fresh binding set on each call; the OK button binds its keys into it and refresh hands
		// it to the keypad.
		context = new ReceiptKeyBindings();
			
		JPanel panel = new JPanel(new BorderLayout());
			
		JPanel topPanel = new JPanel();
		// Message text comes from buildMessage and may be HTML with a line break, which JLabel
		// renders on two lines.
		JLabel jLabel = new JLabel(buildMessage());
		jLabel.setForeground(new Color(75, 186, 0));
			
		topPanel.add(jLabel);
		topPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		panel.add(topPanel, BorderLayout.NORTH);
		
		// Each row is added as one component so the compact grid built below can lay them out in a
		// single column.
		JPanel mainPanel = new JPanel(new SpringLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
			
		// The single coupon row shows value and code in a two-row grid. A percent-type coupon gets
		// a " %" suffix, so amount 10 shows as "10.00 %".
		if(coupon != null) {
			JLabel jLabelIcon = new JLabel("");
			jLabelIcon.setIcon(iconProvider.getIcon(50, false));
				
			JPanel panelValue = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel jLabelValue = new JLabel(coupon.getAmount().toStringFormatted("0.00") + (coupon.getType() == RewardType.procent ? " %" : ""));
			jLabelValue.setForeground ( Color.red );
			panelValue.add(new JLabel(LoyaltyMessages.getInstance().getString("TVEReceiptPCLoyaltyCouponEmission.Wartosc_kuponu")));
			panelValue.add(jLabelValue);
				
			JPanel panelCode = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel jLabelCode = new JLabel(String.valueOf(coupon.getCode()));
			jLabelCode.setForeground ( Color.red );
			panelCode.add(new JLabel(LoyaltyMessages.getInstance().getString("TVEReceiptPCLoyaltyCouponEmission.Kod_kuponu")));
			panelCode.add(jLabelCode);
				
			JPanel panelXXX = new JPanel();
			panelXXX.setLayout(new GridLayout(2, 1));
			panelXXX.add(panelValue);
			panelXXX.add(panelCode);
			JPanel couponPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			couponPanel.add(jLabelIcon);
			couponPanel.add(panelXXX);
			mainPanel.add(couponPanel);
				
		}
			
		// Heading is singular for exactly one online coupon and plural otherwise; each online
		// coupon then gets its own row showing only its value, with no code and no percent suffix.
		if (onlineCoupons.length > 0) {
			JPanel panelXXXX = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			String labelText = "";
			labelText = onlineCoupons.length == 1 ? "Kupon rabatowy PC-Loyalty online:" : "Kupony rabatowy PC-Loyalty online:";
			JLabel jLabelXXXX = new JLabel(labelText);
			jLabelXXXX.setForeground(Color.BLUE);
			panelXXXX.add(jLabelXXXX);
			mainPanel.add(panelXXXX);
				
			for (PromotionEntry couponOnline : onlineCoupons) {
				JLabel jLabelIcon = new JLabel("");
				jLabelIcon.setIcon(iconProvider.getIcon(50, false));
					
				JPanel panelValue = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
				JLabel jLabelValue = new JLabel(couponOnline.getAmount().toStringFormatted("0.00") + "");
				jLabelValue.setForeground ( Color.red );
				panelValue.add(new JLabel(LoyaltyMessages.getInstance().getString("TVEReceiptPCLoyaltyCouponEmission.Wartosc_kuponu") + " "));
				panelValue.add(jLabelValue);
					
				JPanel panelXXX = new JPanel();
				panelXXX.setLayout(new GridLayout(1, 1));
				panelXXX.add(panelValue);
				JPanel couponPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				couponPanel.add(jLabelIcon);
				couponPanel.add(panelXXX);
				mainPanel.add(couponPanel);
			}
		}
			
		// Same layout as the online coupons: a singular or plural heading row, then one value-only
		// row per voucher.
		if (amountVouchers.length > 0) {
			JPanel panelXXXX = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			String labelText = "";
			labelText = amountVouchers.length == 1 ? "Bon kwotowy PC-Loyalty:" : "Bony kwotowe PC-Loyalty:";
			JLabel jLabelXXXX = new JLabel(labelText);
			jLabelXXXX.setForeground(Color.BLUE);
			panelXXXX.add(jLabelXXXX);
			mainPanel.add(panelXXXX);
				
			for (PromotionEntry voucherAmount : amountVouchers) {
				JLabel jLabelIcon = new JLabel("");
				jLabelIcon.setIcon(iconProvider.getIcon(50, false));
					
				JPanel panelValue = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
				JLabel jLabelValue = new JLabel(voucherAmount.getAmount().toStringFormatted("0.00") + "");
				jLabelValue.setForeground ( Color.red );
				panelValue.add(new JLabel(LoyaltyMessages.getInstance().getString("TVEReceiptPCLoyaltyCouponEmission.Wartosc_bonu") + " "));
				panelValue.add(jLabelValue);
					
				JPanel panelXXX = new JPanel();
				panelXXX.setLayout(new GridLayout(1, 1));
				panelXXX.add(panelValue);
				JPanel couponPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				couponPanel.add(jLabelIcon);
				couponPanel.add(panelXXX);
				mainPanel.add(couponPanel);
			}
		}
			
		// Row count is the number of added components. Example: the coupon, two online coupons and
		// one voucher give 1 + (1 + 2) + (1 + 1) = 6 rows.
		SpringLayoutGrid.makeCompactGrid(mainPanel, mainPanel.getComponentCount(), 1, 10, 0, 0, 0);
		final JScrollPane scrollableArea = new JScrollPane(mainPanel);
		scrollableArea.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollableArea.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// Width is fixed at 310. Height grows with the entry counts up to 300, and past that the
		// vertical scroll bar can appear.
		scrollableArea.setPreferredSize(new Dimension(310, computeHeight((this.coupon != null), onlineCoupons.length, amountVouchers.length)));
		scrollableArea.setBorder(BorderFactory.createEmptyBorder());
			
		panel.add(scrollableArea, BorderLayout.CENTER);
			
		JPanel okPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		okPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
		okButton = buttonFactory.createButton(ButtonIcons.OK, IconPosition.ICON_ON_LEFT);
		// Keys from keyboardSettings are bound to this button within context. The listener added
		// next calls setModal(false).
		okButton.bindKeys(keyboardSettings.getKeys(), context, keyboardSettings.getDescription());
		okButton.setText("OK");
		okButton.addActionListener( new OkButtonListener2(this));
		okPanel.add( okButton);

		panel.add(okPanel, BorderLayout.SOUTH);
			
		this.dialog.getContainer().add(panel);
	}
		
	/**
	 * Starts at 30, adds 33 for the single coupon, and for each non-empty array adds 17 for its
	 * heading plus 43 per entry, capped at 300. Example: coupon and two online coupons give 30 +
	 * 33 + 17 + 86 = 166; six vouchers alone give 30 + 17 + 258 = 305, cut to 300.
	 */
	private int computeHeight(boolean couponBuilt, int onlineCouponsCount, int amountVouchersCount) {
		int computeHeightVar = 30;
		if (couponBuilt) {
			computeHeightVar += 33;
		}
		if (onlineCouponsCount > 0) {
			computeHeightVar += (17 + onlineCouponsCount * 43);
		}
		if (amountVouchersCount > 0) {
			computeHeightVar += (17 + amountVouchersCount * 43);
		}
		if (computeHeightVar > 300) {
			computeHeightVar = 300;
		}
		return computeHeightVar;
	}
		
	private String buildMessage() {
		// The single coupon counts together with the online coupons; vouchers are counted apart.
		int couponCount = onlineCoupons.length + (coupon != null ? 1 : 0);
		// Only a lone single coupon uses localized text, chosen by whether its type is percent or
		// amount.
		if(coupon != null && onlineCoupons.length == 0 && amountVouchers.length == 0) {
			if (coupon.getType() == RewardType.procent) {
			return LoyaltyMessages.getInstance().getString("TVEReceiptPCLoyaltyCouponEmission.PoZakonczeniuParagonuNastapiWydrukKuponuProcentowego");
			} else {
				return LoyaltyMessages.getInstance().getString("TVEReceiptPCLoyaltyCouponEmission.PoZakonczeniuParagonuNastapiWydrukKuponuKwotowego");
			}
		} else if(couponCount > 0 && amountVouchers.length > 0) {
			// Singular wording only when there is exactly one coupon and one voucher. A coupon
			// plus one online coupon and one voucher gives couponCount 2 and so plural text.
			if(couponCount == 1 && amountVouchers.length == 1) {
				return "<HTML>Po zakończeniu paragonu nastąpi wydruk kuponu i bonu,<BR> po poprawnych weryfikacjach parametrów reguł.</HTML>";
			}else{
				return "<HTML>Po zakończeniu paragonu nastąpi wydruk kuponów i bonów,<BR> po poprawnych weryfikacjach parametrów reguł.</HTML>";
			}
			
		} else if(couponCount > 0 && amountVouchers.length == 0) {
			if(couponCount == 1) {
				return "<HTML>Po zakończeniu paragonu nastąpi wydruk kuponu,<BR> po poprawnej weryfikacji parametrów reguły.</HTML>";
			}else{
				return "<HTML>Po zakończeniu paragonu nastąpi wydruk kuponów,<BR> po poprawnych weryfikacjach parametrów reguł.</HTML>";
			}			
		} else if(couponCount == 0 && amountVouchers.length > 0) {
			if(amountVouchers.length == 1) {
				return "<HTML>Po zakończeniu paragonu nastąpi wydruk bonu,<BR> po poprawnej weryfikacji parametrów reguły.</HTML>";
			}else{
				return "<HTML>Po zakończeniu paragonu nastąpi wydruk bonów,<BR> po poprawnych weryfikacjach parametrów reguł.</HTML>";
			}			
		} 
		// Reached only when there are no entries at all.
		return new String("");
	}
	
	/**
	 * A lone single coupon uses the localized title.
	 */
	private String buildTitle() {
		if (this.coupon != null && onlineCoupons.length == 0 && amountVouchers.length == 0) {
			return LoyaltyMessages.getInstance().getString("TVEReceiptPCLoyaltyCouponEmission.Zostanie_wyemitowany_kupon_rabatowy_PC_Loyalty");
		} else if (this.coupon == null) {
			if (onlineCoupons.length > 0 && amountVouchers.length == 0) {
				if(onlineCoupons.length == 1) {
					return "Zostanie wyemitowany kupon rabatowe PC-Loyalty online";
				}else{
					return "Zostaną wyemitowane kupony rabatowe PC-Loyalty online";
				}
			} else if (amountVouchers.length > 0 && onlineCoupons.length == 0) {
				if(amountVouchers.length == 1) {
					return "Zostanie wyemitowany bon kwotowy PC-Loyalty";
				}else{
					return "Zostaną wyemitowane bony kwotowy PC-Loyalty";
				}
			} else if (amountVouchers.length > 0 && onlineCoupons.length > 0) {
				// Each count is either exactly one or above one, so the four branches cover every
				// case here.
				if(amountVouchers.length == 1 && onlineCoupons.length == 1) {
					return "Zostanie wyemitowany bon kwotowy i kupon rabatowy PC-Loyalty";
				}else if(amountVouchers.length > 1 && onlineCoupons.length == 1) {
					return "Zostaną wyemitowane bony kwotowe i kupon rabatowy PC-Loyalty";
				}else if(amountVouchers.length == 1 && onlineCoupons.length > 1) {
					return "Zostanie wyemitowany bon kwotowy i kupony rabatowy PC-Loyalty";
				}else if(amountVouchers.length > 1 && onlineCoupons.length > 1) {
					return "Zostaną wyemitowane bony kwotowe i kupony rabatowe PC-Loyalty";
				}
			}
		}
		// Reached for a coupon with other entries, and for no entries at all.
		return LoyaltyMessages.getInstance().getString("TVEReceiptPCLoyaltyCouponEmission.Zostanie_wyemitowany_kupon_rabatowy_PC_Loyalty");
	}
	
	/**
	 * These WindowHandle members report no location, size or component, report not visible, not
	 * active and not enabled, and ignore resizing.
	 */
	@Override
	public Point getLocation() 
	{
		return null;
	}
	@Override
	public Dimension getSize2()
	{
		return null;
	}
	@Override
	public Component getComponent2()
	{
		return null;
	}
	@Override
	public boolean isVisibleOnScreen()
	{
		return false;
	}
	@Override
	public boolean isActive()
	{
		return false;
	}
	
	@Override
	public boolean isEnabled2() 
	{
		return false;
	}
	@Override
	public void setResizable2( boolean a)
	{
		
	}
	@Override
	public void close()	{
		MainApplication.getKeypad().reset();
	}	
	@Override
	public void refresh()
	{
		// Does nothing until addListener has created the bindings.
		if (context != null) MainApplication.getKeypad().setDispatcher(context);
	}
	@Override
	public Component getContentComponent()		{
		return null;
	}
	
	@Override
	public void setModal ( boolean modal )	{
		if (dialog != null) dialog.close();
		
		dialog = null;
		close(); // unbindAll
	}
	
}
