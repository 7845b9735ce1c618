package cc.inc.calculator.voice;

import android.os.Bundle;
import android.widget.ListView;

/**
 * Lists the saved rows whose comment holds the word that the list screen asked for.
 */
public class ActivitySearch extends ActivityCommonMenu {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        String searchWord = getIntent().getStringExtra("ACTIVITY_CALC_LIST");
        AppCalcLog.d("searchWord:" + searchWord);
        setTitle(searchWord);

        // ActivityCalcList has filled the table from every CSV file before starting this screen.
        Database database = new Database(this);
        SearchDataListAdapter adapter = new SearchDataListAdapter(this, 0, database.searchDB(searchWord));
        database.closeDB();

        ListView listView = (ListView) findViewById(R.id.search_list_View);
        listView.setAdapter(adapter);
    }
}
