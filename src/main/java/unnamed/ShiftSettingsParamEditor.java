/*
 * Edits a map of shift-opening settings through a button that opens a map view over entries, a
 * HashMap from setting key to ParamDefinition2. The constructor registers nine settings, each with
 * parallel code and label arrays. load copies each stored comment string into the entry with the
 * same key. save builds a new key-to-comment map from every entry and passes it to the
 * ParamAccessor, and cancel asks the accessor to revert.
 */
package unnamed;

import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Ustawienia otwierania kasy fiskalnej<br>
 *
 */
class ShiftSettingsParamEditor implements ParamEditor2 {
  private final JButton button;
  private final String title;
  
  private final ParamAccessor store;
  /**
   * Package-private so ShiftSettingsButtonListener can pass it to the map view; its keys are the
   * names used in the stored map.
   */
  final HashMap entries=new HashMap();
  
  /**
   * Pairs with yesNoCodes by position: the first label goes with Y and the second with N.
   */
  private final String [] yesNoLabels={MessagesBundle2.getInstance().getString("TLibParamsEditors.Tak"),MessagesBundle2.getInstance().getString("TLibParamsEditors.Nie")};
  /**
   * Passed, with yesNoLabels, to each of the six yes/no definitions.
   */
  private final String [] yesNoCodes={"Y","N"};
  final PosWindow owner;
  
  ShiftSettingsParamEditor(
      PosWindow owner,
      String title,
      String text,
      String textPrompt,
      ParamAccessor store
    ) {
      
    this.owner=owner;
    this.store=store;
    
    button=new JButton(text);
    
    
    
    // One variable is reused for every definition, and each put stores the current object before
    // the next assignment replaces it.
    ParamDefinition2 empty;
    
    // Sprawdzać, czy inny kasjer ma już otwartą zmianę na kasie
    empty=new ParamDefinition2(
      "CheckOpenSession",
       MessagesBundle2.getInstance().getString("TLibParamsEditors.Sprawdzac_czy_inny_kasjer_ma_juz_otwarta_zmiane_na_kasie"),
       yesNoCodes,
       yesNoLabels
    );
        
    // The map key repeats the definition's first argument; load and save use that key to match
    // stored comments.
    entries.put("CheckOpenSession",empty);
    
 
  //Pozwalać na przeniesienie otwartej zmiany między kasami
  empty=new ParamDefinition2(
      "MoveShiftToAnotherPOSAllow",
        MessagesBundle2.getInstance().getString("TLibParamsEditors.Pozwalac_na_przeniesienie_otwartej_zmiany_miedzy_kasami"),
        yesNoCodes,
        yesNoLabels
      );
        
  entries.put("MoveShiftToAnotherPOSAllow",empty);

//Pozwolić kontynuować zamkniętą zmianę kasjera jeżeli nie jest rozliczona
  empty=new ParamDefinition2(
      "OpenClosedShiftAllowed",
        MessagesBundle2.getInstance().getString("TLibParamsEditors.Pozwol_kontynuowac_zamknieta_zmiena_kasjera_jezeli_nie_jest_rozliczona"),
        yesNoCodes,
        yesNoLabels
      );
        
  entries.put("OpenClosedShiftAllowed",empty);

  //. Pozwolić otworzyć zmiane kasjera gdy jest rozliczona w PCM
  empty=new ParamDefinition2(
      "OpenClosedShiftFromPCM",
        MessagesBundle2.getInstance().getString("TLibParamsEditors.Pozwol_otworzyc_zmiane_kasjera_gdy_jest_rozliczona_w_PCM"),
        yesNoCodes,
        yesNoLabels
      );
        
  entries.put("OpenClosedShiftFromPCM",empty);
  //Pytać o stan kasy podczas otwierania zmiany kasjera
  empty=new ParamDefinition2(
      "AskForCashOnShiftOpen",
        MessagesBundle2.getInstance().getString("TLibParamsEditors.Pytac_o_stan_kasy_podczas_otwierania_zmiany_kasjera"),
        yesNoCodes,
        yesNoLabels
      );
        
  entries.put("AskForCashOnShiftOpen",empty);
  
  //Czy pytać o otwarcie zmiany kasjera
  empty=new ParamDefinition2(
      "AskToOpenShift",
        MessagesBundle2.getInstance().getString("TLibParamsEditors.Czy_pytac_o_otwarcie_zmiany_kasjera"),
        yesNoCodes,
        yesNoLabels
      );
        
  entries.put("AskToOpenShift",empty);
  

  
  String [] readCashLabels={
    MessagesBundle2.getInstance().getString("TLibParamsEditors.Nie_przepisywac"),
    MessagesBundle2.getInstance().getString("TLibParamsEditors.Przepisywac_z_bazy_PCMarketa"),
    MessagesBundle2.getInstance().getString("TLibParamsEditors.Przepisywac_z_bazy_kasy_lub_PosAdmina")
  };
  
  // Three codes taken from CardReadMode names, matched by position with readCashLabels.
  String [] readCashCodes={
    CardReadMode.DoNotRead.toString(),
    CardReadMode.ReadFromPcm.toString(),
    CardReadMode.ReadFromPosOrPosAdmin.toString()
    
  };  
  
  //Czy przepisywać dane z ostatniej zmiany tego samego kasjera
  empty=new ParamDefinition2(
      "ReadCashFromLastShift",
      MessagesBundle2.getInstance().getString("TLibParamsEditors.Czy_przepisywac_dane_z_ostatniej_zmiany_tego_samego_kasjera"),
      readCashCodes,
      readCashLabels
      );
        
  entries.put("ReadCashFromLastShift",empty);
  
  //Czy przepisywać dane z poprzedniej zmiany kasjera
  empty=new ParamDefinition2(
      "ReadCashFromAnyLastShift",
        MessagesBundle2.getInstance().getString("TLibParamsEditors.Czy_przepisywac_dane_z_poprzedniej_zmiany_kasjera"),
        readCashCodes,
        readCashLabels
      );
        
  entries.put("ReadCashFromAnyLastShift",empty);          
  
  
  String [] sameDayCloseShiftLabels={   
    MessagesBundle2.getInstance().getString("TLibParamsEditors.Nie"),
    MessagesBundle2.getInstance().getString("TLibParamsEditors.Tak_komunikujac_sie_z_baza_PCMARKETA"),
    MessagesBundle2.getInstance().getString("TLibParamsEditors.Tak_komunikujac_sie_z_baza_lokalna_Posadmina")
  };
  
  // Uses the same three CardReadMode names as readCashCodes, but pairs them with different labels.
  String [] sameDayCloseShiftCodes={
    CardReadMode.DoNotRead.toString(),
    CardReadMode.ReadFromPcm.toString(),
    CardReadMode.ReadFromPosOrPosAdmin.toString()
  };    
  
  //Czy informować o tym, że tego samego dnia była już zamykana kasa
  empty=new ParamDefinition2(
      "AskToOpenShiftWhenShiftIsClosedInTheSameDay",
        MessagesBundle2.getInstance().getString("TLibParamsEditors.Czy_informowac_o_tym_ze_tego_samego_dnia_byla_juz_zamykana_kasa"),
        sameDayCloseShiftCodes,
        sameDayCloseShiftLabels
      );
        
  entries.put("AskToOpenShiftWhenShiftIsClosedInTheSameDay",empty);

  
    // The listener keeps this editor and reads owner and entries from it when clicked.
    button.addActionListener(
      //komenda
      new ShiftSettingsButtonListener(this)
    );
  
    // The title is assigned after the entries are built; getName returns it.
    this.title=title;
    reset();
    
  }
  
  
  public String getName() {
    return title;
  }

  public Component getComponent() {
    return button;
  }

  /**
   * Returns openEditorLabel rather than a summary of the settings.
   */
  public String getValueText() {
    return openEditorLabel;
  }

  /**
   * Nothing to reset; the entries keep their comments until the next load.
   */
  public void reset() {
  }

  public void load() {
    // Expects a HashMap from key to comment string; a null stored value throws
    // NullPointerException at keySet.
    HashMap comments=(HashMap)store.getValue();
    Iterator iterator=comments.keySet().iterator();
    while (iterator.hasNext()) {
      // Every stored key must be one of the nine registered names, because a missing entry makes
      // get return null and the setComment call throw.
      String key=(String)iterator.next();
      ((ParamSpec)entries.get(key)).setComment((String)comments.get(key));
    }
    
    
  }

  public void save() throws DbController,ApplicationException,CommandException,ConfigException2 {

    // The new map holds one comment per registered entry, including entries whose keys were absent
    // from the loaded value.
    HashMap comment=new HashMap();
    Iterator iterator=entries.keySet().iterator();
    while (iterator.hasNext()) {
      String key=(String)iterator.next();
     
      comment.put(key,((ParamSpec)entries.get(key)).getComment());
    }
    
    // Passes the newly built map to the store, so later changes to entries do not touch this
    // object.
    store.setValue(comment);  
  }

  public boolean isEditable() {
    return true;
  }
  
  public boolean isLabel() {
    return false;
  }
  
  public void cancel() {
    store.revert();
  }  
  
}
