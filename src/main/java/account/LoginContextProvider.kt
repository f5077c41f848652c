/*
 * Names a login-aware context type without adding members to ILoginAwareContext.
 */
package account

import cn.pelrodor.ai.common.loginawarecontext.ILoginAwareContext

interface LoginContextProvider : ILoginAwareContext
