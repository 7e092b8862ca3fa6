package unnamed;

import android.content.Context;

import java.util.Locale;

/**
 * Formats positions in the projected coordinate system of an EPSG code (a datafield). UTM
 * definitions are projected here; other projections are rejected with IllegalArgumentException.
 */
public final class ProjectionHolder {
    public final int code;
    private final String definition;
    private final UtmConverter converter = new UtmConverter();
    private final UtmResult utm = new UtmResult();

    public ProjectionHolder(Context context, int code) {
        this.code = code;
        this.definition = Proj4Helper.getDefinition(code);
    }

    /** Easting and northing in metres, joined by sep. */
    public synchronized String format(double lat, double lon, String sep) {
        if (!"utm".equals(Proj4Helper.getParameter(definition, "+proj="))) {
            throw new IllegalArgumentException("Unsupported projection epsg:" + code);
        }
        utm.zone = Integer.parseInt(Proj4Helper.getParameter(definition, "+zone="));
        utm.band = definition.contains("+south") ? "C" : "N";
        converter.toUtm(lat, lon, utm, true);
        return String.format(Locale.US, "%d", Math.round(utm.easting)) + sep
                + String.format(Locale.US, "%d", Math.round(utm.northing));
    }
}
