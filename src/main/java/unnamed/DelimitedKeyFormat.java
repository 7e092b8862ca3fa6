package unnamed;

import java.util.Objects;

import kotlin.text.StringsKt;

/**
 * Builds keys from a prefix, three numeric components and an optional suffix.
 */
public final class DelimitedKeyFormat extends KeyFormat {
    /**
     * Selects the layout of the components:
     * 0 : prefix, dataKey, propertyNumber, itemId
     * 1 : prefix itemId/dataKey/propertyNumber
     * 2 : the components are filled into the prefix
     * other : prefix itemId/propertyNumber/dataKey
     */
    public final int kind;

    /**
     * @param template the start of the key
     * @param kind the mode of formatting
     * @param suffix appended to the end of the key, may be null
     */
    public DelimitedKeyFormat(String template, int kind, String suffix, boolean ignored) {
        super(template, suffix);
        this.kind = kind;
    }

    /**
     * @param kind the mode of formatting; kind 1 makes sure the template ends with "/"
     * @param template the start of the key, must not be null unless kind is 2
     * @param suffix appended to the end of the key, may be null
     */
    public DelimitedKeyFormat(int kind, String template, String suffix) {
        super(kind == 1
                ? (!StringsKt.endsWith(Objects.requireNonNull(template), "/", false) ? template.concat("/") : template)
                : kind == 2 ? template : Objects.requireNonNull(template), suffix);

        this.kind = kind;
    }

    /**
     * Formats the key
     *
     * @param itemId int item id
     * @param dataKey long data key
     * @param propertyNumber long property number
     * @return the filled key
     */
    @Override
    public final String format(int itemId, long dataKey, long propertyNumber) {
        String suffix = this.suffix;
        String prefix = this.prefix;

        switch (this.kind) {
            case 0:
                StringBuilder sb = new StringBuilder();

                sb.append(prefix);

                sb.append("").append(dataKey);
                sb.append("").append(propertyNumber);
                sb.append("").append(itemId);

                if (suffix != null) {
                    sb.append(suffix);
                }

                return sb.toString();
            case 1:
                StringBuilder sb1 = new StringBuilder(prefix);
                sb1.append(itemId).append("/");
                sb1.append(dataKey).append("/");
                sb1.append(propertyNumber);

                if (suffix != null) {
                    sb1.append(suffix);
                }
                return sb1.toString();

            case 2:
                String withItemId = StringsKt.replace(prefix, "{z}", String.valueOf(itemId), false);
                String withDataKey = StringsKt.replace(withItemId, "{x}", String.valueOf(dataKey), false);
                return StringsKt.replace(withDataKey, "{y}", String.valueOf(propertyNumber), false);
        }

        // kind 3 and any other kind
        StringBuilder sb1 = new StringBuilder(prefix);
        sb1.append(itemId).append("/");
        sb1.append(propertyNumber).append("/");
        sb1.append(dataKey);
        if (suffix != null) {
            sb1.append(suffix);
        }
        return sb1.toString();
    }

    @Override
    public final String getNamespace() {
        switch (kind) {
            case 0:
                return "google";
            case 1:
                return "";
            case 2:
                return "pattern";
            case 3:
                return "";
            default:
                return "";
        }

    }
}
