/*
 * One-argument callback for the download code whose fields mean different things per kind, so the
 * constructor must get the types that kind casts to or invoke throws ClassCastException. Kind 0
 * turns each Double it receives into a DownloadService progress update, along with the byte
 * counter, label and a string. Any other kind fills the received JSONObject with download details
 * from two files, the stream info and the label.
 */
package app.lanvaro.media;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;
import org.schabi.newpipe.extractor.stream.StreamInfo;

import kotlin.jvm.functions.Function1;

import runtime.ByteCounter;

public final /* synthetic */ class DownloadCallback implements Function1 {
    public final /* synthetic */ int kind;

    public final /* synthetic */ Serializable first;

    public final /* synthetic */ Object second;

    public final /* synthetic */ String label;

    public final /* synthetic */ Object third;

    public /* synthetic */ DownloadCallback(Serializable first, Object second, String label, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.label = label;
        this.third = third;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return DownloadService.onProgressUpdate((ByteCounter) this.first, (DownloadService) this.second, this.label, (String) this.third, ((Double) obj).doubleValue());
            default:
                return Downloads.putDownloadInfo((File) this.first, (StreamInfo) this.second, this.label, (File) this.third, (JSONObject) obj);
        }
    }
}
