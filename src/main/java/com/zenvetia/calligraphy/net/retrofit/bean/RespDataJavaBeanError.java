/*
 * Builds a failed reply. Code -1 is never 200, so isSuccess returns false.
 */
package com.zenvetia.calligraphy.net.retrofit.bean;

/** A local failure in place of an answer: never a success, no data. */
public class RespDataJavaBeanError<T> extends RespDataJavaBean<T> {
  public RespDataJavaBeanError(String message) {
    super(-1, message, null);
  }

  /**
   * The throwable is dropped; only the message is kept.
   */
  public RespDataJavaBeanError(String message, Throwable e) {
    this(message);
  }
}
