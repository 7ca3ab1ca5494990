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
public class b_2 implements AutowiredService {

    // injectors already created, keyed by target class name
    private LruCache<String, ISyringe> a;
    // target classes whose generated injector could not be loaded
    private List<String> b;

    @Override
    public void init(Context context) {
        a = new LruCache<>(66);
        b = new ArrayList<>();
    }

    @Override
    public void autowire(Object thiz) {
        String className = thiz.getClass().getName();
        try {
            if (!b.contains(className)) {
                ISyringe autowiredInjector = a.get(className);
                if (null == autowiredInjector) {
                    Class<? extends ISyringe> injectorClazz = (Class<? extends ISyringe>) Class.forName(thiz.getClass().getName() + "$$ARouter$$Autowired");
                    autowiredInjector = injectorClazz.getConstructor().newInstance();
                }
                autowiredInjector.inject(thiz);
                a.put(className,autowiredInjector);
            }
        } catch (Exception ex) {
            b.add(className);
        }
    }
}
