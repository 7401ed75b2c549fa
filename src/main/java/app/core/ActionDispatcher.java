/*
 * Bundles many unrelated single-method callbacks into one class: each instance holds an integer
 * kind, fixed by its constructor, and one target object. Most interface methods cast target to the
 * type they need, and those that serve several callbacks (b, f, h, reply) switch on kind to pick
 * the behaviour. A caller must pair each kind with a target of the matching type, because a
 * mismatch only surfaces as a ClassCastException when the callback fires. The longest paths finish
 * a media controller's connection handshake, POST a gzip-compressed JSON body over HTTP and map
 * the reply into a status result, and turn Flutter channel replies into success or error results.
 */
package app.core;

import app.core.a_2;
import app.core.s_2;
import app.core.t_2;

import app.mediasession.a4_2;
import app.mediasession.c4_2;
import app.mediasession.d4_2;
import app.mediasession.f4_2;
import app.mediasession.g2_2;
import app.mediasession.m1_2;
import app.mediasession.m4_2;
import app.mediasession.p2_2;
import app.mediasession.r4_2;
import app.mediasession.u4_2;
import app.mediasession.v4_2;
import app.mediasession.x4_2;
import app.mediasession.z0_2;

import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;

import app.lanvaro.media.PlaybackService;

import com.dornenia.app.MainActivity;
import com.dornenia.app.NetworkOutputsCallback;
import com.dornenia.app.NetworkOutputsPlugin;

import d3.u0_2;
import d3.v0_2;

import f5.d0_2;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import j1.y;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import s0.q0_2;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.ResolvingDataSource;

import x5.h0_2;

public final class ActionDispatcher implements v0.i_2, m1_2, c4_2, v0.e, a4_2, x0.g_2, BinaryMessenger.BinaryReply, MethodChannel.MethodCallHandler, v5.c_2, v5.b_2, g1.u, w0.q_2
{
	// Selects which of the shared callbacks this instance performs
	public final int kind;
	/**
	 * The one object the callbacks act on; its real type depends on kind, so it is declared as
	 * Object and cast at each use.
	 */
	public final Object target;

	/**
	 * Always kind 16 and keeps only v; u is not stored.
	 */
	public ActionDispatcher(v0_2 v0, u0_2 u0)
	{
		this.kind = 16;
		this.target = v0;
	}

	@Override
	public void a(Object obj)
	{
		// Hands target, as a NetworkOutputsCallback, and the incoming value to the plugin's static
		// result delivery.
		NetworkOutputsPlugin.deliverResult((NetworkOutputsCallback)target, obj);
	}

	@Override
	public void accept(Object obj)
	{
		// Target is the surface to attach, and may be null.
		Surface surface = (Surface)target;
		m4_2 MediaItemsource = (m4_2)obj;
		MediaItemsource.I0();
		z0.s_2 playerSession = MediaItemsource.a;
		playerSession.S0();
		playerSession.B0();
		// S0 and B0 run on the player before the surface is set, and w0 is called after it.
		playerSession.L0(surface);
		// A set surface gives -1 for both w0 arguments and a cleared one gives 0; e.g. a null
		// target leads to w0(0, 0).
		int i = (surface == null) ? 0 : -1;
		playerSession.w0(i, i);
	}

	@Override
	public void b(Object obj)
	{
		// Kind 0 adds target's g and e onto the tracker's x and y. Kind 1 copies the load info's a
		// into tracker.v. Any other kind only checks, through getClass, that the tracker is not
		// null.
		switch(kind)
		{
		case 0:
			z0.f_2 SyncLock = (z0.f_2)target;
			t_2 tracker = (t_2)obj;
			tracker.x += SyncLock.g;
			tracker.y += SyncLock.e;
			break;
		case 1:
			y LoadEventInfo = (y)target;
			tracker = (t_2)obj;
			tracker.getClass();
			tracker.v = LoadEventInfo.a;
			break;
		default:
			((t_2)obj).getClass();
			break;
		}
	}

	/**
	 * Ignores the controller info and forwards the session argument to target's accept.
	 */
	@Override
	public void c(m4_2 MediaItemsource, g2_2 ControllerInfo)
	{
		((v0.e)target).accept(MediaItemsource);
	}

	@Override
	public int d(Object obj)
	{
		s0.o_2 FormatValue = (s0.o_2)target;
		g1.m_2 codecInfo = (g1.m_2)obj;
		String str = codecInfo.b;
		// Scores 1 only when the codec's b equals the format's n or the value g1.v_2.b derives
		// from the format, and c(format, false) also accepts it; every other case scores 0.
		return (!str.equals(FormatValue.n) && !str.equals(g1.v_2.b(FormatValue))) || !codecInfo.c(FormatValue, false) ? 0 : 1;
	}

	@Override
	public DataSource e()
	{
		// Builds the data source by passing target, as a ResolvingDataSource.Factory, to the
		// static factory in PlaybackService.
		return PlaybackService.createTwitchDataSource((ResolvingDataSource.Factory)target);
	}

	@Override
	public void f(z0_2 ControllerState)
	{
		switch(kind)
		{
		// Kind 3 changes o only when Y() holds and k is empty, and only when target's c is larger
		// than the current one's and f4_2.d accepts the pair. A value whose c is not larger never
		// replaces the current one.
		case 3:
			u4_2 other = (u4_2)target;
			if((ControllerState.Y()) && (ControllerState.k.isEmpty()))
			{
				u4_2 current = ControllerState.o.c;
				if((current.c < other.c) && (f4_2.d(other, current)))
				{
					ControllerState.o = ControllerState.o.g(other);
				}
			}
			break;
		default:
			a3.l_2 request = (a3.l_2)target;
			x4_2 controller = ControllerState.e;
			a3.b0_2 record = ControllerState.a;
			// A is set only further down, so any connection result after the first is logged and
			// answered with b0 on the record instead of overwriting state.
			if(ControllerState.A != null)
			{
				v0.b_2.o("MCImplBase", "Cannot be notified about the connection result many times. Probably a bug or malicious app.");
				record.b0();
			}
			else
			{
				a3.s_2 session = request.c;
				h0_2 commands = request.n;
				ControllerState.A = session;
				ControllerState.s = request.e;
				// These chained assignments store the raw t and u values and, in the same step,
				// the h0 value derived from them into v.
				q0_2 playerInfo = ControllerState.v = z0_2.h0(ControllerState.t = request.f, ControllerState.u = request.g);
				h0_2 buttons = ControllerState.p = request.k;
				// r is derived from q, the button list, s and the player info stored just above,
				// so those assignments must come first.
				ControllerState.r = z0_2.t0(ControllerState.q = request.l, buttons, ControllerState.s, playerInfo);
				s_2 builder = new s_2(4);
				for(int i = 0; i < commands.size(); i++)
				{
					a3.b_2 button = (a3.b_2)commands.get(i);
					r4_2 customCommand = button.a;
					// Only commands whose custom command exists and has a equal to 0 are added to
					// the builder, keyed by its b; the rest are skipped.
					if((customCommand != null) && (customCommand.a == 0))
					{
						builder.s(customCommand.b, button);
					}
				}
				builder.i();
				ControllerState.o = request.j;
				MediaSession.Token token = request.m;
				MediaSession.Token sessionToken = token;
				// Falls back to the token from controller.a when the request carries none, and a
				// MediaController is made only if either source yields a token.
				if(token == null)
				{
					sessionToken = controller.a.i();
				}
				if(sessionToken != null)
				{
					ControllerState.B = new MediaController(ControllerState.d, sessionToken);
				}
				try
				{
					// Registers ControllerState.g to be told when the remote session's binder
					// dies. If linking throws, the record gets b0 and the break ends the method
					// before l is built or a0 is called.
					request.c.asBinder().linkToDeath(ControllerState.g, 0);
				}
				catch(RemoteException RemoteException)
				{
					record.b0();
					break;
				}
				// Reached only after linking succeeded, so a0 follows a connection whose fields
				// above are all set.
				ControllerState.l = new x4_2(controller.a.a(), request.a, request.b, controller.a.g(), request.c, request.h, sessionToken);
				record.a0();
			}
			break;
		}
	}

	@Override
	public void g(long n, v0.n n1)
	{
		r1.b_2.d(n, n1, ((l2.h_2)target).I);
	}

	@Override
	public Object h(p2_2 Connection, g2_2 ControllerInfo, int i)
	{
		int k = kind;
		Object v = target;
		// Kind 5 delegates to Connection.j with target as the h0_2. Kind 7 always returns future o
		// and, only when h() is false, also notifies the listener and calls c0 with index i. Any
		// other kind treats target as a rating and returns the future from onSetRating, which g
		// checks is non-null.
		switch(k)
		{
		case 5:
			return Connection.j(ControllerInfo, (h0_2)v);
		case 7:
			a4_2 listener = (a4_2)v;
			b6.v_2 future = b6.v_2.o;
			if(!Connection.h())
			{
				listener.c(Connection.t, ControllerInfo);
				d4_2.c0(ControllerInfo, i, new v4_2(0));
			}
			return future;
		}
		s0.v0_2 RatingValue = (s0.v0_2)v;
		b6.y future2 = Connection.e.onSetRating(Connection.k, Connection.r(ControllerInfo), RatingValue);
		v0.b_2.g(future2, "Callback.onSetRating must return non-null future");
		return future2;
	}

	@Override
	public void i(Exception exception)
	{
		// Completes the Flutter result held in target with the given failure, through the plugin's
		// static helper.
		NetworkOutputsPlugin.deliverError((MethodChannel.Result)target, exception);
	}

	/**
	 * POSTs request.p to the URL in request.o and returns an e4.b_2 of status, redirect location
	 * and a long read from the reply. Connect and host-lookup failures give 500 and encoding or
	 * write failures give 400, both without throwing. Failures after the body is written, such as
	 * reading the status, still throw IOException.
	 */
	public e4.b_2 sendRequest(android.support.v4.media.session.u request) throws IOException
	{
		e4.c_2 backend = (e4.c_2)target;
		URL url = (URL)request.o;
		b9.l_2.h("CctTransportBackend", "Making request to: %s", url);
		HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
		// The connect timeout is fixed at 30 seconds, while the read timeout comes from the
		// backend's g.
		httpURLConnection.setConnectTimeout(30000);
		httpURLConnection.setReadTimeout(backend.g);
		boolean bl = true;
		httpURLConnection.setDoOutput(true);
		// Redirects are not followed, so 301, 302 and 307 reach the check below and are returned
		// together with their Location.
		httpURLConnection.setInstanceFollowRedirects(false);
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.1.3 android/");
		httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
		httpURLConnection.setRequestProperty("Content-Type", "application/json");
		httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
		// request.q holds an optional API key, and its header is sent only when it is non-null.
		String string = (String)request.q;
		if(string != null)
		{
			httpURLConnection.setRequestProperty("X-Goog-Api-Key", string);
		}
		// The request body is written as gzip-compressed JSON
		try(OutputStream outputStream = httpURLConnection.getOutputStream();
			GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream))
		{
			o3.h_2 holder = backend.a;
			f4.i_2 body = (f4.i_2)request.p;
			BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gZIPOutputStream));
			e6.d_2 config = (e6.d_2)holder.o;
			// The encoder writes through the buffered writer into the gzip stream. The flush
			// pushes buffered text down before try-with-resources closes the gzip stream, which
			// then writes its trailer.
			e6.e encoder = new e6.e(bufferedWriter, config.a, config.b, config.c, config.d);
			encoder.e(body);
			encoder.g();
			encoder.b.flush();
		}
		catch(ConnectException | UnknownHostException connectException)
		{
			Log.e("TransportRuntime.".concat("CctTransportBackend"), "Couldn't open connection, returning with 500", connectException);
			return new e4.b_2(500, null, 0L);
		}
		catch(c6.b_2 | IOException iOException)
		{
			Log.e("TransportRuntime.".concat("CctTransportBackend"), "Couldn't encode request, returning with 400", iOException);
			return new e4.b_2(400, null, 0L);
		}
		int responseCode = httpURLConnection.getResponseCode();
		Log.i("TransportRuntime.".concat("CctTransportBackend"), a9.b_2.l(responseCode, "Status Code: "));
		Log.i("TransportRuntime.".concat("CctTransportBackend"), "Content-Type: " + httpURLConnection.getHeaderField("Content-Type"));
		Log.i("TransportRuntime.".concat("CctTransportBackend"), "Content-Encoding: " + httpURLConnection.getHeaderField("Content-Encoding"));
		// bl starts true and stays true only for 301, 302 or 307; e.g. 404 clears it and falls to
		// the non-200 branch, which returns no URL.
		if((responseCode != 302) && (responseCode != 301) && (responseCode != 307))
		{
			bl = false;
		}
		if(bl)
		{
			return new e4.b_2(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0L);
		}
		else if(responseCode != 200)
		{
			return new e4.b_2(responseCode, null, 0L);
		}
		else
		{
			// The reply is unzipped only when the server labels it gzip. The a field of the parsed
			// reply becomes the result's long, and both streams close on return.
			try(InputStream inputStream = httpURLConnection.getInputStream();
				InputStream stream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream)
			{
				long l = f4.n.a(new BufferedReader(new InputStreamReader(stream))).a;
				return new e4.b_2(responseCode, null, l);
			}
		}
	}

	@Override
	public void reply(Object obj)
	{
		// Kind 12 reads the handled flag from a JSON reply, keeping false when obj is null or the
		// key can't be read, and passes it to e on the d0_2 held by the nested dispatcher's
		// target. Kind 23 logs a failed removal for target's n. Kinds 24 to 28 and any other kind
		// report to an l7.f_2 callback, one channel each.
		switch(kind)
		{
		case 12:
		{
			ActionDispatcher dispatcher = (ActionDispatcher)target;
			boolean handled = false;
			if(obj != null) {
				try {
					handled = ((JSONObject)obj).getBoolean("handled");
				} catch(JSONException e) {
					Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
				}
			}
			((d0_2)dispatcher.target).e(handled);
			break;
		}

		case 23:
		{
			final long identifierToBeRemoved = ((l7.h_2)target).n;
			// A list of more than one element is read as code, message and details, and a non-list
			// reply builds a channel error. In both cases only the log line leaves this branch,
			// and a list with one element or fewer is ignored.
			if((obj instanceof List)) {
				List list = (List)obj;
				if(list.size() > 1)
				{
					Object obj2 = list.get(0);
					obj2.getClass();
					String code = (String)obj2;
					Object obj3 = list.get(1);
					obj3.getClass();
					String str = (String)obj3;
					String details = (String)list.get(2);
					l7.a_2 webError = new l7.a_2(code, str, details);
					new p7.d_2(webError);
					Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: " + identifierToBeRemoved);
				}
			} else {
				l7.a_2 channelError = new l7.a_2("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference'.", "");
				new p7.d_2(channelError);
				Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: " + identifierToBeRemoved);
			}
			break;
		}

		case 24:
		{
			l7.f_2 callback = (l7.f_2)target;
			// A list longer than one element carries code, message and details and becomes a
			// failure. A shorter list, e.g. an empty one, counts as success through p7.i_2.a. Any
			// non-list reply, null included, becomes a channel-error that names this channel.
			if((obj instanceof List)) {
				List list = (List)obj;
				if(list.size() > 1)
				{
					Object obj2 = list.get(0);
					obj2.getClass();
					String code = (String)obj2;
					Object obj3 = list.get(1);
					obj3.getClass();
					String str = (String)obj3;
					String details = (String)list.get(2);
					l7.a_2 webError = new l7.a_2(code, str, details);
					p7.d_2 failure = new p7.d_2(webError);
					callback.b(new p7.e(failure));
				}
				else
				{
					callback.b(new p7.e(p7.i_2.a));
				}
			} else {
				l7.a_2 channelError = new l7.a_2("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.AndroidMessage.pigeon_newInstance'.", "");
				p7.d_2 failure = new p7.d_2(channelError);
				callback.b(new p7.e(failure));
			}
			break;
		}

		// Kinds 25 to 28 and the default repeat kind 24's decoding, and only the channel named in
		// the channel-error text differs.
		case 25:
		{
			l7.f_2 callback = (l7.f_2)target;
			if((obj instanceof List)) {
				List list = (List)obj;
				if(list.size() > 1)
				{
					Object obj2 = list.get(0);
					obj2.getClass();
					String code = (String)obj2;
					Object obj3 = list.get(1);
					obj3.getClass();
					String str = (String)obj3;
					String details = (String)list.get(2);
					l7.a_2 webError = new l7.a_2(code, str, details);
					p7.d_2 failure = new p7.d_2(webError);
					callback.b(new p7.e(failure));
				}
				else
				{
					callback.b(new p7.e(p7.i_2.a));
				}
			} else {
				l7.a_2 channelError = new l7.a_2("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.Certificate.pigeon_newInstance'.", "");
				p7.d_2 failure = new p7.d_2(channelError);
				callback.b(new p7.e(failure));
			}
			break;
		}

		case 26:
		{
			l7.f_2 callback = (l7.f_2)target;
			if((obj instanceof List)) {
				List list = (List)obj;
				if(list.size() > 1)
				{
					Object obj2 = list.get(0);
					obj2.getClass();
					String code = (String)obj2;
					Object obj3 = list.get(1);
					obj3.getClass();
					String str = (String)obj3;
					String details = (String)list.get(2);
					l7.a_2 webError = new l7.a_2(code, str, details);
					p7.d_2 failure = new p7.d_2(webError);
					callback.b(new p7.e(failure));
				}
				else
				{
					callback.b(new p7.e(p7.i_2.a));
				}
			} else {
				l7.a_2 channelError = new l7.a_2("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.pigeon_newInstance'.", "");
				p7.d_2 failure = new p7.d_2(channelError);
				callback.b(new p7.e(failure));
			}
			break;
		}

		case 27:
		{
			l7.f_2 callback = (l7.f_2)target;
			if((obj instanceof List)) {
				List list = (List)obj;
				if(list.size() > 1)
				{
					Object obj2 = list.get(0);
					obj2.getClass();
					String code = (String)obj2;
					Object obj3 = list.get(1);
					obj3.getClass();
					String str = (String)obj3;
					String details = (String)list.get(2);
					l7.a_2 webError = new l7.a_2(code, str, details);
					p7.d_2 failure = new p7.d_2(webError);
					callback.b(new p7.e(failure));
				}
				else
				{
					callback.b(new p7.e(p7.i_2.a));
				}
			} else {
				l7.a_2 channelError = new l7.a_2("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.ConsoleMessage.pigeon_newInstance'.", "");
				p7.d_2 failure = new p7.d_2(channelError);
				callback.b(new p7.e(failure));
			}
			break;
		}

		case 28:
		{
			l7.f_2 callback = (l7.f_2)target;
			if((obj instanceof List)) {
				List list = (List)obj;
				if(list.size() > 1)
				{
					Object obj2 = list.get(0);
					obj2.getClass();
					String code = (String)obj2;
					Object obj3 = list.get(1);
					obj3.getClass();
					String str = (String)obj3;
					String details = (String)list.get(2);
					l7.a_2 webError = new l7.a_2(code, str, details);
					p7.d_2 failure = new p7.d_2(webError);
					callback.b(new p7.e(failure));
				}
				else
				{
					callback.b(new p7.e(p7.i_2.a));
				}
			} else {
				l7.a_2 channelError = new l7.a_2("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.CookieManager.pigeon_newInstance'.", "");
				p7.d_2 failure = new p7.d_2(channelError);
				callback.b(new p7.e(failure));
			}
			break;
		}

		default:
		{
			l7.f_2 callback = (l7.f_2)target;
			if((obj instanceof List)) {
				List list = (List)obj;
				if(list.size() > 1)
				{
					Object obj2 = list.get(0);
					obj2.getClass();
					String code = (String)obj2;
					Object obj3 = list.get(1);
					obj3.getClass();
					String str = (String)obj3;
					String details = (String)list.get(2);
					l7.a_2 webError = new l7.a_2(code, str, details);
					p7.d_2 failure = new p7.d_2(webError);
					callback.b(new p7.e(failure));
				}
				else
				{
					callback.b(new p7.e(p7.i_2.a));
				}
			} else {
				l7.a_2 channelError = new l7.a_2("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.CustomViewCallback.pigeon_newInstance'.", "");
				p7.d_2 failure = new p7.d_2(channelError);
				callback.b(new p7.e(failure));
			}
			break;
		}
		}
	}

	@Override
	public void onMethodCall(MethodCall call, MethodChannel.Result result)
	{
		// Routes every Flutter method call to the MainActivity held in target.
		MainActivity.handleMethodCall((MainActivity)target, call, result);
	}

	/**
	 * Kind 2 keeps only obj; event and j are not stored.
	 */
	public ActionDispatcher(a_2 event, Object obj, long j)
	{
		this.kind = 2;
		this.target = obj;
	}

	/**
	 * Kind 0: b later adds the g and e counts of these counters onto a tracker.
	 */
	public ActionDispatcher(a_2 event, z0.f_2 counters)
	{
		this.kind = 0;
		this.target = counters;
	}

	/**
	 * Kind 1 keeps only the load info, whose a b later copies into the tracker's v.
	 */
	public ActionDispatcher(a_2 event, j1.t_2 info, y LoadEventInfo, IOException iOException, boolean z)
	{
		this.kind = 1;
		this.target = LoadEventInfo;
	}

	/**
	 * The caller picks the kind directly and must pass a target of the type that kind's callbacks
	 * cast to.
	 */
	public ActionDispatcher(Object obj, int k)
	{
		this.kind = k;
		this.target = obj;
	}
}
