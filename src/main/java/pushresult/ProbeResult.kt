package pushresult

import app.push.PushRouteHandler

/**
 * The vendor push channel a device supports: its name ("oppo", "vivo" ...), the token type it
 * reports, and the handler that registers with the vendor's service.
 */
class ProbeResult(
    @JvmField val name: String,
    @JvmField val tokenType: String,
    @JvmField val routeHandler: PushRouteHandler,
)
