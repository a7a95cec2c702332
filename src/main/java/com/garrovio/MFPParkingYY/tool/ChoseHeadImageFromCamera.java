/*
 * Lets a screen take a photo or pick one from the gallery, crop it with a system crop activity,
 * save it to the disk cache with a thumbnail, and show it on a view. Either chooser method stores
 * the target view and listener, then starts an activity for result. The host activity must forward
 * its onActivityResult here, and must route its Handler messages to UIhandleMessage, because the
 * crop is launched through a delayed message. The crop result is read from a fixed small.jpg,
 * saved again under a timestamped name, reported to the listener and loaded back into the view.
 */
package com.garrovio.MFPParkingYY.tool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.tool.DisplayImageOption;
import com.garrovio.MFPParkingYY.ui.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 本类核心：启动系统拍照或相册，然后对拍照的或选择的图片切图处理
 *
 */
public class ChoseHeadImageFromCamera {
	
	private static final String TAG = ChoseHeadImageFromCamera.class.getName();
    private Uri imageUri;
    private String imageUrl;
    /**
     * The same URL with _icon inserted before .jpg; this is where the thumbnail is written.
     */
    private String icon_imageUrl;
    /**
     * Fixed file the crop activity is asked to write, so every crop overwrites the same small.jpg.
     */
    private Uri uritempFile;
    private BaseActivity activity;
    /**
     * Its messages must reach UIhandleMessage, or the crop is never started.
     */
    private Handler mHandler;
    
    /**
     * View that receives the loaded image; whichever chooser method ran last sets it.
     */
    private View view;
    private OnCameraListener onCameraListener;
    
    public interface OnCameraListener{
    	public void onImageFromCamera(String path);
    }
    
    //图片显示配置参数，已经封装好了，
    //直接调用DisplayImageOption.getHttpBuilder(int drawableRes) 传递一个本地图片id即可
    private DisplayImageOptions options = DisplayImageOption.getHttpBuilder(R.drawable.phone).build();
 
    public ChoseHeadImageFromCamera(BaseActivity activity,Handler mHandler){
    	this.activity = activity;
    	this.mHandler = mHandler;
    }
    
	/**
	 * 方法名称：choseHeadImageFromCamera
	 * 描述：启动系统拍照
	 * 参数：view-选择拍照完成取回来的图片填充的view
	 * 参数：onCameraListener-监听拍照切图图片路径
	 * 返回类型： void
	 */
    public void choseHeadImageFromCamera(View view,OnCameraListener onCameraListener) {
    	this.onCameraListener = onCameraListener;
    	this.view = view;
    	
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 在DiscCache的目录下创建一张以当前时间命名的.jpg照片  
        imageUri = Uri.parse(Snippet.FILE + DiscCache.getCacheDirectory(activity).getAbsolutePath() + "/"  + System.currentTimeMillis() + ".jpg");
        // 此处这句intent的值设置关系到后面的onActivityResult中会进入那个分支，即关系到data是否为null，如果此处指定，则后来的data为null  
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The result comes back to onActivityResult under CODE_CAMERA_REQUEST.
        activity.startActivityForResult(intent, CODE_CAMERA_REQUEST);
    }
    
	/**
	 * 方法名称：choseHeadImageFromGallery
	 * 描述：启动系统图库选择图片
	 * 参数：view-选择完成取回来的图片填充的view
	 * 参数：onCameraListener-监听拍照切图图片路径
	 * 返回类型： void
	 */
    public void choseHeadImageFromGallery(View view,OnCameraListener onCameraListener) {
    	this.onCameraListener = onCameraListener;
    	this.view = view;
    	
        // 激活系统图库，选择一张图片
    	Intent intent = new Intent(Intent.ACTION_PICK, null);
        // The picked image's content URI comes back as data.getData() under CODE_GALLERY_REQUEST.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
        // 开启一个带有返回值的Activity，请求码为CODE_GALLERY_REQUEST，选中后在onActivityResult中切图
        activity.startActivityForResult(intent, CODE_GALLERY_REQUEST);
    }
    
    
    /**
     * 描述：图片裁剪
     * 参数：carema-照片源地址
     */
    private void cropRawPhoto(Uri carema) {
        // Equal aspect values ask for a square crop, and the output is 150 by 150 pixels.
        final int aspectX = 30;
        final int aspectY = 30;
        final int outputX = 150;
        final int outputY = 150;
    	
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(carema, "image/*");
        // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // The result handler ignores the returned extras: it reads the image from uritempFile and
        // only checks that the result Intent is non-null.
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        //uritempFile为Uri类变量，实例化uritempFile
        uritempFile = Uri.parse(Snippet.FILE + DiscCache.getCacheDirectory(activity).getAbsolutePath() + "/small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        // 延迟启动裁剪，由UIhandleMessage处理
        Message msg = Message.obtain();
        msg.what = CODE_DELAY_ACTION;
        msg.obj = intent;
        // Because of the 100 ms delay, the crop starts after the current onActivityResult returns.
        // If the host's handler ignores this message, nothing launches the crop.
        mHandler.sendMessageDelayed(msg, 100);        
    }
    
    /**
     * Acts only on CODE_DELAY_ACTION and ignores every other message, so the host can pass all of
     * its messages here; msg.obj must be the crop Intent built in cropRawPhoto.
     */
    public void UIhandleMessage(Message msg){
    	switch(msg.what){
    	case CODE_DELAY_ACTION:
    		activity.startActivityForResult((Intent)msg.obj, CODE_CROP_REQUEST);
    		break;
    	}
    }
    
    /**
     * The code switches on these request codes without knowing who called it, so they must not
     * clash with other request codes the host activity uses.
     */
    private static final int CODE_GALLERY_REQUEST = 160;
    private static final int CODE_CAMERA_REQUEST = 161;
    private static final int CODE_CROP_REQUEST = 162;
    private static final int CODE_DELAY_ACTION = 163; 
    
    
    /**
	 * 方法名称：onActivityResult 描述：拍照完成取得图库小图
	 * 参数：requestCode 请求码
	 * 参数：resultCode 结果码
	 * 参数：data Intent数据对象
	 * 返回类型：void
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // 裁剪结果返回时，删除拍照时创建的原图文件  
        if(imageUri != null){
	        // Deletion happens before the result code is checked, so the camera photo is removed
	        // even when the crop is cancelled. imageUri is never cleared, so each later crop
	        // result tests the same path again.
	        if(requestCode == CODE_CROP_REQUEST){
	        	Log.d(TAG, "jsm imageUri = " + imageUri.toString().substring((Snippet.FILE).length()));
	            File tmpFile = new File(imageUri.toString().substring((Snippet.FILE).length()));
	            if (tmpFile.exists()) {
	            	tmpFile.delete();
	            }
	        }
	    }
        
		// 如果返回码是可以用的
        if (resultCode == Activity.RESULT_OK){
        {
			switch (requestCode){
	        	// 访问图库，选择一张图片
	        	case CODE_GALLERY_REQUEST :{
	        		// 照片的原始资源地址
		        	if(data != null)
		        		cropRawPhoto(data.getData());        //开始对图片进行裁剪处理        		
	        	}
	            break;
	            // 调用系相机来进行拍照
	            case CODE_CAMERA_REQUEST :{
	            	// Uses a URI from the result when there is one; otherwise it crops the file
	            	// the camera was told to write to.
	            	if(data != null && data.getData() != null)
	            		// 照片的原始资源地址
	            		cropRawPhoto(data.getData()); //开始对图片进行裁剪处理
	            	else
	            		cropRawPhoto(imageUri); //开始对图片进行裁剪处理
	            } 
	            break;
	            case CODE_CROP_REQUEST:{
	            	Bitmap bitmap = null;
					// When the result Intent is null, the crop result is dropped even if small.jpg
					// was written, and the listener is not called.
					if(data != null){					
						//注意这里，一定要全路径名称
						try {
							// A missing file or a read error is only printed; bitmap stays null
							// and the method returns early.
							InputStream in = activity.getContentResolver().openInputStream(uritempFile);
							try {
								bitmap = BitmapFactory.decodeStream(in);
							} finally {
								if (in != null)
									in.close();
							}
						} catch (FileNotFoundException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						if(bitmap == null)
							return;
						else{
							// Size bound passed to PictureUtil.getSmallBitmap for the thumbnail,
							// separate from the 150-pixel crop size.
							int outputX = 300;
							int outputY = 300;
							
							// 使用系统当前时间作为要显示头像的名称
							long photoname = System.currentTimeMillis();
							imageUrl = Snippet.FILE + DiscCache.getCacheDirectory(activity).getAbsolutePath() + "/" + photoname + ".jpg";
							icon_imageUrl = Utils.getIcon(imageUrl);
							try {
								// The bitmap is cached under the URL key, and the cached file then
								// feeds both a full copy at the plain path and a scaled thumbnail
								// at the icon path. An IOException skips the remaining steps, but
								// the listener is still called.
								DiscCache.getDiskCache().save(imageUrl, bitmap);
								File imagefile = DiscCache.getDiskCache().get(imageUrl);
								PictureUtil.saveBitmap(imagefile.getAbsolutePath(), imageUrl.substring((Snippet.FILE).length()));
								PictureUtil.getSmallBitmap(imagefile.getAbsolutePath(), icon_imageUrl.substring((Snippet.FILE).length()), outputX, outputY);
							} catch (IOException e) {
								e.printStackTrace();
							}
							if(onCameraListener != null)
								onCameraListener.onImageFromCamera(imageUrl.substring((Snippet.FILE).length()));
							
							com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(imageUrl, options, new ImageLoadingListener() {
								
								@Override
								public void onLoadingStarted(String imageUri, View targetView) {
																	
								}
								
								@Override
								public void onLoadingFailed(String imageUri, View targetView, FailReason failReason) {
																	
								}
								
								@Override
								public void onLoadingComplete(String imageUri, View targetView, Bitmap loadedImage) {
									
									//不知为啥要先setBackgroundDrawable，然后在setImageDrawable，否则本控件的伴注视就显示到了图片本身上
									view.setBackgroundDrawable(new BitmapDrawable(activity.getResources(),loadedImage));
									// For an ImageView the foreground drawable is cleared so only
									// the background shows; for a TextView the text is removed and
									// a plus icon is drawn on top.
									if(view instanceof ImageView){
										((ImageView)view).setImageDrawable(null);
									}
									else if(view instanceof TextView){
										((TextView)view).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_plus_nor, 0, 0);
										((TextView)view).setText(null);
									}
								}

								@Override
								public void onLoadingCancelled(String imageUri, View targetView) {
									
								}
							});

						}
					}
        		}
            	break;
          }
        }
	  }
    }
    
    public String getImageUrl(){
    	return imageUrl;
    }
    
    public String getIcon_imageUrl(){
    	return icon_imageUrl;
    }
}
