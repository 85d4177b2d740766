/*
 * Lets the user search areas by name and return one to the caller. The launching intent's type
 * chooses between the two kinds of area, which changes both the hint and the type parameter, and
 * with_unit is forwarded unchanged. Each edit that leaves non-blank text sends a list-area
 * request, whose response replaces the shared communityResponse and gets a fresh adapter that
 * reads from it. Tapping a row returns that entry as a parcelable with result code 200 and closes
 * the screen.
 */
package com.alnerex.dooradmin.view.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import api.HttpHelper;
import app.common.AppUtils;
import app.common.TokenStore;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.activity.BaseActivity;
import com.alnerex.dooradmin.model.entity.response.CommunityResponse;

import me.jessyan.art.mvp.IPresenter;

public class SearchCommunityActivity extends BaseActivity {
    private EditText searchInput;
    private ListView resultList;
    private int searchType;//1查询小区，否则查询城中村
    private ImageView clearImage;
    /**
     * Latest search result, read by both the adapter and onItemClick; it is assigned on a
     * successful response just before the adapter is attached.
     */
    private CommunityResponse communityResponse;
    /**
     * Sent to the server as with_unit; 0 when the caller passes no extra.
     */
    private int withUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_community);

        // A missing extra defaults to 0, which falls into the non-1 branch of the search type.
        searchType = getIntent().getIntExtra("type", 0);
        withUnit = getIntent().getIntExtra("with_unit", 0);

        initPageName();
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Override
    @Nullable
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    private void initPageName() {
        searchInput = findViewById(R.id.edit_search_community);
        resultList = findViewById(R.id.list_select);
        clearImage = findViewById(R.id.img_clear);
        // The hint follows the search type, so the user sees which kind of area the query targets.
        if (searchType == 1) {
            searchInput.setHint("请输入小区名称");
        } else {
            searchInput.setHint("请输入城中村名称");
        }
        clearImage.setOnClickListener(this::onClearClick);

        findViewById(R.id.img_title_left).setOnClickListener(this::onBackClick);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means input such as "  " counts as empty: it only hides the clear icon
                // and sends no request, and the previous result list stays on screen.
                if (searchInput.getText().toString().trim().length() > 0) {
                    clearImage.setVisibility(View.VISIBLE);
                    AppUtils appUtils = new AppUtils();
                    // The trimmed text is sent as name, so leading or trailing spaces never reach
                    // the server.
                    Map<String, String> params = appUtils.putParam("token", TokenStore.getToken())
                            .putParam("name", searchInput.getText().toString().trim())
                            .putParam("with_unit", withUnit)
                            .putParam("type", searchType).getParams();
                    String url = "https://property-api.example/community/list-area";
                    HttpHelper.getData(CommunityResponse.class, url, params, new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object response, String l) {
                            communityResponse = (CommunityResponse) response;
                            // A new adapter is set instead of notifying the old one; it reads
                            // communityResponse, which was just replaced.
                            resultList.setAdapter(new CommunityAdapter());
                        }

                        @Override
                        public void onFailure(String code, String message) {

                        }
                    });
                } else {
                    clearImage.setVisibility(View.GONE);
                }
            }
        });
        resultList.setOnItemClickListener(this::onItemClick);
    }

    private void onClearClick(View view) {
        // Setting empty text also fires afterTextChanged, which takes its blank branch.
        searchInput.setText("");
        clearImage.setVisibility(View.GONE);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond the data size are ignored, so no result is set for them.
        if (position < communityResponse.getData().size()) {
            CommunityResponse.DataBean dataBean = (CommunityResponse.DataBean) communityResponse.getData().get(position);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("dataBean", dataBean);
            intent.putExtras(bundle);
            // The caller receives the chosen entry under the key dataBean with result code 200.
            setResult(200, intent);
            finish();
        }
    }

    /**
     * Caches a row's name view so that reused rows skip findViewById.
     */
    class ItemViewHolder {
        TextView nameText;
    }

    public class CommunityAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return communityResponse.getData().size();
        }

        @Override
        public Object getItem(int position) {
            return communityResponse.getData().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommunityResponse.DataBean dataBean = (CommunityResponse.DataBean) communityResponse.getData().get(position);
            ItemViewHolder itemViewHolder;
            // A recycled row gets its holder back from the tag; only new rows are inflated and
            // tagged.
            if (convertView == null) {
                itemViewHolder = new ItemViewHolder();
                convertView = View.inflate(SearchCommunityActivity.this, R.layout.item_search, null);
                itemViewHolder.nameText = convertView.findViewById(R.id.text_name);
                convertView.setTag(itemViewHolder);
            } else {
                itemViewHolder = (ItemViewHolder) convertView.getTag();
            }
            itemViewHolder.nameText.setText(dataBean.getShow_name());
            return convertView;
        }
    }
}
