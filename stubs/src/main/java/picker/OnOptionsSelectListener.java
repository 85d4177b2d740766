// Stand-in for the option/time picker library (not served): receives the chosen index of each
// column (0 for a column that is not shown) and the confirm button.
package picker;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
