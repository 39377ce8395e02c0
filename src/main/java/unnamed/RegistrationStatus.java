package unnamed;

/**
 * Status podatnika VAT kontrahenta (biała lista / rejestr VAT).
 */
public enum RegistrationStatus
{
    NieZarejestrowany,
    ZarejestrowanyJakoCzynny,
    ZarejestrowanyJakoZwolniony;
}
