/*
 * Shared ComponentFactory whose create builds an a_2 from the container's setOf result for
 * a_2.a_3.
 */
package vision.detector;

import com.google.mlkit.vision.common.internal.a_2;

import components.ComponentContainer;
import components.ComponentFactory;

public final class VisionComponentRegistrar implements ComponentFactory {
    public static final VisionComponentRegistrar INSTANCE = new VisionComponentRegistrar();

    @Override
    public final Object create(final ComponentContainer container) {
        return new a_2(container.setOf(a_2.a_3.class));
    }
}
