/*
 * Runs one of many unrelated deferred actions on a single stored target, chosen by an integer kind
 * fixed at construction. The general constructor takes any target and kind, and two others fix
 * kind 4 or 5. run() casts target to the type its kind expects, so a target of another type fails
 * with ClassCastException. Actions include dropping a dead browser connection, stepping an
 * auto-scroll each frame, fading out a fast scroller, starting batched item animations and
 * draining a task queue. Kinds 0 to 17 have their own cases, and any other value takes the default
 * branch.
 */
package app.media;

import android.animation.ValueAnimator;
import android.os.Messenger;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import h3.RecyclerView;
import h3.StaggeredGridLayoutManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Level;

public final class RunnableTask implements Runnable {

    /**
     * Object the chosen action works on; its required type depends on kind.
     */
    public final Object target;
    public final int    kind;

    /**
     * Fixes kind 5; owner is only checked for null and not kept, and payload becomes the target.
     */
    public RunnableTask(d5.j_2 owner, d5.y payload) {
        kind = 5;
        Objects.requireNonNull(owner);
        target = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Posted by ConnectionRecord.binderDied; the record is removed from its service's
                // connection map, keyed by the binder of its callback.
                ConnectionRecord connectionRecord = (ConnectionRecord) target;
                connectionRecord.service.connections.remove(connectionRecord.callback.callbacks.getBinder());
                return;
            }
            case 1:
                ((d3.v0_2) target).f();
                return;
            case 2:
                ((d5.m_2) target).a();
                return;
            case 3: {
                // Builds a message from the runtime class name of client.d, so the text reads
                // "<class name> disconnecting because it was signed out.", and passes it to
                // client.d.c.
                d5.m_2 client = (d5.m_2) ((o3.h_2) target).o;
                String    message = client.d.getClass().getName().concat(" disconnecting because it was signed out.");
                client.d.c(message);
                return;
            }
            case 4: {
                b5.a_2 result = new b5.a_2(4, null, null);
                ((d5.v_2) target).j.b(result);
                return;
            }
            case 5:
                throw null;
            case 6: {
                // Auto-scroll step: it only does work while o is set, and reposts itself each
                // animation frame until a stop condition clears o.
                g0.d_2 scrollRunnable = (g0.d_2) target;
                k.a0_2 listView = scrollRunnable.c;
                g0.a_2 scroller = scrollRunnable.a;
                if (scrollRunnable.o) {
                    boolean needsReset = scrollRunnable.m;
                    // On the first step after m is set, start and last-step times are set to now,
                    // g to -1 and h to 0.5, so elapsed time is measured from this frame.
                    if (needsReset) {
                        scrollRunnable.m = false;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        scroller.e = currentAnimationTimeMillis;
                        scroller.g = -1L;
                        scroller.f = currentAnimationTimeMillis;
                        scroller.h = 0.5f;
                    }
                    // Scrolling stops for good once g is positive and now passes g + i, or once
                    // e() returns false.
                    if (scroller.g > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.g + scroller.i || !scrollRunnable.e()) {
                        scrollRunnable.o = false;
                        return;
                    }
                    // When n is set, one touch event with action 3 (ACTION_CANCEL) is sent to the
                    // list so it abandons its current touch handling before being scrolled.
                    if (scrollRunnable.n) {
                        scrollRunnable.n = false;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                        listView.onTouchEvent(obtain);
                        obtain.recycle();
                    }
                    // A last-step time of 0 means the scroller was never started, so no delta can
                    // be computed and this step only reports it.
                    if (scroller.f == 0L) {
                        org.mozilla.javascript.c_2.b("Cannot compute scroll delta before calling start()");
                        return;
                    }
                    long currentAnimationTimeMillis2 = AnimationUtils.currentAnimationTimeMillis();
                    float value = scroller.a(currentAnimationTimeMillis2);
                    long elapsed = currentAnimationTimeMillis2 - scroller.f;
                    scroller.f = currentAnimationTimeMillis2;
                    // The factor 4v − 4v² peaks at 1 when v is 0.5 and is 0 at v 0 or 1; for v
                    // 0.5, 16 ms elapsed and d of 2 the delta is 1 × 16 × 2 = 32 pixels, and the
                    // int cast truncates, so 2.7 becomes 2.
                    float delta = (value * 4.0f + value * (-4.0f * value)) * elapsed * scroller.d;
                    int scrollBy =(int) delta;
                    scrollRunnable.q.scrollListBy(scrollBy);
                    Field field = d0.a0_2.a;
                    // Reposting on the next animation frame keeps the scroll going without a
                    // separate timer.
                    listView.postOnAnimation(this);
                    return;
                }
                return;
            }
            case 7:
                // Exceptions from the wrapped task are logged instead of reaching the executor
                // thread; Errors still propagate.
                try {
                    ((Runnable) target).run();
                    return;
                }
                catch (Exception exception) {
                    Log.e("TransportRuntime.".concat("Executor"), "Background execution failure.", exception);
                    return;
                }
            case 8: {
                h3.m_2 fastScroller = (h3.m_2) target;
                ValueAnimator valueAnimator = fastScroller.z;
                int animationState = fastScroller.A;
                // State 1 cancels the running animator first, state 2 goes straight on, and any
                // other state leaves the scroller untouched.
                if (animationState == 1) {
                    valueAnimator.cancel();
                }
                else if (animationState != 2) {
                    return;
                }
                // Moves to state 3 and animates from the current animated value down to 0 over 500
                // ms; the current value must be a Float.
                fastScroller.A = 3;
                float[] floatValues = new float[2];
                floatValues[0] = (Float) valueAnimator.getAnimatedValue();
                floatValues[1] = 0.0f;
                valueAnimator.setFloatValues(floatValues);
                valueAnimator.setDuration(500);
                valueAnimator.start();
                return;
            }
            case 9: {
                RecyclerView recyclerView = (RecyclerView) target;
                h3.f0_2 itemAnimator = recyclerView.mItemAnimator;
                if (itemAnimator != null) {
                    h3.i_2 defaultAnimator = (h3.i_2) itemAnimator;
                    long duration = defaultAnimator.d;
                    boolean isEmpty = defaultAnimator.h.isEmpty();
                    boolean isEmpty2 = defaultAnimator.j.isEmpty();
                    boolean isEmpty3 = defaultAnimator.k.isEmpty();
                    boolean isEmpty4 = defaultAnimator.i.isEmpty();
                    // Nothing is started unless at least one of the four pending lists has
                    // entries.
                    if (!isEmpty || !isEmpty2 || !isEmpty4 || !isEmpty3) {
                        ArrayList arrayList = defaultAnimator.h;
                        int alpha = 0;
                        // Every holder in h fades to alpha 0 over duration and is tracked in q
                        // until its listener runs; h is then emptied.
                        for (h3.v0_2 holder : (ArrayList<h3.v0_2>) arrayList) {
                            View view = holder.a;
                            ViewPropertyAnimator viewPropertyAnimatorAnimate = view.animate();
                            defaultAnimator.q.add(holder);
                            viewPropertyAnimatorAnimate.setDuration(duration).alpha(alpha).setListener(new h3.d_2(defaultAnimator, holder, viewPropertyAnimatorAnimate, view)).start();
                            alpha = 0;
                        }
                        arrayList.clear();
                        if (!isEmpty2) {
                            // Each batch is copied into its own list and its source list cleared,
                            // so items added later do not join a batch already scheduled.
                            ArrayList arrayList2 = new ArrayList();
                            ArrayList arrayList3 = defaultAnimator.j;
                            arrayList2.addAll(arrayList3);
                            defaultAnimator.m.add(arrayList2);
                            arrayList3.clear();
                            h3.c_2 starter = new h3.c_2(defaultAnimator, arrayList2, 0);
                            // Batches from j and k start at once when h was empty, otherwise they
                            // wait duration so the fades in h finish first.
                            if (isEmpty) {
                                starter.run();
                            }
                            else {
                                View view2 = ((h3.h_2) arrayList2.get(0)).a.a;
                                Field field2 = d0.a0_2.a;
                                view2.postOnAnimationDelayed(starter, duration);
                            }
                        }
                        if (!isEmpty3) {
                            ArrayList arrayList4 = new ArrayList();
                            ArrayList arrayList5 = defaultAnimator.k;
                            arrayList4.addAll(arrayList5);
                            defaultAnimator.n.add(arrayList4);
                            arrayList5.clear();
                            h3.c_2 starter2 = new h3.c_2(defaultAnimator, arrayList4, 1);
                            if (isEmpty) {
                                starter2.run();
                            }
                            else {
                                View view3 = ((h3.g_2) arrayList4.get(0)).a.a;
                                Field field3 = d0.a0_2.a;
                                view3.postOnAnimationDelayed(starter2, duration);
                            }
                        }
                        if (!isEmpty4) {
                            ArrayList arrayList6 = new ArrayList();
                            ArrayList arrayList7 = defaultAnimator.i;
                            arrayList6.addAll(arrayList7);
                            defaultAnimator.l.add(arrayList6);
                            arrayList7.clear();
                            h3.c_2 starter3 = new h3.c_2(defaultAnimator, arrayList6, 2);
                            // The i batch waits for the earlier phases: for duration 120, e 250, h
                            // and j non-empty and k empty, the delay is 120 + max(250, 0) = 370
                            // ms; with h, j and k all empty it starts at once.
                            if (!isEmpty || !isEmpty2 || !isEmpty3) {
                                long firstDelay = isEmpty ? 0L : duration;
                                long secondDelay = !isEmpty2 ? defaultAnimator.e : 0L;
                                long thirdDelay = !isEmpty3 ? defaultAnimator.f : 0L;
                                View view4 = ((h3.v0_2) arrayList6.get(0)).a;
                                Field field4 = d0.a0_2.a;
                                view4.postOnAnimationDelayed(starter3, firstDelay + Math.max(secondDelay, thirdDelay));
                            }
                            else {
                                starter3.run();
                            }
                        }
                    }
                }
                // Cleared whether or not anything was started, so the RecyclerView can post this
                // runner again.
                recyclerView.mPostedAnimatorRunner = false;
                return;
            }
            case 10: {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) target;
                staggeredGridLayoutManager.checkForGaps();
                return;
            }
            case 11: {
                k.a0_2 dropDownList = (k.a0_2) target;
                // Clears z, then refreshes the list's drawable state.
                dropDownList.z = null;
                dropDownList.drawableStateChanged();
                return;
            }
            case 12: {
                // Calls h() on the menu presenter only when both the menu view and its presenter
                // exist; otherwise nothing happens.
                ActionMenuView actionMenuView = ((Toolbar) target).mMenuView;
                if (actionMenuView != null) {
                    k.h_2 presenter = actionMenuView.mPresenter;
                    if (presenter != null) {
                        presenter.h();
                        return;
                    }
                    return;
                }
                return;
            }
            case 13:
                throw new IllegalStateException("FragmentManager has not been attached to a host.");
            case 14: {
                n1.m_2 pending = (n1.m_2) target;
                pending.b();
                return;
            }
            case 15: {
                p0.f_2 binderTask = (p0.f_2) target;
                // Removes the Messenger's binder from g.q, in the same way kind 0 removes a dead
                // browser connection by its binder.
                binderTask.g.q.remove(((Messenger) binderTask.d.o).getBinder());
                return;
            }
            case 16: {
                w8.d_2 taskRunner = (w8.d_2) target;
                while (true) {
                    w8.a_2 task;
                    // Tasks are taken one at a time under the runner's lock but run outside it; a
                    // null task ends the drain.
                    synchronized (taskRunner) {
                        task = taskRunner.c();
                    }
                    if (task == null) {
                        return;
                    }
                    w8.b_2 taskQueue = task.c;
                    w8.d_2 runner = (w8.d_2) target;
                    long nanoTime = -1L;
                    // Timing and the starting, finished and failed log lines are produced only
                    // when FINE logging is enabled.
                    boolean isLoggable = w8.d_2.i.isLoggable(Level.FINE);
                    if (isLoggable) {
                        nanoTime = System.nanoTime();
                        b9.d_2.a(task, taskQueue, "starting");
                    }
                    try {
                        w8.d_2.a(runner, task);
                    }

                    catch(Throwable failure) {
                        // On failure this same runnable is handed back to the executor, so another
                        // worker keeps draining the queue; the finally block logs the failure even
                        // if that hand-off throws, and the original failure is then rethrown.
                        try {
                            ((ThreadPoolExecutor) runner.a.n).execute(this);
                        }

                        finally {
                            if (isLoggable) {
                                b9.d_2.a(task, taskQueue, "failed a run in ".concat(b9.d_2.j(System.nanoTime() - nanoTime)));
                            }

                        }

                        throw failure;
                    }
                    if (isLoggable) {
                        b9.d_2.a(task, taskQueue, "finished run in ".concat(b9.d_2.j(System.nanoTime() - nanoTime)));
                    }
                }
            }
            case 17: {
                x4.i_2 receiver = (x4.i_2) target;
                receiver.j(false);
                return;
            }
            default: {
                z4.n owner = (z4.n) target;
                Object   obj = z4.n.i;
                // Under the shared lock z4.n.i, e(15) is called only when b() returns true.
                synchronized (obj) {
                    boolean ready = owner.b();
                    if (ready) {
                        owner.e(15);
                    }
                }
            }
        }
    }

    /**
     * General constructor; kind must match the target's type as run() expects it.
     */
    public RunnableTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind 4; the client must be non-null and becomes the target.
     */
    public RunnableTask(d5.v_2 client) {
        kind = 4;
        Objects.requireNonNull(client);
        target = client;
    }
}
