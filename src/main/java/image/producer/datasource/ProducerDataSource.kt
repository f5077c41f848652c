/*
 * Bridges an image producer to a data source: constructing one starts production at once, and
 * ProducerDataSourceConsumer then feeds results, failures and progress back into it. The producer
 * context and listener are kept for those callbacks and for close.
 */
package image.producer.datasource

import com.facebook.datasource.AbstractDataSource
import com.facebook.imagepipeline.producers.a0_2
import com.facebook.imagepipeline.producers.b1_2
import com.facebook.imagepipeline.producers.b_2
import com.facebook.imagepipeline.producers.s0_2
import com.facebook.imagepipeline.producers.t0_2
import trace.TraceSection

abstract class ProducerDataSource<T> constructor(
        producer: s0_2,
        val producerContext: b1_2,
        val producerListener: a0_2,
) : AbstractDataSource<T>() {
    init {
        TraceSection.isTracing()
        a = producerContext.f
        TraceSection.isTracing()
        producerListener.j(producerContext)
        TraceSection.isTracing()
        // This runs last in init, after a has been set from the context and the listener has been
        // notified.
        producer.b(ProducerDataSourceConsumer( this@ProducerDataSource as ProducerDataSource<Any> ), producerContext)
    }

    final override fun close(): Boolean {
        if (!super.close()) {
            return false
        }
        // The listener and context are notified only when super.close() succeeded and b() is
        // false.
        if (!b()) {
            producerListener.f(producerContext)
            producerContext.e()
        }
        return true
    }

    open fun notifyNewResult(newResult: T?, flags: Int, producerContextArg: t0_2) {
        // The status flags tell whether this is the final result.
        val isLast = b_2.d(flags)
        // k runs for every result, but the listener's d is called only when k returns true and the
        // flags mark this result as the last.
        if (k(newResult, producerContextArg.extras, isLast) && isLast) {
            producerListener.d(producerContext)
        }
    }
}
