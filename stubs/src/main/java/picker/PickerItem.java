// Stand-in for the option/time picker library (Android-PickerView style, not served): an item that
// gives the picker its own label.
package picker;

public interface PickerItem {

    String getPickerViewText();
}
