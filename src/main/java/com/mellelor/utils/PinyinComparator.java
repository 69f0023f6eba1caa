/*
 * Orders city entries by their first-letter strings: "@" sorts before everything, "#" sorts after
 * everything, and all other letters follow String.compareTo order.
 */
package com.mellelor.utils;

import com.mellelor.bean.my.CommunityCityListBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<CommunityCityListBean.Data> {
    @Override
    public int compare(CommunityCityListBean.Data cityBean1, CommunityCityListBean.Data cityBean2) {
        if (cityBean1.getFirstLetter().equals(cityBean2.getFirstLetter())) {
            return 0;
        } else if (cityBean1.getFirstLetter().equals("@")
                || cityBean2.getFirstLetter().equals("#")) {
            return -1;
        } else if (cityBean1.getFirstLetter().equals("#")
                || cityBean2.getFirstLetter().equals("@")) {
            return 1;
        } else {
            return cityBean1.getFirstLetter().compareTo(cityBean2.getFirstLetter());
        }
    }
}
