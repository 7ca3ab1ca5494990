/*
 * Exposes SharedPreferences storage as a CC component named "localData". onCall dispatches by
 * action name to a write action, typed reads, a bulk map read and a way to change the default
 * file. Each action reads its inputs from the call parameters, goes through SessionDataStore,
 * sends its result with sendCCResult and then returns false. An optional fileName parameter
 * selects the preferences file. When fileName is empty the shared default file is used, which
 * setDefaultFile changes for all later calls that omit it.
 */
package com.dravilor.android.components.localdata;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

import java.util.Map;
import java.util.Set;

/**
 * 对外暴露的本地文件能力
 */
public class LocalDataComponent implements IComponent {
    @Override
    public String getName() {
        return "localData";
    }

    @Override
    public boolean onCall(CC cc) {
        String actionName = cc.getActionName();
        switch (actionName) {
            case "setDefaultFile":
                return setDefaultFile(cc);
            case "put":
                return put(cc);
            case "getString":
                return getString(cc);
            case "getStringSet":
                return getStringSet(cc);
            case "getBoolean":
                return getBoolean(cc);
            case "getInt":
                return getInt(cc);
            case "getLong":
                return getLong(cc);
            case "getFloat":
                return getFloat(cc);
            case "getMap":
                return getMap(cc);
            default:
                // Unknown actions still answer the caller, with an error result.
                CC.sendCCResult(cc.getCallId(), CCResult.error("action not supported!"));
                return false;
        }
    }

    private boolean setDefaultFile(CC cc) {
        // The new default lives only in a static field, so it is process-wide and lost on restart.
        // An empty name leaves the default as is and returns an error.
        String fileName = (String) cc.getParamItem("fileName", (Object) null);
        CCResult result;
        if (!TextUtils.isEmpty(fileName)) {
            SessionDataStore.defaultFile = fileName;
            result = CCResult.success();
        } else {
            result = CCResult.error("");
        }
        CC.sendCCResult(cc.getCallId(), result);
        return false;
    }

    private boolean put(CC cc) {
        String fileName = (String) cc.getParamItem("fileName", (Object) null);
        // commitMode true writes synchronously with commit; otherwise apply writes in the
        // background. Success is sent in either case.
        boolean commitMode = cc.getParamItem("commitMode", false);
        Map<String, Object> params = cc.getParams();
        try {
            // With no params nothing is written, yet success is still sent.
            if (params != null) {
                SharedPreferences.Editor editor = SessionDataStore.getPreferences(fileName).edit();
                putValues(editor, params);

                if (commitMode) {
                    editor.commit();
                } else {
                    editor.apply();
                }
            }
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        } catch (Exception e) {
            CC.sendCCResult(cc.getCallId(), CCResult.error(""));
        }
        return false;
    }

    /**
     * Every parameter except fileName and commitMode is stored under its own key. A "map" entry
     * holding a Map is flattened recursively into the same file, e.g. {map:{a:1}, b:true} stores
     * a=1 and b=true. A "map" value that is not a Map is dropped. Null values remove their key.
     */
    private void putValues(SharedPreferences.Editor editor, Map<String, Object> params) {
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            if ("fileName".equals(key) || "commitMode".equals(key)) {
                continue;
            }
            Object value = entry.getValue();
            if (key != null && key.equals("map")) {
                if (value instanceof Map) {
                    putValues(editor, (Map) value);
                }
                continue;
            }
            SessionDataStore.putValueToEditor(editor, key, value);
        }
    }

    private boolean getMap(CC cc) {
        String fileName = (String) cc.getParamItem("fileName", (Object) null);
        // Keys of the given map name what to read. Each key found in the file overwrites its value
        // in that same map, which is modified in place. Missing keys keep the caller's value as a
        // default, e.g. {token:"", n:0} with only n=5 stored returns {token:"", n:5}.
        Map<String, Object> map = (Map<String, Object>) cc.getParamItem("map");
        if (map != null) {
            Map<String, ?> all = SessionDataStore.getPreferences(fileName).getAll();
            Set<Map.Entry<String, Object>> entries = map.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                String key = entry.getKey();
                Object value = all.get(key);
                if (value != null) {
                    map.put(key, value);
                }
            }
            CC.sendCCResult(cc.getCallId(), CCResult.success(map));
        } else {
            // A missing map parameter is the only error case here.
            CC.sendCCResult(cc.getCallId(), CCResult.error(""));
        }
        return false;
    }

    private boolean getLong(CC cc) {
        String key = (String) cc.getParamItem("key");
        String fileName = (String) cc.getParamItem("fileName", (Object) null);
        // In each getter the "value" parameter doubles as the default returned when the key is
        // absent from the file.
        long def = cc.getParamItem("value", (long) 0);
        long value = SessionDataStore.getLong(key, def, fileName);
        CC.sendCCResult(cc.getCallId(), CCResult.success("value", value));
        return false;
    }

    private boolean getInt(CC cc) {
        String key = (String) cc.getParamItem("key");
        String fileName = (String) cc.getParamItem("fileName", (Object) null);
        int def = cc.getParamItem("value", 0);
        int value = SessionDataStore.getInt(key, def, fileName);
        CC.sendCCResult(cc.getCallId(), CCResult.success("value", value));
        return false;
    }

    private boolean getString(CC cc) {
        String key = (String) cc.getParamItem("key");
        String fileName = (String) cc.getParamItem("fileName", (Object) null);
        String def = (String) cc.getParamItem("value", (Object) null);
        String value = SessionDataStore.getString(key, def, fileName);
        CC.sendCCResult(cc.getCallId(), CCResult.success("value", value));
        return false;
    }

    private boolean getBoolean(CC cc) {
        String key = (String) cc.getParamItem("key");
        String fileName = (String) cc.getParamItem("fileName", (Object) null);
        boolean def = cc.getParamItem("value", false);
        boolean value = SessionDataStore.getBoolean(key, def, fileName);
        CC.sendCCResult(cc.getCallId(), CCResult.success("value", value));
        return false;
    }

    private boolean getFloat(CC cc) {
        String key = (String) cc.getParamItem("key");
        String fileName = (String) cc.getParamItem("fileName", (Object) null);
        Object defValue = cc.getParamItem("value", (Object) null);
        // A float default may arrive as any Number and is converted, e.g. a Double 1.5 becomes
        // 1.5f; anything else falls back to 0.
        float def = defValue instanceof Number ? ((Number) defValue).floatValue() : 0f;
        float value = SessionDataStore.getFloat(key, def, fileName);
        CC.sendCCResult(cc.getCallId(), CCResult.success("value", value));
        return false;
    }

    private boolean getStringSet(CC cc) {
        String key = (String) cc.getParamItem("key");
        String fileName = (String) cc.getParamItem("fileName", (Object) null);
        Set<String> def = cc.getParamItem("value", (Set<String>) null);
        Set<String> value = SessionDataStore.getStringSet(key, def, fileName);
        CC.sendCCResult(cc.getCallId(), CCResult.success("value", value));
        return false;
    }
}
