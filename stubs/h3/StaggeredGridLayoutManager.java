package h3;

/**
 * Stand-in for RecyclerView's staggered grid layout manager as this fragment calls it (the served
 * one keeps checkForGaps package-private): counts the gap checks asked of it.
 */
public class StaggeredGridLayoutManager {

    public int gapChecks;

    public boolean checkForGaps() {
        gapChecks++;
        return false;
    }
}
