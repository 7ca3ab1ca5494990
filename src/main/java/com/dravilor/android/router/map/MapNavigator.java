/*
 * Offers navigation to a destination through an installed map app: it lists the installed map apps
 * in an action sheet and, on a pick, opens a route in that app to the given latitude, longitude
 * and name. Nothing happens for a null activity, and a toast is shown when no map app is found.
 */
package com.dravilor.android.router.map;

import android.app.Activity;

import com.dravilor.android.widget.ActionSheet;
import com.dravilor.common.util.MapNavigation;
import com.dravilor.common.util.ToastUtil;

import java.util.List;

/**
 * 地图导航服务
 */

public class MapNavigator {

    /**
     * 打开地图导航（系统地图导航）
     */
    public static void openMapNavigation(final Activity activity, final double latitude, final double longitude, final String name){
        if(activity == null){
            return;
        }

        // The sheet rows come from this list, so a tapped position indexes straight back into it.
        final List<String> mapNames = MapNavigation.getInstalledMapNames();
        if(mapNames.size() > 0){
            ActionSheet.from(activity, activity.getFragmentManager())
                    .setCancelableOnTouchOutside(true)
                    .setCancelButtonTitle("取消")
                    .addItems(mapNames)
                    .setOnSheetActionListener(new ActionSheet.OnSheetActionListener() {
                        @Override
                        public void onSheetItemClick(ActionSheet actionSheet, int position) {
                            String mapName = mapNames.get(position);
                            // Only these three names open a route; the start is passed as 0.0, 0.0
                            // with no name, and the destination is the given point.
                            if("高德地图".equals(mapName)){
                                //高德地图
                                MapNavigation.openAmapRoute(activity, 0.0d, 0.0d, null, latitude, longitude, name);
                            }else if("百度地图".equals(mapName)){
                                //百度地图
                                MapNavigation.openBaiduMapRoute(activity, 0.0d, 0.0d, null, latitude, longitude, name);
                            }else if("腾讯地图".equals(mapName)){
                                //腾讯地图
                                MapNavigation.openTencentMapRoute(activity, 0.0d, 0.0d, null, latitude, longitude, name);
                            }else{
                                // Any other installed map shows a toast instead.
                                ToastUtil.showShortToastTextUncached(activity, "不支持该地图的原生导航功能");
                            }
                        }

                        @Override
                        public void onSheetDismissed(ActionSheet actionSheet, boolean isCancel) {

                        }
                    })
                    .show();
        }else{
            ToastUtil.showShortToastTextUncached(activity, "手机没有可以适配的导航软件");
        }

    }
}
