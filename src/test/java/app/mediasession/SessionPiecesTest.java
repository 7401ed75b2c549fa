/*
 * Exercises small media-session and transport pieces one at a time under Robolectric. It covers
 * value equality and hashing of several holder types, player event dispatch, the default answers
 * of a session callback, and a writer that stores transport contexts in SQLite and also feeds
 * connections and visitors. Each test builds its objects directly and checks them against values
 * worked out by hand.
 */
package app.mediasession;

import static org.junit.Assert.*;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import api.Priority;
import app.async.CompletedFutures;
import app.common.PlaybackState;
import app.futures.ResultFuture;
import b3.s0_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import player.PlayerListener;
import player.Timeline;
import transport.Event;
import transport.TransportInfo;
import transport.storage.PersistedEvent;

@RunWith(RobolectricTestRunner.class)
public class SessionPiecesTest {

    @Test
    public void equalityAndHashing() {
        TransportInfo context = new TransportInfo("cct", Priority.HIGHEST);
        PersistedEvent stored = new PersistedEvent(3L, context, new Event("log", new byte[] {1}));
        // Equality goes by content. A fresh TransportInfo and a fresh Event with an equal byte
        // array still compare equal, so the bytes are compared by value, not by array identity.
        assertEquals(stored, new PersistedEvent(3L, new TransportInfo("cct", Priority.HIGHEST), new Event("log", new byte[] {1})));
        assertNotEquals(stored, new PersistedEvent(4L, context, stored.event));
        // The ids differ but the hashes must match. Folding a long's high and low halves as
        // Long.hashCode does, 0x1_0000_0002 gives 1 ^ 2 = 3, the same as 3L.
        assertEquals(stored.hashCode(), new PersistedEvent(0x1_0000_0002L, context, stored.event).hashCode());

        // The list is compared by content, so an immutable list and an ArrayList holding the same
        // element give equal keys.
        assertEquals(new TransportKey(List.of("a"), 2, 5L), new TransportKey(new ArrayList<>(List.of("a")), 2, 5L));
        assertNotEquals(new TransportKey(List.of("a"), 2, 5L), new TransportKey(List.of("b"), 2, 5L));
        // The expected hash fits a 31-multiplier combine of the three fields: an empty list hashes
        // to 1, 31 * (31 * 1 + 2) = 1023, and the long 5 adds 5.
        assertEquals(1023 + 5, new TransportKey(List.of(), 2, 5L).hashCode());

        assertEquals(FlagPair.DEFAULT, new FlagPair(false, false));
        assertNotEquals(new FlagPair(true, false), new FlagPair(false, true));

        // Without a callback, the package name decides equality. Once both share a callback, the
        // callback alone decides and differing names no longer matter, while a null callback does
        // not match a set one.
        f2_2 callback = new f2_2() {};
        assertEquals(info("car", null), info("car", null));
        assertNotEquals(info("car", null), info("watch", null));
        assertNotEquals(info("car", null), info("car", callback));
        assertEquals(info("car", callback), info("watch", callback));
    }

    /**
     * Only the package name and the callback vary between instances; the s0_2's other arguments
     * and the remaining fields are fixed.
     */
    private static ControllerInfo info(String packageName, f2_2 callback) {
        return new ControllerInfo(new s0_2(packageName, 1, 2), 0, 0, false, callback, new Bundle());
    }

    @Test
    public void playerEventsReadThePlayerAtInvokeTime() {
        List<Object> calls = new ArrayList<>();
        PlayerListener listener = new PlayerListener() {
            public void onTimelineChanged(Timeline timeline, int reason) { calls.add(List.of(timeline, reason)); }
            public void onPositionDiscontinuity(Object from, Object to, int reason) { calls.add(List.of(from, to, reason)); }
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) { calls.add(List.of(playWhenReady, reason)); }
        };
        PlayerImpl player = new PlayerImpl();
        // The callback is built before the player's fields are set, so the expected lists come out
        // right only if each callback reads the player when invoked rather than when constructed.
        PlayerEventCallback timelineEvent = new PlayerEventCallback(player, 1, 0);
        player.timeline = new Timeline();
        player.oldPosition = "10s";
        player.newPosition = "20s";
        player.playWhenReady = true;

        // The second constructor argument comes back as the reason and the third selects the
        // listener method: 0 gives onTimelineChanged(timeline, 1), 1 gives
        // onPositionDiscontinuity("10s", "20s", 2), and 5 gives onPlayWhenReadyChanged(true, 3).
        timelineEvent.invoke(listener);
        new PlayerEventCallback(player, 2, 1).invoke(listener);
        new PlayerEventCallback(player, 3, 5).invoke(listener);

        assertEquals(List.of(List.of(player.timeline, 1), List.of("10s", "20s", 2), List.of(true, 3)), calls);
    }

    @Test
    public void sessionCallbackDefaults() throws Exception {
        // Only the abstract methods are implemented here, so every other call below reaches
        // SessionCallback's own implementations.
        SessionCallback callback = new SessionCallback() {
            public ResultFuture onAddMediaItems(ControllerKey s, ControllerInfo c, List items) { return CompletedFutures.immediate(items); }
            public void onDisconnected(ControllerKey s, ControllerInfo c) { }
            public boolean onMediaButtonEvent(ControllerKey s, ControllerInfo c, Intent intent) { return false; }
            public void onPlayerInteractionFinished(ControllerKey s, ControllerInfo c, PlaybackState state) { }
            public void onPostConnect(ControllerKey s, ControllerInfo c) { }
            public int onPlayerCommandRequest(ControllerKey s, ControllerInfo c, int command) { return 0; }
        };
        ControllerKey session = new ControllerKey();
        ControllerInfo controller = info("car", null);

        ConnectionResult connection = callback.onConnect(session, controller);
        // assertSame: the default connection hands out the shared default command sets themselves.
        assertSame(ConnectionResult.DEFAULT_SESSION_COMMANDS, connection.sessionCommands);
        assertSame(ConnectionResult.DEFAULT_COMMANDS, connection.playerCommands);
        // Custom commands and both rating forms complete their futures with a SessionResult
        // carrying -6 instead of failing.
        assertEquals(-6, ((SessionResult) callback.onCustomCommand(session, controller, new CustomCommand(), Bundle.EMPTY).get()).resultCode);
        assertEquals(-6, ((SessionResult) callback.onSetRating(session, controller, "id", null).get()).resultCode);
        assertEquals(-6, ((SessionResult) callback.onSetRating(session, controller, null).get()).resultCode);
        // Playback resumption fails its future instead, so get throws an ExecutionException whose
        // cause is UnsupportedOperationException.
        assertTrue(assertThrows(ExecutionException.class, () -> callback.onPlaybackResumption(session, controller).get())
                .getCause() instanceof UnsupportedOperationException);
        List items = List.of(new Timeline());
        // The default onSetMediaItems echoes its inputs: the same items, start index 2 and start
        // position 5000 ms.
        SetMediaItemsResult set = (SetMediaItemsResult) callback.onSetMediaItems(session, controller, items, 2, 5000L).get();
        assertEquals(List.of(items, 2, 5000L), List.of(set.mediaItems, set.startIndex, set.startPositionMs));
    }

    @Test
    public void transportContextWriter() throws Exception {
        // A null path gives an in-memory database that lives only for this test; it holds just the
        // table the writer fills.
        SQLiteDatabase database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE transport_contexts (backend_name TEXT, priority INTEGER, next_request_ms INTEGER)");
        new TransportContextWriter(100L, new TransportInfo("cct", Priority.HIGHEST)).apply(database);
        // This has the same backend and priority as the first write, so it updates that row rather
        // than adding one. Three writes leave two rows, and the HIGHEST row holds the later 200.
        new TransportContextWriter(200L, new TransportInfo("cct", Priority.HIGHEST)).apply(database);
        new TransportContextWriter(300L, new TransportInfo("cct", Priority.DEFAULT)).apply(database);
        assertEquals(2, DatabaseUtils.queryNumEntries(database, "transport_contexts"));
        // Only the HIGHEST row can hold 200, so the query finds it by its stored priority 2, with
        // 300 in the DEFAULT row.
        assertEquals(200, DatabaseUtils.longForQuery(database, "SELECT next_request_ms FROM transport_contexts WHERE priority = ?", new String[] {"2"}));

        Timeline timeline = new Timeline();
        Connection connection = new Connection();
        // Given a single object, the writer fills the connection with a one-item list, start index
        // 0 and start position 4000 ms.
        new TransportContextWriter(4000L, (Object) timeline).execute(connection, null, 7);
        assertEquals(List.of(List.of(timeline), 0, 4000L), List.of(connection.items, connection.startIndex, connection.startPositionMs));

        List<Object> visits = new ArrayList<>();
        // The visitor is called once, with the state's target, the sequence number passed in, and
        // the writer's long value.
        new TransportContextWriter(9L, (Object) new ControllerState("target")).writeTo((target, seq, value) -> visits.add(List.of(target, seq, value)), 3);
        assertEquals(List.of(List.of("target", 3, 9L)), visits);
    }
}
