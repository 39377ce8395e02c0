/*
 * Checks the amount spelled in words, in Polish and in English, including the noun form of each
 * thousands group, rounding to grosze and the sign.
 */
package pl.com.galnolix.utilities.numbers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The amount in words that printed documents carry (invoices, KP/KW slips).
 */
class AmountInWordsTest {

    @Test
    void polishAmountPicksTheNounFormOfEachGroup() {
        // Groups 2, 322 and 101 take the forms miliony, tysiące and none, and .05 becomes 5/100;
        // the Polish text always ends with a space.
        assertEquals("dwa miliony trzysta dwadzieścia dwa tysiące sto jeden 5/100 ",
                TNumbersFactory.numberToText(TNumbersFactory.createNumber("2322101.05")));
        assertEquals("tysiąc dwanaście 0/100 ",
                TNumbersFactory.numberToText(TNumbersFactory.createNumber("1012")));
        assertEquals("pięć tysięcy dwieście 0/100 ",
                TNumbersFactory.numberToText(TNumbersFactory.createNumber(5200)));
    }

    @Test
    void polishAmountRoundsToGroszeAndKeepsTheSign() {
        // -0.125 is expected to come out as 13 grosze with the minus kept, even though the whole
        // part is zero.
        assertEquals("minus zero 13/100 ",
                TNumbersFactory.numberToText(TNumbersFactory.createNumber("-0.125")));
    }

    @Test
    void englishAmountSpellsGroupsAndTeens() {
        // The English form puts the currency words zł. and gr. around the fraction.
        assertEquals("three hundred fourty two thousand fifteen zł. 7/100 gr.",
                TNumbersFactory.numberToTextEng(TNumbersFactory.createNumber("342015.07")));
    }

    @Test
    void englishAmountOfWholeThousandsHasNoZeroUnits() {
        assertEquals("one thousand zł. 0/100 gr.",
                TNumbersFactory.numberToTextEng(TNumbersFactory.createNumber(1000)));
    }
}
