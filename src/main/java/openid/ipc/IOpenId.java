/*
 * Client side of a Binder interface with one call. Stub.asInterface returns the local object when
 * the binder lives in this process, and otherwise wraps the binder in Proxy. Proxy.queryOpenId
 * marshals three strings into a parcel, runs transaction 1 synchronously and returns the string
 * from the reply. Any failure, checked or not, reaches the caller unwrapped.
 */
package openid.ipc;

public interface IOpenId extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements openid.ipc.IOpenId {
        public static openid.ipc.IOpenId asInterface(android.os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface only finds an object registered under this descriptor in the
            // same process; a remote binder yields null and gets a proxy.
            android.os.IInterface iface = binder.queryLocalInterface("com.heytap.openid.IOpenID");
            if (iface == null || !(iface instanceof openid.ipc.IOpenId)) {
                return new Proxy(binder);
            }
            return (openid.ipc.IOpenId) iface;
        }

        public static class Proxy implements openid.ipc.IOpenId {
            public final android.os.IBinder remote;

            public Proxy(android.os.IBinder b) {
                remote = b;
            }

            public String queryOpenId(String devIdentifier, String gameId, String callback) {
                try {
                    android.os.Parcel data = android.os.Parcel.obtain();
                    android.os.Parcel reply = android.os.Parcel.obtain();
                    try {
                        // The token and the three strings must be written in the order the
                        // receiving side reads them.
                        data.writeInterfaceToken("com.heytap.openid.IOpenID");
                        data.writeString(devIdentifier);
                        data.writeString(gameId);
                        data.writeString(callback);
                        remote.transact(1, data, reply, 0);
                        // readException rethrows any exception the service wrote into the reply,
                        // before the result string is read.
                        reply.readException();
                        return reply.readString();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    // sneakyThrow never returns; the throw keyword here only satisfies the
                    // compiler.
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            // Rethrows checked exceptions without declaring them.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }
}
