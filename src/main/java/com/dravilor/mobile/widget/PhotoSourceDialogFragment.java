/*
 * Shows a bottom-style picker that lets the user take a photo with the camera, pick images from
 * the gallery, or cancel. The camera path checks camera and storage permissions, asks for them
 * through RxPermissions when missing, then starts a capture intent that writes into imageFile. The
 * gallery path configures the shared ImagePicker and opens its grid screen. onActivityResult turns
 * each result into MediaUtils.MediaItem objects and hands them to the listener set through
 * setListener. imageFile is kept in the saved state so a capture result still finds its file after
 * the fragment is recreated.
 */
package com.dravilor.mobile.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.dravilor.android.widget.BaseDialogFragment;
import com.dravilor.android.widget.FullScreenDialog;
import com.dravilor.android.widget.SingleButtonDialog;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.common.base.Logger;
import com.dravilor.common.util.FileUtils;
import com.dravilor.common.util.MediaUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 相片来源选择弹出窗
 */
public class PhotoSourceDialogFragment extends BaseDialogFragment implements
		View.OnClickListener {

	/**
	 * Passed as the size limit to both MediaUtils.createMediaItem calls; its unit is whatever that
	 * method defines.
	 */
	private static final int IMAGE_MAX_SIZE = 60;

	/**
	 * Argument key that newInstance writes and onCreate reads back into imageLimit.
	 */
	public static final String EXTRA_IMAGE_LIMIT = "image_limit";

	private static final String IMAGE_MIME_TYPE = "image/*";

	/**
	 * Bundle key for imageFile's path, written in onSaveInstanceState and read in onCreate.
	 */
	private static final String STATE_IMAGE_FILE = "image_file";

	/**
	 * Application context used for the FileProvider URI, temp image paths and starting the
	 * settings screen, so none of these depend on the hosting activity.
	 */
	private Application application;

	//拍照按钮
	private Button mCameraButton;
	//从图库选择照片
	private Button mGalleryButton;
	//取消选择
	private Button mCancelButton;

	//选择图像数量限制
	private int imageLimit = 1;

	/**
	 * Set before the camera starts and read back when result 104 arrives; the camera writes its
	 * picture into this file. Kept in the saved state, so a recreated fragment still finds it.
	 */
	private File imageFile;

	private OnPhotoSelectedListener listener;

	/**
	 * Requested together by requestCameraPermission; capturePhoto checks the same two before
	 * starting the camera.
	 */
	String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * The listener is not kept in the saved state, so after recreation it must be set again;
	 * otherwise results are dropped by the null checks in onActivityResult.
	 */
	public void setListener(OnPhotoSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = getActivity().getApplication();
		Bundle bundle = getArguments();
		if (bundle != null) {
			// A missing key leaves the default of 1; zero or negative limits are later turned into
			// 1 by openGallery.
			imageLimit = bundle.getInt(EXTRA_IMAGE_LIMIT, 1);
		}
		// Without this, a camera result arriving after the fragment was recreated would have no
		// file to read.
		if (savedInstanceState != null && savedInstanceState.getString(STATE_IMAGE_FILE) != null) {
			imageFile = new File(savedInstanceState.getString(STATE_IMAGE_FILE));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (imageFile != null) {
			outState.putString(STATE_IMAGE_FILE, imageFile.getPath());
		}
	}

	public static PhotoSourceDialogFragment newInstance(final int limit) {
		PhotoSourceDialogFragment fragment = new PhotoSourceDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_IMAGE_LIMIT, limit);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.dialog_photo_select, container, false);
		mCameraButton = (Button) contentView.findViewById(R.id.photo_dialog_camera_btn);
		mGalleryButton = (Button) contentView.findViewById(R.id.photo_dialog_gallery_btn);
		mCancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
		mCameraButton.setOnClickListener(this);
		mGalleryButton.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);
		// On finger-up, a touch above the top of pop_layout dismisses the dialog; for example,
		// with pop_layout's top at 800 px, lifting at y=300 dismisses and lifting at y=900 does
		// not. Returning true consumes every touch on the content view.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int height = v.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismissAllowingStateLoss();
					}
				}
				return true;
			}
		});
		return contentView;
	}

	@Override
	public void onClick(final View v) {
		int id = v.getId();
		if (id == R.id.photo_dialog_camera_btn) {
			capturePhoto();
		} else if (id == R.id.photo_dialog_gallery_btn) {
			openGallery();
		} else if (id == R.id.btn_cancel) {
			dismissAllowingStateLoss();
		}
	}

	/**
	 * 调用照相机
	 */
	public void capturePhoto() {
		// Both permissions must already be granted; if either is missing, the request flow runs
		// instead, and it starts the camera only if both end up granted.
		if (ActivityCompat.checkSelfPermission(getActivity(),Manifest.permission.CAMERA)==PackageManager.PERMISSION_GRANTED&&
				ActivityCompat.checkSelfPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED){
			startCameraCapture();
		} else {
			requestCameraPermission();
		}
	}

	/**
	 * 打开拍照
	 */
	private void startCameraCapture() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// A new file is created for each capture and replaces any earlier path, so only the
			// latest capture can be read back.
			imageFile = FileUtils.createImageFile(getActivity());
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
			} else {
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Uri uri = FileProvider.getUriForFile(application,
						"com.dravilor.android.fileprovider",
						imageFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			}
			// Request code 104 is matched by the camera branch of onActivityResult.
			startActivityForResult(intent, 104);
		}catch (Exception e){
			// Any exception while creating the file or building or starting the intent ends here,
			// including the case where no camera app can handle it.
			showPermissionSettingsDialog();
		}
	}

	/**
	 * 拍照权限
	 */
	private void requestCameraPermission(){
		// If the host is not a FragmentActivity, nothing happens and no dialog is shown.
		if (getActivity() instanceof FragmentActivity){
			final FragmentActivity activity = (FragmentActivity) getActivity();
			RxPermissions rxPermissions = new RxPermissions(activity);
			// One combined answer for camera and storage: granted only when both are.
			rxPermissions.requestEachCombined(permissions).subscribe(new Consumer<Permission>() {
				@Override
				public void accept(Permission permission) throws Exception {
					// Granted starts the camera; a plain denial shows a hint dialog; a denial with
					// "never ask again" shows a dialog mentioning system settings. Each dialog's
					// button only dismisses that dialog.
					if (permission.granted) {
						// permission is granted
						startCameraCapture();
					} else if (permission.shouldShowRequestPermissionRationale) {
						// Denied permission without ask never again
						new SingleButtonDialog.Builder(activity)
								.setTitle("提示")
								.setContent("需要打开拍照权限才能使用！")
								.setCancelable(false)
								.setContentGravity(Gravity.CENTER)
								.setCallback(new FullScreenDialog.DialogListener() {
									@Override
									public void onHideClick(DialogFragment dialog) {
										dialog.dismiss();
									}
									@Override
									public void onDismiss() {
									}
								})
								.show();
					} else {
						// Denied permission with ask never again
						new SingleButtonDialog.Builder(activity)
								.setTitle("提示")
								.setContent("需要打开拍照权限才能使用，进入系统设置页面修改相关权限！")
								.setCancelable(false)
								.setContentGravity(Gravity.CENTER)
								.setCallback(new FullScreenDialog.DialogListener() {
									@Override
									public void onHideClick(DialogFragment dialog) {
										dialog.dismiss();
									}
									@Override
									public void onDismiss() {
									}
								})
								.show();
					}
				}
			});
		}
	}

	/**
	 * 从图库选择照片
	 */
	public void openGallery() {
		try {
			// ImagePicker is a singleton, so the loader, multi-select and limit set here stay in
			// effect for any later use of it in the process.
			ImagePicker imagePicker = ImagePicker.getInstance();
			imagePicker.setImageLoader(new com.lzy.imagepicker.loader.GlideImageLoader());
			// 开启图片多选
			imagePicker.setMultiMode(true);
			// For example, a limit of 9 allows nine images, while a limit of 0 or -3 falls back to
			// one.
			if (imageLimit > 0) {
				// 允许的数量
				imagePicker.setSelectLimit(imageLimit);
			} else {
				// 默认只能选择一张
				imagePicker.setSelectLimit(1);
			}
			Intent intent = new Intent(getActivity(), ImageGridActivity.class);
			// Request code 105 is matched by the gallery branch of onActivityResult.
			startActivityForResult(intent, 105);
		}catch (Exception e){
			Toast.makeText(getActivity(), "您的手机不支持该操作！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The right button closes the dialog and opens this app's system settings page; the left
	 * button only closes it.
	 */
	public void showPermissionSettingsDialog(){
		new TwoButtonDialog.TwoButtonDialogBuilder(getActivity())
				.setRightText("设置")
				.setCancelable(true)
				.setTitle("请在设置中打开相机权限")
				.setListener(new TwoButtonDialog.TwoButtonDialogListener() {
					@Override
					public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder dialog) {
						dialog.dismissExisting();
					}

					@Override
					public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder dialog) {
						dialog.dismissExisting();
						openAppSettings();
					}

					@Override
					public void onDismiss() {

					}
				}).show();
	}

	private void openAppSettings() {
		// Opens the app-details settings page for this package; FLAG_ACTIVITY_NEW_TASK is needed
		// because the activity is started from the application context, not an activity.
		Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.parse("package:" + application.getPackageName());
		intent.setData(uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		application.startActivity(intent);
	}

	/**
	 * The camera path calls onImageSelected with forTakePhoto true, and the gallery path calls
	 * onImagesSelected with false.
	 */
	public interface OnPhotoSelectedListener {

		void onImageSelected(MediaUtils.MediaItem photo,
				final boolean forTakePhoto);

		void onImagesSelected(final ArrayList<MediaUtils.MediaItem> photos,
				final boolean forTakePhoto);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the switch the dialog is dismissed for every request code and result code, except
		// when the camera branch returns early because external storage is not mounted.
		switch (requestCode) {
			case 104: //相机
				if (resultCode == Activity.RESULT_OK) {
					if (!FileUtils.isExternalStorageMounted()) {
						return;
					}
					try {
						// A null item, or a missing listener, drops the photo without notice;
						// exceptions are only logged.
						MediaUtils.MediaItem mediaItem = MediaUtils.createMediaItem(imageFile, IMAGE_MAX_SIZE);
						if (mediaItem != null && listener != null) {
							listener.onImageSelected(mediaItem, true);
						}
					} catch (Exception e) {
						Logger.error(e.getMessage());
					}
				}
				break;
			case 105: //相册
				// The picker reports success with ImagePicker.RESULT_CODE_ITEMS rather than
				// RESULT_OK.
				if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
					ArrayList<ImageItem> imageList = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
					if (imageList != null && imageList.size() > 0) {
						try {
							String tempPath;
							ArrayList<MediaUtils.MediaItem> tempMediaitemList = new ArrayList<>();
							for (ImageItem imageItem : imageList) {
								// Each picked image gets its own temp path for the processed copy;
								// images whose item comes back null are skipped, and the listener
								// is called only if at least one item remains.
								tempPath = FileUtils.createTempImagePath(application);
								MediaUtils.MediaItem mediaItem = MediaUtils.createMediaItem(imageItem.path, tempPath, IMAGE_MAX_SIZE);
								if (mediaItem != null) {
									tempMediaitemList.add(mediaItem);
								}
							}
							if (tempMediaitemList != null && tempMediaitemList.size() > 0 && listener != null) {
								listener.onImagesSelected(tempMediaitemList, false);
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			default:
				break;
		}

		//点击之后消失
		getDialog().dismiss();
	}
}
