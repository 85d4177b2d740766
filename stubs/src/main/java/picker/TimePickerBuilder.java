// Stand-in for the option/time picker library (Android-PickerView style, not served): builds a
// TimePickerView; setType picks the shown fields (year, month, day, hour, minute, second).
package picker;

import android.content.Context;

public class TimePickerBuilder {

    final Context context;
    final OnTimeSelectListener listener;
    boolean[] type = {true, true, true, true, true, true};

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
