/*
 * List adapter for a column of time strings, where the entry equal to currNo is drawn in black and
 * the rest in gray. The list is kept by reference, and getView reads it on each call.
 */
package cn.zenteria.mobile.zhongnan.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;

import java.util.List;

public class SelectTimeAdapter extends SampleBaseAdapter {

    class Model {
        private TextView timeTv = null;// 时间
    }

    private Context myContext = null;

    /**
     * Kept by reference, so changes made by the caller show the next time rows are drawn. It must
     * not be null, since getCount reads its size.
     */
    private List<String> listData = null;

    // 当前选择
    private String currNo;

    public SelectTimeAdapter(Context context, List<String> mListData) {
        super(context);
        this.myContext = context;
        this.listData = mListData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return (Object) listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getCurrNo() {
        return currNo;
    }

    /**
     * Only stores the value; rows change color the next time getView runs for them.
     */
    public void setCurrNo(String currNo) {
        this.currNo = currNo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call because convertView is not reused. Model only holds
        // the TextView during this call.
        Model model = new Model();
        View view = LayoutInflater.from(myContext).inflate(R.layout.adapter_select_time, null);
        String time = listData.get(position);
        model.timeTv = (TextView) view.findViewById(R.id.time_tv);
        // Exact string comparison: with currNo null or not in the list, every row is gray. A null
        // list entry would throw here.
        if (time.equals(currNo)) {
            model.timeTv.setTextColor(myContext.getResources().getColor(R.color.black));
        } else {
            model.timeTv.setTextColor(myContext.getResources().getColor(R.color.TextColorGray));
        }
        model.timeTv.setText(time);

        return view;
    }
}
