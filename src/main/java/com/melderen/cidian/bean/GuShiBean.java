/*
 * One entry of the story index: either a letter heading set in title, or a story with its idiom
 * and asset file.
 */
package com.melderen.cidian.bean;

/**
 * 成语故事索引：字母标题(title)或一条故事(chengyu + file)
 */
public class GuShiBean {
	/**
	 * PinYinSlideBar keeps only the entries whose title is not null.
	 */
	private String title;
	private String chengyu;
	private String file;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getChengyu() {
		return chengyu;
	}

	public void setChengyu(String chengyu) {
		this.chengyu = chengyu;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}
}
