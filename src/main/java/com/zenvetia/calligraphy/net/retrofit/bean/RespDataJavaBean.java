package com.zenvetia.calligraphy.net.retrofit.bean;

/** The server's answer: code 200 is success, msg the server's message, data the payload. */
public class RespDataJavaBean<T> {
  private int code;
  private String msg;
  private T data;

  public RespDataJavaBean() {
  }

  public boolean isSuccess() {
    return code == 200;
  }

  public T getData() {
    return data;
  }
}
