/*
 * Tests MicroAtmDialog's OK button on different host activities. confirm shows the dialog, checks
 * its message text, clicks OK, drains the main looper and checks that the dialog closed. The
 * constructor's three flags and the host's type decide what the host does next: finish with a
 * result intent, finish without one, or stay open.
 */
package app.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fingpay.microatmsdk.MATMKeyInjectionScreen;
import com.fingpay.microatmsdk.MicroAtmLoginScreen;
import com.rentevex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MicroAtmDialogTest {

    /** Shows the dialog over the host and taps OK. */
    private static void confirm(Activity host, String message, boolean hasAction, boolean keyInjection, boolean closeOnly) {
        MicroAtmDialog dialog = new MicroAtmDialog(host, message, hasAction, keyInjection, closeOnly);
        dialog.show();
        assertEquals(message, dialog.messageView.getText().toString());
        dialog.findViewById(R.id.okButton).performClick();
        // Idling the main looper runs anything the click posted before the host's state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loginScreenGetsTheOutcome() {
        // The TXN_ID extra in the starting intent is expected back in the result intent.
        Intent start = new Intent().putExtra("TXN_ID", "TX9");
        MicroAtmLoginScreen login = Robolectric.buildActivity(MicroAtmLoginScreen.class, start).setup().get();
        confirm(login, "Card blocked", true, false, false);
        ShadowActivity shadow = shadowOf(login);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Card blocked", shadow.getResultIntent().getStringExtra("MESSAGE"));
        assertEquals("TX9", shadow.getResultIntent().getStringExtra("TXN_ID"));
        // The read defaults to true, so getting false shows the dialog put TRANS_STATUS false into
        // the result.
        assertFalse(shadow.getResultIntent().getBooleanExtra("TRANS_STATUS", true));

        MicroAtmLoginScreen blank = Robolectric.buildActivity(MicroAtmLoginScreen.class).setup().get();
        // A message that is only a space gives RESULT_CANCELED instead of RESULT_OK.
        confirm(blank, " ", true, false, false);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(blank).getResultCode());
    }

    @Test
    public void otherHostsCloseOrCarryOn() {
        MATMKeyInjectionScreen keys = Robolectric.buildActivity(MATMKeyInjectionScreen.class).setup().get();
        // On the key injection screen, with the key-injection flag set, the message comes back as
        // a result extra.
        confirm(keys, "Keys loaded", true, true, false);
        assertEquals("Keys loaded", shadowOf(keys).getResultIntent().getStringExtra("MESSAGE"));

        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain activity finishes when closeOnly is set, and one shown with hasAction false
        // stays open.
        confirm(plain, "Reader not found", true, false, true);
        assertTrue(plain.isFinishing());

        Activity stays = Robolectric.buildActivity(Activity.class).setup().get();
        confirm(stays, "Done", false, false, false);
        assertFalse(stays.isFinishing());
    }
}
