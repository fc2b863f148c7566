/*
 * Builds a strip of operation labels, one TextView per handler entity. With two or fewer entries
 * each label gets wide horizontal padding; with more, every side uses the small margin. The last
 * label is drawn with a red outlined background and red text. setHardlercontentEntityList replaces
 * the list and refreshes.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.GoodsDetailBean;

import java.util.ArrayList;
import java.util.List;

public class BottomToolbarsAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsDetailBean.DataEntity.ContentEntity.HandlerEntity> hardlercontentEntityList;

    /**
     * Built once from the constructor's context and reused for every row.
     */
    private LayoutInflater inflaterl;

    public BottomToolbarsAdapter(Context context) {
        this.context = context;
        this.inflaterl = LayoutInflater.from(context);
    }

    /**
     * Creates an empty list when none is set, so getCount is zero rather than failing.
     */
    public List<GoodsDetailBean.DataEntity.ContentEntity.HandlerEntity>getHardlercontentEntityList(){
        if (hardlercontentEntityList==null){
            hardlercontentEntityList=new ArrayList<>();
        }
        return hardlercontentEntityList;
    }
    /**
     * Stores the caller's list by reference and refreshes the strip.
     */
    public void setHardlercontentEntityList(List<GoodsDetailBean.DataEntity.ContentEntity.HandlerEntity>hardlercontentEntityList){
        this.hardlercontentEntityList=hardlercontentEntityList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return getHardlercontentEntityList().size();
    }

    @Override
    public Object getItem(int position) {
        return getHardlercontentEntityList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterItem adapterItem = null;//创建适配器对象
        // Because a fresh view is made on every call, the red styling given to the last label
        // never carries over to another position.
        if (true){//每次都重新创建，不复用convertView
            adapterItem =new AdapterItem(); //实例化适配器对象
            convertView =inflaterl.inflate(R.layout.item_horizontallistview, null);
            adapterItem.textView = (TextView) convertView.findViewById(R.id.operation_type);//给对象中的控件初始化

            convertView.setTag(adapterItem);//将对象存放在一个metag中,相当于一个收藏器
        }else {
            adapterItem= (AdapterItem) convertView.getTag();//得到对象中的tag
        }


        // getDimension returns pixels as a float. The cast truncates before subtracting 1, so 8 dp
        // at density 2 gives 16.0, then 16, then 15.
        int small_view= (int) context.getResources().getDimension(R.dimen.view_small_margin)-1;
        int long_view= (int) context.getResources().getDimension(R.dimen.view_max_margin);
        adapterItem.textView.setText(hardlercontentEntityList.get(position).getHeadlerName());//得到List中的数据
        // With 2 entries both labels get wide left and right padding. With 3 entries all sides use
        // small_view.
        if (hardlercontentEntityList.size()<=2){
            adapterItem.textView.setPadding(long_view,small_view,long_view,small_view);
        }else{
            adapterItem.textView.setPadding(small_view,small_view,small_view,small_view);
        }
        // Only the final entry is highlighted: with 3 entries, that is position 2.
        if (position ==hardlercontentEntityList.size()-1){
            adapterItem.textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_bg_white_redline));
            adapterItem.textView.setTextColor(context.getResources().getColor(R.color.red));
        }


        return convertView;
    }


    /**
     * Holds the label view of one strip item.
     */
    public class AdapterItem{
        private TextView textView;
    }
}
