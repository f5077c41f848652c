/*
 * A plain FileProvider subclass that gives this app a provider class of its own.
 */
package cn.pelrodor.ai.common.util

import androidx.core.content.FileProvider

class VersionDownloadFileProvider : FileProvider()
