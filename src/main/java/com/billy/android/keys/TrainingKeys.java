/*
 * Six string constants, each value spelled exactly like its field name, split into three groups by
 * blank lines.
 */
package com.billy.android.keys;

public interface TrainingKeys {
    String training = "training";

    String toTrainingStoryMoreActivity = "toTrainingStoryMoreActivity";
    String toTrainingOrderDetailActivity = "toTrainingOrderDetailActivity";
    String toTrainingSupportItemActivity = "toTrainingSupportItemActivity";
    String toTrainingPayActivity = "toTrainingPayActivity";

    String itemName = "itemName";
}
