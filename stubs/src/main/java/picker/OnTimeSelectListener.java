// Stand-in for the option/time picker library (not served): receives the chosen date and the
// confirm button.
package picker;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
