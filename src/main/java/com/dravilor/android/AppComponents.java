/*
 * Lists the app's components and registers them on the CC component bus. all() builds the array,
 * and registerAll walks it, passing each instance to CC.registerComponent in array order.
 */
package com.dravilor.android;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.IComponent;
import com.dravilor.android.component.environment.EnvironmentComponent;
import com.dravilor.android.component.network.NetworkComponent;
import com.dravilor.android.component.simple.view.loading.LoadingComponent;
import com.dravilor.android.component.simple.view.title.TitleComponent;
import com.dravilor.android.component.weex.WeexComponent;
import com.dravilor.android.components.jsbridge.WebComponent;
import com.dravilor.android.components.localdata.LocalDataComponent;
import com.dravilor.android.mall.MallHomeComponent;
import com.dravilor.android.mallOrder.MallOrderComponent;
import com.dravilor.android.mine.order.CrowdOrderComponent;
import com.dravilor.android.neteaseim.NeteaseImComponent;
import com.dravilor.android.story.StoryMoreComponent;
import com.dravilor.android.story.VideoComponent;
import com.dravilor.android.tools.UpdateAppComponent;
import com.dravilor.android.training.TrainingComponent;
import com.norvomex.android.mall_category.MallCategoryComponent;
import com.norvomex.android.qrCapture.ScanCodeComponent;
import com.norvomex.statistics.StatisticsComponent;

import cn.udesk.UdeskComponent;

/**
 * Every component of the app, registered on the component bus when the app starts.
 */
public class AppComponents {

    /**
     * Builds fresh instances on every call, so two calls never share component objects.
     * Twenty-four components are listed, and a new component must be added here to be registered.
     */
    public static IComponent[] all() {
        return new IComponent[]{
                new EnvironmentComponent(), new LocalDataComponent(), new NetworkComponent(),
                new StatisticsComponent(), new UmengComponent(), new LoginComponent(),
                new LoadingComponent(), new TitleComponent(), new WeexComponent(), new WebComponent(),
                new UdeskComponent(), new NeteaseImComponent(), new NeteaseLiveComponent(),
                new VideoComponent(), new StoryMoreComponent(), new TrainingComponent(),
                new CrowdOrderComponent(), new MallOrderComponent(), new MallHomeComponent(),
                new MallCategoryComponent(), new ScanCodeComponent(), new UpdateAppComponent(),
                new EcommerceComponent(), new MsgCenterComponent()
        };
    }

    /**
     * Each call registers a newly built set, so calling it twice hands CC a second instance of
     * every component. How repeated names are treated is decided inside CC.
     */
    public static void registerAll() {
        for (IComponent component : all()) {
            // Registration follows the array order, with EnvironmentComponent first and
            // MsgCenterComponent last.
            CC.registerComponent(component);
        }
    }
}
