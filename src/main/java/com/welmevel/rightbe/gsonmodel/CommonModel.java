/*
 * Carries the common reply of an interface call: String flag, code and msg, an optional orderId,
 * and a payload in data.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 接口的通用应答：flag、code、msg 及 data
 */
public class CommonModel {
    private String code;
    /**
     * Typed as Object, so callers must check and cast the payload to the model they expect; a
     * wrong cast fails with ClassCastException at the caller.
     */
    private Object data;
    private String flag;
    private String msg;
    private String orderId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
