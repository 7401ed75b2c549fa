/*
 * Tests three unrelated uses of SwitchableWorker, each chosen by its constructor: a PCR-based seek
 * search over synthetic MPEG transport stream bytes, a builder for an ordered map that refuses
 * null values and duplicate keys, and a load-event dispatcher that passes its window index and
 * listener snapshot to registered listeners. The stream helper writes 188-byte packets with PCRs
 * at chosen indices, and each seek runs on a fresh worker for pid 0x100. The dispatcher case also
 * checks that listeners added during delivery hear only later events.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.os.Handler;
import android.os.Looper;

import app.extractor.SeekInput;
import app.extractor.SeekResult;
import app.source.ListenerHolder;
import app.source.ListenerSnapshot;
import app.source.LoadEventInfo;
import app.source.LoadEventRunnable;
import app.source.LoadRecord;
import app.util.TimestampAdjuster;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwitchableWorkerTest {

    /** packets 188-byte packets of pid 0x100; pcrs holds packet index and 90 kHz PCR pairs. */
    private static byte[] stream(int packets, long... pcrs) {
        // Each packet starts with sync byte 0x47 and 0x01 next; with the following byte left at
        // zero this gives pid 0x100.
        byte[] data = new byte[packets * 188];
        for (int i = 0; i < packets; i++) {
            data[i * 188] = 0x47;
            data[i * 188 + 1] = 0x01;
        }
        for (int i = 0; i < pcrs.length; i += 2) {
            int at = (int) pcrs[i] * 188;
            long base = pcrs[i + 1];
            // 0x20 marks an adaptation field without payload, 7 is its length and 0x10 sets the
            // PCR flag.
            data[at + 3] = 0x20;
            data[at + 4] = 7;
            data[at + 5] = 0x10;
            for (int b = 0; b < 4; b++) {
                // The 33-bit PCR base is written high bits first over four bytes, its bit 0 going
                // into the top bit of the fifth; the extension stays 0.
                data[at + 6 + b] = (byte) (base >> (25 - 8 * b));
            }
            data[at + 10] = (byte) ((base & 1) << 7);
        }
        return data;
    }

    private static SeekResult seek(byte[] data, long targetUs) {
        return new SwitchableWorker(0x100, new TimestampAdjuster(0)).findSeekPosition(new SeekInput(data, 0), targetUs);
    }

    private static void assertResult(long timeUs, long position, int type, SeekResult result) {
        assertEquals(type, result.type);
        assertEquals(timeUs, result.timeUs);
        assertEquals(position, result.position);
    }

    @Test
    public void pcrSeekFindsTheLastPcrBeforeTheTarget() {
        byte[] data = stream(30, 0, 0, 10, 90000, 20, 180000);
        long unset = -9223372036854775807L;
        // PCRs sit at packets 0, 10 and 20 with 0, 1 and 2 seconds at 90000 ticks per second;
        // targets 1.5 s and 1.05 s both land on the packet of the 1 s PCR, reported with an unset
        // time.
        assertResult(unset, 10 * 188, 0, seek(data, 1_500_000));
        assertResult(unset, 10 * 188, 0, seek(data, 1_050_000));
        // Past the last PCR the result is type -2 with that PCR's 2 s and the end of the data; a
        // lone PCR after the target gives type -1 at position 0.
        assertResult(2_000_000, 30 * 188, -2, seek(data, 5_000_000));
        assertResult(1_000_000, 0, -1, seek(stream(30, 10, 90000), 500_000));
        // No PCR at all, or one only at packet 650 of 700, finds nothing.
        assertSame(SeekResult.NOT_FOUND, seek(stream(30), 500_000));
        assertSame(SeekResult.NOT_FOUND, seek(stream(700, 650, 90000), 500_000));
    }

    @Test
    public void frozenMapBuilderGrowsAndRefusesNulls() {
        SwitchableWorker builder = new SwitchableWorker(1).put("a", 1).put("b", 2).put("c", 3);
        // A null key makes put return null instead of the builder, while a null value throws.
        assertNull(builder.put(null, 4));
        assertThrows(NullPointerException.class, () -> builder.put("d", null));
        Map<?, ?> map = builder.build();
        assertEquals(Arrays.asList("a", "b", "c"), new ArrayList<>(map.keySet()));
        assertEquals(3, map.get("c"));

        SwitchableWorker twice = new SwitchableWorker(4).put("a", 1).put("a", 2);
        // A repeated key fails on build, and fails again on a second build.
        assertThrows(IllegalArgumentException.class, twice::build);
        assertThrows(IllegalArgumentException.class, twice::build);
    }

    @Test
    public void loadEventsReachTheListenersOfTheSnapshot() {
        CopyOnWriteArrayList<ListenerHolder> listeners = new CopyOnWriteArrayList<>();
        ListenerSnapshot period = new ListenerSnapshot("period");
        SwitchableWorker dispatcher = new SwitchableWorker(listeners, 3, period);
        List<String> heard = new ArrayList<>();
        Handler main = new Handler(Looper.getMainLooper());
        class Recorder implements LoadEventRunnable.Listener {
            final String name;
            Recorder(String name) { this.name = name; }
            private void hear(String what, int window, ListenerSnapshot p, LoadRecord load, LoadEventInfo data) {
                assertSame(period, p);
                heard.add(name + " " + what + " " + window + " " + load.uri + " " + data.mediaStartTimeUs + "-" + data.mediaEndTimeUs);
                listeners.add(new ListenerHolder(main, new Recorder("late")));
            }
            public void onLoadCanceled(int w, ListenerSnapshot p, LoadRecord l, LoadEventInfo d) { hear("canceled", w, p, l, d); }
            public void onLoadCompleted(int w, ListenerSnapshot p, LoadRecord l, LoadEventInfo d) { hear("completed", w, p, l, d); }
            public void onLoadStarted(int w, ListenerSnapshot p, LoadRecord l, LoadEventInfo d) { hear("started", w, p, l, d); }
            public void onLoadError(int w, ListenerSnapshot p, LoadRecord l, LoadEventInfo d, IOException e, boolean c) { hear("error " + e.getMessage() + " " + c, w, p, l, d); }
        }
        listeners.add(new ListenerHolder(main, new Recorder("first")));
        LoadRecord load = new LoadRecord("seg1.ts");
        dispatcher.notifyLoadStarted(load, 1, 2, null, 0, null, 10, 20);
        // Times go in as milliseconds and come out as microseconds, 10 and 20 becoming 10000 and
        // 20000, with window 3 from the constructor; an unset start stays unchanged below.
        assertEquals(Arrays.asList("first started 3 seg1.ts 10000-20000"), heard);
        heard.clear();
        dispatcher.notifyLoadError(load, 1, 2, null, 0, null, -9223372036854775807L, 20, new IOException("gone"), true);
        assertEquals("first error gone true 3 seg1.ts -9223372036854775807-20000", heard.get(0));
        // Every delivery adds a listener, yet only first and the one added at start hear the
        // error: CopyOnWriteArrayList iterates a snapshot, so listeners added during this delivery
        // are not reached.
        assertEquals(2, heard.size());
    }
}
