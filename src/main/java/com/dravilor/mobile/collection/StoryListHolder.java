/*
 * Story list holder whose duplicate test matches StoryBean ids, so addAllUnique skips stories
 * whose id is already held.
 */
package com.dravilor.mobile.collection;

import com.dravilor.mobile.model.bean.StoryBean;

import java.util.Iterator;
import java.util.List;

public class StoryListHolder extends ListHolder {


    public StoryListHolder(List items) {
        super(items);
    }


    /**
     * Linear scan over the list; data and its id must be non-null, and every held element must be
     * a StoryBean or the cast throws.
     */
    protected boolean containsId(StoryBean data) {
        if (null != items) {
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                StoryBean oth = (StoryBean) iterator.next();
                if (data.getId().equals(oth.getId())) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    protected boolean contains(Object data) {
        return containsId((StoryBean) data);
    }
}
