package unnamed;

import org.json.JSONException;
import org.json.JSONObject;
import org.mapsforge.map.rendertheme.ExternalRenderTheme;
import org.mapsforge.map.rendertheme.XmlRenderTheme;
import org.mapsforge.map.rendertheme.internal.MapsforgeThemes;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Objects;

/**
 * Where a mapsforge render theme comes from: a theme bundled with the mapsforge library (by its
 * name) or an XML theme file.
 */
public final class RenderThemeSource {
    public final String path;
    public final boolean isAsset;
    public final boolean isFile;
    public final File dir;

    public RenderThemeSource(String path, boolean isAsset, boolean isFile, File dir) {
        this.path = path;
        this.isAsset = isAsset;
        this.isFile = isFile;
        this.dir = dir;
    }

    /** The theme to render with; null when the file is gone. */
    public XmlRenderTheme toTheme() {
        if (isAsset) return MapsforgeThemes.valueOf(path);
        try {
            return new ExternalRenderTheme(new File(path));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("theme", path);
        json.put("asset", isAsset);
        return json;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RenderThemeSource)) return false;
        RenderThemeSource other = (RenderThemeSource) o;
        return isAsset == other.isAsset && isFile == other.isFile && Objects.equals(path, other.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, isAsset, isFile);
    }
}
