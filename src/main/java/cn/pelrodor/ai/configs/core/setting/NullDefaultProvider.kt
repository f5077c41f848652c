/*
 * Implements the member-less DefaultProvider interface for Any, adding nothing itself.
 */
package cn.pelrodor.ai.configs.core.setting

class NullDefaultProvider : DefaultProvider<Any>
