/*
 * sign, which is 1, is the only variable that DialogAdvertiseAddTeacherWxBindingImpl.setVariable
 * accepts.
 */
package com.zenvetia.module.core;

/** Ids of the data-binding variables in the core module's layouts. */
public class BR {
  public static final int _all = 0;

  public static final int sign = 1;
}
