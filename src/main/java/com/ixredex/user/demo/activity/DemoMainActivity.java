/*
 * Launcher list for the MVP demos, built on the simple base activity. initData fills a list of
 * four entries, each holding a title, a description and a target activity class. It then shows
 * them in a vertical RecyclerView through MainAdapter. The title bar hides its back button, and
 * the click handler and listener setup are empty.
 */
package com.ixredex.user.demo.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseSimpleActivity;
import com.ixredex.user.demo.adapter.MainAdapter;
import com.ixredex.user.demo.bean.MainItemBean;
import com.ixredex.user.modules.maintab.activity.MainTabActivity;

import java.util.ArrayList;
import java.util.List;

public class DemoMainActivity extends BaseSimpleActivity{

    private RecyclerView recyclerview;
    /**
     * Backing list handed to the adapter; setListDatas only appends, so calling it again would add
     * the four entries a second time.
     */
    private List<MainItemBean> listDatas = new ArrayList<>();
    private MainAdapter mAdapetr;

    @Override
    public void initTitleView() {
        setTitleText("MVPDemo功能演示");
        setBackButtonVisiable(false);
    }

    @Override
    public int getSuccessLayoutResId() {
        return R.layout.demo_activity_main;
    }

    @Override
    public void initView(View successView) {
       recyclerview = (RecyclerView) successView.findViewById(R.id.recyclerview);
    }

    @Override
    public void initData() {
        // The list is filled before the adapter is created from it, so the RecyclerView starts
        // with all four entries.
        setListDatas();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        mAdapetr = new MainAdapter(listDatas);
        recyclerview.setAdapter(mAdapetr);

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v, int id) {

    }

    /**
     * 填充演示页面列表
     */
    private void setListDatas() {
        // Entries are added in display order; the fourth opens MainTabActivity from the modules
        // package instead of a demo activity.
        addItem("1.继承BaseActivity基类","进入页面时不需要调接口获取数据时,直接继承BaseAtivity,如:登录页面",Demo1Activity.class);
        addItem("2.继承BaseCommonActivity基类","进入页面时需要调接口获取数据时,继承BaseCommonAtivity\nBaseCommonAtivity父类BaseActivity,大部分情况可以直接继承BaseCommonAtivity,即使进入页面时没有网络请求(基类中已经处理好相关逻辑),自带标题栏控件,可以在代码中直接设置标题文本,也可根据需求重写方法返回自定义布局",Demo2Activity.class);
        addItem("3.继承BaseSimpleActivity基类","针对逻辑简单的页面,如:设置页面,关于我们...\nBaseSimpleActivity父类BaseCommonAtivity\n继承BaseSimpleActivity的类,可以直接使用mvc模式开发,可以在activity里面写业务代码和UI更新,网络请求相关的",Demo3Activity.class);
        addItem("4.演示Viewpager+Fragment","演示Fragment懒加载功能,fragment基类的继承方式与activity类似",MainTabActivity.class);
    }

    /**
     * Builds one bean from the three arguments and appends it, so list order equals call order.
     */
    private void addItem(String title,String desc,Class clazz) {
        MainItemBean bean = new MainItemBean();
        bean.clazz = clazz;
        bean.describe = desc;
        bean.title = title;
        listDatas.add(bean);
    }

}
