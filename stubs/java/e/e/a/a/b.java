// Stand-in for an unserved load-more RecyclerView wrapper library, under the obfuscated names its callers use: class b is the small holder of the wrapping adapter, read as its field a.
package e.e.a.a;

public class b {
    /** The wrapping adapter: set on the RecyclerView, and configured through its fields. */
    public final a a;

    public b(a adapter) {
        this.a = adapter;
    }
}
