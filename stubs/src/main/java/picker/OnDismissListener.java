// Stand-in for the option/time picker library (not served): told when a picker goes away; gets the
// picker that was dismissed.
package picker;

public interface OnDismissListener {

    void onDismiss(Object picker);
}
