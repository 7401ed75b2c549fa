package app.futures;

import com.google.common.util.concurrent.AbstractFuture;

/** Stand-in for a future completed by its owner (hands on to Guava's AbstractFuture). */
public abstract class BaseFuture extends AbstractFuture<Object> implements ResultFuture {

    @Override
    public boolean set(Object value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable failure) {
        return super.setException(failure);
    }
}
