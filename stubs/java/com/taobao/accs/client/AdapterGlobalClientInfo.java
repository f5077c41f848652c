// Stand-in for the Alibaba ACCS SDK (com.taobao.accs.client.AdapterGlobalClientInfo): global
// client settings (the service that receives Agoo messages, security type, auth code).
package com.taobao.accs.client;

public class AdapterGlobalClientInfo {
    public static String mAgooCustomServiceName;
    public static int mSecurityType;
    public static String mAuthCode;
}
