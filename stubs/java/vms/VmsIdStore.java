// Stand-in for the vivo identifier (VMS) SDK's id store (package vms): the per-id call counters
// (oaid, vaid, aaid; four counters each) the SDK writes to vivo's statistics provider, and the
// holder of the context it writes with. On a device without vivo's provider the insert fails and
// is only logged by the caller.
package vms;

public class VmsIdStore {
    public static int oaid1, oaid2, oaid3, oaid4;
    public static int vaid1, vaid2, vaid3, vaid4;
    public static int aaid1, aaid2, aaid3, aaid4;

    /** Holds the application context in [a]. */
    public static final Holder holder = new Holder();

    public static class Holder {
        public Object a;
    }

    /** The four counters as the provider's statistic text, "c1,c2,c3,c4". */
    public static String buildStatValue(VmsIdStore store, int c1, int c2, int c3, int c4) {
        return c1 + "," + c2 + "," + c3 + "," + c4;
    }
}
