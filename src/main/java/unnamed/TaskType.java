/*
 * Task types that TerminalPacket decodes from two-digit ASCII codes in packet bytes 4-5.
 */
package unnamed;

enum TaskType{
	tt_01CardPayment, tt_02Fleet, tt_04EVoucher, tt_05TransKasa, 
	tt_06Server, tt_07Loyalty, tt_08Bill, tt_09Coupon, tt_10GiftCard
}
