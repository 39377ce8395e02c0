/*
 * Message type codes; EMPTY stands for a poll that yielded no message.
 */
package unnamed;

public enum TerminalCode {

    S1, S2, SA, SB, A1, A2, T1, T2, L1, D4, D5, C1, C2, D0, D1, D2, D6, D3, D7, D8, D9, DA, DD, K0, K1, K2, K3, K4, K5, K6, K7, K8, K9, M1, P1, I1, B1, B2, B3, B4, UNKNOWN, EMPTY
 }
