// Stand-in for the Alibaba NUI speech SDK wake-word result (com.alibaba.idst.nui.KwsResult).
package com.alibaba.idst.nui;

public class KwsResult {
    public String kws;
}
