/*
 * Builds a ShiftChoice from a parent value, a cashier id and operator details.
 */
package unnamed;

public interface ShiftChoiceFactory {

    ShiftChoice createChoice(Value2 parent, Integer cashierId,
                             ValueList3 operatorDetailsProvider);
}
