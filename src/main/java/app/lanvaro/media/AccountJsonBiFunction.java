package app.lanvaro.media;

import java.io.Serializable;

import org.json.JSONObject;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

/**
 * Kind 0 expects an ObjectRef and a String, and any other kind an IntRef and a BooleanRef. Both
 * are held as Serializable, so a mismatch only surfaces at invoke.
 */
public final /* synthetic */ class AccountJsonBiFunction implements Function2 {
    public final /* synthetic */ int kind;

    public final /* synthetic */ Serializable first;

    public final /* synthetic */ Serializable second;

    public /* synthetic */ AccountJsonBiFunction(Serializable serializable, Serializable serializable2, int i) {
        this.kind = i;
        this.first = serializable;
        this.second = serializable2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return Boolean.valueOf(YoutubeAccount.visitFind((Ref.ObjectRef) this.first, (String) this.second, (String) obj, (JSONObject) obj2));
            default:
                return Boolean.valueOf(YoutubeAccount.visitThumbnailBadge((Ref.IntRef) this.first, (Ref.BooleanRef) this.second, (String) obj, (JSONObject) obj2));
        }
    }
}
