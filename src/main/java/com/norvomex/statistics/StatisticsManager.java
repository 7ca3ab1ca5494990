/*
 * A singleton that holds the state of the statistics module: application, session id, executors,
 * config store, event cache, network service, source type and location. init must run before the
 * getters for these return anything but null. It builds them, reports a startup event and fetches
 * remote config, whose result is saved on the disk executor before cached events are flushed.
 * Location is kept in memory and in the "ksbstatistics" preferences, so a value set earlier can be
 * read back after a restart.
 */
package com.norvomex.statistics;

import android.app.Application;
import android.text.TextUtils;

import com.norvomex.statistics.cache.RoomStatisticsRepository;
import com.norvomex.statistics.cache.StatisticsRepository;
import com.norvomex.statistics.config.ConfigResultBean;
import com.norvomex.statistics.config.ConfigStore;
import com.norvomex.statistics.report.EventReporter;
import com.norvomex.statistics.report.EventUploader;
import com.norvomex.statistics.request.StatisticsService;
import com.norvomex.statistics.request.StatisticsServiceImpl;
import com.dravilor.android.basic.global.LocalDataStore;

import java.util.Random;

/**
 * 业务统计数据管理
 *
 */
public class StatisticsManager {

    private static final String PREFS_NAME = "ksbstatistics";

    //外部应用场景ID
    private int sourceType = -1;

    //上报数据的SessionID
    private String sessionId = null;

    //应用上下文
    private Application application;

    //业务事件数据的存储与获取工具
    private StatisticsRepository eventCache;

    //线程池
    private AppExecutors executors;

    //网络相关服务
    private StatisticsService requestManager;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile StatisticsManager instance;

    //远程配置数据管理 -- 统计对象配置
    private ConfigStore configManager;

    //定位信息
    private String latitude = null;
    private String longitude = null;
    private final String latKey= "lat";
    private final String lngKey= "lng";

    /**
     * @return 事件配置
     */
    public ConfigStore getConfigManager() {
        return configManager;
    }

    /**
     * @return 线程池
     */
    public AppExecutors getExecutors() {
        return executors;
    }

    /**
     * @return 应用上下文
     */
    public Application getApplication() {
        return application;
    }

    void setApplication(Application application) {
        this.application = application;
    }

    /**
     * @return SessionId，启动时生成
     */
    public String getSessionId() {
        return sessionId;
    }

    public StatisticsRepository getEventCache() {
        return eventCache;
    }

    public StatisticsService getRequestManager() {
        return requestManager;
    }

    private StatisticsManager() {
    }

    public static StatisticsManager getInstance() {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager();
                }
            }
        }

        return instance;
    }

    public void init(Application application, String gatewayUrl) {
        setApplication(application);
        long time = System.currentTimeMillis();
        // The session id is the start time in milliseconds, an underscore, and a number from 0 to
        // 999999 drawn from a Random seeded with that same time; for example, time 5000 gives
        // "5000_" followed by that number.
        sessionId = time + "_" + new Random(time).nextInt(1000000);
        // The executors must exist before fetchConfig is called, because its callback posts work
        // to diskIO().
        executors = new AppExecutors();
        // The default report URL is the gateway's "api" URL, which BaseUrlInterceptor leaves unchanged.
        configManager = new ConfigStore(getApplication(), gatewayUrl + "api");

        // The constructor is private and only getInstance creates an object, so this sets the
        // cache on this same instance.
        getInstance().setEventCache(new RoomStatisticsRepository());
        requestManager = new StatisticsServiceImpl();
        //启动事件
        EventReporter.report(1, 0, 1);
        //获取网络最新配置数据
        requestManager.fetchConfig(new StatisticsService.ConfigCallback() {
            @Override
            public void onConfigLoaded(ConfigResultBean configResult) {
                getExecutors().diskIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        // A null config result does nothing, so no config is saved and no events
                        // are flushed.
                        if (configResult != null) {
                            configManager.saveConfig(configResult);
                            //更新数据库中配置
                            if (eventCache != null && configResult.getChangedEvent() != null) {
                                // Stored configs are replaced only when the cache exists and the
                                // result lists changed events.
                                eventCache.clearConfigs();
                                eventCache.saveConfigs(configResult.getChangedEvent());
                            }
                            EventUploader eventUploader = new EventUploader();
                            // Flushing runs after the config is saved, on the same disk thread.
                            eventUploader.flush();
                        }
                    }
                });
            }
        });
    }

    public void setEventCache(StatisticsRepository cache) {
        this.eventCache = cache;
    }

    /**
     * @return 业务统计数据使用
     */
    public int getSourceType() {
        // The source type stays -1 until setSourceType is called.
        return sourceType;
    }

    public String getUid() {
        return LocalDataStore.getString("uid", null);
    }

    /**
     * @return 纬度
     */
    public String getLatitude() {
        // An empty in-memory value falls back to the stored preference, which may also be null;
        // getLongitude works the same way.
        if (TextUtils.isEmpty(latitude)) {
            latitude = LocalDataStore.getString(latKey, null, PREFS_NAME);
        }
        return latitude;
    }

    /**
     * @return 经度
     */
    public String getLongitude() {
        if (TextUtils.isEmpty(longitude)) {
            longitude = LocalDataStore.getString(lngKey, null, PREFS_NAME);
        }
        return longitude;
    }

    /**
     * 设置位置信息
     * @param lat 纬度
     * @param lng 经度
     */
    public void setLocation(double lat, double lng) {
        latitude = String.valueOf(lat);
        longitude = String.valueOf(lng);
        // Both values are persisted as strings, so getLatitude and getLongitude can restore them
        // when memory is empty.
        LocalDataStore.put(latKey, latitude, PREFS_NAME);
        LocalDataStore.put(lngKey, longitude, PREFS_NAME);
    }

    /**
     * 设置业务统计数据上报需要的场景ID
     * @param sourceType 场景ID
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
