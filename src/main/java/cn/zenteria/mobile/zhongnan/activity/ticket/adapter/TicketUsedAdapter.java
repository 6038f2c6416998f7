/*
 * Renders a list of UserTicketEntity records, one row per record, showing a type label, the
 * record's name and its formatted time. It keeps the caller's list by reference and recycles row
 * views through a tagged ViewHolder, the same way DiscountTicketAdapter does.
 */
package cn.zenteria.mobile.zhongnan.activity.ticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseAdapter;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.coupon.UserTicketEntity;

import java.util.List;

public class TicketUsedAdapter extends SampleBaseAdapter {

    /**
     * Read live by getCount and getView, so the caller must notify the adapter after changing it.
     */
    List<UserTicketEntity> listData;

    public TicketUsedAdapter(Context content, List<UserTicketEntity> list) {
        super(content);
        this.listData = list;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_ticket_used_lv_item, null);
            holder = new ViewHolder();
            if (convertView != null) {
                holder.ticketHexiaoTimeTv = (TextView) convertView.findViewById(R.id.hexiao_time_tv);
                holder.ticketTypeTv = (TextView) convertView.findViewById(R.id.type_tv);
                holder.ticketNoTv = (TextView) convertView.findViewById(R.id.no_tv);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UserTicketEntity itemInfo = listData.get(position);
        if (itemInfo != null) {
            // Maps the type code to a Chinese label: DISCOUNT to coupon, SECKILL to flash-sale
            // ticket, PARKING to parking ticket, SCORE to points-exchange ticket and SIGNPRIZE to
            // check-in gift. Calling equals on the literal keeps a null type from throwing. Any
            // unmatched code leaves the empty default, which also clears label text left over in a
            // recycled row.
            String type = "";
            if ("DISCOUNT".equals(itemInfo.getTicketType())) {
                type = "优惠券";
            } else if ("SECKILL".equals(itemInfo.getTicketType())) {
                type = "秒杀券";
            } else if ("PARKING".equals(itemInfo.getTicketType())) {
                type = "停车券";
            } else if ("SCORE".equals(itemInfo.getTicketType())) {
                type = "积分兑换券";
            } else if ("SIGNPRIZE".equals(itemInfo.getTicketType())) {
                type = "签到礼品";
            }
            holder.ticketTypeTv.setText(type);
            holder.ticketNoTv.setText(itemInfo.getName());

            // Formatted with Constants.sdf. getTimeAt must return a value this formatter accepts,
            // or format throws.
            holder.ticketHexiaoTimeTv.setText(Constants.sdf.format(itemInfo.getTimeAt()));
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView ticketHexiaoTimeTv = null;// 核销时间
        private TextView ticketTypeTv = null;// 优惠券类型
        private TextView ticketNoTv = null;// 核销码
    }

}
