/*
 * Carries the name and desc of each entry in getFoodMatch's list, with no id.
 */
package com.zenvetia.dailystudy.usercenter.ui.main.find.food.bean;

/** A recommended pairing of foods for a meal. */
public class FoodMatchItem {
    public String name;
    public String desc;
}
