/*
 * Implements three interfaces, each method casting state to a different type and using
 * nextRequestMs. apply writes next_request_ms into the transport_contexts row keyed by the state's
 * backend name and encoded priority. execute passes state to Connection.setItems as a Timeline,
 * and writeTo passes the target of a ControllerState to a FieldVisitor. Only the method matching
 * the state's actual type can succeed; the others throw ClassCastException.
 */
package app.mediasession;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.RemoteException;
import api.Priority;
import codec.PriorityCodec;
import collections.TransportUtil;
import player.Timeline;
import storage.StoreFunction;
import transport.TransportInfo;

public final class TransportContextWriter implements SessionTask, ControllerTask, StoreFunction {

    public final long nextRequestMs;
    public final Object state;

    public TransportContextWriter(long nextRequestMs, TransportInfo state) {
        this.nextRequestMs = nextRequestMs;
        this.state = state;
    }

    public TransportContextWriter(long nextRequestMs, Object state) {
        this.state = state;
        this.nextRequestMs = nextRequestMs;
    }

    @Override
    public Object apply(Object obj) {
        TransportInfo transportInfo = (TransportInfo) this.state;
        SQLiteDatabase sqLiteDatabase = (SQLiteDatabase) obj;

        ContentValues contentValues = new ContentValues();
        contentValues.put("next_request_ms", Long.valueOf(nextRequestMs));
        String str = transportInfo.backendName;
        Priority priority = transportInfo.priority;
        // Update first; if no row matched, insert one with both key columns added. Both paths
        // encode priority through PriorityCodec, so a later update finds the inserted row.
        if (sqLiteDatabase.update("transport_contexts", contentValues, "backend_name = ? and priority = ?", new String[]{str, String.valueOf(PriorityCodec.encode(priority))}) < 1) {
            contentValues.put("backend_name", str);
            contentValues.put("priority", Integer.valueOf(PriorityCodec.encode(priority)));
            sqLiteDatabase.insert("transport_contexts", null, contentValues);
            return null;
        }
        return null;
    }

    @Override
    public Object execute(Connection connection, ControllerInfo controllerInfo, int i) {
        // The int argument is not passed on; setItems receives 0 and nextRequestMs.
        return connection.setItems(controllerInfo, TransportUtil.of((Timeline) state), 0, this.nextRequestMs);
    }

    @Override
    public void writeTo(FieldVisitor fieldVisitor, int i) throws RemoteException {
        ControllerState controllerState = (ControllerState) state;
        fieldVisitor.visit(controllerState.target, i, this.nextRequestMs);
    }
}
