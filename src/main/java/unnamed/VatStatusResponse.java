package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.businfo.CustomerInfo;
import pl.com.galnolix.businfo.CustomerInfoBase;
import pl.com.galnolix.businfo.InfoResult;

/**
 * Rezultat zapytania do usługi sprawdzającej status VAT.
 */
public class VatStatusResponse extends CustomerInfoBase implements CustomerInfo, InfoResult {

    /**
     * Odpowiedź usługi w postaci JSON.
     */
    private JsonObject json;

    /**
     * Tworzy obiekt rezultatu z podanej odpowiedzi.
     *
     * @param vatStatusExtract Warstwa danych odpowiedzi usługi.
     */
    VatStatusResponse(JsonObject vatStatusExtract) {

        json = vatStatusExtract;
    }

    /**
     * Zwraca <i>true</i> jeżeli firma ma status czynny,
     * w przeciwnym wypadku (w tym gdy rezultat zawiera tylko
     * kod błędu) zwraca <i>false</i>.
     */
    @Override
    public boolean isActive() {

        // A missing result yields null, which is never Czynny, so error responses count as
        // inactive.
        return vatStatus() == VatStatus.Czynny; // NON-NLS
    }

    /**
     * Zwraca <i>true</i> jeżeli obiekt zawiera błędny rezultat,
     * czyli nie ma skompletowanych żadnych szczegółowych
     * informacji o firmie.
     */
    @Override
    public boolean isComplete() {

        // An error response is recognized only by having a "code" field.
        if (json.has("code")) // NON-NLS
            return true;

        return false;
    }

    /**
     * Zwraca komunikat błędu złożony z kodu i treści odpowiedzi.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public String errorMessage() {

        // Meaningful only for error responses, where "code" and "message" are present.
        String code = json.getString("code"); // NON-NLS
        String descr = json.getString("message"); // NON-NLS

        return String.format( // NON-NLS
            "Kod błędu: %s\n%s", // NON-NLS
            code,
            descr
        );
    }

    /**
     * Zwraca status rejestracyjny firmy z enumeracji
     * {@link VatStatus} jeżeli taki status rozpoznano lub <i>null</i>,
     * gdy odpowiedź nie zawiera rezultatu.
     */
    public VatStatus vatStatus() {

        JsonObject result = json.getObject("result"); // NON-NLS
        if (result != null) {
            JsonObject subject = result.getObject("subject"); // NON-NLS
            if (subject != null)
                return VatStatus.parse(subject.getString("statusVat")); // NON-NLS
        }
        return null;
    }

    /**
     * Zwraca listę numerów kont bankowych przypisanych
     * do numeru NIP, jeżeli obiekt został utworzony
     * na podstawie danych udanego rezultatu.
     * W przypadku braku takich numerów lista będzie pusta.
     */
    @Override
    public List getErrors() throws ServiceException {

        ArrayList accounts = new ArrayList();

        JsonObject result = json.getObject("result"); // NON-NLS
        if (result != null) {
            JsonObject subject = result.getObject("subject"); // NON-NLS
            if (subject != null) {
                // Account numbers that are empty strings are skipped, so the list holds only
                // non-empty entries.
                JsonArray anus = subject.getArray("accountNumbers"); // NON-NLS
                if (anus != null) {
                    for (int i = 0; i < anus.length(); ++i) {
                        if (!anus.getString(i).isEmpty())
                            accounts.add(anus.getString(i));
                    }
                }
            }
        }

        return accounts;
    }

    /**
     * Zwraca wartość pola accountAssigned z rezultatu
     * lub <i>null</i>, gdy odpowiedź nie zawiera rezultatu.
     */
    @Override
    public String getMessage() {

        JsonObject result = json.getObject("result");
        if (result != null) {
            return result.getString("accountAssigned");
        }
        return null;
    }

    /**
     * Zwraca treść odpowiedzi JSON.
     */
    @Override
    public String toString() {

        if (json == null)
            return "";

        return json.toString();
    }

    /**
     * Zwraca komunikat odpowiedzi lub informację o powodzeniu, gdy komunikat jest pusty.
     */
    @Override
    public String getSourceName() {

        String res = json.getString("message");
        // An empty message is replaced with the success text.
        if (res.isEmpty())
            res = "Zadanie ukończono pomyślnie.";

        return res;
    }

    /**
     * Zwraca status rejestracji w VAT firmy wynikający z kodów Biłej Listy.
     * Nierozpoznany status traktowany jest jako brak rejestracji.
     */
    @Override
    public RegistrationStatus getStatus() {

        VatStatus vatStatus = vatStatus();
        if (vatStatus != null) {

            // Status values not listed fall through to the not-registered result below, the same
            // as a missing status.
            switch (vatStatus) {

            case Czynny: {
                return RegistrationStatus.ZarejestrowanyJakoCzynny;
            }
            case Zwolniony: {
                return RegistrationStatus.ZarejestrowanyJakoZwolniony;
            }
            case Niezarejestrowany: {
                return RegistrationStatus.NieZarejestrowany;
            }
            }
        }

        return RegistrationStatus.NieZarejestrowany;
    }
}
