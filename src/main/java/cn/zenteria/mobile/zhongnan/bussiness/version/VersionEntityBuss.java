/*
 * Asks the server about the Android build for a given version number and shows an upgrade dialog
 * for a VersionEntity. getVersion reports through the Handler: -1 for an empty version string, -2
 * for a request error, VERSION_UPDATE_SUCCESS with the VersionEntity in obj otherwise. update
 * takes such an entity and opens its download URL from the dialog, finishing the activity when the
 * upgrade is mandatory.
 */
package cn.zenteria.mobile.zhongnan.bussiness.version;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.zenteria.mobile.library.http.HttpUtils;
import cn.zenteria.mobile.library.http.callback.BaseResponseCallback;
import cn.zenteria.mobile.library.http.exception.HttpUtilsException;
import cn.zenteria.mobile.library.http.response.EntityResponse;
import cn.zenteria.mobile.zhongnan.R;
import cn.zenteria.mobile.zhongnan.base.BaseActivity;
import cn.zenteria.mobile.zhongnan.model.version.VersionEntity;
import cn.zenteria.mobile.zhongnan.utils.FantaseeUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VersionEntityBuss extends VersionEntity {

	private static final long serialVersionUID = 1L;
	/**
	 * Message.what for a successful lookup; errors use -1 and -2.
	 */
	public static final int VERSION_UPDATE_SUCCESS = 102;
	/**
	 * An activity rather than a plain Context because update uses it to host dialogs, start the
	 * download intent and finish itself.
	 */
	private BaseActivity context;
	private Handler handler;

	public VersionEntityBuss(BaseActivity ctx, Handler h) {
		this.context = ctx;
		this.handler = h;
	}
	
	/**
	 * 获取服务器版本
	 * @Methods getVersion
	 * @param versionNum
	 */
	public void getVersion(String versionNum){
		if(FantaseeUtils.checkInternetConnection(context, handler)){
			Message msg = Message.obtain();
			// Null or empty versionNum is rejected locally with what -1 before any request is
			// made.
			if(TextUtils.isEmpty(versionNum)){
				msg.what = -1;
				Bundle bundle = new Bundle();
                bundle.putString("msg","参数传入有误！");
                msg.setData(bundle);
                handler.sendMessage(msg);
			}else{
				String sUrl = "http://server.example/mserver/getAndroidVersion.bdo";
				TypeToken<EntityResponse<VersionEntity>> t = new TypeToken<EntityResponse<VersionEntity>>() {};
				List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				postParameters.add(new BasicNameValuePair("versionNumber", versionNum));
				HttpUtils.post(context, sUrl, postParameters, t, new BaseResponseCallback<EntityResponse<VersionEntity>>() {
					@Override
					public void onCompleted(HttpUtilsException e, EntityResponse<VersionEntity> resp) {
						Message msg = Message.obtain();
						// On success the bundle is empty, with no "msg" key, so the handler must
						// read the VersionEntity from obj.
						if(e==null){
							msg.what = VERSION_UPDATE_SUCCESS;
							Bundle bundle = new Bundle();
		                    msg.obj = resp.getObject();
		                    msg.setData(bundle);
						}else{
							// -2 separates a failed request from the -1 bad-argument case.
							msg.what = -2;
		                    Bundle bundle = new Bundle();
		                    bundle.putString("msg",e.getMessage());
		                    msg.setData(bundle);
						}
						handler.sendMessage(msg);
					}
				});
			}
		}
	}

	/**
	 * 升级提示框、确认升级
	 * @Methods update
	 * @param version
	 */
	public void update(final VersionEntity version) {
		// A null version shows no dialog at all.
		if(version!=null){
			final String versionNumStr = version.getVersionNum();
			final String versionDescriptionStr = version.getDescription();
			// getMustUpgrade picks the dialog: mandatory has one button and cannot be cancelled,
			// optional adds a button that only dismisses.
			if(version.getMustUpgrade()){
			    //强行升级
			    new AlertDialog.Builder(context)   
				    .setTitle(R.string.app_update_title)
				    .setMessage("最新版本: "+versionNumStr+"\n"+versionDescriptionStr)
				    .setCancelable(false)
				    .setPositiveButton("强制升级",new DialogInterface.OnClickListener(){     
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							// With an empty download URL nothing is opened; otherwise ACTION_VIEW
							// lets the system pick an app that handles the URL.
							if(!TextUtils.isEmpty(version.getDownloadUrl())){
		    					//更新  
		    					Intent it = new Intent(Intent.ACTION_VIEW,
		    					        Uri.parse(version.getDownloadUrl()));
		    					context.startActivity(it);
							}
							// Runs whether or not a URL was present, so pressing the mandatory
							// button always closes this activity.
							context.finish();
						}   
				    }).show();  
				}else{
				    //非强制升级
					 new AlertDialog.Builder(context)   
					    .setTitle(R.string.app_update_title)
					    .setMessage("最新版本: "+versionNumStr+"\n"+versionDescriptionStr)
					    .setCancelable(false)
					    .setNegativeButton("暂不更新",new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
					    .setPositiveButton("立即更新",new DialogInterface.OnClickListener(){     
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
								// Same launch as the mandatory case, but the activity stays open
								// afterwards.
								if(!TextUtils.isEmpty(version.getDownloadUrl())){
									//更新  
	    					        Intent it = new Intent(Intent.ACTION_VIEW,
	    					                Uri.parse(version.getDownloadUrl()));
	    					        context.startActivity(it);
								}
							}   
					    }).show();
				}
		}
	}

}
