/*
 * Contract for objects exposing a Long identifier unique to each instance.
 */
package cn.pelrodor.ai.common.ui

interface Unique {

    /**
     * 当前对象唯一ID
     */
    val id: Long

}
