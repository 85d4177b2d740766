/*
 * Backs a list of editable unit rows stored in a shared List of AddUnitBean, where one row at a
 * time is selected for typing. Each row has a touch overlay above its EditText. Tapping the
 * overlay records the row, marks only that bean's viewtype and rebinds every row. The rebind hides
 * that row's overlay and tints selected rows differently. Typing replaces the bean at that index
 * with a new one holding the trimmed text, then reports the whole list to the listener.
 */
package com.alnerex.dooradmin.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.AddUnitBean;

import java.util.List;

public class UnitEditAdapter extends BaseAdapter {// 有数据的适配器
    private List<AddUnitBean> units;
    private Context context;
    /**
     * Static, so setListChangeListener on any instance replaces the listener for every instance;
     * both getView and the text watcher call it.
     */
    private static UnitListChangeListener listChangeListener;

    LayoutInflater inflater;
    private UnitViewHolder unitHolder;

    private EditText editText;
    private View touchView;
    private ImageView imageView;
    private View dividerView;
    /**
     * True while getView writes stored text into a recycled EditText, so a watcher still attached
     * from an earlier bind does not treat that programmatic setText as typing.
     */
    public boolean suppressTextWatcher;
    private int defaultPosition = 10000;
   private boolean itemClicked = false;
   /**
    * Index of the row whose overlay was last tapped; its starting value 10000 matches no row while
    * the list has at most 10000 items.
    */
   private int clickedPosition = 10000;

    public UnitEditAdapter(Context context, List<AddUnitBean> units) {
        this.context = context;
        this.units = units;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 控制输入框获取焦点并显示键盘
     */
    public static void focusAndShowInput(Activity activity, EditText editText) {
        // Making the view focusable in touch mode first lets requestFocus succeed on a tap-driven
        // screen; a non-focusable view refuses the request.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        Window window = activity.getWindow();
        // Asks the window to keep the soft keyboard shown whenever it gains focus, instead of
        // toggling the keyboard directly.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public int getCount() {
        return units.size();
    }

    @Override
    public Object getItem(int position) {
        return units.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The cast requires the adapter to be built with an Activity context, or getView throws
        // ClassCastException; focus is read before this row changes anything.
        final View focusedView = ((Activity)context).getCurrentFocus();

        unitHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_unit_item, parent, false);
            unitHolder = new UnitViewHolder(convertView);
            convertView.setTag(unitHolder);
        } else {
            unitHolder = (UnitViewHolder) convertView.getTag();
        }

        // The watcher still attached here comes from this view's previous bind and captured
        // another position; without suppression the setText below would overwrite that other
        // index.
        suppressTextWatcher = true;// 暂停监听
        unitHolder.textEdit.setText(units.get(position).getTextdata());

        suppressTextWatcher = false;// 恢复监听
        /**
         * 注意 这里 当我点击的时候 期望你点击的位置就是当前位置下被点击的效果并且他是可以显示键盘并输入内容的
         * 其他位置 点击就是 只是颜色变化 并获取当前点击的位置
         */
        unitHolder.touchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("UnitEdit","你点击了？");
                itemClicked = true;
                // Example: tapping row 2 of four sets clickedPosition to 2 and viewtype true only
                // on units[2]; notifyDataSetChanged then rebinds all rows, hiding row 2's overlay
                // and showing the rest.
                clickedPosition = position;
                for (int i = 0; i < units.size(); i++) {
                    if(position==i){
                        Log.d("UnitEdit","当前点击的是"+i);
                        units.get(i).setViewtype(true);
                    }else{
                        units.get(i).setViewtype(false);
                    }
                }
                notifyDataSetChanged();
            }
        });


        // 隐藏被点击位置的触控层之前先清除当前焦点
        if(clickedPosition==position){
            unitHolder.touchView.setVisibility(View.GONE);
            if(focusedView!=null) {
                focusedView.clearFocus();
            }
        }else{
            unitHolder.touchView.setVisibility(View.VISIBLE);
        }


        // Recycled views keep their old watcher; removing it before adding the new one keeps
        // exactly one watcher per EditText, tied to the current position.
        if (unitHolder.textWatcher != null) {
            unitHolder.textEdit.removeTextChangedListener(unitHolder.textWatcher);
        }
        unitHolder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!suppressTextWatcher){
                    AddUnitBean  addUnitBean=new AddUnitBean();
                    Log.d("UnitEdit","我当前是在几号"+position);
                    addUnitBean.setTextdata(s.toString().trim());
                    Log.d("UnitEdit","至少在输入的时候有吧"+unitHolder.textEdit.getText().toString().trim());
                    // Remove then add keeps the list size and order; only setTextdata is called on
                    // the new bean, so other fields of the old bean such as viewtype are not
                    // carried over.
                    units.remove(position);
                    units.add(position,addUnitBean);
                    if (listChangeListener != null) listChangeListener.onUnitListChanged(units);
                }
            }
        };
        unitHolder.textEdit.addTextChangedListener(unitHolder.textWatcher);
        if(units.get(position).isViewtype()){
            // ARGB colors with alpha 0x33: translucent red for the selected row, translucent green
            // for the others.
            unitHolder.backView.setBackgroundColor(0x33ff0000);
        }else {
            unitHolder.backView.setBackgroundColor(0x3300ff00);
        }
        // Fires on every bind, so the listener receives the list each time a row is drawn, not
        // only after edits.
        if (listChangeListener != null) listChangeListener.onUnitListChanged(units);
        return convertView;
    }
    /**
     * Caches the row's background, overlay and EditText lookups plus the watcher currently
     * attached, and is stored in the row view's tag.
     */
    public static class UnitViewHolder {
        public View rootView;
        public View backView;
        public EditText textEdit;
        public View touchView;
        public TextWatcher textWatcher;
        public UnitViewHolder(View rootView) {
        this.rootView = rootView;
        this.backView = rootView.findViewById(R.id.view_unit_back);
        this.touchView = rootView.findViewById(R.id.view_unit_touch);
        this.textEdit = rootView.findViewById(R.id.ed_unit_text);
        }
}


    public void setListChangeListener(UnitListChangeListener unitListChangeListener) {
        this.listChangeListener = unitListChangeListener;
    }

    /**
     * 单位列表监听
     */
    public interface UnitListChangeListener {
        void onUnitListChanged(List<AddUnitBean> units);
    }



}
