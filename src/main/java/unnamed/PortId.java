/*
 * Names each terminal TCP port, plus PORT_ALL to select several together.
 */
package unnamed;

enum PortId {
	PORT_5187, PORT_5188, PORT_5189, PORT_5190, PORT_5191, PORT_ALL
}
