package com.dravilor.mobile.model.bean.mall_category;

import java.io.Serializable;

public class GoodsBean implements Serializable {
}
