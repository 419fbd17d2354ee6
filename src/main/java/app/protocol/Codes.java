/*
 * Holds the protocol's fixed two-byte codes as shared constants, each a two-element byte array
 * created once when the interface is initialized. Interface fields are implicitly public, static
 * and final, so any class can read them. Only the reference is final: each array's elements stay
 * writable and are shared by every reader. Comparing a received code needs
 * java.util.Arrays.equals, because == and equals on arrays compare identity.
 */
package app.protocol;

/**
 * Two-byte codes used by the protocol.
 */
public interface Codes {

    /**
     * Java bytes are signed, so values above 127 are written as negatives: -86 is the unsigned
     * byte 0xAA, since 256 - 86 = 170.
     */
    byte[] CODE_85_N86 = new byte[]{85, -86};
    /**
     * Both elements are -1, which is 0xFF unsigned, the largest value a byte holds.
     */
    byte[] CODE_N1_N1 = new byte[]{-1, -1};

    byte[] CODE_1_2 = new byte[]{1, 2};
    byte[] CODE_16_2 = new byte[]{16, 2};

    byte[] CODE_1_3 = new byte[]{1, 3};
    byte[] CODE_16_3 = new byte[]{16, 3};

    byte[] CODE_2_3 = new byte[]{2, 3};
    byte[] CODE_2_1 = new byte[]{2, 1};

    byte[] CODE_32_1 = new byte[]{32, 1};
    byte[] CODE_32_2 = new byte[]{32, 2};

    byte[] CODE_3_2 = new byte[]{3, 2};
    byte[] CODE_48_2 = new byte[]{48, 2};

    byte[] CODE_3_3 = new byte[]{3, 3};
    byte[] CODE_48_3 = new byte[]{48, 3};

    /**
     * All codes from here down to CODE_0_87 have zero as the first byte and differ only in the
     * second byte.
     */
    byte[] CODE_0_1 = new byte[]{0, 1};
    byte[] CODE_0_2 = new byte[]{0, 2};
    byte[] CODE_0_3 = new byte[]{0, 3};
    byte[] CODE_0_4 = new byte[]{0, 4};
    byte[] CODE_0_5 = new byte[]{0, 5};
    byte[] CODE_0_6 = new byte[]{0, 6};
    byte[] CODE_0_7 = new byte[]{0, 7};
    byte[] CODE_0_8 = new byte[]{0, 8};
    byte[] CODE_0_9 = new byte[]{0, 9};
    byte[] CODE_0_10 = new byte[]{0, 10};
    byte[] CODE_0_11 = new byte[]{0, 11};
    byte[] CODE_0_12 = new byte[]{0, 12};
    byte[] CODE_0_13 = new byte[]{0, 13};
    byte[] CODE_0_14 = new byte[]{0, 14};
    byte[] CODE_0_15 = new byte[]{0, 15};
    byte[] CODE_0_16 = new byte[]{0, 16};
    byte[] CODE_0_17 = new byte[]{0, 17};
    byte[] CODE_0_18 = new byte[]{0, 18};
    byte[] CODE_0_19 = new byte[]{0, 19};
    byte[] CODE_0_20 = new byte[]{0, 20};
    byte[] CODE_0_21 = new byte[]{0, 21};
    /**
     * This comes before CODE_0_22, but the order has no effect because each constant is
     * initialized on its own.
     */
    byte[] CODE_0_23 = new byte[]{0, 23};
    byte[] CODE_0_22 = new byte[]{0, 22};
    byte[] CODE_0_24 = new byte[]{0, 24};
    byte[] CODE_0_25 = new byte[]{0, 25};
    byte[] CODE_0_26 = new byte[]{0, 26};
    byte[] CODE_0_27 = new byte[]{0, 27};
    byte[] CODE_0_28 = new byte[]{0, 28};
    byte[] CODE_0_29 = new byte[]{0, 29};
    byte[] CODE_0_30 = new byte[]{0, 30};
    byte[] CODE_0_31 = new byte[]{0, 31};
    byte[] CODE_0_32 = new byte[]{0, 32};
    byte[] CODE_0_33 = new byte[]{0, 33};
    byte[] CODE_0_41 = new byte[]{0, 41};

    byte[] CODE_0_48 = new byte[]{0, 48};
    byte[] CODE_0_49 = new byte[]{0, 49};
    byte[] CODE_0_50 = new byte[]{0, 50};
    byte[] CODE_0_51 = new byte[]{0, 51};
    byte[] CODE_0_64 = new byte[]{0, 64};
    byte[] CODE_0_65 = new byte[]{0, 65};
    byte[] CODE_0_77 = new byte[]{0, 77};
    byte[] CODE_0_89 = new byte[]{0, 89};
    byte[] CODE_0_90 = new byte[]{0, 90};

    byte[] CODE_0_66 = new byte[]{0, 66};
    byte[] CODE_0_67 = new byte[]{0, 67};
    byte[] CODE_0_68 = new byte[]{0, 68};
    byte[] CODE_0_69 = new byte[]{0, 69};
    byte[] CODE_0_70 = new byte[]{0, 70};
    byte[] CODE_0_71 = new byte[]{0, 71};
    byte[] CODE_0_72 = new byte[]{0, 72};
    byte[] CODE_0_73 = new byte[]{0, 73};
    byte[] CODE_0_74 = new byte[]{0, 74};
    byte[] CODE_0_75 = new byte[]{0, 75};
    byte[] CODE_0_76 = new byte[]{0, 76};

    /**
     * Read unsigned, these second bytes are 129 through 132; for example, -127 + 256 = 129.
     */
    byte[] CODE_0_N127 = new byte[]{0, -127};
    byte[] CODE_0_N126 = new byte[]{0, -126};
    byte[] CODE_0_N125 = new byte[]{0, -125};
    byte[] CODE_0_N124 = new byte[]{0, -124};

    byte[] CODE_0_N119 = new byte[]{0, -119};
    byte[] CODE_0_N118 = new byte[]{0, -118};

    byte[] CODE_0_N3 = new byte[]{0, -3};

    byte[] CODE_0_78 = new byte[]{0, 78};
    byte[] CODE_0_84 = new byte[]{0, 84};
    byte[] CODE_0_85 = new byte[]{0, 85};
    byte[] CODE_0_86 = new byte[]{0, 86};
    byte[] CODE_0_87 = new byte[]{0, 87};

    /**
     * This code comes after the zero-first-byte run, and its first byte matches CODE_3_2 and
     * CODE_3_3.
     */
    byte[] CODE_3_4 = new byte[]{3, 4};
}
