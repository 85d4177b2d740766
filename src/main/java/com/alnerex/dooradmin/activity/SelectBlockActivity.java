/*
 * Lets the user type a name and see matching place titles from an AMap POI keyword search. Each
 * edit of the search box switches between a hint view and the result list, then starts an
 * asynchronous search with the trimmed text. The search listener replaces blockNames with the
 * titles from the first page of results and tells BlockAdapter to redraw. blockNames is the only
 * state that the listener and the adapter share.
 */
package com.alnerex.dooradmin.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.alnerex.dooradmin.R;

import java.util.ArrayList;
import java.util.List;

public class SelectBlockActivity extends BaseActivity implements TextWatcher {
    private EditText searchEdit;
    private ListView blockListView;
    private BlockAdapter blockAdapter;
    private View blockHintView;
    /**
     * Titles from the latest successful search, in result order. The list is created in initViews
     * before the adapter is attached, so getCount never sees null.
     */
    private List<String> blockNames;
    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    @Nullable
    public me.jessyan.art.mvp.IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectblock);
        initViews();
        initPageName();
    }

    private void initPageName() {

    }

    private void initViews() {
        searchEdit = findViewById(R.id.ed_search_block);
        blockHintView = findViewById(R.id.view_select_block);
        // The activity itself is the watcher, so afterTextChanged below drives each search.
        searchEdit.addTextChangedListener(this);
        blockNames = new ArrayList<String>();
        blockListView = findViewById(R.id.list_select_block);
        blockAdapter = new BlockAdapter();
        blockListView.setAdapter(blockAdapter);
    }



    public void searchPoi(String searchEd , String citySearch){
        Log.d("daleita","我传是什么"+searchEd);
        // The query uses only the keyword; its type and city arguments are empty strings.
        PoiSearch.Query query = new PoiSearch.Query(searchEd,"","");
        // Up to 20 results from page 0 are requested, and later pages are never fetched.
        query.setPageSize(20);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                // Clearing comes first so results never pile up across searches. Only code 1000
                // fills the list; either way the list is told, so a failed search empties it.
                blockNames.clear();

                if (rCode == 1000) {
                    ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
                    pois = poiResult.getPois();
                    for (int i=0;i<pois.size();i++){
                        Log.d("daleita","你的地址"+pois.get(i).getTitle());
                        blockNames.add(pois.get(i).getTitle());
                    }
                }
                blockAdapter.notifyDataSetChanged();

            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {

            }
        });
        // Returns at once, and results reach onPoiSearched later. When fast typing starts several
        // searches, each one refills the list in the order its results arrive.
        poiSearch.searchPOIAsyn();
    }


    private void initTitleBar() {
        View titleBar = findViewById(R.id.title_layout);
        TextView titleText = (TextView) titleBar.findViewById(R.id.tv_title_text);
        titleText.setText("选择小区");
        titleBar.findViewById(R.id.img_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Visibility uses the untrimmed length while the query is trimmed, so "  " shows the list
        // yet searches for an empty string.
        if(s.length() > 0) {
            blockHintView.setVisibility(View.GONE);
            blockListView.setVisibility(View.VISIBLE);
        } else {
            blockHintView.setVisibility(View.VISIBLE);
            blockListView.setVisibility(View.GONE);
        }
        // The search runs after every change, including when the box has just been emptied.
        searchPoi(searchEdit.getText().toString().trim(),"");
    }

    public class BlockAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return blockNames.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated fresh and shows the title at its position.
            View v = View.inflate(SelectBlockActivity.this, R.layout.view_site_item, null);
            TextView site_tx = (TextView) v.findViewById(R.id.tv_site_text);
            site_tx.setText(blockNames.get(position));
            return v;
        }
    }
}
