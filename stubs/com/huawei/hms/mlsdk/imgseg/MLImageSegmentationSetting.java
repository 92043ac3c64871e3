// Stand-in for Huawei ML Kit's segmentation setting (not served here).
package com.huawei.hms.mlsdk.imgseg;

public class MLImageSegmentationSetting {
    public static class Factory {
        public Factory setAnalyzerType(int analyzerType) {
            return this;
        }

        public MLImageSegmentationSetting create() {
            return new MLImageSegmentationSetting();
        }
    }
}
