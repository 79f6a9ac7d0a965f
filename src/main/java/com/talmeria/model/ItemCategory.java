/*
 * Holds a category's id, name and title behind plain getters and setters. The id is a boxed
 * Integer, and the no-argument constructor leaves all three fields null until the setters are
 * called.
 */
package com.talmeria.model;

public class ItemCategory {

	private Integer id;

	private String name;

	private String title;

	public ItemCategory() {

	}

	public ItemCategory(Integer id, String name, String title) {
		this.id = id;
		this.name = name;
		this.title = title;

	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "ItemCategoryModel [id=" + id + ", name=" + name + ", title="
				+ title + "]";
	}

}
