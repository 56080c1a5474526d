/*
 * Converts a list of source objects into display items through a processor supplied by the caller,
 * keeping source order.
 */
package com.melverio.android.kuaipai.ui.widget.listview;

import java.util.ArrayList;
import java.util.List;

/**
 * 将数据源转换为展示源
 */
public class Functional {

    /**
     * Null results are dropped, so [a, b] where b maps to null gives a one-item list. A null
     * source list throws NullPointerException in the loop.
     */
    public static <From, To> List<To> serverToClient(List<From> source, Processor<From, To> processor) {
        List<To> displayItems = new ArrayList<>();

        for (From sourceItem : source) {
            To item = processor.processToClient(sourceItem);
            if (item != null) {
                displayItems.add(item);
            }
        }

        return displayItems;
    }

    /**
     * Each source item may expand into several display items, which are appended in order; a null
     * or empty result adds nothing.
     */
    public static <From, To> List<To> serverToClient(List<From> source, MultiProcessor multiProcessor) {
        List<To> displayItems = new ArrayList<>();

        for (From sourceItem : source) {
            List<To> items = multiProcessor.processToClient(sourceItem);
            if (null != items && items.size() != 0) {
                displayItems.addAll(items);
            }
        }

        return displayItems;
    }


    public interface Processor<From, To> {
        To processToClient(From from);
    }

    public interface MultiProcessor<From, To> {
        List<To> processToClient(From from);
    }
}
