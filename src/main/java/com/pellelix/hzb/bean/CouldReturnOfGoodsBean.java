/*
 * Holds the list of order items that can be returned or exchanged, as a tree of plain holders with
 * no logic of their own. The outer bean carries one Data, whose content list holds one Content per
 * item, and each Content may carry a Handler whose hardlercontent list holds id and name pairs.
 * Each setter stores its argument unchanged, and most values are text, so any arithmetic or flag
 * test must parse them first. Data, Content, Handler and Hardlercontent are inner (non-static)
 * classes, so creating one directly needs an enclosing CouldReturnOfGoodsBean instance, as in
 * bean.new Content().
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.io.Serializable;
import java.util.List;

/**
 * 我要退货
 */
public class CouldReturnOfGoodsBean extends BaseBean implements Serializable {

	/**
	 * Stays null until setData is called, so check it before walking into the item list.
	 */
	private Data data;

	public void setData(Data data) {
		this.data = data;
	}

	public Data getData() {
		return this.data;
	}

	/**
	 * Adds only the item list to what BaseDataBean provides; as an inner class, each instance
	 * keeps a reference to the CouldReturnOfGoodsBean that created it.
	 */
	public class Data extends BaseDataBean implements Serializable {

		private List<Content> content;

		public void setContent(List<Content> content) {
			this.content = content;
		}

		/**
		 * Returns the stored list itself, not a copy, so adding or removing items through it
		 * changes this bean's content.
		 */
		public List<Content> getContent() {
			return this.content;
		}

	}

	/**
	 * One returnable order item; nothing here validates input, so blank, null or non-numeric text
	 * is kept exactly as given.
	 */
	public class Content {


		private String rec_id;
		/**
		 * Held as text, so a test must compare strings, as in "1".equals(getIs_shoppers()); ==
		 * would compare references, and the value is null when never set.
		 */
		private String is_shoppers;//是否是红店员商品 1：是 0否
		private String exchange_goods_price;//可换货的商品总价
		private String ret_id;
		/**
		 * The exchange and return counts are independent fields; nothing here ties them to
		 * goods_number or can_return_number, so whoever sets them must keep them consistent.
		 */
		private String exchange_number;//可换货的商品数量
		private String return_back_number;//可退货的商品数量
		private String gonghuo_id;
		private String order_id;
		/**
		 * Money amounts are plain text and need parsing before any arithmetic; with BigDecimal,
		 * "12.50" plus "0.10" gives exactly 12.60, which double addition does not promise.
		 */
		private String shopping_money_all;//购货返利的金额
		private String suppliers_id;
		private String gonghuo_money_all;//供货佣金率
		private String suppliers_money_all;//供货返利
		/**
		 * The commission rates are text like the amounts above; this class neither converts nor
		 * range-checks them.
		 */
		private String goods_user_commission;//购货佣金率
		private String goods_suppliers_commission;//供货佣金率
		private String retail_price;
		private String goods_rebate_price;
		private String is_promote_group;
		private String goods_attr_id;
		private String goods_id;
		private String goods_name;
		private String goods_sn;
		private String market_price;
		private String goods_number;
		private String goods_price;
		private String goods_attr;
		private String is_real;
		private String parent_id;
		private String is_gift;
		private String subtotal;
		private String extension_code;

		private String cat_id;
		/**
		 * Held as text, unlike gid below, so compare it with a typed quantity only after parsing;
		 * Integer.parseInt throws NumberFormatException on null or "".
		 */
		private String can_return_number;
		private String return_goods_cha;
		/**
		 * A primitive int, so a gid that was never set reads 0 rather than null and cannot be told
		 * apart from an explicit zero.
		 */
		private int gid;

		private String is_coupon;
		private String order_return_back;
		private String goods_thumb;

		private String share_bouns_number;//共享商品数
		/**
		 * Stored as text, so a check must use "1".equals(...) or "2".equals(...); any other value,
		 * null included, matches neither code.
		 */
		private String share_bonus_rules;//共享规则 1:分期返还  2:季度返还
		private String share_bouns_rules_value;//共享金额

		/**
		 * A primitive int, so if never set it stays 0, which under the stated coding means no
		 * refund; a check of getIs_refound() == 1 treats such an item as not refundable.
		 */
		private int is_refound;//是否可退款  1 可以退款 0不可以退款
		/**
		 * Optional nested holder that is null until setHandler is called, so reach hardlercontent
		 * only after a null check on getHandler().
		 */
		private Handler handler;

		public void setRec_id(String rec_id) {
			this.rec_id = rec_id;
		}

		public String getRec_id() {
			return this.rec_id;
		}

		public void setIs_shoppers(String is_shoppers) {
			this.is_shoppers = is_shoppers;
		}

		public String getIs_shoppers() {
			return this.is_shoppers;
		}

		public void setExchange_goods_price(String exchange_goods_price) {
			this.exchange_goods_price = exchange_goods_price;
		}

		public String getExchange_goods_price() {
			return this.exchange_goods_price;
		}

		public void setRet_id(String ret_id) {
			this.ret_id = ret_id;
		}

		public String getRet_id() {
			return this.ret_id;
		}

		public void setExchange_number(String exchange_number) {
			this.exchange_number = exchange_number;
		}

		public String getExchange_number() {
			return this.exchange_number;
		}

		public void setReturn_back_number(String return_back_number) {
			this.return_back_number = return_back_number;
		}

		public String getReturn_back_number() {
			return this.return_back_number;
		}

		public void setGonghuo_id(String gonghuo_id) {
			this.gonghuo_id = gonghuo_id;
		}

		public String getGonghuo_id() {
			return this.gonghuo_id;
		}

		public void setOrder_id(String order_id) {
			this.order_id = order_id;
		}

		public String getOrder_id() {
			return this.order_id;
		}

		public void setShopping_money_all(String shopping_money_all) {
			this.shopping_money_all = shopping_money_all;
		}

		public String getShopping_money_all() {
			return this.shopping_money_all;
		}

		public void setSuppliers_id(String suppliers_id) {
			this.suppliers_id = suppliers_id;
		}

		public String getSuppliers_id() {
			return this.suppliers_id;
		}

		public void setGonghuo_money_all(String gonghuo_money_all) {
			this.gonghuo_money_all = gonghuo_money_all;
		}

		public String getGonghuo_money_all() {
			return this.gonghuo_money_all;
		}

		public void setSuppliers_money_all(String suppliers_money_all) {
			this.suppliers_money_all = suppliers_money_all;
		}

		public String getSuppliers_money_all() {
			return this.suppliers_money_all;
		}

		public void setGoods_user_commission(String goods_user_commission) {
			this.goods_user_commission = goods_user_commission;
		}

		public String getGoods_user_commission() {
			return this.goods_user_commission;
		}

		public void setGoods_suppliers_commission(String goods_suppliers_commission) {
			this.goods_suppliers_commission = goods_suppliers_commission;
		}

		public String getGoods_suppliers_commission() {
			return this.goods_suppliers_commission;
		}

		public void setRetail_price(String retail_price) {
			this.retail_price = retail_price;
		}

		public String getRetail_price() {
			return this.retail_price;
		}

		public void setGoods_rebate_price(String goods_rebate_price) {
			this.goods_rebate_price = goods_rebate_price;
		}

		public String getGoods_rebate_price() {
			return this.goods_rebate_price;
		}

		public void setIs_promote_group(String is_promote_group) {
			this.is_promote_group = is_promote_group;
		}

		public String getIs_promote_group() {
			return this.is_promote_group;
		}

		public void setGoods_attr_id(String goods_attr_id) {
			this.goods_attr_id = goods_attr_id;
		}

		public String getGoods_attr_id() {
			return this.goods_attr_id;
		}

		public void setGoods_id(String goods_id) {
			this.goods_id = goods_id;
		}

		public String getGoods_id() {
			return this.goods_id;
		}

		public void setGoods_name(String goods_name) {
			this.goods_name = goods_name;
		}

		public String getGoods_name() {
			return this.goods_name;
		}

		public void setGoods_sn(String goods_sn) {
			this.goods_sn = goods_sn;
		}

		public String getGoods_sn() {
			return this.goods_sn;
		}

		public void setMarket_price(String market_price) {
			this.market_price = market_price;
		}

		public String getMarket_price() {
			return this.market_price;
		}

		public void setGoods_number(String goods_number) {
			this.goods_number = goods_number;
		}

		public String getGoods_number() {
			return this.goods_number;
		}

		public void setGoods_price(String goods_price) {
			this.goods_price = goods_price;
		}

		public String getGoods_price() {
			return this.goods_price;
		}

		public void setGoods_attr(String goods_attr) {
			this.goods_attr = goods_attr;
		}

		public String getGoods_attr() {
			return this.goods_attr;
		}

		public void setIs_real(String is_real) {
			this.is_real = is_real;
		}

		public String getIs_real() {
			return this.is_real;
		}

		public void setParent_id(String parent_id) {
			this.parent_id = parent_id;
		}

		public String getParent_id() {
			return this.parent_id;
		}

		public void setIs_gift(String is_gift) {
			this.is_gift = is_gift;
		}

		public String getIs_gift() {
			return this.is_gift;
		}

		public void setSubtotal(String subtotal) {
			this.subtotal = subtotal;
		}

		public String getSubtotal() {
			return this.subtotal;
		}

		public void setExtension_code(String extension_code) {
			this.extension_code = extension_code;
		}

		public String getExtension_code() {
			return this.extension_code;
		}

		public void setCat_id(String cat_id) {
			this.cat_id = cat_id;
		}

		public String getCat_id() {
			return this.cat_id;
		}

		public void setCan_return_number(String can_return_number) {
			this.can_return_number = can_return_number;
		}

		public String getCan_return_number() {
			return this.can_return_number;
		}

		public void setReturn_goods_cha(String return_goods_cha) {
			this.return_goods_cha = return_goods_cha;
		}

		public String getReturn_goods_cha() {
			return this.return_goods_cha;
		}

		public void setGid(int gid) {
			this.gid = gid;
		}

		public int getGid() {
			return this.gid;
		}

		public void setIs_coupon(String is_coupon) {
			this.is_coupon = is_coupon;
		}

		public String getIs_coupon() {
			return this.is_coupon;
		}

		public void setOrder_return_back(String order_return_back) {
			this.order_return_back = order_return_back;
		}

		public String getOrder_return_back() {
			return this.order_return_back;
		}

		public void setGoods_thumb(String goods_thumb) {
			this.goods_thumb = goods_thumb;
		}

		public String getGoods_thumb() {
			return this.goods_thumb;
		}

		public void setShare_bouns_number(String share_bouns_number) {
			this.share_bouns_number = share_bouns_number;
		}

		public String getShare_bouns_number() {
			return this.share_bouns_number;
		}

		public void setShare_bonus_rules(String share_bonus_rules) {
			this.share_bonus_rules = share_bonus_rules;
		}

		public String getShare_bonus_rules() {
			return this.share_bonus_rules;
		}

		public void setShare_bouns_rules_value(String share_bouns_rules_value) {
			this.share_bouns_rules_value = share_bouns_rules_value;
		}

		public String getShare_bouns_rules_value() {
			return this.share_bouns_rules_value;
		}

		public void setIs_refound(int is_refound) {
			this.is_refound = is_refound;
		}

		public int getIs_refound() {
			return this.is_refound;
		}

		public void setHandler(Handler handler) {
			this.handler = handler;
		}

		public Handler getHandler() {
			return this.handler;
		}

	}
	/**
	 * Wraps a single list of Hardlercontent entries for one item and holds no other state;
	 * getHardlercontent returns that same list, not a copy.
	 */
	public class Handler{

		private List<Hardlercontent> hardlercontent;

		public void setHardlercontent(List<Hardlercontent> hardlercontent) {
			this.hardlercontent = hardlercontent;
		}
		public List<Hardlercontent> getHardlercontent() {
			return this.hardlercontent;
		}

	}
	/**
	 * An id and name pair; id is a primitive int that reads 0 if never set, while name reads null.
	 */
	public class Hardlercontent {

		private int id;
		private String name;
		public void setId(int id) {
			this.id = id;
		}
		public int getId() {
			return this.id;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getName() {
			return this.name;
		}

	}

}
