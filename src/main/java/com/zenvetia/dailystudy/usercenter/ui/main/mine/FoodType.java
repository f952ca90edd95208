/*
 * id and chineseName start as empty strings instead of null.
 */
package com.zenvetia.dailystudy.usercenter.ui.main.mine;

/** A meal of the food recommendation (breakfast, morning snack, lunch, afternoon snack, dinner). */
public class FoodType {
    public String id = "";
    public String chineseName = "";
}
