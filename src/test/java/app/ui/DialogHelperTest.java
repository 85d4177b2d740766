/*
 * Checks, for three confirm dialogs that DialogHelper builds, that a message dialog opened from
 * the confirm listener is still showing after the tap. The @After step dismisses the shared dialog
 * so that no later test inherits it.
 */
package app.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.alnerex.dooradmin.Drive;
import com.alnerex.dooradmin.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.function.Consumer;

/** A dialog that a confirm button's listener opens through DialogHelper stays on screen. */
@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    /** The shared dialog goes with this test's screen, and is not left for the next test to close. */
    @After
    public void close() {
        DialogHelper.dismissDialog();
    }

    @Test
    public void aDialogOpenedByAConfirmListenerStaysShown() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Each entry opens one kind of confirm dialog with the listener it is given, so the same
        // tap-and-check runs for the titled, icon-titled and single-button forms.
        for (Consumer<View.OnClickListener> confirmDialog : Arrays.<Consumer<View.OnClickListener>>asList(
                next -> DialogHelper.showConfirmWithTitle(screen, 0, "请确认", "内容", "确定", "取消", next),
                next -> DialogHelper.showConfirmWithIconTitle(screen, 0, "内容", "确定", "取消", next),
                next -> DialogHelper.showSingleConfirmWithIconTitle(screen, 0, "内容", "好的", next))) {
            confirmDialog.accept(v -> DialogHelper.showMessageNoIcon(screen, "下一步", "好的"));
            // Tapping confirm runs the listener, which opens the message dialog, so the latest
            // dialog afterwards must be that one, holding its text.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            Dialog shown = ShadowDialog.getLatestDialog();
            assertTrue(shown.isShowing());
            assertNotNull(Drive.withText(shown.getWindow().getDecorView(), "下一步"));
        }
    }
}
