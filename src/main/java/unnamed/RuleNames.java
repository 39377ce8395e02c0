/*
 * Maps a promotion rule, given either as a numeric id or as a RuleType constant, to the name shown
 * for it. Five rule kinds take their name from LoyaltyMessages under a TVEReceiptPCLoyaltySummary
 * key; the others return a fixed literal, and anything not listed returns an empty string. The two
 * methods keep separate tables, so a new rule kind must be added to both to get a name either way.
 */
package unnamed;

public class RuleNames
{   
  /**
   * Ids are matched exactly, so numbers between the listed ones, such as 1002 or 1004, return an
   * empty string.
   */
  public static String getRuleNameById( int id )
  {
    switch( id )
    {
      // These names are looked up in LoyaltyMessages on every call, so they follow whatever text
      // that bundle holds.
      case 1000:
          return LoyaltyMessages.getInstance().getString("TVEReceiptPCLoyaltySummary.Rabat_na_najtansze");
      case 1001:
          return LoyaltyMessages.getInstance().getString("TVEReceiptPCLoyaltySummary.Towary_plus_gratis");
      case 1003:
          return LoyaltyMessages.getInstance().getString("TVEReceiptPCLoyaltySummary.Rabat_za_wielopak");
      case 1010:
          return LoyaltyMessages.getInstance().getString("TVEReceiptPCLoyaltySummary.Rabat_od_wartosci_paragonu");
      case 1020:      
          return LoyaltyMessages.getInstance().getString("TVEReceiptPCLoyaltySummary.Rabat_od_ilosci_towarow");
      case 1030:
          // From here on the names are literal strings in the code, not resource lookups.
          return "Zestaw za kwotę";
      case 1110:
          return "Kupon kwotowy (emi.)";
      case 1111:
          return "Kupon kwotowy (rea.)";
      case 1120:
          return "Kupon procentowy (emi.)";
      case 1121:
          return "Kupon procentowy (rea.)";
      case 1500:
          return "Komunikat dla kasjera";
      case 1501:
          return "Komunikat dla klienta";
      case 2061:
          return "Kupon rabatowy punktowy";
      case 2065:
          return "Rabat za punkty";            
      case 2066:
          return "Płatność punktami";
      case 2070:
          return "Bon płatniczy (emi.)";
      case 2071:
          return "Bon płatniczy (rea.)";
      case 2075:
          return "Kupon rabatowy (online) (emi.)";
      case 2076:
          return "Kupon rabatowy (online) (rea.)"; 
      case 5000:
          return "Okresowa obniżka";
      case 5001:
          return "Procentowa";
      case 5002:
          return "Promosztuka za cene";
      case 5003:
          return "Promosztuka z produktem";
      case 5004:
          return "Zestaw wirtualny";    
      case 5005:
          return "Promo MIX";
      case 5999:
          return "M/Platform RAD3";
      // Unknown ids return an empty string rather than null.
      default:
          return "";
    }
  }
  
  /**
   * Switching on a null ruleType throws NullPointerException, so callers must pass a constant.
   */
  public static String getRuleName( RuleType ruleType )
  {
    switch( ruleType )
    {
      case Regula_ZestawZaKwote:
          return "Zestaw za kwotę";
      case Regula_KuponKwotowyEmisja:
          return "Kupon kwotowy (emi.)";
      case Regula_KuponKwotowyRealizacja:
          return "Kupon kwotowy (rea.)";
      case Regula_KuponProcentowyEmisja:
          return "Kupon procentowy (emi.)";
      case Regula_KuponProcentowyRealizacja:
          return "Kupon procentowy (rea.)";  
      case Regula_BonKwotowyEmisja:
          return "Bon płatniczy (emi.)";
      case Regula_BonKwotowyRealizacja:
          return "Bon płatniczy (rea.)";
      case Regula_PlatnoscPunktami:
          return "Płatność punktami";
      case Regula_KomunikatDlaKasjera:
          return "Komunikat dla kasjera";
      case Regula_KomunikatDlaKlienta:
          return "Komunikat dla klienta";
      case Regula_RabatZaPunkty:
          return "Rabat za punkty";
      case Regula_KuponKwotowyOnlineEmisja:
          return "Kupon rabatowy (online) (emi.)";
      case Regula_KuponKwotowyOnlineRealizacja:
          return "Kupon rabatowy (online) (rea.)";
      case Regula_KuponPunktowy:
          return "Kupon rabatowy punktowy";
      case Regula_MPlatform_OkresowaObnizka:
          return "Okresowa obniżka";
      case Regula_MPlatform_Procentowa:
          return "Procentowa";
      case Regula_MPlatform_PromosztukaZaCene:
          return "Promosztuka za cene";
      case Regula_MPlatform_PromosztukaZProduktem:
          return "Promosztuka z produktem";
      case Regula_MPlatform_ZestawWirtualny:
          return "Zestaw wirtualny";    
      case Regula_MPlatform_Promo_MIX:
          return "Promo MIX";
      case Regula_MPlatform_RAD3:
          return "M/platform RAD3"; 
        
      // The same five kinds that use LoyaltyMessages in getRuleNameById use the same keys here.
      case Regula_Rabat_na_najtansze:
          return LoyaltyMessages.getInstance().getString("TVEReceiptPCLoyaltySummary.Rabat_na_najtansze");
      case Regula_Towary_plus_gratis:
          return LoyaltyMessages.getInstance().getString("TVEReceiptPCLoyaltySummary.Towary_plus_gratis");
      case Regula_Wielopak:
          return LoyaltyMessages.getInstance().getString("TVEReceiptPCLoyaltySummary.Rabat_za_wielopak");
      case Regula_RabatOdWartosciPar:
          return LoyaltyMessages.getInstance().getString("TVEReceiptPCLoyaltySummary.Rabat_od_wartosci_paragonu");
      case Regula_RabatOdIlosciTow: 
          return LoyaltyMessages.getInstance().getString("TVEReceiptPCLoyaltySummary.Rabat_od_ilosci_towarow");  
    }
    
    // Reached by any RuleType constant without a case above, giving an empty name.
    return "";
  }
}
