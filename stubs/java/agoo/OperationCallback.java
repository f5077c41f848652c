// Stand-in for the Alibaba Agoo SDK's operation callback (com.taobao.agoo.ICallback), under the
// name this tree uses.
package agoo;

public abstract class OperationCallback {
    public abstract void onSuccess();

    public abstract void onFailure(String errorCode, String errorMsg);
}
