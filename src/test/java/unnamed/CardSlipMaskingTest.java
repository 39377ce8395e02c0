package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * The card terminal's reply as the payment handler maps it: the card number on a masked slip keeps
 * only its last four digits, and the approval code stays as the terminal sent it.
 */
class CardSlipMaskingTest {

    private static TlvField tag(int code, String text) {
        TlvField field = new TlvField();
        field.setTextValue(String.format("%04X", code), text);
        return field;
    }

    @Test
    void maskedSlipHidesTheCardNumberButNotTheApprovalCode() throws Exception {
        TransactionRequest request = new TransactionRequest();
        request.setOperation(CpdOperation.CPD_Sale);
        request.setAmount(TNumbersFactory.createNumber("12.34"));
        request.setCashBackAmount(TNumbersFactory.ZERO);

        TransactionMapper mapper = new TransactionMapper(request);
        ArrayList replies = new ArrayList();
        replies.add(new TlvField[] { tag(6661, "1234567890123456"), tag(6662, "C"), tag(6664, "A1B2C3") });
        mapper.applyTags(replies);

        TransactionData2 slip = (TransactionData2) mapper.getMaskedReceipt(true);
        assertEquals("************3456", slip.getCardNumber());
        assertEquals("A1B2C3", slip.getAuthCode());
    }
}
