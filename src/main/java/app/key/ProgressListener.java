package app.key;

import cn.pelrodor.ai.config.api.model.ManusFormat;
import java.util.Collections;
import java.util.List;

/**
 * Marks a download whose progress is shown (ProgressInterceptRequest wraps the body so reads are
 * reported), and gives the manus output formats used while the server has sent none: the tree
 * bundles no format list, so it is empty.
 */
public class ProgressListener {
    public List<ManusFormat> getDefaultFormats() {
        return Collections.emptyList();
    }
}
