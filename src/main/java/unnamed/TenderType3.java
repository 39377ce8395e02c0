/*
 * Payment methods. TenderImpl treats Cash, Credit and Debit apart from the rest.
 */
package unnamed;

public enum TenderType3
{
        Cash,
        Credit,
        Debit,
        EBTCash,
        EBTFoodStamp,
        GiftCard,
        Misc;
}
