/*
 * Sends requests through a network channel library instead of a plain URL connection. open builds
 * a GET request and an empty delegate holder, and the setters then adjust that request. connect
 * picks a network delegate and stores the Connection it returns, and the readers take status,
 * headers and body from that Connection. Calls must run in the order open, setters, connect,
 * readers, because each step reads the fields filled by the one before it.
 */
package app.network;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import anet.channel.request.ByteArrayEntry;

import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.adapter.ConnectionDelegate;
import anetwork.channel.degrade.DegradableNetworkDelegate;
import anetwork.channel.entity.f_2;
import anetwork.channel.entity.g_2;
import anetwork.channel.http.HttpNetworkDelegate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analysis.AnalysisHolder;
import config.NetworkSwitches;
import app.network.log.AwcnLog;
import app.alvinia.AppContext2;
import proxy.NetworkDelegateHolder;
import stream.StreamUtils;
import trace.TraceIdProvider;
import transport.ConnectionApi;

public final class HttpConnection implements ConnectionApi {
    public f_2 request;
    public Connection connection;
    /**
     * Replaced by open with a holder that has no delegate; connect fills its delegate field.
     */
    public NetworkDelegateHolder delegate;
    /**
     * Read only by open, so setHeaders must be called before open for the map to reach the
     * request.
     */
    public Map<String, String> headers;

    public HttpConnection() {
    }

    @Override
    public final void setBody(byte[] b) throws IOException {
        // Needs open first, since request is null until then; a second call replaces the earlier
        // body.
        this.request.e = new ByteArrayEntry(b);
    }

    @Override
    public final void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public final void addHeader(String key, String value) {
        // Goes to a separate header list from the one open fills from the headers map; a null
        // value is dropped and the list is created on first use.
        f_2 request = this.request;
        if (value != null) {
            if (request.c == null) {
                request.c = new ArrayList();
            }

            anetwork.channel.entity.a_2 header = new anetwork.channel.entity.a_2(key, value);
            request.c.add(header);
        }
    }

    @Override
    public final void connect() throws IOException {
        NetworkDelegateHolder delegate = this.delegate;
        f_2 requestcopy = this.request;
        AwcnLog.error("anet.NetworkProxy", "networkProxy getConnection", null);
        // Records the current time in milliseconds under f-netReqStart before any delegate work.
        requestcopy.a("f-netReqStart", String.valueOf(System.currentTimeMillis()));

        String traceId;
        HashMap extProperties;
        label60:
        {
            // A trace id already in the request's property map is reused; TextUtils.isEmpty treats
            // a missing and an empty value alike.
            extProperties = (HashMap) requestcopy.f;
            if (extProperties != null) {
                traceId = (String) extProperties.get("f-traceId");
                break label60;
            }

            traceId = null;
        }

        if (TextUtils.isEmpty(traceId)) {
            AnalysisHolder.AnalysisFactory factory =
                    AnalysisHolder.factory;
            traceId = null;
            // An id is generated only while analysis is enabled and a provider exists; if
            // createTraceId throws, analysis is switched off for all later requests and the id
            // stays null.
            if (AnalysisHolder.enabled) {
                TraceIdProvider provider =
                        factory.provider;
                if (provider != null) {
                    try {
                        traceId = provider.createTraceId();
                    } catch (Throwable e) {
                        AnalysisHolder.enabled = false;
                        AwcnLog.warn("anet.AnalysisFactory", "createRequest fail.",
                                null, e);
                    }
                }
            }
        }

        requestcopy.a("f-traceId", traceId);
        requestcopy.a("f-reqProcess", AppContext2.REQ_PROCESS);

        // Pick a network delegate: the bound service when possible, otherwise a local one
        label83:
        {
            // Selection runs only while the holder has no delegate; otherwise it goes straight to
            // getConnection.
            if (delegate.delegate == null) {
                if (NetworkSwitches.useNetworkDelegate) {
                    boolean detectready = AppContext2.isNetworkReady();
                    // With binding off or the network not ready, initDelegate is tried directly;
                    // otherwise a local instance may be created at once while binding proceeds.
                    if (!NetworkSwitches.useServiceBinding || !detectready) {
                        anetwork.channel.aidl.adapter.a_2.a(delegate.context, true);
                        delegate.initDelegate(delegate.type);
                        if (delegate.delegate != null) {
                            break label83;
                        }
                    } else {
                        anetwork.channel.aidl.adapter.a_2.a(delegate.context, false);
                        if (anetwork.channel.aidl.adapter.a_2.c && delegate.delegate == null) {
                            // open always sets type 1, so the degradable delegate is the one built
                            // for connections opened here.
                            if (delegate.type == 1) {
                                delegate.delegate
                                        = new DegradableNetworkDelegate(delegate.context);
                            } else {
                                delegate.delegate
                                        = new HttpNetworkDelegate(delegate.context);
                            }

                            AwcnLog.error("anet.NetworkProxy",
                                    "[initDelegateInstance] getNetworkInstance when binding service"
                                    , null);
                            break label83;
                        }

                        delegate.initDelegate(delegate.type);
                        if (delegate.delegate != null) {
                            break label83;
                        }
                    }

                    // A local delegate is built only if the retry switch is on, the network is
                    // ready and flag b is set; the null check inside the lock stops a second
                    // thread from replacing a delegate already built.
                    if (NetworkSwitches.retryLocalOnBindFail && detectready
                            && anetwork.channel.aidl.adapter.a_2.b) {
                        synchronized (delegate) {
                            if (delegate.delegate == null) {
                                if (delegate.type == 1) {
                                    delegate.delegate
                                            = new DegradableNetworkDelegate(delegate.context);
                                } else {
                                    delegate.delegate
                                            = new HttpNetworkDelegate(delegate.context);
                                }

                                AwcnLog.debug("anet.NetworkProxy",
                                        "[initDelegateInstance] getNetworkInstance when bindService failed."
                                        , null);
                                break label83;
                            }
                        }
                    }
                }

                // Reached when useNetworkDelegate is off or nothing above produced a delegate; it
                // builds a plain HttpNetworkDelegate whatever the type.
                synchronized (delegate) {
                    if (delegate.delegate == null) {
                        if (AwcnLog.logConfig.isEnabled(2)) {
                            AwcnLog.error("anet.NetworkProxy",
                                    "[getLocalNetworkInstance]", null);
                        }

                        delegate.delegate = new HttpNetworkDelegate(delegate.context);
                    }
                }
            }
        }

        Connection proxyconnection;
        ParcelableRequest proxyrequest = new ParcelableRequest(requestcopy);
        // Failures come back as Connection objects with a code instead of exceptions: -102 when
        // the request has no url, -103 when getConnection throws.
        if (proxyrequest.url == null) {
            proxyconnection = new ConnectionDelegate(-102);
        } else {
            try {
                proxyconnection = delegate.delegate.getConnection(proxyrequest);
            } catch (Throwable throwable) {
                NetworkDelegateHolder.logError("[getConnection]call getConnection method failed."
                        , throwable);
                proxyconnection = new ConnectionDelegate(-103);
            }
        }

        this.connection = proxyconnection;
    }

    @Override
    public final Map<String, List<String>> getResponseHeaders() {
        Connection connection = this.connection;
        if (connection == null) {
            return null;
        } else {
            try {
                return connection.getConnHeadFields();
            } catch (RemoteException e) {
                return null;
            }
        }
    }

    @Override
    public final void disconnect() {
        // A RemoteException is ignored and the field is kept, so the readers can still reach the
        // cancelled connection.
        try {
            Connection connection = this.connection;
            if (connection != null) {
                connection.cancel();
            }
        } catch (RemoteException e) {
        }

    }

    @Override
    public final void open(String url) throws IOException {
        // Every open makes a fresh holder, so connect chooses a delegate again for each request.
        Context context = com.taobao.orange.a_2.b;
        NetworkDelegateHolder holder = new NetworkDelegateHolder();
        holder.delegate = null;
        holder.context = context;
        holder.type = 1;
        this.delegate = holder;
        f_2 request = new f_2();
        request.b = "GET";
        request.e = null;
        request.a = url;
        this.request = request;
        // Each entry becomes one header object; for {Accept: json, X: 1}, two are added in map
        // order, and an empty map leaves the list unset.
        if (this.headers != null && !this.headers.isEmpty()) {
            ArrayList headers = new ArrayList();

            for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                g_2 headerField = new g_2();
                headerField.a = key;
                headerField.b = value;
                headers.add(headerField);
            }

            this.request.d = headers;
        }

    }

    @Override
    public final int getStatusCode() throws IOException {
        Connection connection = this.connection;
        if (connection == null) {
            // With no connection the result is 0; a remote failure is rethrown as IOException,
            // while getResponseHeaders returns null instead.
            return 0;
        } else {
            try {
                return connection.getStatusCode();
            } catch (RemoteException e) {
                throw new IOException(e);
            }
        }
    }

    @Override
    public final void setMethod(String method) throws ProtocolException {
        this.request.b = method;
    }

    @Override
    public final String readResponseBody() throws IOException {
        Connection connection = this.connection;
        if (connection == null) {
            return null;
        } else {
            String body = null;
            ParcelableInputStream input = null;
            ByteArrayOutputStream baos = null;

            try {
                input = connection.getInputStream();
                baos = new ByteArrayOutputStream();
                // Reads in 2048-byte chunks, so a 5000-byte body arrives as 2048, 2048 and 904
                // bytes. Decoding once after the loop keeps a UTF-8 character split across chunks
                // whole.
                byte[] buffer = new byte[2048];

                int count;
                while ((count = input.read(buffer)) != -1) {
                    baos.write(buffer, 0, count);
                }

                body = new String(baos.toByteArray(), "utf-8");
            } catch (RemoteException e) {
                throw new IOException(e);
            } finally {

                // Both streams are closed even when reading fails; a RemoteException on close is
                // ignored.
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (RemoteException ignored) {
                }

                StreamUtils.closeQuietly(baos);
            }

            return body;
        }
    }
}
