// Stand-in for the option/time picker library (Android-PickerView style, not served): a dialog with
// one list, or three linked lists where the second follows the first's choice and the third the
// second's. Confirm hands the chosen indexes to the builder's listener.
package picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class OptionsPicker {

    private final PickerFrame frame;
    private final Column[] columns = new Column[3];
    private List<?> options1;
    private List<? extends List<?>> options2;
    private List<? extends List<? extends List<?>>> options3;

    OptionsPicker(OptionsPickerBuilder builder) {
        Context context = builder.context;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < columns.length; i++) {
            final int level = i;
            columns[i] = new Column(context, builder.dividerColor, builder.submitColor);
            columns[i].list.setOnItemClickListener((parent, view, position, id) -> select(level, position));
            row.addView(columns[i].list, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        frame = new PickerFrame(context, row, builder.submitColor);
        frame.confirm.setOnClickListener(v -> {
            frame.dialog.dismiss();
            if (builder.listener != null) {
                builder.listener.onOptionsSelect(
                        columns[0].selected, columns[1].selected, columns[2].selected, v);
            }
        });
    }

    public void setPicker(List<?> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        options1 = options1Items;
        options2 = options2Items;
        options3 = options3Items;
        columns[1].list.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        columns[2].list.setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        columns[0].setItems(options1);
        select(0, 0);
    }

    public void setTitleText(String text) {
        frame.title.setText(text);
    }

    public void show() {
        frame.dialog.show();
    }

    /** Marks the choice in one column and refills the columns after it. */
    private void select(int level, int position) {
        columns[level].setSelected(position);
        if (level == 0) {
            columns[1].setItems(at(options2, position));
            select(1, 0);
        } else if (level == 1) {
            List<? extends List<?>> cities = at(options3, columns[0].selected);
            columns[2].setItems(at(cities, position));
            columns[2].setSelected(0);
        }
    }

    private static <T> T at(List<? extends T> lists, int index) {
        if (lists == null || index < 0 || index >= lists.size()) {
            return null;
        }
        return lists.get(index);
    }

    static CharSequence label(Object item) {
        if (item instanceof PickerItem) {
            return ((PickerItem) item).getPickerViewText();
        }
        if (item instanceof CharSequence) {
            return (CharSequence) item;
        }
        return String.valueOf(item);
    }

    private static class Column extends BaseAdapter {

        final ListView list;
        final int submitColor;
        List<?> items = Collections.emptyList();
        int selected;

        Column(Context context, int dividerColor, int submitColor) {
            this.submitColor = submitColor;
            list = new ListView(context);
            list.setDivider(new ColorDrawable(dividerColor));
            list.setDividerHeight(1);
            list.setAdapter(this);
        }

        void setItems(List<?> items) {
            this.items = items == null ? Collections.emptyList() : items;
            notifyDataSetChanged();
        }

        void setSelected(int position) {
            selected = position < items.size() ? position : 0;
            notifyDataSetChanged();
            list.setSelection(selected);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            int pad = PickerFrame.dp(parent.getContext(), 10);
            view.setPadding(pad, pad, pad, pad);
            view.setText(label(items.get(position)));
            view.setTextColor(position == selected ? submitColor : Color.DKGRAY);
            return view;
        }
    }
}
