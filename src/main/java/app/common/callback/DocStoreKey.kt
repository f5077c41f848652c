package app.common.callback

/**
 * A registry key (ServiceRegistry table: app.support.AppUtils, utils.AppUtils). Nothing looks it
 * up and it declares no members.
 */
interface DocStoreKey
