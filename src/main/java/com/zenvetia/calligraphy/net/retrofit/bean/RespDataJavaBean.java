/*
 * Wraps each server reply. getError and getRsdesp both return msg, and getData and getValue both
 * return data, so callers may use either name.
 */
package com.zenvetia.calligraphy.net.retrofit.bean;

/** The server's answer: code 200 is success, msg the server's message, data the payload. */
public class RespDataJavaBean<T> {
  private int code;
  private String msg;
  private T data;

  public RespDataJavaBean() {
  }

  public RespDataJavaBean(int code, String msg, T data) {
    this.code = code;
    this.msg = msg;
    this.data = data;
  }

  public boolean isSuccess() {
    return code == 200;
  }

  public String getError() {
    return msg;
  }

  public String getRsdesp() {
    return msg;
  }

  public int getCode() {
    return code;
  }

  public T getData() {
    return data;
  }

  public T getValue() {
    return data;
  }
}
