/*
 * Builds and maintains the list of render-theme choices shown in a spinner. The constructor pairs
 * built-in theme labels with asset names from resources, then adds user themes saved as JSON under
 * "user_themes" in the activity's preferences, and ends with the shared "User defined..." entry.
 * addLocalTheme checks a chosen file and rebuilds the list with that file before the shared entry.
 * It then installs a fresh adapter on themeSpinner and selects the new entry. Finally it updates
 * ThemeState and writes the file-based themes back to the same preference key. themeSpinner must
 * be assigned before addLocalTheme runs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Spinner;

import com.miberen.mallorca.R;
import com.miberen.mapapp.AddLocalRenderedMapActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ThemeSpinnerController
{

    public static final ThemeItem  userDefinedTheme        =
            new ThemeItem("User defined...", null, true);
    public final         Lazy       resultHandler;
    public final         ThemeState themeState;
    /**
     * True only while addLocalTheme sets the spinner selection itself.
     */
    public               boolean    ignoreSelection     = false;

    public ArrayList<ThemeItem> themes;
    public Spinner        spinnerAux;
    public final    SharedPreferences prefs;
    public Spinner        themeSpinner;

    public ThemeSpinnerController(Activity activity, ThemeState themeState) {
        super();
        this.themeState = themeState;
        themes = new ArrayList();
        resultHandler = LazyKt.lazy(ThemeFilePicker::new);
        String[] themeLabels  = activity.getResources().getStringArray(R.array.entries_rendertheme);
        String[] themeAssets  = activity.getResources().getStringArray(R.array.assetname_rendertheme);
        // Labels and asset names are paired by index, so the shorter array decides the count: 5
        // labels and 4 assets give 4 built-in entries.
        int len = themeLabels.length;
        if (len > themeAssets.length) {
            len = themeAssets.length;
        }
        for (int i = 0; i < len; ++i) {
            themes.add(new ThemeItem(themeLabels[i], new RenderThemeSource(themeAssets[i], true, false, null), false));
        }

        // Mode 0 is Context.MODE_PRIVATE, giving preferences private to this activity.
        SharedPreferences preferencesPrivateMode = activity.getPreferences(0);

        this.prefs = preferencesPrivateMode;
        // user added themes are stored as a JSON array
        String uts = this.prefs.getString("user_themes", null);
        if (uts != null) {
            try {
                JSONArray jarr = new JSONArray(uts);
                for (int i = 0, count = jarr.length(); i < count; ++i) {
                    JSONObject jobj = jarr.getJSONObject(i);
                    JSONObject tmp = jobj.getJSONObject("renderThemeInfo");
                    // An entry whose theme info cannot be turned back into a source is skipped
                    // without error.
                    RenderThemeSource tds = RenderThemeJson.fromJson(tmp);
                    if (tds != null) {
                        String item_label = jobj.getString("label");
                        ThemeItem ti = new ThemeItem(item_label, tds, false);
                        themes.add(ti);
                    }
                }
            } catch (JSONException exception) {
            }
        }
        themes.add(userDefinedTheme);
    }

    public final void addLocalTheme(AddLocalRenderedMapActivity activity, File file) {
        try {
            // Each failed check throws an exception, which the catch at the end of the method
            // absorbs, so an unusable file changes nothing.
            if (!file.exists()) {
                throw new FileNotFoundException("file does not exist: " + file.getAbsolutePath());
            } if (!file.isFile()) {
                throw new FileNotFoundException("not a file: " + file.getAbsolutePath());
            } if (!file.canRead()) {
                throw new FileNotFoundException("cannot read file: " + file.getAbsolutePath());
            } if (file.lastModified() == 0L) {
                throw new FileNotFoundException("cannot read last modified time: " + file.getAbsolutePath());
            }

            // keep the real themes, then append the new file and the placeholder entry
            ArrayList list = new ArrayList();

            // Entries flagged placeholder are dropped here.
            for (int i = 0, size = this.themes.size(); i < size; ++i) {
                ThemeItem ti = this.themes.get(i);
                if (!ti.placeholder) {
                    list.add(ti);
                }
            }
            RenderThemeSource source = new RenderThemeSource( file.getAbsolutePath(), false, true, file.getParentFile());
            ThemeItem newItem = new ThemeItem(file.getName(), source, false);
            list.add(newItem);
            list.add(userDefinedTheme);
            themes = list;
            ThemeAdapter spinnerAdapter = new ThemeAdapter(activity, themes);
            themeSpinner.setAdapter(spinnerAdapter);
            // Raised before setSelection so the flag is true while the spinner selection changes.
            ignoreSelection = true;

            // select the new entry, or the first one if it is not found
            int count = themeSpinner.getCount();
            int index;
            // If the new item is not found, the loop ends with index equal to count and index
            // falls back to 0.
            for (index = 0; index < count; ++index) {
                if (Intrinsics.areEqual(themeSpinner.getItemAtPosition(index), newItem)) {
                    break;
                }
            }
            if (index >= count) {
                index = 0;
            }

            if (index != -1) {
                themeSpinner.setSelection(index);
            }

            ignoreSelection = false;
            // The key is saved only when it is not blank and ThemeState supplies a writer.
            this.themeState.setSelectedTheme(source);
            String s = themeState.getThemeKey();

            if (!StringsKt.isBlank( s)) {
                PrefsWriter pw = themeState.getWriter();
                if (pw != null) {
                    pw.save(themeState.getContext(), s);
                }
            }

            // persist the file based themes
            JSONArray jarr = new JSONArray();
            Iterator iterator = this.themes.iterator();
            while (iterator.hasNext()) {
                ThemeItem ti = (ThemeItem) iterator.next();
                RenderThemeSource tds = ti.source;
                // Only file-based entries are stored, with the same "label" and "renderThemeInfo"
                // keys the constructor reads. Built-in themes come from resources on each start
                // instead.
                if (!ti.placeholder && tds != null&& tds.isFile) {
                    JSONObject jobj = new JSONObject();
                    jobj.put("label", ti.label);
                    jobj.put("renderThemeInfo", tds.toJson());
                    jarr.put(jobj);
                }
            }

            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putString("user_themes", jarr.toString());
            // apply commits the preferences without waiting for the disk write.
            editor.apply();
        } catch (Exception exception) {
            String msg = exception.getLocalizedMessage();
            if (msg == null) {
                exception.getMessage();
            }
        }
    }

    /** Label of the chosen theme entry. */
    public String selectedLabel() {
        // Returns null when no spinner is assigned or nothing is selected; otherwise it returns
        // the selected item's toString.
        Object item = themeSpinner != null ? themeSpinner.getSelectedItem() : null;
        return item != null ? item.toString() : null;
    }
}
