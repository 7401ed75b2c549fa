package b3;

import java.util.Objects;

/** Stand-in for the remote user info media3 keeps for a controller: package, pid and uid. */
public class s0_2 {

    public final Impl a;

    public s0_2(String packageName, int pid, int uid) {
        a = new Impl(packageName, pid, uid);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof s0_2 && a.equals(((s0_2) obj).a);
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }

    public static final class Impl {
        public final String a;
        public final int b;
        public final int c;

        Impl(String packageName, int pid, int uid) {
            a = packageName;
            b = pid;
            c = uid;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Impl)) {
                return false;
            }
            Impl other = (Impl) obj;
            // Pid always counts here, while androidx's remote user info ignores pid when either
            // side's pid is unknown.
            return a.equals(other.a) && b == other.b && c == other.c;
        }

        @Override
        public int hashCode() {
            return Objects.hash(a, b, c);
        }
    }
}
