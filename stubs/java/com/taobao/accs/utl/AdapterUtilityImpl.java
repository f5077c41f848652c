// Stand-in for the Alibaba ACCS SDK (com.taobao.accs.utl.AdapterUtilityImpl): the Agoo app secret.
package com.taobao.accs.utl;

public class AdapterUtilityImpl {
    public static String mAgooAppSecret;
}
