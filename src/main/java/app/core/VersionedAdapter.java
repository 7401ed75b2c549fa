/*
 * Carries one int value and a kind selector and applies the value through whichever interface
 * method is called, switching on kind where a method serves several callbacks. Depending on kind,
 * the value goes to one of four m4_2 setters, into a tracker, or to a repeat-mode listener. f
 * hands it to a controller state, and a uses it to build an object suited to the running platform
 * version.
 */
package app.core;

import app.core.a_2;
import app.core.t_2;

import app.mediasession.b0_2;
import app.mediasession.m1_2;
import app.mediasession.m4_2;
import app.mediasession.r4_2;
import app.mediasession.z0_2;
import app.mediasession.z_2;

import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import d0.e0_2;
import d0.f0_2;
import d0.g0_2;
import d0.h0_2;
import d0.i0_2;
import d0.j0_2;
import d0.k0_2;
import d0.l0_2;
import d0.y0_2;

import s0.s0_2;
import s0.t0_2;

public final class VersionedAdapter implements v0.i_2, m1_2, v0.e, d0.k_2
{
	// Selects which of the shared callbacks this instance performs
	public final int kind;
	public final int value;

	/**
	 * Kind 2 keeps only i; b and bundle are not stored.
	 */
	public VersionedAdapter(int i, r4_2 b, Bundle bundle)
	{
		this.kind = 2;
		this.value = i;
	}

	@Override
	public y0_2 a(y0_2 obj)
	{
		// Newer versions are checked first; e.g. SDK 33 skips the 36, 35 and 34 branches and gets
		// h0_2, while anything below 29 gets e0_2.
		int i = Build.VERSION.SDK_INT;
		l0_2 builder;
		// Pick the implementation matching the running platform version
		if(i >= 36)
		{
			builder = new k0_2(obj);
		}
		else if(i >= 35) {
			builder = new j0_2(obj);
		} else {
			builder = (i >= 34) ? new i0_2(obj) : (i >= 31) ? new h0_2(obj) : (i >= 30) ? new g0_2(obj) : (i >= 29) ? new f0_2(obj) : new e0_2(obj);
		}
		builder.d(value, w.b_2.e);
		return builder.b();
	}

	@Override
	public void accept(Object obj)
	{
		switch(kind)
		{
		case 3:
			int i = value;
			((m4_2)obj).h0(i);
			break;
		case 4:
			i = value;
			((m4_2)obj).t0(i);
			break;
		case 5:
			i = value;
			((m4_2)obj).C(i);
			break;
		default:
			i = value;
			((m4_2)obj).E0(i);
			break;
		}
	}

	@Override
	public void b(Object obj)
	{
		// Kind 0 stores the value in k and also sets u when it is 1; kind 1 and every other kind
		// pass it to onRepeatModeChanged.
		switch(kind)
		{
		case 0:
			t_2 tracker = (t_2)obj;
			tracker.getClass();
			int i = value;
			if(i == 1)
			{
				tracker.u = true;
			}
			tracker.k = i;
			break;
		case 1:
			i = value;
			((s0_2)obj).onRepeatModeChanged(i);
			break;
		default:
			i = value;
			((s0_2)obj).onRepeatModeChanged(i);
			break;
		}
	}

	@Override
	public void f(z0_2 ControllerState)
	{
		b0_2 record = ControllerState.a;
		// Acts only when Y() holds, then checks that it runs on the looper of record.d before
		// handing value to w0.
		if(ControllerState.Y())
		{
			record.getClass();
			v0.b_2.i(Looper.myLooper() == record.d.getLooper());
			record.c.getClass();
			b6.v_2 state = z_2.a();
			ControllerState.w0(value, state);
		}
	}

	public VersionedAdapter(int i, int j)
	{
		this.kind = j;
		this.value = i;
	}

	public VersionedAdapter(a_2 event, int i, t0_2 first, t0_2 second)
	{
		this.kind = 0;
		this.value = i;
	}
}
