// Stand-in for the option/time picker library (Android-PickerView style, not served): builds an
// OptionsPicker with the caller's listener and colours.
package picker;

import android.content.Context;

public class OptionsPickerBuilder {

    final Context context;
    final OnOptionsSelectListener listener;
    int dividerColor = 0xFFD5D5D5;
    int submitColor = 0xFF057DFF;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    public OptionsPicker build() {
        return new OptionsPicker(this);
    }
}
