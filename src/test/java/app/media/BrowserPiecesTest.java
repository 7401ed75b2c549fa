/*
 * Robolectric tests of separate media browser pieces: ListenerParcel's equality, hash and parcel
 * round trip, ResultReceiverParcel's parcelling, PermissionChecker's two ways of granting,
 * MediaBrowserServiceImpl's client lookup, and the cleanup of a ConnectionRecord whose client
 * dies. The written helper feeds the round-trip tests. Each test builds its own objects and shares
 * nothing but the Robolectric application.
 */
package app.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.service.media.IMediaBrowserServiceCallbacks;
import android.service.media.MediaBrowserService;

import com.android.internal.os.IResultReceiver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BrowserPiecesTest {

    /**
     * The checker test grants this both through an installed package's requested permissions and
     * through a pid and uid pair.
     */
    private static final String CONTROL = "android.permission.MEDIA_CONTENT_CONTROL";

    /**
     * Writes with flags 0, then rewinds to position 0 so that a creator reads from the start of
     * the data; without the rewind it would read past what was written.
     */
    private static Parcel written(android.os.Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void tokenComparesAndParcelsItsValueOnly() {
        ListenerParcel token = new ListenerParcel(new Rect(1, 2, 3, 4), new RemoteControllerStub() {});
        // Equality ignores the listener. A token holding a RemoteControllerStub equals one with a
        // null listener and the same Rect, and its hash is the Rect's own hash.
        assertEquals(token, new ListenerParcel(new Rect(1, 2, 3, 4), null));
        assertEquals(token.hashCode(), new Rect(1, 2, 3, 4).hashCode());
        assertNotEquals(token, new ListenerParcel(new Rect(0, 0, 0, 0), null));
        assertNotEquals(token, new ListenerParcel(null, null));
        // Two null values compare equal even when only one token has a listener.
        assertEquals(new ListenerParcel(null, null), new ListenerParcel(null, token.listener));

        // Only the value survives the parcel; the listener comes back null.
        ListenerParcel read = ListenerParcel.CREATOR.createFromParcel(written(token));
        assertEquals(new Rect(1, 2, 3, 4), read.value);
        assertNull(read.getListener());
    }

    @Test
    public void resultReceiverWrapperWritesItsReceiver() throws Exception {
        List<Integer> codes = new ArrayList<>();
        ResultReceiverParcel wrapper = new ResultReceiverParcel();
        // With a null Handler, onReceiveResult runs on the thread that calls send, so the code
        // lands in the list without idling a looper.
        wrapper.receiver = new ResultReceiver(null) {
            protected void onReceiveResult(int code, Bundle data) { codes.add(code); }
        };

        ResultReceiver read = ResultReceiverParcel.CREATOR.createFromParcel(written(wrapper)).receiver;
        // As the platform's send does (Robolectric's stops at the copy): through the parcelled binder.
        ((IResultReceiver) ReflectionHelpers.getField(read, "mReceiver")).send(7, null);

        // Code 7 arriving in this list shows that the read copy's binder still leads back to the
        // original receiver.
        assertEquals(List.of(7), codes);
    }

    @Test
    public void permissionChecker() {
        Application context = RuntimeEnvironment.getApplication();
        PackageInfo car = new PackageInfo();
        car.packageName = "car";
        car.requestedPermissions = new String[] {CONTROL};
        car.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(context.getPackageManager()).installPackage(car);
        shadowOf(context).grantPermissions(40, 50, CONTROL);
        PermissionChecker checker = new PermissionChecker(context);

        // The four cases expect the following. With pid -1, the installed package car passes and
        // the uninstalled watch fails. With pid 40, the granted pair with uid 50 passes even for
        // watch, while uid 51 fails even for car.
        assertTrue(checker.hasPermission(new RemoteCaller("car", -1, 50), CONTROL));
        assertFalse(checker.hasPermission(new RemoteCaller("watch", -1, 50), CONTROL));
        assertTrue(checker.hasPermission(new RemoteCaller("watch", 40, 50), CONTROL));
        assertFalse(checker.hasPermission(new RemoteCaller("car", 40, 51), CONTROL));
    }

    @Test
    public void clientInfo() throws Exception {
        ListVisitor service = new ListVisitor();
        MediaBrowserServiceImpl impl = new MediaBrowserServiceImpl(service);
        // With no connection set, asking for client info throws IllegalStateException.
        assertThrows(IllegalStateException.class, impl::getClientInfo);

        ConnectionRecord record = new ConnectionRecord(service, "car", 12, 34, null);
        service.currentConnection = record;
        // The record's own clientInfo object is returned, not a copy.
        assertSame(record.clientInfo, impl.getClientInfo());

        // The platform's connection: its service knows the browser whose callback runs.
        CookieFormatter platform = Robolectric.buildService(CookieFormatter.class).create().get();
        // The platform's nested ConnectionRecord is reached by its binary name through reflection.
        // It is built with package watch, pid 56 and uid 78, with nulls for the rest.
        Object browser = ReflectionHelpers.callConstructor(Class.forName(MediaBrowserService.class.getName() + "$ConnectionRecord"),
                from(Class.forName(MediaBrowserService.class.getName() + "$ServiceState"), null), from(String.class, "watch"),
                from(int.class, 56), from(int.class, 78), from(Bundle.class, null),
                from(IMediaBrowserServiceCallbacks.class, null), from(MediaBrowserService.BrowserRoot.class, null));
        ReflectionHelpers.setField(platform, "mCurrentConnectionOnHandler", browser);
        impl.platformService = platform;
        service.platformConnection = record;
        // Once platformService is set and the record is the platform connection, the lookup
        // reports the platform's current browser (watch, 56, 78) rather than the record's car, 12,
        // 34.
        CallerIdentity caller = impl.getClientInfo().impl;
        assertEquals(List.of("watch", 56, 78), List.of(caller.packageName, caller.pid, caller.uid));
    }

    @Test
    public void deadClientIsRemovedOnTheServiceHandler() {
        ListVisitor service = new ListVisitor();
        Messenger callbacks = new Messenger(new Handler(Looper.getMainLooper()));
        ConnectionRecord record = new ConnectionRecord(service, "car", 12, 34, new ControllerStore(callbacks));
        service.connections.put(callbacks.getBinder(), record);

        // binderDied only posts the removal, so the entry stays in the map until the main looper
        // runs it.
        record.binderDied();
        assertTrue(service.connections.containsKey(callbacks.getBinder()));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(service.connections.isEmpty());
    }
}
