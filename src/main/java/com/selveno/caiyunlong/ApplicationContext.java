/*
 * Application subclass that runs once at process start and fills the static fields other classes
 * read. It stores the application context, then configures the shared image loader and two display
 * option sets, then creates the local database. It also creates a location client, registers a
 * listener that forwards each fix to the AR fragment, and sets the client's options. setImageLoad
 * must run after mContext is assigned, and the statics are only valid once onCreate has run.
 */
package com.selveno.caiyunlong;

import android.app.Application;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.selveno.caiyunlong.utils.FileUtils;
import com.selveno.caiyunlong.utils.SQLiteUtils;
import com.selveno.caiyunlong.utils.StorageUtils;
import com.hsar.texture.RecoARFragment;
import com.nostra13.universalimageloader.cache.disc.impl.FileCountLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class ApplicationContext extends Application {
	public static DisplayImageOptions options;
	public static DisplayImageOptions adOptions;
	public static Context mContext;
	public static ImageLoader imageLoader;
	public static boolean isLogin = false;
	public static final int CAMERA_REQUEST = 1;
	public static final int PHOTO_REQUEST = 2;
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
	/**
	 * Coordinate system name that InitLocation passes to setCoorType.
	 */
	private String coorType = "gcj02";

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first because setImageLoad hands mContext to the loader configuration builder.
		mContext = getApplicationContext();
		setImageLoad();
		SQLiteUtils.createDataBase(this);
		
		mLocationClient = new LocationClient(getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		InitLocation();
	}

	public void setImageLoad() {

		// The cache folder is the cache path under the root returned by StorageUtils; it is
		// created if absent so the disc cache has a directory to write into.
		File file = new File(StorageUtils.getStorageFile(),
				AppConfig.IMAGE_ACHE_DIRECTORY);
		if (!file.exists()) {
			FileUtils.createFolder(file);
		}

		// 创建配置ImageLoader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext)
				// default =3
				.threadPoolSize(3)
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				// 内存可占有的百分比
				.memoryCacheSizePercentage(13)
				.discCache(
						new FileCountLimitedDiscCache(file,
								new HashCodeFileNameGenerator(), 100))
				.writeDebugLogs().build();
		// 初始化ImageLoader
		imageLoader = ImageLoader.getInstance();
		// init has to run before any display call on the static imageLoader. The memory cache is
		// an LRU of 2 * 1024 * 1024 = 2,097,152 bytes, and the disc cache keeps at most 100 files,
		// named by hash code.
		imageLoader.init(config);

		// General options: default_img is shown for an empty URI, on failure and while loading,
		// and images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc()
				.showImageForEmptyUri(R.drawable.default_img)
				.showImageOnFail(R.drawable.default_img)
				.showImageOnLoading(R.drawable.default_img).build();

		// Ad options show pic_ad while loading and on failure, but set no image for an empty URI.
		adOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc().showImageOnFail(R.drawable.pic_ad)
				.showImageOnLoading(R.drawable.pic_ad).build();

	}

	/**
	 * Only sets options on the client: the mode and coordinate type from the fields, with GPS
	 * enabled.
	 */
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(locationMode);// 设置定位模式
		option.setCoorType(coorType);// 定位结果的坐标系
		option.setOpenGps(true);// 打开GPS
		mLocationClient.setLocOption(option);
	}

	/*
	 * 定位回调
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Each fix's latitude and longitude are passed to the fragment's static setter, with a
			// fixed third argument of 5.
			RecoARFragment.setLocation(location.getLatitude(),location.getLongitude(),5);
		}
	}
}
