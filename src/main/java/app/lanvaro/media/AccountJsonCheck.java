/*
 * Two-argument Kotlin predicate that forwards a JSON key and object, together with one shared
 * ObjectRef, to a YoutubeAccount visitor chosen by kind: 0 for images, 1 for continuations, any
 * other value for channel ids. The visitor's boolean is boxed to meet the Function2 contract.
 */
package app.lanvaro.media;

import org.json.JSONObject;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

public final /* synthetic */ class AccountJsonCheck implements Function2 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Ref.ObjectRef store;

    public /* synthetic */ AccountJsonCheck(Ref.ObjectRef accountStore, int i) {
        this.kind = i;
        this.store = accountStore;
    }

    @Override // kotlin.jvm.functions.Function2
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
