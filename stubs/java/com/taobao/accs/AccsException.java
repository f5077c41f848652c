// Stand-in for the Alibaba ACCS SDK (com.taobao.accs.AccsException).
package com.taobao.accs;

public class AccsException extends Exception {
    public AccsException(String message) {
        super(message);
    }
}
