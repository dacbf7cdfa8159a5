/*
 * Checks under Robolectric how Modal runs a flow of ModalDialog steps. One step shows at a time,
 * and its primary action moves on to the next. Back returns to the previous step. The flow's
 * callback gets true when the last step completes, and false when a step is cancelled or a new
 * flow replaces it. setUp builds a three-step flow on a bare activity and records each callback
 * value, so each test checks both which step shows and how the flow ended.
 */
package com.selrobex.modal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModalFlowTest {

    private Activity activity;
    /**
     * Each value the flow's completion callback receives, in order; it stays empty while the flow
     * is open, so a test can tell that no callback has come yet.
     */
    private final List<Boolean> results = new ArrayList<>();
    private ModalDialog[] dialogs;
    private final Modal modal = new Modal();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the second step gets a secondary action, labelled Back, which cancels the flow; the
        // first and third have none, so their secondary button stays GONE.
        dialogs = new ModalDialog[] {step("One", null), step("Two", "Back"), step("Three", null)};
        modal.show(dialogs, done -> {
            results.add(done);
            return Unit.INSTANCE;
        });
        // Runs the work queued on the main looper, so the first step is up before any test looks
        // at it.
        idle();
    }

    private ModalDialog step(String title, String secondary) {
        return Modal.Companion.create(activity, null, b -> {
            b.setTitle(title);
            // Next always calls showNext; on the last step that ends the flow with true, as the
            // first test checks.
            b.setPrimaryAction(b.createAction("Next", () -> {
                b.showNext();
                return Unit.INSTANCE;
            }));
            if (secondary != null) {
                b.setSecondaryAction(b.createAction(secondary, () -> {
                    b.cancel();
                    return Unit.INSTANCE;
                }));
            }
            return Unit.INSTANCE;
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String showing() {
        String title = null;
        for (ModalDialog dialog : dialogs) {
            if (dialog.isShowing()) {
                // Fails as soon as a second dialog shows beside one already found, so the result
                // is null when no step shows and the single title otherwise.
                assertEquals("only one step shows at a time", null, title);
                title = ((TextView) dialog.findViewById(R.id.title)).getText().toString();
            }
        }
        return title;
    }

    private void clickPrimary(ModalDialog dialog) {
        dialog.findViewById(R.id.primary_button).performClick();
        idle();
    }

    @Test
    public void stepsShowInOrderAndTheLastCompletesWithTrue() {
        assertEquals("One", showing());
        Button secondary = (Button) dialogs[0].findViewById(R.id.secondary_button);
        assertEquals(View.GONE, secondary.getVisibility());

        clickPrimary(dialogs[0]);
        assertEquals("Two", showing());
        assertEquals("Back", ((Button) dialogs[1].findViewById(R.id.secondary_button)).getText().toString());

        clickPrimary(dialogs[1]);
        assertEquals("Three", showing());
        assertTrue(results.isEmpty());

        clickPrimary(dialogs[2]);
        assertEquals(null, showing());
        assertEquals(List.of(true), results);
    }

    @Test
    public void backStepsBackAndBackFromTheFirstStepDoesNothing() {
        clickPrimary(dialogs[0]);
        dialogs[1].onBackPressed();
        idle();
        assertEquals("One", showing());

        // the steps are not cancelable, so back on the first one keeps the flow open
        dialogs[0].onBackPressed();
        idle();
        assertEquals("One", showing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void cancellingAStepEndsTheFlowWithFalse() {
        clickPrimary(dialogs[0]);
        dialogs[1].findViewById(R.id.secondary_button).performClick();
        idle();
        assertEquals(null, showing());
        assertEquals(List.of(false), results);
    }

    @Test
    public void aNewFlowClosesTheDialogOfTheOneBeforeAndEndsItWithFalse() {
        ModalDialog next = step("Other", null);
        // The new flow's own callback records nothing, so results holds only the first flow's
        // false.
        modal.show(new ModalDialog[] {next}, done -> Unit.INSTANCE);
        idle();
        assertEquals(null, showing());
        assertTrue(next.isShowing());
        assertEquals(List.of(false), results);
    }
}
