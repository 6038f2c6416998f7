/*
 * Feeds a ListView with coupon rows taken from a caller-owned list of DiscountTicketEntity. The
 * constructor stores a reference to that list, not a copy, so getCount and getView always read its
 * current contents, and callers refill it in place and then call notifyDataSetChanged. Each row is
 * inflated once. Its child views are cached in a ViewHolder that is set as the view's tag, and
 * recycled rows reuse that holder. Images load through the inherited image loader, using
 * round-cornered display options that are built once per adapter.
 */
package cn.zenteria.mobile.zhongnan.activity.ticket.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseAdapter;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.coupon.DiscountTicketEntity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class DiscountTicketAdapter extends SampleBaseAdapter {
    /**
     * Shared with the owning fragment and read live. It must be non-null, because getCount calls
     * size() on it directly.
     */
    List<DiscountTicketEntity> listData;

    public DiscountTicketAdapter(Context content,List<DiscountTicketEntity> list) {
        super(content);
        this.listData = list;
        // These options apply to every row. RGB_565 uses 2 bytes per pixel instead of 4 for
        // ARGB_8888. The default drawable shows while an image loads and when the URL is empty.
        // Results are cached in memory and on disk, and corners are rounded with a radius of
        // dip2px(35).
        mOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(R.drawable.default_round_im)
                .showImageForEmptyUri(R.drawable.default_round_im)
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(dip2px(35)))
                .build();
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
        // Positions double as ids, so an id is not stable once the list changes.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a fresh inflate pays for the findViewById lookups. The holder tagged here is read
        // back from getTag for every recycled view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_discount_ticket_lv_item, null);
            holder = new ViewHolder();
            if (convertView != null) {
                holder.discountTicketPicIv = (ImageView) convertView.findViewById(R.id.ticket_pic_iv);
                holder.discountTicketTagIv = (ImageView) convertView.findViewById(R.id.ticket_tag_iv);
                holder.discountTicketNameTv = (TextView) convertView.findViewById(R.id.discount_ticket_name_tv);
                holder.discountTicketRuleTv1 = (TextView) convertView.findViewById(R.id.ticket_rule_tv1);
                holder.discountTicketRuleTv2 = (TextView) convertView.findViewById(R.id.ticket_rule_tv2);
                holder.discountTicketDateTv = (TextView) convertView.findViewById(R.id.ticket_time_tv);
                holder.discountTicketSumTv = (TextView) convertView.findViewById(R.id.sum_ticket_tv);
                holder.stateIv = (ImageView) convertView.findViewById(R.id.state_iv);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // If the entry is null, every field update below is skipped, so a recycled row keeps the
        // content of whatever item it showed before.
        DiscountTicketEntity info = listData.get(position);
        // The end date is formatted with Constants.shortSdf and followed by a suffix meaning
        // "valid before". getAllowUseEndTime must return a value that this formatter accepts.
        if (info != null) {
            //设置图片
            mImageLoader.displayImage(info.getImageUrl(), holder.discountTicketPicIv, mOptions);
            //优惠券名称
            holder.discountTicketNameTv.setText(info.getTicketName());
            //优惠券规则
            holder.discountTicketRuleTv1.setText(info.getDiscountWay());
            //优惠券时间
            holder.discountTicketDateTv.setText(Constants.shortSdf.format(info.getAllowUseEndTime())+"前有效");
            //优惠额度
            holder.discountTicketSumTv.setText(info.getDiscountType());
            // Both branches are needed because rows are recycled. Without the GONE branch, a row
            // reused from an entry whose isHasTakeOut was true would keep showing the badge.
            if (info.isHasTakeOut()) {
                holder.stateIv.setVisibility(View.VISIBLE);
                holder.stateIv.setBackground(mContext.getResources().getDrawable(R.drawable.iv_coupon_has_take_over_ic));
            } else {
                holder.stateIv.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Holds one row's child views so recycled rows skip findViewById. There is one instance per
     * inflated row, stored as that row's tag.
     */
    private class ViewHolder {
        private ImageView discountTicketPicIv = null;//图片
        private ImageView discountTicketTagIv = null;//优惠券类型标签
        private TextView discountTicketNameTv = null;//优惠券标题
        private TextView discountTicketRuleTv1 = null;//优惠券规则
        private TextView discountTicketRuleTv2 = null;//优惠券规则
        private TextView discountTicketDateTv = null;//优惠日期
        private TextView discountTicketSumTv = null;//优惠额度
        private ImageView stateIv = null;//是否领取
    }
}
