package com.garrovio.MFPParkingYY.tool;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garrovio.MFPParkingYY.MyApplication;
import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.model.AttachmentModel;

import java.io.File;
import java.util.List;

public class Utils {
	
	public static final String FILE= "file://";
	public static final String HTTP = "http://";
	public static final String HTTPS= "https://";
	/** 头像缩略图后缀 */
	 public static final String ICON = "_icon";
	 public static final String NULL = "null";


	/**
	 * Returns -1 for a null URI; otherwise ContentUris.parseId reads the numeric last path
	 * segment.
	 */
	public static long parseId(Uri contentUri) {
		if (contentUri == null) {
			return -1;
		}
		long id = ContentUris.parseId(contentUri);
		return id;
	}

 

	public static void hideInputMethod(Activity activity) {
		if (activity == null)
			return;
		// Acts only when some view has focus; with none, nothing happens.
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager mInputMethodManager = (InputMethodManager) activity
					.getApplicationContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			if (mInputMethodManager == null)
				return;
			boolean isOpen = mInputMethodManager.isActive();
			if (isOpen) {
				mInputMethodManager.hideSoftInputFromWindow(
						view.getWindowToken(), 0);
			}
		}
	}

	public static void showInputMethod(Activity activity) {
		if (activity == null)
			return;
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager mInputMethodManager = (InputMethodManager) activity
					.getApplicationContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			if (mInputMethodManager == null)
				return;
			boolean isOpen = mInputMethodManager.isActive();
			if (isOpen) {
				mInputMethodManager.showSoftInput(view,
						InputMethodManager.SHOW_IMPLICIT);
			}
		}
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest integer: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2sp(Context context, float pxValue) {
		final float fontscale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontscale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		final float fontscale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontscale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	//按当前日期生成服务器相对路径：tnar/年/月/日/文件名
	public static String getUrl(String path){
		String url = null;
		if(path == null)
			return url;
		
		// Keeps the part from the last slash on, slash included. A path with no slash, or with its
		// only slash at index 0, returns null. Example: /a/b/x.jpg gives tnar/Y/M/D/x.jpg, with
		// the month counted from 1 (Time.month starts at 0) and no zero padding.
		int lastIndex = path.lastIndexOf("/");
			if(lastIndex > 0){
			Time t =new Time();
			t.setToNow();
			int y =t.year;
			int m =t.month+1;
			int d =t.monthDay;//一个月中的日期
			url= "tnar/"+y+"/"+m+"/"+d+path.substring(lastIndex, path.length());
			}
			return url;
	}

	public static String getAllUrl(String path){
		String url = null;
		// A null relative path passes through as null; otherwise the server root and a slash are
		// prefixed.
		url = getUrl(path);
		if(url == null)
			return url;
		else
			return  HttpToolEx.getServerRoot()+"/"+url;
	}

	//file://开头的路径转换为磁盘缓存中的文件路径，其他路径原样返回
	public static String getFilePath(String path){
		String filepath = null;
		if(TextUtils.isEmpty(path))
			return filepath;
		
		if(path.startsWith(Utils.FILE)){
			File tmpFile = DiscCache.getDiskCache().get(path);
			if (tmpFile != null && tmpFile.exists())
			{
				filepath = tmpFile.getAbsolutePath();
			}			
		}
		else
			filepath = path;
		return filepath;
	}
	
	/**
	 * 检查是否存在
	 * */
	public  static boolean  exists(String filePath)
	{
		File tmpFile = new File(filePath);
		if (tmpFile != null && tmpFile.exists())
		{
			return true;
		}
		return false;
	}
	 
    /**
     * 获取图标名  顾名思义就是路径加 "_icon" 
     * */
    public static String getIcon(String absulutePath)
    {
    	String result = null;
    	if(absulutePath == null)
    		return result;
    	
    	// Example: /c/123.jpg becomes /c/123_icon.jpg, and a path with no dot after index 0 just
    	// gets _icon.jpg appended. The search covers the whole path, so a dot in a directory name
    	// cuts there when the file has no extension.
    	int iTmp = absulutePath.lastIndexOf(".");
    	if (iTmp > 0) {
    		absulutePath = absulutePath.substring(0, iTmp);
    	} 
    	result =  absulutePath + Utils.ICON + ".jpg";
    	return  result;
    }	
    
    //根据上传后的路径名称转换为要发送的服务器的正式路径
    public static String getPhotoUrl(List<AttachmentModel> attachmentModel,String photoUrl){
    	// A null list, an empty value, the text null or default_image_url all give an empty string
    	// and add no attachment.
    	if(attachmentModel == null||TextUtils.isEmpty(photoUrl) || Utils.NULL.equals(photoUrl) || "default_image_url".equals(photoUrl))
    		return "";
    	
    	// A URL already under the server root is returned as is and adds no attachment.
    	if(photoUrl.startsWith(HttpToolEx.getServerRoot()+"/"))
    		return photoUrl;
    	
		String url = getUrl(photoUrl);
    	attachmentModel.add(new AttachmentModel(getFilePath(photoUrl),url));
    	photoUrl = HttpToolEx.getServerRoot() + "/" + url;
    	return photoUrl;
    }
    
  //根据上传后的路径名称转换为要发送的服务器的正式路径
    public static String getPhotoUrl(String photoUrl){
    	// Has none of the empty-value checks of the list overload and records no attachment.
    	if(photoUrl.startsWith(HttpToolEx.getServerRoot()+"/"))
    		return photoUrl;
    	
		String url = getUrl(photoUrl);
    	photoUrl = HttpToolEx.getServerRoot() + "/" + url;
    	return photoUrl;
    }
    
    public static void setPushStatus(int parker_status){
    }
    
    public static  void playSound(){
        // create returns null when the sound cannot be prepared, and then nothing plays; otherwise
        // the player releases itself when playback completes.
        MediaPlayer mp = MediaPlayer.create(MyApplication.getContext(), R.raw.msg);
        if(mp != null){
	        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
				@Override
				public void onCompletion(MediaPlayer player) {				
	                player.release();
				}
	        });
	        mp.start();
        }
    }
    
    public static String formatTime(String parktime){//处理时间显示 小于60分钟显示为xx分钟  否则显示xx小时xx分钟
    	try
    	{
	    	// Example: 135 gives 2小时15分钟 and 45 gives 45分钟. Non-numeric input prints the stack
	    	// trace and returns 0分钟.
	    	int average = Integer.parseInt(parktime);
			int h = average/60;
			int m = average%60;
			return	((h>0?h+"小时":"")+m+"分钟");
	    }
	    catch(Exception ex)
	    {
	    	ex.printStackTrace();
	    	return "0分钟";
	    }
    }
}
