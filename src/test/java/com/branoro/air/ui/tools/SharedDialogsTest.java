package com.branoro.air.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.branoro.air.ui.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SharedDialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    @Test
    public void nameDialogConfirmHandsBackTypedTextWithinTheLimit() {
        NameDialog.Builder builder = new NameDialog.Builder(activity);
        builder.setTitle("Name").setMessage("Zone1").setMaxInputLength(5)
                .setNegativeButton(android.R.string.cancel, (d, w) -> d.dismiss())
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    events.add(builder.getMessage());
                    d.dismiss();
                });
        NameDialog dialog = builder.create();
        dialog.show();
        EditText input = dialog.findViewById(R.id.name_dialog_input);

        input.setText("   ");
        assertFalse(dialog.findViewById(R.id.name_dialog_confirm).isEnabled());
        input.setText("Kitchen");
        assertTrue(dialog.findViewById(R.id.name_dialog_confirm).performClick());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Kitch"), events);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertButtonRunsItsListenerAndCloses() {
        new AlertCenterDialog(activity).builder().setCancelable(true).setMsg("Stop?")
                .setPositiveButton("Yes", v -> events.add("yes"))
                .setNegativeButton("No", v -> events.add("no")).show();
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.dialog_positive).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("yes"), events);
        assertFalse(dialog.isShowing());
    }
}
