package app.lanvaro.media;

import org.json.JSONObject;

import callbacks.JsonVisitor;

import refs.AccountStore;

/**
 * Visitor over a key and a JSON object that works on one store. Kind 0 visits images, 1 the
 * continuation, and any other value the channel id; the result is a boxed Boolean.
 */
public final /* synthetic */ class AccountJsonCheck implements JsonVisitor {
    public final /* synthetic */ int kind;
    public final /* synthetic */ AccountStore store;

    public /* synthetic */ AccountJsonCheck(AccountStore accountStore, int i) {
        this.kind = i;
        this.store = accountStore;
    }

    @Override // callbacks.JsonVisitor
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return Boolean.valueOf(YoutubeAccount.visitImage(this.store, (String) obj, (JSONObject) obj2));
            case 1:
                return Boolean.valueOf(YoutubeAccount.visitContinuation(this.store, (String) obj, (JSONObject) obj2));
            default:
                return Boolean.valueOf(YoutubeAccount.visitChannelId(this.store, (String) obj, (JSONObject) obj2));
        }
    }
}
