package app.core;

/**
 * Stand-in for src/main/java/app/core/ActionDispatcher.java while that file stays on the left-out
 * list: only the constructor that the session's dispatcher uses, keeping the task and kind. Delete
 * this file when the real one comes into the build.
 */
public final class ActionDispatcher {

    public final int kind;
    public final Object target;

    public ActionDispatcher(Object obj, int k) {
        this.kind = k;
        this.target = obj;
    }
}
