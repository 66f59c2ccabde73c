/*
 * A plain Serializable holder for one idiom, filled by the database layer and read by the pages.
 * It holds text fields for the idiom's sections and three int fields. Every member is a simple
 * getter or setter, with no checks or conversions.
 */
package com.melderen.cidian.bean;

import java.io.Serializable;

/**
 * 成语：一行 cy 表的数据
 */
public class ChengYuBean implements Serializable {
	/**
	 * Fixed, so serialized forms of this class stay compatible while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The idiom itself. It is the key that the pages pass to DBManager and put in the "bean"
	 * intent extra.
	 */
	private String chengyu;
	private String pinyin;
	private String zhuyin;
	private String shiyi;
	private String dianyuan;
	private String diangu;
	private String shuzheng;
	private String bianshi;
	private String jinyi;
	private String fanyi;
	private String yongfa;
	private String cankao;
	private String remark3;
	private int remark1;
	/**
	 * The collect flag as the detail page uses it: 1 shows the collected icon, and a tap toggles
	 * it and writes it back with DBManager.updateCollect.
	 */
	private int remark2;
	private int type;

	public String getChengyu() {
		return chengyu;
	}

	public void setChengyu(String chengyu) {
		this.chengyu = chengyu;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getZhuyin() {
		return zhuyin;
	}

	public void setZhuyin(String zhuyin) {
		this.zhuyin = zhuyin;
	}

	public String getShiyi() {
		return shiyi;
	}

	public void setShiyi(String shiyi) {
		this.shiyi = shiyi;
	}

	public String getDianyuan() {
		return dianyuan;
	}

	public void setDianyuan(String dianyuan) {
		this.dianyuan = dianyuan;
	}

	public String getDiangu() {
		return diangu;
	}

	public void setDiangu(String diangu) {
		this.diangu = diangu;
	}

	public String getShuzheng() {
		return shuzheng;
	}

	public void setShuzheng(String shuzheng) {
		this.shuzheng = shuzheng;
	}

	public String getBianshi() {
		return bianshi;
	}

	public void setBianshi(String bianshi) {
		this.bianshi = bianshi;
	}

	public String getJinyi() {
		return jinyi;
	}

	public void setJinyi(String jinyi) {
		this.jinyi = jinyi;
	}

	public String getFanyi() {
		return fanyi;
	}

	public void setFanyi(String fanyi) {
		this.fanyi = fanyi;
	}

	public String getYongfa() {
		return yongfa;
	}

	public void setYongfa(String yongfa) {
		this.yongfa = yongfa;
	}

	public String getCankao() {
		return cankao;
	}

	public void setCankao(String cankao) {
		this.cankao = cankao;
	}

	public String getRemark3() {
		return remark3;
	}

	public void setRemark3(String remark3) {
		this.remark3 = remark3;
	}

	public int getRemark1() {
		return remark1;
	}

	public void setRemark1(int remark1) {
		this.remark1 = remark1;
	}

	public int getRemark2() {
		return remark2;
	}

	public void setRemark2(int remark2) {
		this.remark2 = remark2;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
