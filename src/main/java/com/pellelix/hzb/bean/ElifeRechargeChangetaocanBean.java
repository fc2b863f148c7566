/*
 * Models a response of an int ret, a DataBean payload and a msg string, without extending
 * BaseBean. DataBean holds version, time, a ContentBean and an OpensBean. ContentBean holds the
 * string lists phone_historys and prices, plus a list of PackagesBean records. Every nested class
 * is static, so each can be created without an enclosing instance. Values are only stored and
 * returned, never parsed or checked.
 */
package com.pellelix.hzb.bean;

import java.util.List;

public class ElifeRechargeChangetaocanBean {

	private int ret;
	private DataBean data;
	private String msg;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public static class DataBean {
		private String version;
		private int time;
		private ContentBean content;
		private OpensBean opens;

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public int getTime() {
			return time;
		}

		public void setTime(int time) {
			this.time = time;
		}

		public ContentBean getContent() {
			return content;
		}

		public void setContent(ContentBean content) {
			this.content = content;
		}

		public OpensBean getOpens() {
			return opens;
		}

		public void setOpens(OpensBean opens) {
			this.opens = opens;
		}

		public static class OpensBean {
			private String openAll;

			public String getOpenAll() {
				return openAll;
			}

			public void setOpenAll(String openAll) {
				this.openAll = openAll;
			}
		}

		public static class ContentBean {
			/**
			 * All three lists are null until set. The getters return the stored list itself, so a
			 * caller that edits the returned list changes this bean.
			 */
			private List<String> phone_historys;
			/**
			 * Nothing here keeps prices and packages the same length or in the same order. Code
			 * that pairs them by index must compare their sizes itself first.
			 */
			private List<String> prices;

			private List<PackagesBean> packages;

			public List<String> getPrices() {
				return prices;
			}

			public void setPrices(List<String> prices) {
				this.prices = prices;
			}

			public List<String> getPhone_historys() {
				return phone_historys;
			}

			public void setPhone_historys(List<String> phone_historys) {
				this.phone_historys = phone_historys;
			}

			public List<PackagesBean> getPackages() {
				return packages;
			}

			public void setPackages(List<PackagesBean> packages) {
				this.packages = packages;
			}

			/**
			 * Each package keeps baozhengjin, dayfanxina and yingjiaojine beside a _qian variant,
			 * and suodingqixian beside a _t variant. The class stores each field on its own and
			 * never derives one from another, so both sides of a pair must be set separately.
			 */
			public static class PackagesBean {
				/**
				 * taocanID is text, not a number. Comparing two packages by ID therefore needs
				 * equals rather than ==.
				 */
				private String taocanID;
				private String baozhengjin;
				private String bzjs;
				private String baozhengjin_qian;
				private String dayfanxina;
				private String dayfanxina_qian;
				private String suodingqixian;
				private String suodingqixian_t;
				private String yingjiaojine;
				private String yingjiaojine_qian;

				public String getYingjiaojine() {
					return yingjiaojine;
				}

				public void setYingjiaojine(String yingjiaojine) {
					this.yingjiaojine = yingjiaojine;
				}

				public String getYingjiaojine_qian() {
					return yingjiaojine_qian;
				}

				public void setYingjiaojine_qian(String yingjiaojine_qian) {
					this.yingjiaojine_qian = yingjiaojine_qian;
				}

				public String getTaocanID() {
					return taocanID;
				}

				public void setTaocanID(String taocanID) {
					this.taocanID = taocanID;
				}

				public String getBaozhengjin() {
					return baozhengjin;
				}

				public void setBaozhengjin(String baozhengjin) {
					this.baozhengjin = baozhengjin;
				}

				public String getBzjs() {
					return bzjs;
				}

				public void setBzjs(String bzjs) {
					this.bzjs = bzjs;
				}

				public String getBaozhengjin_qian() {
					return baozhengjin_qian;
				}

				public void setBaozhengjin_qian(String baozhengjin_qian) {
					this.baozhengjin_qian = baozhengjin_qian;
				}

				public String getDayfanxina() {
					return dayfanxina;
				}

				public void setDayfanxina(String dayfanxina) {
					this.dayfanxina = dayfanxina;
				}

				public String getDayfanxina_qian() {
					return dayfanxina_qian;
				}

				public void setDayfanxina_qian(String dayfanxina_qian) {
					this.dayfanxina_qian = dayfanxina_qian;
				}

				public String getSuodingqixian() {
					return suodingqixian;
				}

				public void setSuodingqixian(String suodingqixian) {
					this.suodingqixian = suodingqixian;
				}

				public String getSuodingqixian_t() {
					return suodingqixian_t;
				}

				public void setSuodingqixian_t(String suodingqixian_t) {
					this.suodingqixian_t = suodingqixian_t;
				}
			}
		}
	}


}
