/*
 * Fills itself in the constructor with a fixed, ordered set of ConfigParameter constants:
 * thirty-six always, plus one more in the MiniMarket edition.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;

/**
 * A raw ArrayList, so entries come back as Object and readers must cast them to ConfigParameter.
 * Holders of the list can still add or remove entries later.
 */
class PcmParameterList extends ArrayList {

    PcmParameterList() {
        super();
        // Insertion order is the list order. The edition check runs at construction, so each new
        // instance reflects the edition in effect at that moment.
        this.add(ConfigParameter.pcmparKoniecOkresuZamknietego);
        this.add(ConfigParameter.pcmparDomyslnaDataWaznosciKartyKontr);
        this.add(ConfigParameter.pcmparKilkaKontUJednegoStalegoKlienta);
        this.add(ConfigParameter.pcmparRecepturaAutoCenaEw);
        this.add(ConfigParameter.pcmparSprzedazRealizacjaZamCeneDetZawszeZKarty);
        this.add(ConfigParameter.pcmparSprzedazOgraniczListeStatusuZamO);
        this.add(ConfigParameter.pcmparSprzedazMoznaPlacicZaDokMagazynowe);
        this.add(ConfigParameter.pcmparSzukanieKontrahentaPoNrNIPNaNowyDok);
        this.add(ConfigParameter.pcmparKontrolaPoprawnosciNIP);
        this.add(ConfigParameter.pcmparZakupyKontrolaCzynnyPodatnikNonUE);
        this.add(ConfigParameter.pcmparZakupyKontrolaCzynnyPodatnikUE);
        this.add(ConfigParameter.pcmparSprzBlokWystFaktDoParZNIPDlaParZNIp450);
        this.add(ConfigParameter.pcmparZakupyKontrolaCzynnyPodatnikVat);
        this.add(ConfigParameter.pcmparSprzedazKontrolaCzynnyPodatnikNonUE);
        this.add(ConfigParameter.pcmparSprzedazKontrolaCzynnyPodatnikUE);
        this.add(ConfigParameter.pcmparSprzedazKontrolaCzynnyPodatnikVat);
        this.add(ConfigParameter.pcmparSprzedazFVatNaOsobeFizyczna);
        this.add(ConfigParameter.pcmparImportKontr_CEIDG_Token);
        this.add(ConfigParameter.pcmparImportKontr_GUS_KluczUzytk);
        this.add(ConfigParameter.pcmparKomplety);
        // Two mplatform entries sit among the pcmpar ones; nothing here sorts or groups them by
        // prefix.
        this.add(ConfigParameter.mplatformLastErrorMsg);
        this.add(ConfigParameter.mplatformLastUpdate);
        this.add(ConfigParameter.pcmparPasswordCaseSensitive);
        this.add(ConfigParameter.pcmparNumerRejestrowyBDO);
        this.add(ConfigParameter.pcmparDrukFirmaNumerRejestrowyBDO);
        this.add(ConfigParameter.pcmparSprawdzacUnikalnoscNIP);
        this.add(ConfigParameter.pcmparArtykuly);
        this.add(ConfigParameter.pcmparSprzedazFaktDoParZNIPPrzed2020);
        this.add(ConfigParameter.pcmparSprzedazFOdbMPPTylkoGdySpelniaWarunki);
        this.add(ConfigParameter.pcmparDrukFiskPrzydzialAsortymentow);
        this.add(ConfigParameter.pcmparEdycjaZamowienPcm2www);
        this.add(ConfigParameter.pcmparSprzedazFaktDoParZNIP90Dni);
        this.add(ConfigParameter.pcmparDrukFiskKontrolaCzynnyPodatnikVat);
        this.add(ConfigParameter.pcmparSprzedazFaktDoParFirmaBezNIP);
        this.add(ConfigParameter.pcmparKodKraju);
        this.add(ConfigParameter.pcmparSprzedazFaktDoParCzynnyPodatnikOsobaFiz);

        // parametr tylko dla wersji MiniMarket
        if (MainApplication.getAppMode() == ProgramEdition.MiniMarket) this.add(ConfigParameter.pcmparSprzedazAutoMPDoMWwMMGdyZatwierdzone);

    }
}
