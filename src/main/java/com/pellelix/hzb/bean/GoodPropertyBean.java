/*
 * Holds the response model for a good's properties as three nested levels: the outer bean carries
 * a GoodPropertyData, which carries one GoodPropertyContent, which groups a pro object, a lnk
 * object, a list of spe entries and a list of number entries. From GoodPropertyContent downward
 * every type implements Parcelable, so the content can be put into an Android Parcel and rebuilt
 * through each class's CREATOR; the outer bean and GoodPropertyData do not. Each class writes its
 * fields in a fixed order and its Parcel constructor reads them back in that same order, so the
 * two must always be changed together.
 */
package com.pellelix.hzb.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.util.ArrayList;
import java.util.List;

public class GoodPropertyBean extends BaseBean {

    /**
     * The only state of the outer bean; it stays null until setData is called, and getData returns
     * it unchanged.
     */
    private GoodPropertyData data;

    public void setData(GoodPropertyData data) {
        this.data = data;
    }

    public GoodPropertyData getData() {
        return data;
    }

    public static class GoodPropertyData extends BaseDataBean{
        private GoodPropertyContent content;

        public void setContent(GoodPropertyContent content) {
            this.content = content;
        }

        public GoodPropertyContent getContent() {
            return content;
        }
    }

    /**
     * Top of the parcelable tree, so writing it to a Parcel carries every nested pro, lnk, spe and
     * number value along with it.
     */
    public static class GoodPropertyContent implements Parcelable {
        private GoodPropertyPro pro;
        private GoodPropertyLnk lnk;
        private List<GoodPropertySpe> spe;
        private List<GoodPropertyNumber> number;

        public void setPro(GoodPropertyPro pro) {
            this.pro = pro;
        }

        public void setLnk(GoodPropertyLnk lnk) {
            this.lnk = lnk;
        }

        public void setSpe(List<GoodPropertySpe> spe) {
            this.spe = spe;
        }

        public void setNumber(List<GoodPropertyNumber> number) {
            this.number = number;
        }

        public GoodPropertyPro getPro() {
            return pro;
        }

        public GoodPropertyLnk getLnk() {
            return lnk;
        }

        public List<GoodPropertySpe> getSpe() {
            return spe;
        }

        public List<GoodPropertyNumber> getNumber() {
            return number;
        }

        @Override
        public int describeContents() {
            // Returns 0 because none of the parceled fields carries a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes pro and lnk with writeParcelable, which records the class name before the
            // object's own fields, then the two lists with writeList, which writes a length
            // followed by each element as a value; the Parcel constructor must read in exactly
            // this order: pro, lnk, spe, number.
            dest.writeParcelable(this.pro, flags);
            dest.writeParcelable(this.lnk, flags);
            dest.writeList(this.spe);
            dest.writeList(this.number);
        }

        public GoodPropertyContent() {
        }

        protected GoodPropertyContent(Parcel in) {
            // Each class loader lets the Parcel resolve the class name written by writeParcelable;
            // a pro or lnk written as null comes back as null.
            this.pro = in.readParcelable(GoodPropertyPro.class.getClassLoader());
            this.lnk = in.readParcelable(GoodPropertyLnk.class.getClassLoader());
            // readList appends into an existing list rather than returning one, so a fresh
            // ArrayList is created first; a spe list written as null therefore comes back as this
            // empty list, not as null.
            this.spe = new ArrayList<GoodPropertySpe>();
            in.readList(this.spe, GoodPropertySpe.class.getClassLoader());
            this.number = new ArrayList<GoodPropertyNumber>();
            in.readList(this.number, GoodPropertyNumber.class.getClassLoader());
        }

        /**
         * Required by Parcelable: createFromParcel hands the Parcel to the protected constructor
         * above, and newArray only allocates an array of nulls of the given size.
         */
        public static final Parcelable.Creator<GoodPropertyContent> CREATOR = new Parcelable.Creator<GoodPropertyContent>() {
            @Override
            public GoodPropertyContent createFromParcel(Parcel source) {
                return new GoodPropertyContent(source);
            }

            @Override
            public GoodPropertyContent[] newArray(int size) {
                return new GoodPropertyContent[size];
            }
        };
    }

    /**
     * Has no fields, so writeToParcel writes nothing and the Parcel constructor reads nothing; a
     * round trip only yields a new empty instance, and adding fields means adding matching writes
     * and reads in both places.
     */
    public static class GoodPropertyPro implements Parcelable {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        public GoodPropertyPro() {
        }

        protected GoodPropertyPro(Parcel in) {
        }

        public static final Parcelable.Creator<GoodPropertyPro> CREATOR = new Parcelable.Creator<GoodPropertyPro>() {
            @Override
            public GoodPropertyPro createFromParcel(Parcel source) {
                return new GoodPropertyPro(source);
            }

            @Override
            public GoodPropertyPro[] newArray(int size) {
                return new GoodPropertyPro[size];
            }
        };
    }

    /**
     * Like GoodPropertyPro it carries no fields, so parceling it keeps only whether
     * GoodPropertyContent held a lnk or null.
     */
    public static class GoodPropertyLnk implements Parcelable {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        public GoodPropertyLnk() {
        }

        protected GoodPropertyLnk(Parcel in) {
        }

        public static final Parcelable.Creator<GoodPropertyLnk> CREATOR = new Parcelable.Creator<GoodPropertyLnk>() {
            @Override
            public GoodPropertyLnk createFromParcel(Parcel source) {
                return new GoodPropertyLnk(source);
            }

            @Override
            public GoodPropertyLnk[] newArray(int size) {
                return new GoodPropertyLnk[size];
            }
        };
    }

    /**
     * One entry of GoodPropertyContent's number list: a goods_attr string and two ints,
     * goods_result and goods_number.
     */
    public static class GoodPropertyNumber implements Parcelable {
        private String goods_attr;
        private int goods_result;
        private int goods_number;

        public void setGoods_attr(String goods_attr) {
            this.goods_attr = goods_attr;
        }

        public void setGoods_result(int goods_result) {
            this.goods_result = goods_result;
        }

        public void setGoods_number(int goods_number) {
            this.goods_number = goods_number;
        }

        public String getGoods_attr() {
            return goods_attr;
        }

        public int getGoods_result() {
            return goods_result;
        }

        public int getGoods_number() {
            return goods_number;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as one string then two ints; since both ints share a type, swapping their
            // read order in the constructor would not fail but would silently exchange
            // goods_result and goods_number.
            dest.writeString(this.goods_attr);
            dest.writeInt(this.goods_result);
            dest.writeInt(this.goods_number);
        }

        public GoodPropertyNumber() {
        }

        protected GoodPropertyNumber(Parcel in) {
            this.goods_attr = in.readString();
            this.goods_result = in.readInt();
            this.goods_number = in.readInt();
        }

        public static final Parcelable.Creator<GoodPropertyNumber> CREATOR = new Parcelable.Creator<GoodPropertyNumber>() {
            @Override
            public GoodPropertyNumber createFromParcel(Parcel source) {
                return new GoodPropertyNumber(source);
            }

            @Override
            public GoodPropertyNumber[] newArray(int size) {
                return new GoodPropertyNumber[size];
            }
        };
    }

    /**
     * One spe entry of GoodPropertyContent: attr_type and name strings plus a nested list of
     * GoodPropertySpeValues, parceled the same way as the lists in GoodPropertyContent.
     */
    public static class GoodPropertySpe implements Parcelable {
        private String attr_type;
        private String name;
        private List<GoodPropertySpeValues> values;

        public void setAttr_type(String attr_type) {
            this.attr_type = attr_type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValues(List<GoodPropertySpeValues> values) {
            this.values = values;
        }

        public String getAttr_type() {
            return attr_type;
        }

        public String getName() {
            return name;
        }

        public List<GoodPropertySpeValues> getValues() {
            return values;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.attr_type);
            dest.writeString(this.name);
            dest.writeList(this.values);
        }

        public GoodPropertySpe() {
        }

        protected GoodPropertySpe(Parcel in) {
            this.attr_type = in.readString();
            this.name = in.readString();
            // As in GoodPropertyContent, the target list is created before readList fills it, so
            // values is not null after unparceling.
            this.values = new ArrayList<GoodPropertySpeValues>();
            in.readList(this.values, GoodPropertySpeValues.class.getClassLoader());
        }

        public static final Parcelable.Creator<GoodPropertySpe> CREATOR = new Parcelable.Creator<GoodPropertySpe>() {
            @Override
            public GoodPropertySpe createFromParcel(Parcel source) {
                return new GoodPropertySpe(source);
            }

            @Override
            public GoodPropertySpe[] newArray(int size) {
                return new GoodPropertySpe[size];
            }
        };
    }

    /**
     * Leaf of the tree with three strings, label, price and id; price is kept as text, so any
     * arithmetic on it needs parsing by the caller.
     */
    public static class GoodPropertySpeValues implements Parcelable {
        private String label;
        private String price;
        private String id;

        public void setLabel(String label) {
            this.label = label;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLabel() {
            return label;
        }

        public String getPrice() {
            return price;
        }

        public String getId() {
            return id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Read back by the Parcel constructor in the same label, price, id order; because all
            // three are strings, a mismatch in either place would swap values without any error.
            dest.writeString(this.label);
            dest.writeString(this.price);
            dest.writeString(this.id);
        }

        public GoodPropertySpeValues() {
        }

        protected GoodPropertySpeValues(Parcel in) {
            this.label = in.readString();
            this.price = in.readString();
            this.id = in.readString();
        }

        public static final Parcelable.Creator<GoodPropertySpeValues> CREATOR = new Parcelable.Creator<GoodPropertySpeValues>() {
            @Override
            public GoodPropertySpeValues createFromParcel(Parcel source) {
                return new GoodPropertySpeValues(source);
            }

            @Override
            public GoodPropertySpeValues[] newArray(int size) {
                return new GoodPropertySpeValues[size];
            }
        };
    }
}
