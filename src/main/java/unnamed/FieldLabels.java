/*
 * Maps a datafield id to its shown label: labelRes switches the id to a string resource, and
 * getLabel reads that string or, for any id without one, builds a label from the id itself.
 */
package unnamed;

import android.content.Context;

import com.miberen.mallorca.R;

/** Labels of the datafields by field id; projected coordinate fields are named by EPSG code. */
public final class FieldLabels {
    private FieldLabels() {
    }

    public static String getLabel(Context context, int fieldId) {
        int res = labelRes(fieldId);
        // Zero is never a valid resource id, so it marks an unlisted id; e.g. id 5 falls to the
        // default and reads "epsg:5", while id 4 reads the string df_label_4.
        return res != 0 ? context.getString(res) : "epsg:" + fieldId;
    }

    /**
     * Package-private and needs no Context. The listed ids are not contiguous: gaps such as 5, 6,
     * 11, 13 and everything above 71 return 0.
     */
    static int labelRes(int fieldId) {
        // Each case returns the resource named after its id, so a new field needs both a string
        // resource and a case here.
        switch (fieldId) {
            case 1:
                return R.string.df_label_1;
            case 2:
                return R.string.df_label_2;
            case 3:
                return R.string.df_label_3;
            case 4:
                return R.string.df_label_4;
            case 7:
                return R.string.df_label_7;
            case 8:
                return R.string.df_label_8;
            case 9:
                return R.string.df_label_9;
            case 10:
                return R.string.df_label_10;
            case 12:
                return R.string.df_label_12;
            case 14:
                return R.string.df_label_14;
            case 15:
                return R.string.df_label_15;
            case 16:
                return R.string.df_label_16;
            case 18:
                return R.string.df_label_18;
            case 19:
                return R.string.df_label_19;
            case 21:
                return R.string.df_label_21;
            case 22:
                return R.string.df_label_22;
            case 23:
                return R.string.df_label_23;
            case 24:
                return R.string.df_label_24;
            case 26:
                return R.string.df_label_26;
            case 28:
                return R.string.df_label_28;
            case 32:
                return R.string.df_label_32;
            case 33:
                return R.string.df_label_33;
            case 34:
                return R.string.df_label_34;
            case 40:
                return R.string.df_label_40;
            case 41:
                return R.string.df_label_41;
            case 50:
                return R.string.df_label_50;
            case 51:
                return R.string.df_label_51;
            case 52:
                return R.string.df_label_52;
            case 56:
                return R.string.df_label_56;
            case 57:
                return R.string.df_label_57;
            case 58:
                return R.string.df_label_58;
            case 60:
                return R.string.df_label_60;
            case 61:
                return R.string.df_label_61;
            case 62:
                return R.string.df_label_62;
            case 63:
                return R.string.df_label_63;
            case 64:
                return R.string.df_label_64;
            case 70:
                return R.string.df_label_70;
            case 71:
                return R.string.df_label_71;
            // Any id not listed above, including negatives, lands here; getLabel then treats it as
            // an EPSG code, so adding a case moves that id off the epsg: label.
            default:
                return 0;
        }
    }
}
