/*
 * A concrete ProducerDataSource that adds no behaviour and limits T to non-null types;
 * constructing one starts production through the superclass init.
 */
package image.producer.datasource

import com.facebook.imagepipeline.producers.a0_2
import com.facebook.imagepipeline.producers.b1_2
import com.facebook.imagepipeline.producers.s0_2

class SimpleProducerDataSource<T: Any> : ProducerDataSource<T> {
    constructor(
            producer: s0_2,
            producerContext: b1_2,
            producerListener: a0_2,
    ) : super(producer, producerContext, producerListener)
}
