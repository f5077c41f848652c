/*
 * Holds a flat config record of ten scalar fields plus a String-to-String extras map, and converts
 * it to and from a protobuf-style wire form. a writes each field that differs from its default
 * under its field number. b computes the same byte count and caches it in c. f is a single
 * dispatch point keyed on the ordinal of its first argument: it creates instances, builders and
 * the shared parser, merges another message, or parses from a stream. a and b must stay in step,
 * and any new field also needs a tag case in f.
 */
package app.proto.message;

import com.xingin.xhssharesdk.a.c0$a;
import com.xingin.xhssharesdk.a.c_2;
import com.xingin.xhssharesdk.a.g_2;
import com.xingin.xhssharesdk.a.k_2;
import com.xingin.xhssharesdk.a.m_2;
import com.xingin.xhssharesdk.a.q_2;

import proto.CodedInputStream;
import proto.ExtensionRegistry;
import proto.MapEntryCodec;
import proto.Message2;

import java.io.IOException;
import java.util.Map;

public final class ConfigMessage extends k_2<ConfigMessage, ConfigMessage.Builder> implements Message2 {
    /**
     * Built once in the static block; returned by f for the default-instance requests and after a
     * stream merge, and passed to each Builder and to the parser.
     */
    public static final ConfigMessage defaultInstance;
    /**
     * Created lazily under double-checked locking in f; volatile so another thread never sees a
     * half-built parser.
     */
    public static volatile k_2.b_2 PARSER;
    public int type_;
    public int retryCount_;
    public int priority_;
    public long timestamp_;
    /**
     * Starts as the shared map from q_2.a(); the parse branch of f swaps it for a new map before
     * adding entries whenever its a flag is clear.
     */
    public q_2<String, String> extras_ = q_2.a();
    /**
     * String fields start empty rather than null, and empty counts as unset in a, b and the merge.
     */
    public String title_ = "";
    public String url_ = "";
    public String source_ = "";
    public String channel_ = "";
    public String traceId_ = "";
    public String sessionId_ = "";

    public static final class MapCodec {
        /**
         * Key and value use the same c0$a.c descriptor, matching the String-to-String map; a, b
         * and the parse branch all read this one codec.
         */
        public static final MapEntryCodec<String, String> codec = new MapEntryCodec<>(
                c0$a.c,
                c0$a.c);
    }

    @Override
    public final void a(g_2 g) throws IOException {
        // Proto3-style presence: a zero or empty field is left out of the output, so it reads back
        // as its default.
        if (type_ != 0) {
            g.g(1, type_);
        }
        if (!title_.isEmpty()) {
            g.m(2, title_);
        }
        if (!url_.isEmpty()) {
            g.m(3, url_);
        }
        if (!source_.isEmpty()) {
            g.m(4, source_);
        }
        if (retryCount_ != 0) {
            g.g(5, retryCount_);
        }
        if (!channel_.isEmpty()) {
            g.m(6, channel_);
        }
        if (priority_ != 0) {
            g.g(7, priority_);
        }
        if (timestamp_ != 0L) {
            // The only 64-bit field is written in two calls, first with its field number and 0,
            // then with the value, unlike the single call the int fields use.
            g.l(8, 0);
            g.r(timestamp_);
        }
        if (!traceId_.isEmpty()) {
            g.m(9, traceId_);
        }
        if (!sessionId_.isEmpty()) {
            g.m(10, sessionId_);
        }
        for (Map.Entry<String, String> entry : extras_.entrySet()) {
            MapEntryCodec<String, String> codec = MapCodec.codec;
            String key = entry.getKey();
            String value = entry.getValue();
            // Each map entry is written as a length-delimited message under field 11.
            g.l(11, 2);
            MapEntryCodec.Metadata metadata = codec.metadata;
            c0$a keyType = metadata.keyType;
            // Key and value sizes are computed before anything is written because the entry's
            // total length goes out first (g.v), followed by the key as entry field 1 and the
            // value as entry field 2.
            int keySize = c_2.a(keyType, 1, key);
            c0$a valueType = metadata.valueType;
            g.v(c_2.a(valueType, 2, value) + keySize);
            c_2.c(g, keyType, 1, key);
            c_2.c(g, valueType, 2, value);
        }
    }

    @Override
    public final int b() {
        // c caches the result and -1 means not yet computed; c is only written here, so fields
        // should be set before the first call.
        int size = c;
        if (size != -1) return size;

        size = 0;
        if (type_ != 0) {
            size += g_2.j(1) + g_2.b(type_);
        }
        if (!title_.isEmpty()) {
            size += g_2.c(2, title_);
        }
        if (!url_.isEmpty()) {
            size += g_2.c(3, url_);
        }
        if (!source_.isEmpty()) {
            size += g_2.c(4, source_);
        }
        if (retryCount_ != 0) {
            size += g_2.j(5) + g_2.b(retryCount_);
        }
        if (!channel_.isEmpty()) {
            size += g_2.c(6, channel_);
        }
        if (priority_ != 0) {
            size += g_2.j(7) + g_2.b(priority_);
        }
        if (timestamp_ != 0L) {
            // Mirrors the two-part write of field 8 in a: tag size plus the size of the 64-bit
            // value.
            size += g_2.j(8) + g_2.d(timestamp_);
        }
        if (!traceId_.isEmpty()) {
            size += g_2.c(9, traceId_);
        }
        if (!sessionId_.isEmpty()) {
            size += g_2.c(10, sessionId_);
        }
        for (Map.Entry<String, String> entry : extras_.entrySet()) {
            MapEntryCodec<String, String> codec = MapCodec.codec;
            String key = entry.getKey();
            String value = entry.getValue();
            int tagSize = g_2.j(11);
            MapEntryCodec.Metadata metadata = codec.metadata;
            int keySize = c_2.a(metadata.keyType, 1, key);
            int entrySize = c_2.a(metadata.valueType, 2, value) + keySize;
            // Each entry costs its tag, a length prefix sized for entrySize, and the payload
            // itself, matching the three parts a writes for field 11.
            size += g_2.q(entrySize) + entrySize + tagSize;
        }

        c = size;
        return size;
    }

    public static final class Builder extends k_2.a_2<ConfigMessage, Builder> {
        public Builder() {
            super(defaultInstance);
        }
    }

    @Override
    public final Object f(k_2.h_2 methodToInvoke, Object arg0, Object arg1) {
        // The ordinal selects the operation; arg0 and arg1 are read only by the merge and parse
        // cases, and any unlisted ordinal throws UnsupportedOperationException.
        switch (methodToInvoke.ordinal()) {
            case 4:
                // new mutable instance
                return new ConfigMessage();
            case 5:
                // new builder
                return new Builder();
            case 6:
                // default instance
                return defaultInstance;
            case 7:
                // parser
                if (PARSER == null) {
                    synchronized (ConfigMessage.class) {
                        if (PARSER == null) {
                            PARSER = new k_2.b_2<>(defaultInstance);
                        }
                    }
                }
                return PARSER;
            case 0:
                return defaultInstance;
            case 3:
                // make immutable
                extras_.a = false;
                return null;
            case 1: {
                // visit: merge fields from another message
                k_2.i_2 visitor = (k_2.i_2) arg0;
                ConfigMessage other = (ConfigMessage) arg1;
                // Each call gets both values and whether each side is set (nonzero or nonempty),
                // so the visitor can pick the survivor; the map goes through visitor.b without
                // flags.
                type_ = visitor.d(type_, other.type_, type_ != 0, other.type_ != 0);
                title_ = visitor.e(title_, other.title_, !title_.isEmpty(), !other.title_.isEmpty());
                url_ = visitor.e(url_, other.url_, !url_.isEmpty(), !other.url_.isEmpty());
                source_ = visitor.e(source_, other.source_, !source_.isEmpty(), !other.source_.isEmpty());
                retryCount_ = visitor.d(retryCount_, other.retryCount_, retryCount_ != 0, other.retryCount_ != 0);
                channel_ = visitor.e(channel_, other.channel_, !channel_.isEmpty(), !other.channel_.isEmpty());
                priority_ = visitor.d(priority_, other.priority_, priority_ != 0, other.priority_ != 0);
                timestamp_ = visitor.f(timestamp_ != 0L, other.timestamp_ != 0L, timestamp_, other.timestamp_);
                traceId_ = visitor.e(traceId_, other.traceId_, !traceId_.isEmpty(), !other.traceId_.isEmpty());
                sessionId_ = visitor.e(sessionId_, other.sessionId_, !sessionId_.isEmpty(), !other.sessionId_.isEmpty());
                extras_ = visitor.b(extras_, other.extras_);
                return this;
            }
            case 2: {
                // merge from stream
                CodedInputStream stream = (CodedInputStream) arg0;
                ExtensionRegistry registry = (ExtensionRegistry) arg1;
                int tag;
                boolean done = false;
                // Reads until tag 0 or a field skipField declines. A tag is field number times 8
                // plus wire type, so 8 is field 1 as a varint, 18 is field 2 length-delimited, 64
                // is field 8 as a varint and 90 is field 11 length-delimited, matching what a
                // writes.
                while (!done) {
                    try {
                        tag = stream.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                type_ = stream.readInt32();
                                break;
                            case 18:
                                title_ = stream.readString();
                                break;
                            case 26:
                                url_ = stream.readString();
                                break;
                            case 34:
                                source_ = stream.readString();
                                break;
                            case 40:
                                retryCount_ = stream.readInt32();
                                break;
                            case 50:
                                channel_ = stream.readString();
                                break;
                            case 56:
                                priority_ = stream.readInt32();
                                break;
                            case 64:
                                timestamp_ = stream.readInt64();
                                break;
                            case 74:
                                traceId_ = stream.readString();
                                break;
                            case 82:
                                sessionId_ = stream.readString();
                                break;
                            case 90: {
                                // Case 3 clears this flag; while it is clear the map is replaced
                                // (a fresh map if empty, else a copy), so entries are never parsed
                                // into the map whose flag was cleared.
                                if (!extras_.a) {
                                    extras_ = extras_.isEmpty() ? new q_2<>() : new q_2<>(extras_);
                                }
                                MapCodec.codec.parseInto(extras_, stream, registry);
                                break;
                            }
                            default: {
                                // Unknown fields are skipped and dropped; a false return stops the
                                // loop.
                                if (!stream.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (m_2 e) {
                        // Both failures leave as a RuntimeException; an IOException is first
                        // wrapped in an m_2 carrying its message, so the cause is an m_2 in either
                        // case.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new m_2(e.getMessage()));
                    }
                }
                break;
            }
            default:
                throw new UnsupportedOperationException();
        }
        // Reached only after a stream merge, which returns defaultInstance rather than this; the
        // parsed data stays in the instance f was called on.
        return defaultInstance;
    }

    static {
        // Runs at class load, so defaultInstance exists before any Builder or the parser case uses
        // it.
        defaultInstance = new ConfigMessage();
        defaultInstance.i();
    }
}
