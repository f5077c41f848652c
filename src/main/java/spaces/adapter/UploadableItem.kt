/*
 * Joins IUploadItem and Unique into one type, adding no members.
 */
package spaces.adapter

import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.spaces.impl.ui.binder.IUploadItem

interface UploadableItem : IUploadItem, Unique
