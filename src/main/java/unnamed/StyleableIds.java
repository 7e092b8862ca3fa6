/*
 * Groups attribute ids into public constant int arrays of zero to seven entries; every array with
 * more than one entry lists its ids in ascending numeric order. Only the references are final, so
 * the elements can still be reassigned at runtime by any code that reaches them.
 */
package unnamed;

/**
 * Attribute id arrays used for styled attribute lookups.
 */
public abstract class StyleableIds {
    /**
     * Each EMPTY_IDS_ field is its own zero-length array, equal in content to the others but never
     * the same object.
     */
    public static final int[] EMPTY_IDS_A = new int[] {};
    public static final int[] SINGLE_ID_B = new int[] {16842931};
    public static final int[] SINGLE_ID_C = new int[] {16843071};
    public static final int[] SIX_IDS_D= new int[] {
            2130968665, 2130968672, 2130968840,
            2130969268, 2130969934, 2130970115
    };
    public static final int[] EMPTY_IDS_E = new int[] {};
    public static final int[] FOUR_IDS_F = new int[] {
            16843033, 2130969892, 2130970096, 2130970097
    };
    public static final int[] FOUR_IDS_G = new int[] {
            16843074, 2130970089, 2130970090, 2130970091
    };
    public static final int[] SEVEN_IDS_H = new int[] {
            16842804, 16843117, 16843118,
            16843119, 16843120, 16843666,
            16843667
    };
    public static final int[] EMPTY_IDS_I = new int[] {};
    public static final int[] EMPTY_IDS_J = new int[] {};
    public static final int[] SINGLE_ID_K = new int[] {2130968632};
    public static final int[] FOUR_IDS_L = new int[] {
            16843016, 2130968782, 2130968783, 2130968784
    };
    public static final int[] FOUR_IDS_M = new int[] {
            16843015, 2130968746, 2130968757,
            2130968758
    };
    public static final int[] EMPTY_IDS_N = new int[] {};
    public static final int[] EMPTY_IDS_O = new int[] {};
    public static final int[] TWO_IDS_P = new int[] {
            16843436, 16843437
    };
    /**
     * Shares 16842960 with THREE_IDS_C; likewise THREE_IDS_T and FIVE_IDS_W both contain 16843126.
     */
    public static final int[] SIX_IDS_Q = new int[] {
            16842766, 16842960, 16843156,
            16843230, 16843231, 16843232
    };
    public static final int[] EMPTY_IDS_R = new int[] {};
    public static final int[] EMPTY_IDS_S = new int[] {};
    public static final int[] THREE_IDS_T = new int[] {
            16843126, 16843465, 2130969695
    };
    public static final int[] TWO_IDS_U = new int[] {
            2130969698, 2130969705
    };
    public static final int[] EMPTY_IDS_V = new int[] {};
    public static final int[] FIVE_IDS_W = new int[] {
            16842930, 16843126,
            16843131, 16843362, 2130969732
    };
    public static final int[] EMPTY_IDS_X = new int[] {};
    public static final int[] EMPTY_IDS_Y = new int[] {};
    public static final int[] EMPTY_IDS_Z = new int[] {};
    /**
     * FIVE_IDS_A, THREE_IDS_B and THREE_IDS_C reuse letters from earlier names, so the letter
     * alone doesn't identify an array, though the count in each name matches the array's length.
     */
    public static final int[] FIVE_IDS_A = new int[] {
            16842752, 16842970, 2130969700, 2130969703,
            2130970069
    };
    public static final int[] THREE_IDS_B = new int[] {
            16842964, 2130968674, 2130968675
    };
    public static final int[] THREE_IDS_C = new int[] {
            16842960, 16842994, 16842995
    };
}
