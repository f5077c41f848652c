/*
 * Mutable record of one flow: a referrer, a protocol type and a request identifier, plus upstream
 * and downstream counters, with a toString that prints all five fields.
 */
package app.stats;

public final class FlowStat {
    public String refer;
    public String protocolType;
    public String reqIdentifier;
    public long upstream;
    public long downstream;

    @Override
    public final String toString() {
        // Output labels differ from the field names. For example, refer "a" with upstream 5 prints
        // FlowStat{refer='a', protocoltype='null', ..., upstream=5, ...}, and null strings print
        // as null.
        StringBuilder fsb = new StringBuilder(256);
        fsb.append("FlowStat{refer='")
                .append(refer)
                .append("', protocoltype='")
                .append(protocolType)
                .append("', req_identifier='")
                .append(reqIdentifier)
                .append("', upstream=")
                .append(upstream)
                .append(", downstream=")
                .append(downstream)
                .append('}');
        return fsb.toString();
    }
}
