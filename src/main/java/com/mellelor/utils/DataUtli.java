/*
 * Builds fixed, freshly allocated lists of menu entries for the app's bottom sheets, pickers,
 * profile groups and settings screens, plus simple year and month string lists. Each call creates
 * a new list through Lists.newArrayList, so a caller can change its result without affecting any
 * other screen. Entries are LoginSelectBean objects (label, icon resource, integer code) or
 * MyGroupListBean objects (label, optional right-side text, icon, code and boolean flags). Where
 * the list contents vary, the codes rather than the list positions are what tell entries apart.
 */
package com.mellelor.utils;

import android.text.TextUtils;

import com.xiao.library.utli.Lists;
import com.mellelor.R;
import com.mellelor.bean.login.LoginSelectBean;
import com.mellelor.bean.my.MyGroupListBean;

import java.util.List;

public class DataUtli {
    /**
     * 底部状态
     */
    public static List<LoginSelectBean> getBottomListPosting(String bindPhone) {
        List<LoginSelectBean> mList = Lists.newArrayList();
        // TextUtils.equals tolerates null, so a null value, or any value other than "0" or "1",
        // yields a list holding only the WeChat entry. "0" puts the password entry with code 1 in
        // front of it, and "1" puts the verification-code entry with code 0 in front of it.
        if (TextUtils.equals(bindPhone, "0")) {
            mList.add(new LoginSelectBean("密码", R.mipmap.icon_onedl_mima, 1));
        } else if (TextUtils.equals(bindPhone, "1")) {
            mList.add(new LoginSelectBean("验证码", R.mipmap.icon_dl_yanzhengma, 0));
        }
        // The WeChat entry is added in every case, always last, always with code 2.
        mList.add(new LoginSelectBean("微信", R.mipmap.iocn_weixin, 2));
        return mList;
    }

    public static List<LoginSelectBean> getBottomList() {
        List<LoginSelectBean> mList = Lists.newArrayList();
        // Both entries pass 0 in the icon slot and use codes 1 and 2 for camera and album.
        mList.add(new LoginSelectBean("拍照", 0, 1));
        mList.add(new LoginSelectBean("从手机相册选择", 0, 2));
        return mList;
    }

    public static List<LoginSelectBean> getShare() {
        List<LoginSelectBean> mList = Lists.newArrayList();
        mList.add(new LoginSelectBean("微信朋友", R.mipmap.icon_image_wechat, 0));
        mList.add(new LoginSelectBean("朋友圈", R.mipmap.icon_wechat, 1));
        return mList;
    }

    public static List<LoginSelectBean> getForward() {
        List<LoginSelectBean> mList = Lists.newArrayList();
        mList.add(new LoginSelectBean("举报", R.mipmap.fx_jubao, 3));
        return mList;
    }

    public static List<LoginSelectBean> getDelForward() {
        List<LoginSelectBean> mList = Lists.newArrayList();
        mList.add(new LoginSelectBean("删除", R.mipmap.icon_del_image, 3));
        return mList;
    }


    /**
     * 性别
     */
    public static List<LoginSelectBean> getSex() {
        List<LoginSelectBean> mList = Lists.newArrayList();
        // Male and female carry codes 1 and 2 and pass 0 in the icon slot.
        mList.add(new LoginSelectBean("男", 0, 1));
        mList.add(new LoginSelectBean("女", 0, 2));
        return mList;
    }

    /**
     * 我的分组
     */
    public static List<MyGroupListBean> setMyGroup() {
        List<MyGroupListBean> mList = Lists.newArrayList();
        // Order-status entries use codes 1 to 5 in list order, and each starts with the flag
        // false.
        mList.add(new MyGroupListBean("待付款", R.mipmap.daifukuan, 1, false));
        mList.add(new MyGroupListBean("待发货", R.mipmap.daipeisong, 2, false));
        mList.add(new MyGroupListBean("待收货", R.mipmap.daitihuo, 3, false));
        mList.add(new MyGroupListBean("已完成", R.mipmap.yitihuo, 4, false));
        mList.add(new MyGroupListBean("售后服务", R.mipmap.shouhoufuwu, 5, false));
        return mList;
    }

    /**
     * 我的积分分组
     */
    public static List<MyGroupListBean> setMyIntegral() {
        List<MyGroupListBean> mList = Lists.newArrayList();
        // Same first four entries and codes as setMyGroup, without the after-sales entry that uses
        // code 5.
        mList.add(new MyGroupListBean("待付款", R.mipmap.daifukuan, 1, false));
        mList.add(new MyGroupListBean("待发货", R.mipmap.daipeisong, 2, false));
        mList.add(new MyGroupListBean("待收货", R.mipmap.daitihuo, 3, false));
        mList.add(new MyGroupListBean("已完成", R.mipmap.yitihuo, 4, false));
        return mList;
    }

    /**
     * 我的邻里汇
     */

    public static List<MyGroupListBean> setMyCommunity() {
        List<MyGroupListBean> mList = Lists.newArrayList();
        // All five entries share code 0, so the code cannot distinguish them; only position and
        // label can.
        mList.add(new MyGroupListBean("我的房屋", R.mipmap.wodefangwu, 0, false));
        mList.add(new MyGroupListBean("我的活动", R.mipmap.wodehuodong, 0, false));
        mList.add(new MyGroupListBean("我的帖子", R.mipmap.wodexinqing, 0, false));
        mList.add(new MyGroupListBean("我的好友", R.mipmap.wodehaoyou, 0, false));
        mList.add(new MyGroupListBean("我的报事", R.mipmap.wodebaoshi, 0, false));
        return mList;
    }


    public static List<LoginSelectBean> getSubmitSales() {
        List<LoginSelectBean> mList = Lists.newArrayList();
        // Every reason carries code 1, and the first entry is the prompt text rather than a
        // reason, so position and label are the only ways to tell the choices apart.
        mList.add(new LoginSelectBean("点击选择退款理由", 0, 1));
        mList.add(new LoginSelectBean("商品有质量问题", 0, 1));
        mList.add(new LoginSelectBean("没有收到货", 0, 1));
        mList.add(new LoginSelectBean("商品少发漏发发错", 0, 1));
        mList.add(new LoginSelectBean("商品与描述不一致", 0, 1));
        mList.add(new LoginSelectBean("收到商品时有划痕或破损", 0, 1));
        mList.add(new LoginSelectBean("质疑假货", 0, 1));
        mList.add(new LoginSelectBean("其他", 0, 1));
        return mList;
    }



    //设置
    public static List<MyGroupListBean> getSetting(String version,String app_size,boolean needPwd) {
        List<MyGroupListBean> mList = Lists.newArrayList();
        // The codes belong to each row rather than to its position, so leaving out the WeChat row
        // shifts positions but not codes; the real-name row uses code 10 even though it sits
        // between 5 and 6.
        mList.add(new MyGroupListBean("个人信息","", R.mipmap.gengduo, 1, false, true));
        mList.add(new MyGroupListBean("我的收货地址","", R.mipmap.gengduo, 2, false, true));
        // When needPwd is false the WeChat-binding row is omitted and every later row moves up by
        // one position.
        if(needPwd) {
            mList.add(new MyGroupListBean("微信绑定", "已绑定", R.mipmap.gengduo, 3, true, true));
        }
        mList.add(new MyGroupListBean("修改手机号码","", R.mipmap.gengduo, 4, false, true));
        mList.add(new MyGroupListBean("修改登录密码","", R.mipmap.gengduo, 5, false, true));
        mList.add(new MyGroupListBean("实名认证","实名认证", R.mipmap.gengduo, 10, true, true));
        mList.add(new MyGroupListBean("服务协议","", R.mipmap.gengduo, 6, false, true));
        mList.add(new MyGroupListBean("隐私政策","", R.mipmap.gengduo, 7, false, true));
        // app_size is shown unchanged as the right-side text; this is the only row whose last flag
        // is false.
        mList.add(new MyGroupListBean("清除缓存",app_size, R.mipmap.gengduo, 8, false, false));
        // version is concatenated after the "current version" label, so a null version appears as
        // the text "null".
        mList.add(new MyGroupListBean("版本更新","当前版本："+version, R.mipmap.gengduo, 9, false, true));
        return mList;
    }

    //关于
    public static List<MyGroupListBean> getAbout(String version) {
        List<MyGroupListBean> mList = Lists.newArrayList();
        // These three rows carry the same codes and text as the matching rows in getSetting.
        mList.add(new MyGroupListBean("服务协议","", R.mipmap.gengduo, 6, false, true));
        mList.add(new MyGroupListBean("隐私政策","", R.mipmap.gengduo, 7, false, true));
        mList.add(new MyGroupListBean("版本更新","当前版本："+version, R.mipmap.gengduo, 9, false, true));
        return mList;
    }


    /**
     * 我的其他分组
     */
    public static List<MyGroupListBean> setMyother() {
        List<MyGroupListBean> mList = Lists.newArrayList();
        // Codes 12 to 14 appear only here; the last row reuses code 5, the same code as
        // after-sales in setMyGroup.
        mList.add(new MyGroupListBean("我的帖子", R.mipmap.wodexinqing, 12, false));
        mList.add(new MyGroupListBean("收货地址", R.mipmap.icon_address_image_one, 13, false));
        mList.add(new MyGroupListBean("意见反馈", R.mipmap.icon_image_opinion, 14, false));
        mList.add(new MyGroupListBean("退货/售后", R.mipmap.shouhoufuwu, 5, false));
        return mList;
    }
    /**
     * 获取年
     */
    public static List<String> getYear(int num) {
        List<String> mList = Lists.newArrayList();
        // The loop is inclusive, giving num + 1 years counting up from 1900: num = 3 yields "1900"
        // to "1903", and a negative num yields an empty list.
        for (int i = 0; i <= num; i++) {
            mList.add("" + (1900 + i));
        }
        return mList;
    }

    public static List<String> getMonth() {
        List<String> mList = Lists.newArrayList();
        // Months run "1" to "12" with no zero padding.
        for (int i = 1; i <= 12; i++) {
            mList.add("" + i);
        }
        return mList;
    }
}
