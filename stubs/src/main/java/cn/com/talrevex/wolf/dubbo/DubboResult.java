// Stand-in for the maker's framework class (cn.com.talrevex.wolf), which no registry serves: the
// result that every Dubbo method of this service returns.
package cn.com.talrevex.wolf.dubbo;

import java.io.Serializable;

public class DubboResult<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean success;

    private String msg;

    private T result;

    public static <T> DubboResult<T> failResult(String msg) {
        DubboResult<T> dubboResult = new DubboResult<>();
        dubboResult.msg = msg;
        return dubboResult;
    }

    public static <T> DubboResult<T> successResult(T result) {
        DubboResult<T> dubboResult = new DubboResult<>();
        dubboResult.success = true;
        dubboResult.result = result;
        return dubboResult;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
