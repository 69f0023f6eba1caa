/*
 * Base for the app's Application class. Its static block registers the default refresh header and
 * footer for SmartRefreshLayout when the class loads, before any layout is made. onCreate keeps
 * the instance in a static field and initializes Fresco.
 */
package com.xiao.library.base;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.xiao.library.R;

public abstract class BaseApplication extends Application {


    //设置全局静态Context
    private static BaseApplication application;

    //设置默认刷新和加载动画
    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // Used for each layout that has no header of its own, setting its colors before the
            // classic header is made.
            layout.setPrimaryColorsId(R.color.color_E6E6E6, R.color.color_white);//全局设置主题颜色
            return new ClassicsHeader(context);//指定为经典Header，默认是 贝塞尔雷达Header
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context).setDrawableSize(20));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before Fresco starts; until this runs, getApplication returns null.
        application = this;
        //Fresco初始化
        Fresco.initialize(this);
    }

    /**
     * 获取 Application
     */
    public static BaseApplication getApplication() {
        return application;
    }

    /**
     * 获取上下文
     */
    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate has run.
        return application.getApplicationContext();
    }
}
