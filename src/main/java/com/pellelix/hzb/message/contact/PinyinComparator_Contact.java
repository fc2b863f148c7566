package com.pellelix.hzb.message.contact;

import com.pellelix.hzb.rong.db.ContactBean;

import java.util.Comparator;

/**
 * 通讯录按拼音首字母排序，"#" 组排在最后，同一字母内按名字拼音排序
 */
public class PinyinComparator_Contact implements Comparator<ContactBean> {
    private static PinyinComparator_Contact instance;

    public static synchronized PinyinComparator_Contact getInstance() {
        if (instance == null) {
            instance = new PinyinComparator_Contact();
        }
        return instance;
    }

    @Override
    public int compare(ContactBean o1, ContactBean o2) {
        String l1 = o1.getLetters() == null ? "#" : o1.getLetters();
        String l2 = o2.getLetters() == null ? "#" : o2.getLetters();
        if (!l1.equals(l2)) {
            if ("#".equals(l1)) {
                return 1;
            }
            if ("#".equals(l2)) {
                return -1;
            }
            return l1.compareTo(l2);
        }
        CharacterParser parser = CharacterParser.getInstance();
        return parser.getSelling(o1.getDesplayName()).compareTo(parser.getSelling(o2.getDesplayName()));
    }
}
