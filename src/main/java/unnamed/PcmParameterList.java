package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;

/**
 * The list of parameter keys this module works with. The contents are fixed when the list is
 * built, so a new parameter has to be added in the constructor.
 */
class PcmParameterList extends ArrayList {

    PcmParameterList() {
        super();
        // Keys are added in a fixed order. Code that walks the list sees them in that order.
        this.add(ParameterKey.pcmparKoniecOkresuZamknietego);
        this.add(ParameterKey.pcmparDomyslnaDataWaznosciKartyKontr);
        this.add(ParameterKey.pcmparKilkaKontUJednegoStalegoKlienta);
        this.add(ParameterKey.pcmparRecepturaAutoCenaEw);
        this.add(ParameterKey.pcmparSprzedazRealizacjaZamCeneDetZawszeZKarty);
        this.add(ParameterKey.pcmparSprzedazOgraniczListeStatusuZamO);
        this.add(ParameterKey.pcmparSprzedazMoznaPlacicZaDokMagazynowe);
        this.add(ParameterKey.pcmparSzukanieKontrahentaPoNrNIPNaNowyDok);
        this.add(ParameterKey.pcmparKontrolaPoprawnosciNIP);
        this.add(ParameterKey.pcmparZakupyKontrolaCzynnyPodatnikNonUE);
        this.add(ParameterKey.pcmparZakupyKontrolaCzynnyPodatnikUE);
        this.add(ParameterKey.pcmparSprzBlokWystFaktDoParZNIPDlaParZNIp450);
        this.add(ParameterKey.pcmparZakupyKontrolaCzynnyPodatnikVat);
        this.add(ParameterKey.pcmparSprzedazKontrolaCzynnyPodatnikNonUE);
        this.add(ParameterKey.pcmparSprzedazKontrolaCzynnyPodatnikUE);
        this.add(ParameterKey.pcmparSprzedazKontrolaCzynnyPodatnikVat);
        this.add(ParameterKey.pcmparSprzedazFVatNaOsobeFizyczna);
        this.add(ParameterKey.pcmparImportKontr_CEIDG_Token);
        this.add(ParameterKey.pcmparImportKontr_GUS_KluczUzytk);
        this.add(ParameterKey.pcmparKomplety);
        // The mplatform keys sit in the same list as the pcmpar keys.
        this.add(ParameterKey.mplatformLastErrorMsg);
        this.add(ParameterKey.mplatformLastUpdate);
        this.add(ParameterKey.pcmparPasswordCaseSensitive);
        this.add(ParameterKey.pcmparNumerRejestrowyBDO);
        this.add(ParameterKey.pcmparDrukFirmaNumerRejestrowyBDO);
        this.add(ParameterKey.pcmparSprawdzacUnikalnoscNIP);
        this.add(ParameterKey.pcmparArtykuly);
        this.add(ParameterKey.pcmparSprzedazFaktDoParZNIPPrzed2020);
        this.add(ParameterKey.pcmparSprzedazFOdbMPPTylkoGdySpelniaWarunki);
        this.add(ParameterKey.pcmparDrukFiskPrzydzialAsortymentow);
        this.add(ParameterKey.pcmparEdycjaZamowienPcm2www);
        this.add(ParameterKey.pcmparSprzedazFaktDoParZNIP90Dni);
        this.add(ParameterKey.pcmparDrukFiskKontrolaCzynnyPodatnikVat);
        this.add(ParameterKey.pcmparSprzedazFaktDoParFirmaBezNIP);
        this.add(ParameterKey.pcmparKodKraju);
        this.add(ParameterKey.pcmparSprzedazFaktDoParCzynnyPodatnikOsobaFiz);

        // parametr tylko dla wersji MiniMarket
        if (MainApplication.getAppMode() == ProgramEdition.MiniMarket) this.add(ParameterKey.pcmparSprzedazAutoMPDoMWwMMGdyZatwierdzone);

    }
}
