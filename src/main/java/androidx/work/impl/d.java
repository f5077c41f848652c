/*
 * Declares one callback that receives a work id and a flag saying whether that work needs
 * rescheduling.
 */
package androidx.work.impl;

import model.WorkId;

public interface d {
    void c(WorkId newWorkSpec, boolean needsReschedule);
}
