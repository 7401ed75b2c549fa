package d3;

import java.util.Collection;

/** Stand-in for a library's target of a request's results. */
public interface a_2 {
    void a(q_2 dispatcher, n request, Collection results);
}
