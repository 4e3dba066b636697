/*
 * Shows a doll's name, size and pictures in a RecyclerView whose adapter carries an inflated
 * header view. The fragment fetches nothing itself: its lazy loadData and its retry only call
 * statusView.loadData. The public showMachineDetail takes a MachineDetailBean, fills the header
 * and the picture list, then calls statusView.loadData. getNetData hands statusView the current
 * pictures list.
 */
package com.quareza.zhuawawa.play.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.play.adapter.DollDetailAdapter;
import com.quareza.zhuawawa.play.bean.MachineDetailBean;
import com.quareza.zhuawawa.play.view.StatusLayout;
import com.quareza.zhuawawa.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 娃娃的详细信息页面
 */
public class DollDetailFragment extends BaseLazyFragment {
    @BindView(R.id.ryl_common)
    RecyclerView rylCommon;

    /**
     * Starts empty. showMachineDetail may replace it with the bean's own list object, and after
     * that getNetData returns that list.
     */
    private List<String> pictures = new ArrayList<>();
    private DollDetailAdapter adapter;
    private View headerView;

    public static DollDetailFragment newInstance() {
        return new DollDetailFragment();
    }

    @Override
    protected void loadData() {
        statusView.loadData();
    }

    @Override
    protected void initViews() {

        // The adapter starts with the empty list. showMachineDetail later supplies data through
        // setNewData and needs both the adapter and headerView built here.
        adapter = new DollDetailAdapter(pictures);
        //添加头部试图
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_doll_message,null);
        // The header holds the txt_doll_name and txt_size views that showMachineDetail fills.
        adapter.addHeaderView(headerView);
        //设置适配器
        rylCommon.setLayoutManager(new LinearLayoutManager(context));
        rylCommon.setAdapter(adapter);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {

        // successView holds ryl_common and is returned from the StatusLayout's createContentView.
        // v is passed to the StatusLayout constructor.
        View successView = inflater.inflate(R.layout.common_part_ryl,null);
        View v = inflater.inflate(R.layout.layout_no_notice,null);

        statusView = new StatusLayout(getContext(),v) {
            @Override
            protected View createContentView() {//初始化成功的布局
                return successView;
            }
            @Override
            protected void onRetry() {
                // Retry only reloads the status view and shows a toast asking the user to reopen
                // the page. No data is fetched again.
                statusView.loadData();
                ToastUtil.showToast("请重新打开页面");
            }

            @Override
            public Object getNetData() {
                return pictures;
            }
        };
        return statusView;
    }

    /**
     * Uses the bean's picture list when it is non-empty; otherwise the list holds the image path
     * twice. initViews must have run first, since headerView and adapter are set there.
     */
    public void showMachineDetail(MachineDetailBean bean) {

        String dollName = bean.getName();
        String size = bean.getSize();
        List<String> picPath = bean.getDollPicture();

        if(picPath != null && picPath.size() > 0) {
            // Example: a bean with two picture URLs makes pictures that same list object, which is
            // then given to the adapter.
            pictures = picPath;
        }else {
            String defPath = bean.getImagePath();
            // Example: with no pictures and image path "a.jpg", the list gets two identical
            // entries, each the fixed URL prefix followed by "a.jpg". A null or empty path leaves
            // the list empty.
            pictures.clear();
            if(defPath != null && !TextUtils.isEmpty(defPath)) {
                pictures.add("http://images.example/" + defPath);
                pictures.add("http://images.example/" + defPath);
            }
        }

        ((TextView)headerView.findViewById(R.id.txt_doll_name)).setText(dollName);
        // An empty size keeps whatever txt_size already shows, whereas the name is always set,
        // even to null.
        if(size != null && !TextUtils.isEmpty(size)) {
            ((TextView)headerView.findViewById(R.id.txt_size)).setText(size);
        }

        //设置数据
        adapter.setNewData(pictures);
        statusView.loadData();
    }

}
