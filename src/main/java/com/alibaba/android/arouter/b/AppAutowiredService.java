/*
 * Fills an object's autowired fields by loading a helper class named after the object's class.
 * Helpers are reused from a cache of up to 66 entries, and classes whose helper once failed are
 * skipped. init must run before autowire, which reads both fields.
 */
package com.alibaba.android.arouter.b;

import android.content.Context;
import android.util.LruCache;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.AutowiredService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import java.util.ArrayList;
import java.util.List;

/**
 * Autowired实现
 *
 */
@Route(path = "/arouter/service/autowired", group = "appservice")
public class AppAutowiredService implements AutowiredService {

    // injectors already created, keyed by target class name
    private LruCache<String, ISyringe> classCache;
    // target classes whose generated injector could not be loaded
    private List<String> blackList;

    @Override
    public void init(Context context) {
        classCache = new LruCache<>(66);
        blackList = new ArrayList<>();
    }

    @Override
    public void autowire(Object thiz) {
        String className = thiz.getClass().getName();
        try {
            if (!blackList.contains(className)) {
                ISyringe autowiredInjector = classCache.get(className);
                if (null == autowiredInjector) {
                    // The helper is found by name, the target class name plus
                    // "$$ARouter$$Autowired", and is created through its public no-argument
                    // constructor.
                    Class<? extends ISyringe> injectorClazz = (Class<? extends ISyringe>) Class.forName(thiz.getClass().getName() + "$$ARouter$$Autowired");
                    autowiredInjector = injectorClazz.getConstructor().newInstance();
                }
                autowiredInjector.inject(thiz);
                classCache.put(className,autowiredInjector);
            }
        } catch (Exception ex) {
            // Any exception, whether from loading, construction or inject itself, blacklists the
            // class, so later calls for it do nothing.
            blackList.add(className);
        }
    }
}
