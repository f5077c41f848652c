/*
 * Empty generic interface; it declares no members for implementers to supply.
 */
package cn.pelrodor.ai.configs.core.setting

interface DefaultProvider<T>
