/*
 * Carries the id, name and desc of each entry in getRecommendFood's list.
 */
package com.zenvetia.dailystudy.usercenter.ui.main.find.food.bean;

/** A recommended food. */
public class FoodItem {
    public Integer id;
    public String name;
    public String desc;
}
