/*
 * Each producer callback is routed to the owning data source: results go to notifyNewResult with
 * the source's own producer context, failures to i and then to the listener's h only when i
 * returns true, and progress to j. f checks g() while holding the data source's lock.
 */
package image.producer.datasource

import com.facebook.imagepipeline.producers.b_2
import app.util.AppUtils

// Forwards the producer's callbacks to the data source that owns this consumer.
class ProducerDataSourceConsumer(val dataSource: ProducerDataSource<Any>) : b_2<Any>() {
    override fun h(flags: Int, newResult: Any?) {
        this.dataSource.notifyNewResult(newResult, flags, this.dataSource.producerContext)
    }

    override fun g(t: Throwable) {
        dataSource.producerContext.let { dataSource.apply {
            if (i(t, dataSource.producerContext.extras)) {
                producerListener.h(dataSource.producerContext, t)
            }
        } }
    }

    override fun i(f: Float) {
        this.dataSource.j(f)
    }

    override fun f() {
        this.dataSource.let {
            synchronized(it) {
                AppUtils.checkState(it.g())
            }
        }
    }
}
