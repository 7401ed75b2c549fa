package app.lanvaro.media;

import java.io.Serializable;

import org.json.JSONObject;

import callbacks.JsonVisitor;

import refs.AccountHolder;
import refs.AccountRecord;
import refs.AccountStore;

/**
 * Kind 0 expects an AccountStore and a String, and any other kind an AccountHolder and an
 * AccountRecord. Both are held as Serializable, so a mismatch only surfaces at invoke.
 */
public final /* synthetic */ class AccountJsonBiFunction implements JsonVisitor {
    public final /* synthetic */ int kind;

    public final /* synthetic */ Serializable first;

    public final /* synthetic */ Serializable second;

    public /* synthetic */ AccountJsonBiFunction(Serializable serializable, Serializable serializable2, int i) {
        this.kind = i;
        this.first = serializable;
        this.second = serializable2;
    }

    @Override // callbacks.JsonVisitor
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return Boolean.valueOf(YoutubeAccount.visitFind((AccountStore) this.first, (String) this.second, (String) obj, (JSONObject) obj2));
            default:
                return Boolean.valueOf(YoutubeAccount.visitThumbnailBadge((AccountHolder) this.first, (AccountRecord) this.second, (String) obj, (JSONObject) obj2));
        }
    }
}
