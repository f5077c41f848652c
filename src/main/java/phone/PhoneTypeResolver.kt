package phone

import android.content.Context
import app.push.ChainedChecker
import pushresult.ProbeResult
import push.vendor.HonorPushChannel
import push.vendor.HuaweiPushChannel
import push.vendor.MeizuXiaomiPushChannel
import push.vendor.OppoPushChannel
import push.vendor.VivoPushChannel

/**
 * Picks the vendor push channel of this device: the channels form a chain, and the first one
 * (from the end of the list) that supports the device answers. Null when none does.
 */
object PhoneTypeResolver {
    @JvmStatic
    fun resolve(context: Context?): ProbeResult? {
        val channels: List<ChainedChecker> = listOf(
            HuaweiPushChannel(),
            HonorPushChannel(),
            MeizuXiaomiPushChannel(0),
            MeizuXiaomiPushChannel(1),
            OppoPushChannel(),
            VivoPushChannel(),
        )
        for (i in 1 until channels.size) {
            channels[i].next = channels[i - 1]
        }
        return channels.last().check(context ?: return null).second
    }
}
