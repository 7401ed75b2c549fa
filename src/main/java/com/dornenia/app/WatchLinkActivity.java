package com.dornenia.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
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

/**
 * Dialog-only screen that sends a watch address and pairing code through WatchLink. The activity
 * finishes on success, on Cancel and on dismissal.
 */
public final class WatchLinkActivity extends Activity {
    private AlertDialog dialog;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * A single thread runs sends one at a time, off the main thread. It is shut down in onDestroy.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();

    private final EditText createField(String str, String str2, int i10) {
        EditText editText = new EditText(this);
        editText.setHint(str);
        editText.setText(str2);
        editText.setSingleLine();
        editText.setInputType(i10);
        // -1 is 0xFFFFFFFF, opaque white. -7829368 is 0xFF888888, mid gray.
        editText.setTextColor(-1);
        editText.setHintTextColor(-7829368);
        return editText;
    }

    private final int dp(int i10) {
        // Converts dp to pixels, truncating: density 2.75 × 22 = 60.5 gives 60.
        return (int) (getResources().getDisplayMetrics().density * i10);
    }

    private final void send(AlertDialog alertDialog, String str, String str2) {
        // -1 is the positive button. It stays disabled while a send runs, so repeat taps cannot
        // queue duplicates.
        Button button = alertDialog.getButton(-1);
        button.setEnabled(false);
        button.setText("Enviando…");
        this.io.execute(() -> handleLinkSubmit(this, str, str2, alertDialog, button));
    }

    // Runs on the io thread; the result or the failure goes back to the main thread.
    public static void handleLinkSubmit(WatchLinkActivity activity, String str, String str2, AlertDialog alertDialog, Button button) {
        Object result;
        try {
            result = WatchLink.INSTANCE.send(activity, str, str2);
        } catch (Throwable th) {
            result = new Result.Failure(th);
        }
        Object sendResult = result;
        // Views are touched only on the main thread.
        activity.main.post(() -> onSendResult(activity, sendResult, alertDialog, button));
    }

    private static final void onCreate$lambda$0(WatchLinkActivity this$0, DialogInterface dialogInterface) {
        this$0.finish();
    }

    private static final void showForm$lambda$12$lambda$11(AlertDialog alertDialog, WatchLinkActivity this$0, boolean z10, String str, EditText hostField, String str2, EditText codeField, DialogInterface dialogInterface) {
        // Replacing the button's listener after show stops the dialog from closing on tap, so it
        // stays up for a retry. The button does not exist before show.
        alertDialog.getButton(-1).setOnClickListener(view -> showForm$lambda$12$lambda$11$lambda$10(this$0, alertDialog, z10, str, hostField, str2, codeField, view));
    }

    private static final void showForm$lambda$12$lambda$11$lambda$10(WatchLinkActivity this$0, AlertDialog alertDialog, boolean z10, String str, EditText hostField, String str2, EditText codeField, View view) {
        // In confirm mode the fields are hidden, so the values from the link are sent instead of
        // typed text.
        this$0.send(alertDialog, !z10 ? hostField.getText().toString() : str, !z10 ? codeField.getText().toString() : str2);
    }

    private static final void showForm$lambda$14(WatchLinkActivity this$0, DialogInterface dialogInterface, int i10) {
        this$0.finish();
    }

    private static final void showForm$lambda$15(WatchLinkActivity this$0, DialogInterface dialogInterface) {
        this$0.finish();
    }

    public static void onSendResult(WatchLinkActivity activity, Object obj, AlertDialog alertDialog, Button button) {
        // A result can arrive after the activity has started closing; it is dropped then.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Throwable error = obj instanceof Result.Failure ? ((Result.Failure) obj).exception : null;
        if (error == null) {
            // With no error, obj holds the String reply.
            String str = (String) obj;
            // The reply is appended to the toast only when it is not blank.
            Toast.makeText(activity, StringsKt.isBlank(str) ? "Relógio conectado" : "Relógio conectado como ".concat(str), 1).show();
            alertDialog.dismiss();
            activity.finish();
            return;
        }
        button.setEnabled(true);
        button.setText("Tentar de novo");
        String message;
        // Refused, timed-out and unroutable connections get a same-Wi-Fi hint. Other errors show
        // their own message, with a fallback when it is null.
        if ((error instanceof ConnectException) || (error instanceof SocketTimeoutException) || (error instanceof NoRouteToHostException)) {
            message = "Não achei o relógio nesse endereço. Os dois estão no mesmo Wi-Fi e a tela do relógio está aberta?";
        } else {
            message = error.getMessage();
            if (message == null) {
                message = "Falha ao enviar";
            }
        }
        Toast.makeText(activity, message, 1).show();
    }

    private final void showForm(String str, String str2) {
        // With a host and a valid code already given, only the confirmation is shown.
        boolean z10 = !StringsKt.isBlank(str) && WatchLink.INSTANCE.isValidCode(str2);
        // 17 is TYPE_CLASS_TEXT (1) | TYPE_TEXT_VARIATION_URI (16).
        EditText hostField = createField("Endereço (ex.: 192.168.0.20:8090)", str, 17);
        // 528385 is TYPE_CLASS_TEXT (1) | CAP_CHARACTERS (4096) | NO_SUGGESTIONS (524288). An
        // empty code leaves the field empty.
        EditText codeField = createField("Código (16 letras/números)", StringsKt.isBlank(str2) ? "" : WatchLink.INSTANCE.pretty(str2), 528385);
        // 6 is IME_ACTION_DONE.
        codeField.setImeOptions(6);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(1);
        linearLayout.setPadding(dp(22), dp(8), dp(22), 0);
        TextView textView = new TextView(linearLayout.getContext());
        textView.setText(z10 ? "Enviar sua conta do YouTube para o relógio em " + str + "? Ele passa a mostrar suas inscrições, o Início e os Shorts da sua conta. Confira se esse é o endereço que aparece na tela do relógio." : "No relógio, abra Lanvaro › Conta › Entrar com o celular. Com os dois no mesmo Wi-Fi, digite o que aparece lá (ou escaneie o QR com a câmera).");
        textView.setTextColor(-3355444);
        textView.setTextSize(14.0f);
        linearLayout.addView(textView);
        // In confirm mode the fields are built but never added to the layout.
        if (!z10) {
            linearLayout.addView(hostField);
            linearLayout.addView(codeField);
        }
        WatchLinkActivity activity = this;
        // The positive listener is null here; the real one is attached on show.
        AlertDialog alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_Alert)
                .setTitle("Conectar relógio").setView(linearLayout).setPositiveButton("Enviar", null)
                .setNegativeButton("Cancelar", (dialogInterface, i10) -> showForm$lambda$14(activity, dialogInterface, i10))
                .setOnCancelListener(dialogInterface -> showForm$lambda$15(activity, dialogInterface)).create();
        alertDialog.setOnShowListener(dialogInterface -> showForm$lambda$12$lambda$11(alertDialog, activity, z10, str, hostField, str2, codeField, dialogInterface));
        alertDialog.show();
        // Kept so onDestroy can detach and dismiss it.
        this.dialog = alertDialog;
    }

    @Override
    public void onCreate(Bundle bundle) {
        String queryParameter;
        String queryParameter2;
        super.onCreate(bundle);
        // Without a signed-in account only a notice is shown; dismissing it finishes the activity.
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
        // A missing intent, data or parameter becomes "", so showForm never receives null.
        String str = (data == null || (queryParameter2 = data.getQueryParameter("h")) == null) ? "" : queryParameter2;
        String str2 = (data == null || (queryParameter = data.getQueryParameter("k")) == null) ? "" : queryParameter;
        showForm(str, str2);
    }

    @Override
    public void onDestroy() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            // The cancel listener, which calls finish(), is detached before the dialog is
            // dismissed during destroy.
            dialog.setOnCancelListener(null);
        }
        Dialog dialog2 = this.dialog;
        if (dialog2 != null) {
            dialog2.dismiss();
        }
        // shutdownNow interrupts a running send. A result still posted afterwards is dropped by
        // the check in onSendResult.
        this.io.shutdownNow();
        super.onDestroy();
    }
}
