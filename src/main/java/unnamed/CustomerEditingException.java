/*
 * Checked exception whose message comes from a CustomerErrorCode rather than a stored string.
 * getMessage maps the code to a text looked up in CustomerMessages under a key prefixed
 * ECustomerEditingException. Because Throwable's getLocalizedMessage and toString go through
 * getMessage, they show the same looked-up text.
 */
package unnamed;

public class CustomerEditingException extends Exception
{
    /**
     * Defaults to NONE, but both constructors overwrite it with their argument, which may be null.
     */
    private CustomerErrorCode reason=CustomerErrorCode.NONE;

    /**
     * Calls super() with no message, so the text only ever comes from getMessage.
     */
    public CustomerEditingException(CustomerErrorCode Reason)
    {
        super();
        reason=Reason;
    }
    /**
     * Keeps Trw as the cause. The cause-derived message that Throwable would otherwise report is
     * hidden by the getMessage override.
     */
    public CustomerEditingException(CustomerErrorCode Reason,Throwable Trw)
    {
        super(Trw);
        reason=Reason;
    }

    /**
     * The lookup happens on every call, so the text follows the CustomerMessages resources at the
     * time of the call rather than at construction. A null reason makes the switch throw
     * NullPointerException.
     */
    @Override
    public String getMessage()
    {
        switch (reason)
        {
            // NONE returns an empty string, the same as the fallback after the switch.
            case NONE:
            {
                return "";
            }
            // Card-level errors come first: editor creation, a bad list index, deletion and
            // reading a card's name each have their own key.
            case CUSTOMER_CARD_EDITOR_CREATION_ERROR:
            {
            return CustomerMessages.getInstance().getString("ECustomerEditingException.Blad_utworzenia_edytora_karty_klienta");
            }
            case WRONG_CUSTOMER_CARD_LIST_INDEX:
            {
                return CustomerMessages.getInstance().getString("ECustomerEditingException.Nieprawidlowy_indeks_karty_na_liscie");
            }
            case CARD_DETELETION_ERROR:
            {
                return CustomerMessages.getInstance().getString("ECustomerEditingException.Blad_podczas_usuwania_karty");
            }
            case CARD_CODE_READ_ERROR:
            {
                return CustomerMessages.getInstance().getString("ECustomerEditingException.Blad_podczas_odczytu_nazwy_karty_klienta");
            }
            // Customer errors follow: a read-only list or customer, no selection, and failures
            // creating the editor, deleting or reading the name.
            case CUSTOMER_LIST_IS_READ_ONLY:
            {
                return CustomerMessages.getInstance().getString("ECustomerEditingException.Lista_klientow_nie_moze_byc_modyfikowana");
            }
            case CUSTOMER_IS_READ_ONLY:
            {
               return CustomerMessages.getInstance().getString("ECustomerEditingException.Ten_klient_nie_moze_byc_modyfikowany");
            }
            case NO_CUSTOMER_IS_SELECTED:
            {
                return CustomerMessages.getInstance().getString("ECustomerEditingException.Zaden_klient_nie_zostal_wybrany");
            }
            case CUSTOMER_EDITOR_CREATION_ERROR:
            {
                return CustomerMessages.getInstance().getString("ECustomerEditingException.Blad_podczas_tworzenia_edytora_klienta");
            }
            case  CUSTOMER_DELETION_ERROR:
            {
                return CustomerMessages.getInstance().getString("ECustomerEditingException.Blad_podczas_usuwania_klienta");
            }
            case CUSTOMER_NAME_READ_ERROR:
            {
                return CustomerMessages.getInstance().getString("ECustomerEditingException.Blad_odczytu_nazwy_klienta");
            }
            case CUSTOMER_MANAGER_MUST_BE_SET:
            {
                return CustomerMessages.getInstance().getString("ECustomerEditingException.ICustomerManager_nie_moze_byc_null");
            }
            // Card-format errors: reading formats, a read-only list or format, no selection,
            // failed database delete or save, and a prefix with no format.
            case CARD_FORMAT_READ_ERROR:
            {
                return CustomerMessages.getInstance().getString("ECustomerEditingException.Blad_odczytu_formatow_kart_z_bazy");
            }
            case CUSTOMER_CARD_FORMAT_LIST_IS_READ_ONLY:
            {
                return CustomerMessages.getInstance().getString("ECustomerEditingException.Lista_formatow_kodow_kart_nie_moze_byc_zmieniana");
            }
            case CUSTOMER_CARD_FORMAT_IS_READ_ONLY:
            {
                return CustomerMessages.getInstance().getString("ECustomerEditingException.Ten_format_karty_nie_moze_byc_modyfikowany");
            }
            case NO_CARD_FORMAT_IS_SELECTED:
            {
                return CustomerMessages.getInstance().getString("ECustomerEditingException.Zaden_format_karty_nie_zostal_wybrany");
            }
            case  CARD_FORMAT_DB_DELETE_ERROR:
            {
                return CustomerMessages.getInstance().getString("ECustomerEditingException.Blad_podczas_usuwania_listy_formatow_kodow_z_bazy");
            }
            case  CARD_FORMAT_DB_SAVE_ERROR:
            {
                return CustomerMessages.getInstance().getString("ECustomerEditingException.Blad_podczas_zapisu_listy_formatow_kodow_do_bazy");
            }
            case CARD_FORMAT_FOR_PREFIX_NOT_EXISTS:
            {
                return CustomerMessages.getInstance().getString("ECustomerEditingException.Format_karty_o_podanym_przedrostku_nie_istnieje");
            }
            // Discount-level errors mirror the card-format group: a read-only list or level, no
            // selection, and failures creating the editor, deleting or writing.
            case DISCOUNT_LEVEL_LIST_IS_READ_ONLY:
            {
                return CustomerMessages.getInstance().getString("ECustomerEditingException.Lista_poziomow_rabatu_nie_moze_byc_modyfikowana");
            }
            case DISCOUNT_LEVEL_IS_READ_ONLY:
            {
                return CustomerMessages.getInstance().getString("ECustomerEditingException.Poziom_rabatu_nie_moze_byc_modyfikowany");
            }
            case NO_DISCOUNT_LEVEL_IS_SELECTED:
            {
                return CustomerMessages.getInstance().getString("ECustomerEditingException.Zaden_poziom_rabatu_nie_zostal_wybrany");
            }
            case DISCOUNT_LEVEL_EDITOR_CREATION_ERROR:
            {
                return CustomerMessages.getInstance().getString("ECustomerEditingException.Blad_tworzenia_edytora_poziomu_rabatowetgo");
            }
            case  DISCOUNT_LEVEL_DELETION_ERROR:
            {
                return CustomerMessages.getInstance().getString("ECustomerEditingException.Blad_podczas_usuwania_poziomu_rabatowego");
            }
            case  DISCOUNT_LEVEL_WRITING_ERROR:
            {
                return CustomerMessages.getInstance().getString("ECustomerEditingException.Blad_zapisu_poziomu_rabatowego");
            }
            // A bad card-format mask comes first, then the customer write and validation errors:
            // empty name, a retail customer without a card, no type chosen and an incorrect zip
            // code.
            case CARD_MASK_ERROR:
            {
                return CustomerMessages.getInstance().getString("ECustomerEditingException.Bledna_maska_formatu_karty");
            }
            case   CUSTOMER_WRITE_ERROR:
            {
                return CustomerMessages.getInstance().getString("ECustomerEditingException.Blad_podczas_zapisu_kontrahenta");
            }
            case   CUSTOMER_NAME_CANNOT_BE_EMPTY:
            {
                return CustomerMessages.getInstance().getString("ECustomerEditingException.Nazwa_kontrahenta_nie_moze_byc_pusta");
            }
            case   RETAIL_CUSTOMER_MUST_HAVE_CARD:
            {
                return CustomerMessages.getInstance().getString("ECustomerEditingException.Staly_klient_musi_miec_karte");
            }
            case   NO_CUSTOMER_TYPE_SELECTED:
            {
                return CustomerMessages.getInstance().getString("ECustomerEditingException.Zaden_typ_klienta_nie_zostal_wybrany");
            }
            case ZIP_CODE_INCORRECT:
            {
                return CustomerMessages.getInstance().getString("ECustomerEditingException.Kod_pocztowy_zawiera_nieprawidlowe_znaki");
            }
            // Refusals to add or edit a customer card.
            case CUSTOMER_CARD_ADD_NOT_ALLOWED:
            {
                return CustomerMessages.getInstance().getString("ECustomerEditingException.Nie_mozna_dodac_kolejnej_karty");
            }
            case CUSTOMER_CARD_EDIT_NOT_ALLOWED:
            {
                return CustomerMessages.getInstance().getString("ECustomerEditingException.Nie_mozna_edytowac_karty_klienta");
            }
        }
        // Reached for any CustomerErrorCode constant without a case above, which then gets an
        // empty message.
        return "";
    }
}
