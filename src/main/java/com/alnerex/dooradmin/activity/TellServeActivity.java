/*
 * Lets the user send a message to property services and shows earlier service messages. On start
 * it asks for the first page of up to 100 entries and lists their contents. The submit view is
 * enabled only while the trimmed input is at least 5 characters long. Submitting posts the text:
 * on success it toasts and closes the screen, on failure it toasts and stays.
 */
package com.alnerex.dooradmin.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import api.HttpHelper;
import app.common.AppUtils;
import app.common.TokenStore;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.app.AppInitModule;
import com.alnerex.dooradmin.bean.ServeindexBean;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.art.mvp.IPresenter;

public class TellServeActivity extends BaseActivity implements View.OnClickListener{
    private EditText serveInput;
    private View submitView;
    private ListView listIndex;
    /**
     * Holds the parsed responses. Each successful load appends one, and ServeAdapter only reads
     * the first.
     */
    private List<ServeindexBean> serveList;
    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Nullable
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tellserve);

        // initViews must run first. It creates serveList and finds listIndex, and the request
        // callback uses both.
        initViews();
        initPageName();
    }



    private void initPageName() {

        HttpHelper.getData(ServeindexBean.class,"https://119.api.property.alnerex.com/feedback/services",
                new AppUtils().putParam("token", TokenStore.getToken())
                        .putParam("page","1")
                        .putParam("page_size","100")
                        .getParams(), new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String message) {
                        ServeindexBean serveindexBean = (ServeindexBean)data;
                        // The response is added before the adapter is set, because getCount and
                        // getView read serveList.get(0).
                        serveList.add(serveindexBean);
                        listIndex.setAdapter(new ServeAdapter());
                    }

                    @Override
                    public void onFailure(String code, String message) {

                    }
                });
    }

    private void initViews() {
        serveInput = findViewById(R.id.ed_repair_serve);
        submitView = findViewById(R.id.view_serve_layout);
        // Submitting starts disabled and is turned on by the TextWatcher below.
        submitView.setEnabled(false);
        submitView.setOnClickListener(this);
        serveInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check uses trimmed text. For example, " ab c " trims to "ab c", which is 4
                // characters, so submit stays disabled; "abcde" enables it.
                String str = serveInput.getText().toString().trim();
                if (str.length() >= 5){
                    submitView.setBackgroundResource(R.drawable.ri_button);
                    submitView.setEnabled(true);
                }else{
                    submitView.setBackgroundResource(R.drawable.ri_button2);
                    submitView.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        listIndex = findViewById(R.id.list_tell_index);
        serveList = new ArrayList<>();
    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.view_serve_layout: //联系物业

                // Posts the trimmed input as "content". No response class is given, since only
                // success or failure is used.
                HttpHelper.postData(null,"https://119.api.property.alnerex.com/feedback/service-create",
                        new AppUtils().putParam("token", TokenStore.getToken())
                                .putParam("content",serveInput.getText().toString().trim())
                                .getParams(), new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object data, String message) {
                                // The toast uses the application context, and the activity
                                // finishes right after it is shown.
                                Toast.makeText(AppInitModule.getApplication(),"反馈提交成功",Toast.LENGTH_SHORT).show();
                                TellServeActivity.this.finish();
                            }

                            @Override
                            public void onFailure(String code, String message) {
                                Toast.makeText(AppInitModule.getApplication(),"反馈提交失败",Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
        }
    }

    public class ServeAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // The count is the size of the inner data list of the first stored response.
            return serveList.get(0).getData().getData().size();
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on each call and shows that entry's content text.
            View v = View.inflate(TellServeActivity.this, R.layout.view_serveindex_item,null);
            ((TextView)v.findViewById(R.id.tv_tell_serve)).setText(serveList.get(0).getData().getData().get(i).getContent());
            return v;
        }
        @Override
        public Object getItem(int i) {
            return null;
        }
        @Override
        public long getItemId(int i) {
            return 0;
        }
    }



}
