/*
 * One-argument callback over a single captured target whose type depends on kind. The target is a
 * video stream to write into a JSON object, a JSON array read by integer index, a listener fed
 * wrapped results, or a collection whose elements are turned into text.
 */
package app.lanvaro.media;

import bridge.ResultWrapper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.stream.VideoStream;

import core.ItemHolder;
import kotlin.Unit;

import kotlin.collections.AbstractCollection;

import kotlin.jvm.functions.Function1;

public final /* synthetic */ class JsonAndItemCallback implements Function1 {
    public final /* synthetic */ Object target;
    public final /* synthetic */ int kind;

    public /* synthetic */ JsonAndItemCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return Downloads.putVideoInfo((VideoStream) this.target, (JSONObject) obj);
            case 1:
                return YoutubeAccount.objectAt((JSONArray) this.target, (Integer) obj);
            case 2:
                ((Function1) this.target).invoke(new ResultWrapper(((ItemHolder) obj).value));
                return Unit.INSTANCE;
            default:
                // The collection itself prints as a placeholder, so a collection that contains
                // itself does not recurse when rendered.
                return obj == ((AbstractCollection) this.target) ? "(this Collection)" : String.valueOf(obj);
        }
    }
}
