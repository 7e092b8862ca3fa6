package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Bottom sheet of search results shown on the map (extraData: the result labels); a tap on the
 * map hides it.
 */
public class SearchResultsSheet extends BaseBottomSheetFragment<ArrayList<String>> {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        ArrayList<String> items = extraData != null ? extraData : new ArrayList<>();
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, items));
        return list;
    }

    public void hideSheet() {
        refreshSheet();
    }
}
