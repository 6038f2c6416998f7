/*
 * Binds the comments on a shown image to list rows, each row with a masked member name, the member
 * level, the creation time and the comment text. Rows are inflated once, with their child views
 * cached in a ViewHolder stored as the view's tag. Every bind then fills those views from the
 * entry at that position.
 */
package cn.zenteria.mobile.zhongnan.activity.onlineselect.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.SampleBaseAdapter;
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.activity.AtivityCommentEntity;

import java.util.List;

/**
 * 晒图墙评论列表adapter
 */
public class CommentAdapter extends SampleBaseAdapter{

	List<AtivityCommentEntity> listData;

	public CommentAdapter(Context content, List<AtivityCommentEntity> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_online_select_comment_lv_item, null);
			holder = new ViewHolder();
			if (convertView != null) {
				holder.userNameTv = (TextView) convertView.findViewById(R.id.member_name_tv);
				holder.userLevelTv = (TextView) convertView.findViewById(R.id.member_level_tv);
				holder.timeIv = (TextView) convertView.findViewById(R.id.comment_time_tv);
				holder.contentTv = (TextView) convertView.findViewById(R.id.comment_content_tv);
				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AtivityCommentEntity info = listData.get(position);
		if (info != null) {
			// An empty or null name leaves the name view as it was. Otherwise the name is masked
			// to its first character, three asterisks and its second-to-last character, so Alice
			// gives A***c.
			if (!TextUtils.isEmpty(info.getMemberName())) {
				StringBuilder sb = new StringBuilder();
				String name = info.getMemberName();
				String start = name.substring(0, 1);
				// a one-character name has no second-to-last character
				String end = name.length() > 1 ? name.substring(name.length()-2, name.length()-1) : "";
				sb.append(start).append("***").append(end);
				holder.userNameTv.setText(sb.toString());
			}
			// The member level is shown as its String.valueOf text.
			holder.userLevelTv.setText(String.valueOf(info.getMemberLevel()));
			// The creation time is formatted with the shared Constants.timeFormat pattern.
			String time = Constants.timeFormat.format(info.getCreatedAt());
			holder.timeIv.setText(time);
			holder.contentTv.setText(info.getComment());
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView userNameTv = null;
		private TextView userLevelTv = null;
		private TextView contentTv = null;
		private TextView timeIv = null; 
	}
}
