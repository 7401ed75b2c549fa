package b6;

import com.google.common.util.concurrent.AbstractFuture;

/** Stand-in for Guava's abstract future, completed by its owner (hands on to AbstractFuture). */
public abstract class p_2 extends AbstractFuture<Object> implements y {

    /** Completes with value. */
    public boolean k(Object value) {
        return set(value);
    }

    /** Fails with failure. */
    public boolean l(Throwable failure) {
        return setException(failure);
    }
}
