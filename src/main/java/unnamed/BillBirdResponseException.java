/*
 * Turns a BillBird response code into an exception. The constructor parses the code, takes the RC
 * parameter from a BillResponse, and builds a message that pairs the code with a fixed text. The
 * client calls check after each request, and check throws only when isRejected finds the code is
 * not accepted. getMessage returns the description, which callers such as cancelBill may replace
 * with their own text.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

class BillBirdResponseException extends Exception
{

    /**
     * Parsed from the constructor's returnCode argument, with 0 passed as the fallback. It drives
     * both the description and isRejected.
     */
    private final int code;
    private final Object response;
    /**
     * Unlike the constructor argument of the same name, this field holds the response's RC
     * parameter, or an empty string when there is none.
     */
    private String returnCode;
    private String description;

    public BillBirdResponseException(  String returnCode, Object response )
    {
        this.code = StringUtils.parseIntOr( returnCode, 0 );
        this.response = response;

        this.returnCode = "";
        // Only a BillResponse is searched. If several parameters are named RC, the last one wins.
        if (response instanceof BillResponse)
        {
            for( ParamValue2 param : (List<ParamValue2>) ((BillResponse) response).getParams() )
            {
                if (param.getName().equals( "RC" ))
                {
                    this.returnCode = param.getValue();
                }
            }
        }
        // buildDescription sets description to the short text as a side effect; this assignment
        // then replaces it with the full formatted message.
        this.description = buildDescription();
    }

    /**
     * Sprawdza, czy odpowiedź jest poprawna, jeżeli nie, to wyrzucony wyjątek zawiera
     * wartość pobraną z odpowiedzi.
     *
     * @param returnCode kod odpowiedzi
     * @param response odpowiedź serwisu
     * @param expected tablica akceptowalnych kodów odpowiedzi
     * @throws BillBirdResponseException
     */
    static public void check( String returnCode, Object response, Integer... expected )
            throws BillBirdResponseException
    {
        // The exception is always built, so the description is formatted even when the code is
        // accepted and nothing is thrown.
        BillBirdResponseException e
                = new BillBirdResponseException( returnCode, response );
        if (e.isRejected( expected ))
            throw e;
    }

    @Override
    public String getMessage()
    {
        return description;
    }

    public int getCode()
    {
        return code;
    }

    public Object getResponse()
    {
        return response;
    }

    public String buildDescription()
    {
        // Each case stores only the short text in description. Calling this method again after
        // construction therefore leaves description holding the short text instead of the full
        // message.
        switch (code)
        {
            case 0:
                description = "transaction approved (transakcja zatwierdzona)";
                break;
            case 10:
                description = "unknown terminal id (nieznane lD terminala)";
                break;
            case 11:
                description = "login failed (błąd logowania)";
                break;
            case 12:
                description = "user not active (użytkownik nieaktywny)";
                break;
            case 13:
                description = "terminal not active (terminal nieaktywny)";
                break;

            case 20:
                description = "unknown product (nieznany produkt)";
                break;
            case 21:
                description = "service not supported (serwis niedostępny)";
                break;

            case 22:
                description = "system error (błąd systemu)";
                break;
            case 23:
                description = "terminal request processing (przetwarzanie żądania terminala)";
                break;

            case 40:
                description = "unknown transaction (nieznana transakcja)";
                break;
            case 41:
                description = "cancellation not possible (anulacja niemożliwa)";
                break;
            case 42:
                description = "transaction already canceled (anulacja już wykonana)";
                break;

            case 50:
                description = "parameter valid error (nieprawidłowe parametry żądania)";
                break;

            case 51:
                description = "transaction renewal (odnowienie transakcji)";
                break;

            case 52:
                description = "invalid paymodel value (nieprawidłowy model płatności)";
                break;
            case 53:
                description = "amount parameter required (wymagany parametr kwoty transakcji)";
                break;
            case 54:
                description = "amount cannot be changed (kwota nie może byc zmieniona)";
                break;
            case 55:
                description = "com mission cannot be changed (prowizja nie może być zmieniona)";
                break;
            case 56:
                description = "amount cannot be zero (kwota nie może być równa zero)";
                break;

            case 60:
                description = "invalid report parameters (nieprawidłowe parametry raportu)";
                break;

            case 61:
                description = "report runtime error (błąd generacji raportu)";
                break;
            case 62:
                description = "invalid report name (nieprawidłowa nazwa raportu)";
                break;

            case 63:
                description = "nie odnaleziono transakcji";
                break;

            case 64:
                description = "nie jednoznaczny identyfikator transakcji";
                break;

            case 73:
                description = "threshold level 3 exceeded";
                break;

            case 140:
                description = "product not found (nieznany kod produktu)";
                break;
            case 141:
                description = "product out of stock (brak produktu w systemie (wyczerpany nakład)";
                break;
            case 157:
                description = "terminal blocked (terminal zablokowany)";
                break;
            case 158:
                description = "terminal not found (nieznany numer wirtualny terminal)";
                break;
            case 159:
                description = "inactive terminal (terminal zdefiniowany jako nieaktywny)";
                break;
            case 160:
                description = "quantity limit exceeded (limit sprzedazy przekroczony)";
                break;
            case 161:
                description = "sell period limit exceeded (transakcja odrzucona, sprzedaz poza dozwolonym czasem)";
                break;
            case 197:
                description = "invalid mac (błędny MAC)";
                break;


            // A code with no case, such as 30, gets a generic text with the padded code, here
            // (030).
            default:
                description = String.format( "Nieznany błąd serwera BillBird (%03d)", code );

                break;
        }

        // Example: code 22 with RC value X gives Błąd zwrócony przez BillBird (022) X - "system
        // error (błąd systemu)". The %03d pattern pads, so code 7 prints as 007.
        return String.format( "Błąd zwrócony przez BillBird (%03d) %s - \"%s\"", code, returnCode, description );
    }

    public boolean isRejected( Integer[] expected )
    {
        // Codes 0 and 51 are always accepted, plus any code listed in expected. For example, check
        // with 23 listed accepts 23, while with an empty expected array it rejects 23. The int
        // code is autoboxed to Integer for contains.
        return code != 0
               && code != 51
               && !Arrays.asList( expected ).contains( code );
    }

    public void setDescription( String description )
    {
        // Changes only the text that getMessage returns; the code and the response stay the same.
        this.description = description;
    }

}
