/*
 * A read-only holder filled from the column-info answer; ColumnViewModel passes it on in a success
 * state.
 */
package com.zenvetia.calligraphy.ui.bbs.column.bean;

/** A study column's header: its name and cover picture. */
public class ColumnInfoBean {
  private String columnName;
  private String descPic;

  public String getColumnName() {
    return columnName;
  }

  public String getDescPic() {
    return descPic;
  }
}
