package com.dornenia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.lanvaro.media.YoutubeAccount;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import watch.WatchServer;

@RunWith(RobolectricTestRunner.class)
public class WatchLinkActivityTest {
    private static final String CODE = "ABCDEFGHJKMNPQRS";

    /**
     * When signedIn is true, the cookie "SAPISID=xyz" is imported before the activity is built,
     * and confirmingSendsTheAccountToTheWatchAndFinishes later reads that same string back from
     * the watch. setup() runs the activity through create, start and resume.
     */
    private WatchLinkActivity open(boolean signedIn, String link) {
        if (signedIn) YoutubeAccount.INSTANCE.importCookies(RuntimeEnvironment.getApplication(), "SAPISID=xyz");
        WatchLinkActivity activity = Robolectric.buildActivity(WatchLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // Runs the work posted to the main looper so the dialog already exists when a test
        // inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Walks the tree depth-first and adds each view before its children, so fields come out in
     * layout order. The tests rely on this: get(0) is the host field and get(1) is the code field.
     * The same found list is filled and returned.
     */
    private static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    private static List<EditText> fields() {
        return views(dialog().getWindow().getDecorView(), EditText.class, new ArrayList<>());
    }

    // Sends, checks that the button is held while sending, and waits for the answer's toast.
    private static String send(Button button) throws InterruptedException {
        // Counting toasts before the click lets the loop notice a new toast even when earlier
        // tests or steps already showed some.
        int toasts = ShadowToast.shownToastCount();
        button.performClick();
        // Checked right after the click and before any idle, so the disabling and the "Enviando…"
        // label must happen synchronously in the click handler.
        assertFalse(button.isEnabled());
        assertEquals("Enviando…", button.getText().toString());
        // Polls for at most 500 × 20 ms, about 10 s. Sleeping gives the background send time to
        // finish, and idle() delivers its posted result to the main thread. If no toast arrives,
        // the text of the previous toast is returned.
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void signedOutShowsOnlyTheNotice() {
        WatchLinkActivity activity = open(false, "lanvaro://link?h=127.0.0.1:8090&k=" + CODE);
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("Entre com sua conta do YouTube"));
        dialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the sign-in notice is expected to finish the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLinkWithHostAndValidCodeAsksToConfirmAnyOtherShowsTheForm() {
        // The code is sent in lower case and still counts as valid, so the confirm dialog appears
        // with no text fields.
        open(true, "lanvaro://link?h=127.0.0.1:8090&k=" + CODE.toLowerCase());
        assertTrue(fields().isEmpty());
        assertTrue(views(dialog().getWindow().getDecorView(), TextView.class, new ArrayList<>()).stream()
                .anyMatch(text -> text.getText().toString().startsWith("Enviar sua conta do YouTube para o relógio em 127.0.0.1:8090?")));

        // "short" is not a valid code, so the form opens instead. The host is prefilled, and the
        // code is shown upper-cased with a hyphen after four characters: "short" becomes "SHOR-T".
        open(true, "lanvaro://link?h=127.0.0.1:8090&k=short");
        assertEquals("127.0.0.1:8090", fields().get(0).getText().toString());
        assertEquals("SHOR-T", fields().get(1).getText().toString());
    }

    @Test
    public void confirmingSendsTheAccountToTheWatchAndFinishes() throws Exception {
        // Port 0 lets the system pick a free port, which watch.port() reports, and
        // try-with-resources closes the server at the end.
        try (WatchServer watch = new WatchServer(0, CODE, "Relógio da sala")) {
            WatchLinkActivity activity = open(true, "lanvaro://link?h=127.0.0.1:" + watch.port() + "&k=" + CODE);
            assertEquals("Relógio conectado como Relógio da sala", send(dialog().getButton(AlertDialog.BUTTON_POSITIVE)));
            assertTrue(activity.isFinishing());
            assertEquals("SAPISID=xyz", watch.cookies());
        }
    }

    @Test
    public void aRefusalShowsTheWatchsErrorAndNobodyListeningTheWifiHint() throws Exception {
        // The server expects a different code, so sending CODE from the form is refused.
        WatchServer watch = new WatchServer(0, "ZZZZZZZZZZZZZZZZ", "Relógio");
        // A link without parameters opens the empty form, which the next two lines fill.
        WatchLinkActivity activity = open(true, "lanvaro://link");
        fields().get(0).setText("127.0.0.1:" + watch.port());
        fields().get(1).setText(CODE);
        Button button = dialog().getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Código incorreto. Confira o código na tela do relógio.", send(button));
        // After a refusal, the button is enabled again and relabelled, and the activity stays open
        // so the user can retry.
        assertTrue(button.isEnabled());
        assertEquals("Tentar de novo", button.getText().toString());
        assertFalse(activity.isFinishing());

        // Once the server is closed, nothing listens at that address, so the same button now gets
        // the connection-failure hint.
        watch.close();
        assertTrue(send(button).startsWith("Não achei o relógio nesse endereço."));
        assertEquals("Tentar de novo", button.getText().toString());
    }
}
