/*
 * Keeps a static table per adapter tag that turns list-item classes into consecutive view-type
 * numbers. Every item class of an adapter must be passed to register before getItemViewType is
 * asked about it, and getViewTypeCount reports how many numbers an adapter holds.
 */
package com.melverio.android.kuaipai.ui.widget.listview;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

/**
 * 管理列表项的Type
 */
public class DisplayItemManager {

    /**
     * The outer key is the adapter tag, the inner key is the item class simple name, and the value
     * is its view type. The table is created on the first register.
     */
    private static Map<String, Map<String, Integer>> mGlobalDisplayItemMap;

    /**
     * 注册列表项和Adapter的绑定关系
     *
     * @param adapterTag 自定义Adapter的标识(全局范围内必须唯一) 一般为Adapter.class.getSimpleName()；比如WelcomeAdapter.java 传入参数为WelcomeAdapter.class.getSimpleName()
     * @param clazz      列表项的Class(包括用户自定义的列表项和已有的列表项)
     */
    public static void register(String adapterTag, Class<? extends DisplayListItem> clazz) {
        if (null == mGlobalDisplayItemMap) {
            mGlobalDisplayItemMap = new HashMap<>();
        }

        // Numbers follow registration order from zero, and repeats are ignored: registering X, Y,
        // then X again under one tag gives X 0, Y 1 and a count of 2.
        if (mGlobalDisplayItemMap.containsKey(adapterTag)) {
            Map<String, Integer> typeMap = mGlobalDisplayItemMap.get(adapterTag);
            if (!typeMap.containsKey(clazz.getSimpleName())) {
                typeMap.put(clazz.getSimpleName(), typeMap.size());
            }
        } else {
            Map<String, Integer> typeMap = new HashMap<>();
            typeMap.put(clazz.getSimpleName(), typeMap.size());
            mGlobalDisplayItemMap.put(adapterTag, typeMap);
        }
    }

    public static int getItemViewType(Class<? extends DisplayListItem> clazz, String adapterTag) {

        int itemViewType = 0;
        // An unregistered adapter tag yields type 0, but a registered tag asked about an
        // unregistered class throws InvalidParameterException.
        if (null != mGlobalDisplayItemMap && mGlobalDisplayItemMap.containsKey(adapterTag)) {
            Map<String, Integer> typeMap = mGlobalDisplayItemMap.get(adapterTag);
            if (typeMap.containsKey(clazz.getSimpleName())) {
                itemViewType = typeMap.get(clazz.getSimpleName());
            } else {
                throw new InvalidParameterException("Please register displayItem to " + adapterTag + " adapterTag \n" + "" +
                        "Use: DisplayItemManager.register() method!");
            }
        }
        return itemViewType;
    }

    public static int getViewTypeCount(String adapterTag) {
        // Falls back to 1 when nothing is registered for the tag, because an Android adapter must
        // report at least one view type.
        if (null == mGlobalDisplayItemMap) {
            return 1;
        }
        Map<String, Integer> typeMap = mGlobalDisplayItemMap.get(adapterTag);
        return null != typeMap ? typeMap.size() : 1;
    }
}
