// Stand-in for the Alibaba Agoo SDK's register callback (com.taobao.agoo.IRegister), under the
// name this tree uses.
package agoo;

public abstract class RegisterCallback {
    public abstract void onRegisterSuccess(String deviceToken);

    public abstract void onFailure(String errorCode, String errorMsg);
}
