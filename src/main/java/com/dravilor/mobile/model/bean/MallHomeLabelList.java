package com.dravilor.mobile.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Tabs of the mall home: the labels and the id of the label that shows the native home page.
 */
public class MallHomeLabelList implements Serializable {
    public List<Label> newClassList;
    public int homeClassLabelId;

    public static class Label implements Serializable {
        public int id;
        public String name;
    }
}
