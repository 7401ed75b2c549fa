/*
 * Lets the user pass a host and code to WatchLink.send, either confirming values taken from the
 * launching URI or typing them into a dialog. onCreate stops with a notice if YoutubeAccount
 * reports no sign-in; otherwise it reads host "h" and code "k" from the intent URI and hands them
 * to showForm. The dialog's Enviar button calls send, which runs WatchLink.send on a single
 * background thread. handleLinkSubmit then posts the outcome to onSendResult on the main thread,
 * which closes the activity on success or re-enables the button and shows an error. onDestroy
 * dismisses the dialog and stops the background thread.
 */
package com.dornenia.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.lanvaro.media.WatchLink;
import app.lanvaro.media.YoutubeAccount;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Result;
import kotlin.text.StringsKt;

public final class WatchLinkActivity extends Activity {
    /**
     * Kept so onDestroy can detach and dismiss the dialog that showForm created.
     */
    private AlertDialog dialog;
    /**
     * Posts work to the main thread, where results from the background send are handled because
     * they touch views.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * One thread, so sends run one at a time off the main thread; onDestroy shuts it down.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();

    private final EditText createField(String hint, String text, int inputType) {
        EditText editText = new EditText(this);
        editText.setHint(hint);
        editText.setText(text);
        editText.setSingleLine();
        editText.setInputType(inputType);
        editText.setTextColor(Color.WHITE);
        editText.setHintTextColor(Color.GRAY);
        return editText;
    }

    /**
     * Converts dp to pixels by multiplying by the screen density and truncating; at density 2.75,
     * dp(22) is 60.5, which becomes 60.
     */
    private final int dp(int value) {
        return (int) (getResources().getDisplayMetrics().density * value);
    }

    private final void send(AlertDialog alertDialog, String host, String code) {
        // The positive button stays disabled while a send runs, so repeat taps cannot queue
        // duplicates.
        Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setEnabled(false);
        button.setText("Enviando…");
        // The dialog and button are captured so the result handler can update the same views after
        // the background call.
        this.io.execute(() -> handleLinkSubmit(this, host, code, alertDialog, button));
    }

    // Runs on the io thread; the result or the failure goes back to the main thread.
    public static void handleLinkSubmit(WatchLinkActivity activity, String host, String code, AlertDialog alertDialog, Button button) {
        Object result;
        try {
            // Whatever WatchLink.send returns is passed on as is; any Throwable becomes a
            // Result.Failure so onSendResult can tell the outcomes apart by type.
            result = WatchLink.INSTANCE.send(activity, host, code);
        } catch (Throwable error) {
            result = new Result.Failure(error);
        }
        // A separate copy is needed because result is assigned in two places and a lambda may only
        // capture an effectively final variable.
        Object sendResult = result;
        activity.main.post(() -> onSendResult(activity, sendResult, alertDialog, button));
    }

    private static final void onCreate$lambda$0(WatchLinkActivity this$0, DialogInterface dialogInterface) {
        this$0.finish();
    }

    private static final void showForm$lambda$12$lambda$11(AlertDialog alertDialog, WatchLinkActivity this$0, boolean confirm, String host, EditText hostField, String code, EditText codeField, DialogInterface dialogInterface) {
        // The click listener is set once the dialog is shown, when getButton can return the
        // button; replacing the default handler keeps the dialog open while the send runs.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> showForm$lambda$12$lambda$11$lambda$10(this$0, alertDialog, confirm, host, hostField, code, codeField, view));
    }

    private static final void showForm$lambda$12$lambda$11$lambda$10(WatchLinkActivity this$0, AlertDialog alertDialog, boolean confirm, String host, EditText hostField, String code, EditText codeField, View view) {
        // In confirm mode the URI's host and code are sent unchanged; otherwise the typed field
        // texts are sent, with no further checks here.
        this$0.send(alertDialog, !confirm ? hostField.getText().toString() : host, !confirm ? codeField.getText().toString() : code);
    }

    private static final void showForm$lambda$14(WatchLinkActivity this$0, DialogInterface dialogInterface, int which) {
        // Cancelar closes the activity, as does cancelling the dialog below.
        this$0.finish();
    }

    private static final void showForm$lambda$15(WatchLinkActivity this$0, DialogInterface dialogInterface) {
        this$0.finish();
    }

    public static void onSendResult(WatchLinkActivity activity, Object result, AlertDialog alertDialog, Button button) {
        // A result can arrive after the activity has closed; then the dialog and button are not
        // updated.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Only a Result.Failure counts as an error; any other value is taken as success.
        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (error == null) {
            // With no error, result holds the String reply.
            String name = (String) result;
            // The reply is appended to the toast only when it is not blank.
            Toast.makeText(activity, StringsKt.isBlank(name) ? "Relógio conectado" : "Relógio conectado como ".concat(name), Toast.LENGTH_LONG).show();
            alertDialog.dismiss();
            activity.finish();
            return;
        }
        // On failure the dialog stays open and the button is reset so the user can retry.
        button.setEnabled(true);
        button.setText("Tentar de novo");
        String message;
        // These three network exceptions get a hint about the shared Wi-Fi and the open watch
        // screen; any other error shows its own message, or a fixed fallback when that is null.
        if ((error instanceof ConnectException) || (error instanceof SocketTimeoutException) || (error instanceof NoRouteToHostException)) {
            message = "Não achei o relógio nesse endereço. Os dois estão no mesmo Wi-Fi e a tela do relógio está aberta?";
        } else {
            message = error.getMessage();
            if (message == null) {
                message = "Falha ao enviar";
            }
        }
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    private final void showForm(String host, String code) {
        // With a host and a valid code already given, only the confirmation is shown.
        boolean confirm = !StringsKt.isBlank(host) && WatchLink.INSTANCE.isValidCode(code);
        // Both fields are created in either mode, but in confirm mode they are never added to the
        // layout and their text is not sent.
        EditText hostField = createField("Endereço (ex.: 192.168.0.20:8090)", host, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        // An empty code leaves the field empty.
        EditText codeField = createField("Código (16 letras/números)", StringsKt.isBlank(code) ? "" : WatchLink.INSTANCE.pretty(code),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // The keyboard shows a Done action on the code field.
        codeField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // 22dp padding left and right, 8dp at the top, none at the bottom.
        linearLayout.setPadding(dp(22), dp(8), dp(22), 0);
        TextView textView = new TextView(linearLayout.getContext());
        textView.setText(confirm ? "Enviar sua conta do YouTube para o relógio em " + host + "? Ele passa a mostrar suas inscrições, o Início e os Shorts da sua conta. Confira se esse é o endereço que aparece na tela do relógio." : "No relógio, abra Lanvaro › Conta › Entrar com o celular. Com os dois no mesmo Wi-Fi, digite o que aparece lá (ou escaneie o QR com a câmera).");
        textView.setTextColor(Color.LTGRAY);
        textView.setTextSize(14.0f);
        linearLayout.addView(textView);
        if (!confirm) {
            linearLayout.addView(hostField);
            linearLayout.addView(codeField);
        }
        WatchLinkActivity activity = this;
        // The positive button gets no listener here; its handler is attached when the dialog is
        // shown.
        AlertDialog alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_Alert)
                .setTitle("Conectar relógio").setView(linearLayout).setPositiveButton("Enviar", null)
                .setNegativeButton("Cancelar", (dialogInterface, which) -> showForm$lambda$14(activity, dialogInterface, which))
                .setOnCancelListener(dialogInterface -> showForm$lambda$15(activity, dialogInterface)).create();
        alertDialog.setOnShowListener(dialogInterface -> showForm$lambda$12$lambda$11(alertDialog, activity, confirm, host, hostField, code, codeField, dialogInterface));
        alertDialog.show();
        this.dialog = alertDialog;
    }

    @Override
    public void onCreate(Bundle bundle) {
        String queryParameter;
        String queryParameter2;
        super.onCreate(bundle);
        // Without a sign-in no form is shown, and dismissing the notice finishes the activity.
        if (!YoutubeAccount.INSTANCE.isSignedIn(this)) {
            WatchLinkActivity activity = this;
            new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_Alert)
                    .setTitle("Conectar relógio")
                    .setMessage("Entre com sua conta do YouTube neste celular primeiro (Lanvaro › Você › Entrar). Depois conecte o relógio.")
                    .setPositiveButton("OK", null).setOnDismissListener(dialogInterface -> onCreate$lambda$0(activity, dialogInterface)).show();
            return;
        }
        Intent intent = getIntent();
        Uri data = intent != null ? intent.getData() : null;
        // A missing URI or parameter gives an empty string; for example, a URI with only h set
        // gives an empty code, so confirm is false and the fields are shown with the host filled
        // in.
        String host = (data == null || (queryParameter2 = data.getQueryParameter("h")) == null) ? "" : queryParameter2;
        String code = (data == null || (queryParameter = data.getQueryParameter("k")) == null) ? "" : queryParameter;
        showForm(host, code);
    }

    @Override
    public void onDestroy() {
        // The cancel listener, which would call finish, is removed before the dialog is dismissed
        // so the dialog does not outlive the activity.
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.setOnCancelListener(null);
        }
        Dialog dialog2 = this.dialog;
        if (dialog2 != null) {
            dialog2.dismiss();
        }
        // shutdownNow interrupts a running send; a result posted after this is ignored by the
        // isDestroyed check in onSendResult.
        this.io.shutdownNow();
        super.onDestroy();
    }
}
