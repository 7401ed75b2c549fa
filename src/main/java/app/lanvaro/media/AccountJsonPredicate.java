/*
 * Two-argument predicate that passes a JSON key and object, plus one LinkedHashMap shared across
 * calls, to a YoutubeAccount visitor chosen by kind: 0 for videos, 1 for shorts lockups, any other
 * value for subscriptions. The map is held by reference, so whatever a visitor puts into it is
 * visible to the code that built this predicate.
 */
package app.lanvaro.media;

import java.util.LinkedHashMap;

import org.json.JSONObject;

import kotlin.jvm.functions.Function2;

public final /* synthetic */ class AccountJsonPredicate implements Function2 {
    public final /* synthetic */ int kind;

    public final /* synthetic */ LinkedHashMap map;

    public /* synthetic */ AccountJsonPredicate(LinkedHashMap linkedHashMap, int i) {
        this.kind = i;
        this.map = linkedHashMap;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return Boolean.valueOf(YoutubeAccount.visitVideos(this.map, (String) obj, (JSONObject) obj2));
            case 1:
                return Boolean.valueOf(YoutubeAccount.visitShortsLockups(this.map, (String) obj, (JSONObject) obj2));
            default:
                return Boolean.valueOf(YoutubeAccount.visitSubscriptions(this.map, (String) obj, (JSONObject) obj2));
        }
    }
}
